/*
 * Text view that sets a bundled Poppins font with bold style from every constructor, so it gets
 * the same font whether it is inflated from XML or created in code.
 */
package com.example.imagepicker.features.common.imagepicker.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewFontStyleBOLD extends AppCompatTextView {

    public TextViewFontStyleBOLD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }
    public TextViewFontStyleBOLD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewFontStyleBOLD(Context context) {
        super(context);
        init();
    }

    private void init() {

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"Poppins-Regular.ttf");
        // Passing Typeface.BOLD with a regular-weight face lets Android synthesize the bold
        // appearance.
        setTypeface(tf ,Typeface.BOLD);

    }

}
