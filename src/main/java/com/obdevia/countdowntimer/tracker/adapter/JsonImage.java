/*
 * Shows remote background thumbnails. For each list entry, the map's value under
 * BackgroundDownloadFragment.img is appended to Console.imgurl to build the request Glide loads.
 * Each row's progress bar is shown at bind time and hidden when Glide reports either success or
 * failure. Taps increment the shared ad_constants.adcount counter and then report the position to
 * RecyclerItemClick, tagged with Console.jsonview.
 */
package com.obdevia.countdowntimer.tracker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.fragments.BackgroundDownloadFragment;
import com.obdevia.countdowntimer.tracker.interfaces.RecyclerItemClick;
import com.obdevia.countdowntimer.tracker.utils.Console;
import com.obdevia.countdowntimer.tracker.utils.ad_constants;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonImage extends RecyclerView.Adapter<JsonImage.view> {
    Context context;
    ArrayList<HashMap<String, String>> list;
    HashMap<String,String> hm;
    RecyclerItemClick recyclerItemClick;
    public JsonImage(Context context, ArrayList<HashMap<String,String>> list,RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick=recyclerItemClick;
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public view onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jsonimage,viewGroup,false);
        return new view(view);
    }

    @Override
    public void onBindViewHolder(@NonNull view view, int i) {
        // hm is a shared field overwritten on every bind, so it only holds the map of the row
        // bound most recently.
        hm=list.get(i);
        view.progressBar.setVisibility(View.VISIBLE);
        // A missing key makes hm.get return null, and string concatenation turns that into the
        // text "null" at the end of the request.
        Glide.with(context).load(Console.imgurl+hm.get(BackgroundDownloadFragment.img)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                view.progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on and update the target itself, and the listener
                // only hides the spinner.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                view.progressBar.setVisibility(View.GONE);
                // As with failure, returning false leaves setting the drawable on bg to Glide.
                return false;
            }
        }).into(view.bg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class view extends RecyclerView.ViewHolder {
        ImageView bg;
        ProgressBar progressBar;
        public view(@NonNull View itemView) {
            super(itemView);
            bg=itemView.findViewById(R.id.jsongbg);
            progressBar=itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter is incremented outside the try and before the callback, so it
                    // rises even if the callback throws.
                    ad_constants.adcount++;
                    try {
                        // A thrown callback is caught and printed, so the click never propagates
                        // an exception. The position is read at click time and can be NO_POSITION
                        // (-1).
                        recyclerItemClick.itemClicks(getAdapterPosition(),Console.jsonview);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
