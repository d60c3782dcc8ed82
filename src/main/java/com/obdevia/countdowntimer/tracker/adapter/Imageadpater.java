/*
 * Backs an AdapterView with image file paths. The paths are copied from the given array and
 * shuffled once in the constructor, so the order is random but stays fixed for the adapter's life.
 * getView reuses a recycled ImageView when one is passed in, otherwise it creates a center-cropped
 * one. It then loads the file at that position with Glide.
 */
package com.obdevia.countdowntimer.tracker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Imageadpater extends BaseAdapter {

    private final Context context;
    private final List<String> imagePaths = new ArrayList<>();

    public Imageadpater(Context context,String[] array) {
        this.context = context;
        Collections.addAll(this.imagePaths, array);
        Collections.shuffle(this.imagePaths);
    }

    public String getImagePath(int index) {
        return imagePaths.get(index);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        return getImagePath(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which matches the shuffled order fixed at construction.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cast relies on recycled views coming from this adapter, which only returns
        // ImageViews. The scale type is set only on new views, and reused ones keep it.
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = getImagePath(i);
        Glide.with(context).load(new File(path)).into(imageView);
        return imageView;
    }

}
