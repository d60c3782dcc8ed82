package com.example.imagepicker.features.cameraonly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.example.imagepicker.features.ImagePicker;
import com.example.imagepicker.features.ImagePickerActivity;
import com.example.imagepicker.features.ImagePickerConfigFactory;

/**
 * Use this class if only camera is required, instead of using Intent you may start camera directly using this class
 */
public class ImagePickerCameraOnly {


    private CameraOnlyConfig config;

    /**
     * Every setter below changes this one config, and each intent carries it as it stands when
     * getIntent runs.
     */
    public ImagePickerCameraOnly() {
        config = ImagePickerConfigFactory.createCameraDefault();
    }

    /**
     * Chainable setters return this so calls can be combined before start.
     */
    public ImagePickerCameraOnly imageDirectory(String imageDirectory){
        config.setImageDirectory(imageDirectory);
        return this;
    }

    /**
     * set the full result image directory
     *
     * @param imageFullDirectory image full directory
     * @return this ImagePickerCameraOnly
     */
    public ImagePickerCameraOnly imageFullDirectory( String imageFullDirectory) {
        config.setImageFullDirectory(imageFullDirectory);
        return this;
    }

    /**
     * start select image with camera from activity
     *
     * @param activity current activity
     */
    public void start(Activity activity) {
        // RC_IMAGE_PICKER is the default request code; match it in onActivityResult when this
        // overload is used.
        start(activity, ImagePicker.RC_IMAGE_PICKER);
    }

    /**
     * start select image with camera from activity
     *
     * @param activity  current activity
     * @param requestId activity request id
     */
    public void start(Activity activity, int requestId) {
        activity.startActivityForResult(getIntent(activity), requestId);
    }

    /**
     * start select image with camera from support fragment
     *
     * @param fragment current fragment
     */
    public void start(Fragment fragment) {
        start(fragment, ImagePicker.RC_IMAGE_PICKER);
    }

    /**
     * start select image with camera from support fragment
     *
     * @param fragment  current support fragment
     * @param requestId activity request id
     */
    public void start(Fragment fragment, int requestId) {
        // The fragment must be attached, since the intent is built from getActivity(); the result
        // returns to the fragment.
        fragment.startActivityForResult(getIntent(fragment.getActivity()), requestId);
    }

    /**
     * start select image with camera from app fragment
     *
     * @param fragment current app fragment
     */
    public void start(android.app.Fragment fragment) {
        start(fragment, ImagePicker.RC_IMAGE_PICKER);
    }

    /**
     * start select image with camera from app fragment
     *
     * @param fragment  current app fragment
     * @param requestId activity request id
     */
    public void start(android.app.Fragment fragment, int requestId) {
        fragment.startActivityForResult(getIntent(fragment.getActivity()), requestId);
    }

    /**
     * @param context activity context or app context
     * @return start intent for ImagePickerActivity
     */
    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        // The extra key is the simple name "CameraOnlyConfig", so reading it back needs that same
        // key.
        intent.putExtra(CameraOnlyConfig.class.getSimpleName(),config);
        return intent;
    }

}
