/*
 * Shows icon resource ids, each at full opacity when its parallel status flag is Boolean.TRUE and
 * at half opacity otherwise. A tap on the icon is forwarded to an onItemchecked listener with that
 * row's position. The icons and status lists are kept by reference, so a caller that changes a
 * flag must notify the adapter before the opacity changes.
 */
package com.obdevia.countdowntimer.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.interfaces.onItemchecked;

import java.util.ArrayList;

public class MyEventAdapter extends RecyclerView.Adapter<MyEventAdapter.MyViewHolder> {


    public ArrayList<Integer> icons;
    Context context;
    ImageView image;
    private onItemchecked listener;
    ArrayList<Boolean> status;

    public MyEventAdapter(ArrayList<Integer> icons, Context context,onItemchecked listener,ArrayList<Boolean> status) {
        this.icons=icons;
        this.context=context;
        this.listener=listener;
        this.status=status;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.more,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // status needs a flag for each index of icons. A null flag counts as unselected.
        if(status.get(position)==Boolean.TRUE)
        {
            // The opacity here is the reverse of DrawableAdapter: a flagged row is drawn at full
            // opacity and an unflagged row is dimmed.
            holder.image.setAlpha(1f);
        }
        else {
            holder.image.setAlpha(.5f);
        }
        Glide.with(context).load( icons.get(position)).into(holder.image);
        // The listener reports the final position captured at bind time, not getAdapterPosition.
        // It keeps that value until the row is bound again, and a new listener replaces the old
        // one on each bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemchecked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public  ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            image= itemView.findViewById(R.id.image);
        }
    }
}
