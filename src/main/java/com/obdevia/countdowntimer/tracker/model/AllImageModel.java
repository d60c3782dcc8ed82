package com.obdevia.countdowntimer.tracker.model;

/**
 * An image file and the folder it lies in.
 */
public class AllImageModel {

    private String folder_name, folder_path;

    public String getFolder_name() {
        return folder_name;
    }

    public String getFolder_path() {
        return folder_path;
    }
}
