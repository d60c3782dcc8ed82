package com.example.imagepicker.features;

import com.example.imagepicker.features.cameraonly.CameraOnlyConfig;

import java.util.ArrayList;

/** The picker's settings, passed to ImagePickerActivity as one Intent extra. */
public class ImagePickerConfig extends CameraOnlyConfig {

    String language;
    ReturnMode returnMode = ReturnMode.NONE;
    boolean folderMode;
    boolean includeVideo;
    int arrowColor;
    String folderTitle;
    String imageTitle;
    boolean single;
    boolean showCamera;
    ArrayList<String> excludePaths = new ArrayList<>();
    ArrayList<String> originPaths = new ArrayList<>();
}
