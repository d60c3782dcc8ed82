/*
 * Maps a saved theme id to an Android style and applies it to an activity. applyTheme reads the id
 * from default shared preferences. getStyleForId then looks it up in the table built by
 * getColorStyles and hands setTheme either the match or a fallback style.
 */
package com.example.imagepicker.features.ColorPicker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.imagepicker.R;

import java.util.ArrayList;

public class ColorTheme {

    /**
     * Call this before the activity inflates its views, because setTheme only affects views
     * created after it runs.
     */
    public static void applyTheme(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        // If no id has been saved yet, the default of 1 selects the ef_CyanTheme entry.
        int id = sharedPref.getInt("ColorThemeID", 1);
        activity.setTheme(getStyleForId(id));
    }

    public static int getStyleForId(int id) {
        // Linear scan in which the first entry with a matching id wins; for example, id 14 returns
        // ef_DarkTheme.
        for (ColorStyle colorStyle : getColorStyles()) {
            if (colorStyle.id == id) {
                return colorStyle.style;
            }
        }
        // Any unknown id, such as 0 or 19, falls back to the same style that id 13 maps to.
        return R.style.ef_AppsTheme;
    }

    public static ArrayList<ColorStyle> getColorStyles() {
        // A new list is built on every call, so changing it leaves later lookups unaffected.
        ArrayList<ColorStyle> colorStyles = new ArrayList<>();

        colorStyles.add(new ColorStyle(1, R.style.ef_CyanTheme));
        colorStyles.add(new ColorStyle(2, R.style.ef_OrangeTheme));
        colorStyles.add(new ColorStyle(3, R.style.ef_PinkTheme));
        colorStyles.add(new ColorStyle(4, R.style.ef_RedTheme));
        colorStyles.add(new ColorStyle(5, R.style.ef_TealTheme));
        colorStyles.add(new ColorStyle(6, R.style.ef_GreenTheme));
        colorStyles.add(new ColorStyle(7, R.style.ef_LightGreenTheme));
        colorStyles.add(new ColorStyle(8, R.style.ef_BleThemes));
        colorStyles.add(new ColorStyle(9, R.style.ef_IndigoTheme));
        colorStyles.add(new ColorStyle(10, R.style.ef_DeepPurpleTheme));
        colorStyles.add(new ColorStyle(11, R.style.ef_OrangeThemes));
        colorStyles.add(new ColorStyle(12, R.style.ef_PinkThemes));
        colorStyles.add(new ColorStyle(13, R.style.ef_AppsTheme));
        colorStyles.add(new ColorStyle(14, R.style.ef_DarkTheme));
        colorStyles.add(new ColorStyle(15, R.style.ef_PurpleTheme));
        colorStyles.add(new ColorStyle(16, R.style.ef_GreyTheme));
        colorStyles.add(new ColorStyle(17, R.style.ef_BlueGreyTheme));
        colorStyles.add(new ColorStyle(18, R.style.ef_BrownTheme));

        return colorStyles;
    }
}
