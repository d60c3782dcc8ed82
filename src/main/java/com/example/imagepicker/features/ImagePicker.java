package com.example.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.example.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/** Builds an ImagePickerConfig and starts ImagePickerActivity from a support fragment. */
public class ImagePicker {

    public static final int RC_IMAGE_PICKER = 553;
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    private final Fragment fragment;
    private final ImagePickerConfig config = new ImagePickerConfig();

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker language(String language) {
        config.language = language;
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        config.returnMode = returnMode;
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        config.folderMode = folderMode;
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        config.includeVideo = includeVideo;
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        config.arrowColor = color;
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        config.folderTitle = title;
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        config.imageTitle = title;
        return this;
    }

    public ImagePicker single() {
        config.single = true;
        return this;
    }

    public ImagePicker multi() {
        config.single = false;
        return this;
    }

    public ImagePicker exclude(List<Image> images) {
        config.excludePaths = paths(images);
        return this;
    }

    public ImagePicker origin(List<Image> images) {
        config.originPaths = paths(images);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        config.showCamera = showCamera;
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        config.setImageDirectory(directory);
        return this;
    }

    public ImagePicker imageFullDirectory(String fullDirectory) {
        config.setImageFullDirectory(fullDirectory);
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
        intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
        fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static ArrayList<Image> getImages(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    private static ArrayList<String> paths(List<Image> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.getPath());
        }
        return paths;
    }
}
