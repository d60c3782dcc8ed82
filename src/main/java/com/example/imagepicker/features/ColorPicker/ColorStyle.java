/*
 * Pairs a numeric theme id with an Android style resource id.
 */
package com.example.imagepicker.features.ColorPicker;

public class ColorStyle {
    public int id;
    public int style;

    public ColorStyle(int id, int style) {
        this.id = id;
        this.style = style;
    }
}
