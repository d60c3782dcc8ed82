/*
 * Draws one colored card for each ColorStyle, taking the color from the colorPrimary value that
 * the style defines. A tap saves the style's id through AppSettingActivity when the adapter's
 * context is that activity. The styles list is kept by reference, and its size gives the row
 * count. A new theme is built on every bind, so scrolling repeats the style resolution for each
 * row that appears.
 */
package com.obdevia.countdowntimer.tracker.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.imagepicker.features.ColorPicker.ColorStyle;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.activities.AppSettingActivity;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.myview>  {
    Context context;
    ArrayList<ColorStyle> styles;
    AppSettingActivity setting;

    public ThemeAdapter(Context context,ArrayList<ColorStyle> styles) {
        this.context = context;
        this.styles = styles;
    }

    @NonNull
    @Override
    public myview onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.colorview_theme, viewGroup, false);
        return new myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myview myview, int i) {
        final ColorStyle colorStyle = styles.get(i);
        // Each style is applied with force true to a new theme, so colorPrimary resolves to this
        // style's value and the context's own theme stays as it was.
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(colorStyle.style, true);
        TypedValue typedValue = new TypedValue();
        // Passing true for resolveRefs follows attribute and resource references, so
        // typedValue.data ends up holding the final color value, not a reference id.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        myview.colorview.setCardBackgroundColor(typedValue.data);

        myview.colorview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other context the tap does nothing. colorStyle is final so the listener
                // can capture the style of the row being bound.
                if(context instanceof AppSettingActivity){
                   ((AppSettingActivity)context).saveColorThemeId(colorStyle.id);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        Log.d("size", styles.size() + "");
        return styles.size();
    }
    public class myview extends RecyclerView.ViewHolder {

    CardView colorview;
        public myview(@NonNull View itemView) {
            super(itemView);
            colorview=itemView.findViewById(R.id.view);
        }
    }
}
