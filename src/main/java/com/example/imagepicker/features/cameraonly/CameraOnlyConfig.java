package com.example.imagepicker.features.cameraonly;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

/** Where camera shots are saved: imageFullDirectory/imageDirectory. */
public class CameraOnlyConfig implements Serializable {

    private String imageDirectory = "Camera";
    private String imageFullDirectory =
            new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).getPath();

    public String getImageDirectory() {
        return imageDirectory;
    }

    public void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    public String getImageFullDirectory() {
        return imageFullDirectory;
    }

    public void setImageFullDirectory(String imageFullDirectory) {
        this.imageFullDirectory = imageFullDirectory;
    }
}
