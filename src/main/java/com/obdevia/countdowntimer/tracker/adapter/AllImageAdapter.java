/*
 * Shows a grid of images from the file paths held in AllImageModel entries, loading each path into
 * the holder's image view with Glide. The adapter keeps the list passed to its constructor by
 * reference. That list drives the row count and binding, and getPath, getFolder and remove all
 * index into it, so a position given to them must match the adapter's current rows. remove deletes
 * the backing file before it drops the entry from the list.
 */
package com.obdevia.countdowntimer.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.model.AllImageModel;

import java.io.File;
import java.util.ArrayList;

public class AllImageAdapter extends RecyclerView.Adapter<AllImageAdapter.AllImageHolder> {

    private AllImageModel allImage;
    private ArrayList<AllImageModel> imageList = new ArrayList<>();
    public ArrayList<Integer> selected_allImagesList = new ArrayList<>();
    private Context context;
    private String targetPath;

    private File file;

    public AllImageAdapter(ArrayList<AllImageModel> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;

    }

    @Override
    public AllImageAdapter.AllImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not apply the layout params of
        // the item layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.getimage_holder_view, null);
        return new AllImageAdapter.AllImageHolder(view);
    }


    @Override
    public void onBindViewHolder(AllImageHolder holder, int position) {
        try {
            // The shared allImage field is overwritten on every bind, so it only holds the row
            // bound most recently. Any exception from the lookup or from Glide is caught and
            // printed instead of propagating.
            allImage = imageList.get(position);
            Glide.with(context).load(allImage.getFolder_path()).into(holder.ivProfilePic);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return imageList != null ? imageList.size() : 0;
    }


    public String getPath(int position) {
        return imageList.get(position).getFolder_path();
    }

    public String getFolder(int position) {
        return imageList.get(position).getFolder_name();
    }

    /**
     * The list entry is removed only when a file exists at its path, so an entry whose file is
     * already gone stays in the list. The result of delete is not checked before the entry is
     * dropped.
     */
    public void remove(int position) {
        targetPath = imageList.get(position).getFolder_path();
        file = new File(targetPath);
        try {
            if (file.exists()) {
                file.delete();
                imageList.remove(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class AllImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivProfilePic;
        CardView cardview;

        public AllImageHolder(View itemView) {
            super(itemView);


            ivProfilePic = itemView.findViewById(R.id.image);
            cardview = itemView.findViewById(R.id.imagecard_view);
        }

        @Override
        public void onClick(View v) {


        }
    }

}
