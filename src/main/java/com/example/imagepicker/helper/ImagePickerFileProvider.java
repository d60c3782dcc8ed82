/*
 * Empty subclass that inherits all behaviour from the support-library FileProvider.
 */
package com.example.imagepicker.helper;

import android.support.v4.content.FileProvider;

public class ImagePickerFileProvider extends FileProvider {
}
