/*
 * Displays drawable resource ids with Glide and reports taps through RecyclerItemClick, tagged
 * with Console.drawableview. A parallel status list gives each row a flag, and a row is drawn at
 * half opacity when its flag is Boolean.TRUE. Both lists are kept by reference. The row count
 * comes only from drawablelist, so status needs at least as many entries or binding throws.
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

import java.util.ArrayList;

public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.Myview> {
    ArrayList<Integer> drawablelist;
    Context context;
    RecyclerItemClick recyclerItemClick;
    ArrayList<Boolean> status;

    public DrawableAdapter(Context context, ArrayList<Integer> drawablelist, RecyclerItemClick recyclerItemClick,ArrayList<Boolean> status) {
        this.drawablelist = drawablelist;
        this.context = context;
        this.recyclerItemClick = recyclerItemClick;
        this.status=status;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jsonimage, viewGroup, false);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview myview, int i) {

        // This is a reference comparison with Boolean.TRUE. It matches values boxed by autoboxing
        // or Boolean.valueOf and treats null as unflagged. Both branches reset alpha because
        // holders are reused.
        if(status.get(i)==Boolean.TRUE)
        {
            myview.bg.setAlpha(.5f);
        }
        else {
            myview.bg.setAlpha(1f);
        }



        Log.d("position", "" + String.valueOf(drawablelist.get(i)));
        // Glide treats the Integer as a resource id.
        Glide.with(context).load(drawablelist.get(i)).into(myview.bg);

    }

    @Override
    public int getItemCount() {
        Log.d("sizedrawable", drawablelist.size() + "");
        return drawablelist.size();
    }

    public class Myview extends RecyclerView.ViewHolder {
        ImageView bg;

        public Myview(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.jsongbg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("getadapterposition", "" + getAdapterPosition());
                    // The position is read at click time, so it can be NO_POSITION (-1) during a
                    // pending layout.
                    recyclerItemClick.itemClicks(getAdapterPosition(), Console.drawableview);
                }
            });
        }
    }
}
