package com.example.imagepicker.features;

import com.example.imagepicker.features.cameraonly.CameraOnlyConfig;

/** Creates configs with default settings. */
public class ImagePickerConfigFactory {

    public static CameraOnlyConfig createCameraDefault() {
        return new CameraOnlyConfig();
    }
}
