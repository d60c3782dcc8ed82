/*
 * Lists downloaded background images from GalleryModel file paths and draws a row at half opacity
 * when its alpha flag is set. Taps go to the caller's RecyclerItemClick, tagged with
 * Console.downloadview. gallery_models is public and shared by reference, so changes made from
 * outside need a notify call before the rows update. remove deletes the file on disk, drops the
 * entry and then refreshes every row.
 */
package com.obdevia.countdowntimer.tracker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.interfaces.RecyclerItemClick;
import com.obdevia.countdowntimer.tracker.utils.Console;
import com.obdevia.countdowntimer.tracker.model.GalleryModel;

import java.io.File;
import java.util.ArrayList;

public class DownloadBackgroundAdapter extends RecyclerView.Adapter<DownloadBackgroundAdapter.Myview> {
    public ArrayList<GalleryModel> gallery_models;
    Context context;
    RecyclerItemClick recyclerItemClick;
    String targetPath;
    File imageFile;
    View viewAlpha;

    public DownloadBackgroundAdapter(Context context, ArrayList<GalleryModel> gallery_models, RecyclerItemClick recyclerItemClick) {
        this.context = context;
        this.gallery_models = gallery_models;
        this.recyclerItemClick = recyclerItemClick;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jsonimage, viewGroup, false);

        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview myview, int i) {

        GalleryModel model = gallery_models.get(i);
        Log.d("path", "path" + model.getFilePath());
        String folderPath = model.getFilePath();
        // Wrapping the path in a File makes Glide read the image from local storage.
        Glide.with(context).load(new File(folderPath)).into(myview.bg);

        // Both branches set alpha because holders are recycled. If only the dimmed case were set,
        // a reused view would stay at 0.5 for an unflagged row.
        if (model.isAlphastatus()) {
            myview.bg.setAlpha(.5f);
        } else {
            myview.bg.setAlpha(1f);
        }

    }

    public void remove(int position) {
        targetPath = gallery_models.get(position).getFilePath();
        imageFile = new File(targetPath);
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entry is removed whether or not the file existed or was deleted.
        // notifyDataSetChanged then rebinds every row, so each later position shifts down by one.
        // For example, after removing 2 of 5 items, the old item 3 becomes position 2.
        gallery_models.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gallery_models.size();
    }

    public class Myview extends RecyclerView.ViewHolder {
        ImageView bg, selected;

        public Myview(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.jsongbg);
            // getAdapterPosition is read when the click happens, not when the row is bound, so the
            // index follows the row through inserts and removals. It can be
            // RecyclerView.NO_POSITION (-1) while a layout update is pending.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("getadapterposition", "" + getAdapterPosition());
                    recyclerItemClick.itemClicks(getAdapterPosition(), Console.downloadview);

                }
            });
        }
    }


}
