/*
 * Shows a three-column grid of icons from Console.getIcon with a single highlighted choice, plus a
 * seek bar that dims bgview. onItemchecked records the tapped position and highlights it through
 * the shared status list. updateIcon later writes that icon to the database for a given id. The
 * seek bar value is applied as a color filter and saved under "brightness" in the default
 * SharedPreferences.
 */
package com.obdevia.countdowntimer.tracker.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.adapter.MyEventAdapter;
import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.interfaces.onItemchecked;
import com.obdevia.countdowntimer.tracker.utils.Console;

import java.util.ArrayList;

public class MoreIconFragment extends Fragment implements onItemchecked {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private MyEventAdapter Adapter;
    dbHelper databaseHelper;
    ArrayList<Integer> icons;
    ImageView bgview;
    ArrayList<Boolean> status;
    String imgpath;
    int image;
    int selectedPo;

    Context mContext;
    private SeekBar seekBar;
    private static final String SCREEN_BRIGHTNESS_VALUE_PREFIX = "Current device screen brightness value is ";

    private RecyclerView recyclerView;

    public MoreIconFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_more, container, false);
        icons = new ArrayList<>();
        seekBar = myView.findViewById(R.id.sbFilter);
        recyclerView = myView.findViewById(R.id.rvIcons);
        status = new ArrayList<Boolean>();
        icons = Console.getIcon();
        // status must hold at least as many flags as icons has entries, because setDrawableList
        // indexes it by icon position.
        for (int i = 0; i < 30; i++) {
            status.add(false);
        }

        // The helper is created here, so updateIcon only works once the view has been created.
        databaseHelper = new dbHelper(getContext(),"");
        Adapter = new MyEventAdapter(icons, getContext(), this, status);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(Adapter);

        mContext = getContext();
        bgview = getActivity().findViewById(R.id.bgview);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        // The saved value is restored before the listener is attached, so restoring it neither
        // rewrites the preference nor sets the filter. The default max of 100 already fits any
        // value up to 90.
        seekBar.setProgress(preferences.getInt("brightness", Console.DEFAULTBRIGHTNESSS));
        seekBar.setMax(90);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                   // Fires for user and programmatic changes alike.
                                                   // Each change reapplies the filter and saves the
                                                   // value asynchronously with apply.
                                                   bgview.setColorFilter(Console.setBrightness(progress));
                                                   editor.putInt("brightness", progress);
                                                   editor.apply();
                                               }

                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {

                                               }

                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {

                                               }
                                           }

        );
        return myView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reads the system brightness setting, or 0 if it is missing. It uses mContext, which is set
     * in onCreateView.
     */
    protected int getScreenBrightness() {
        return Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    @Override
    public void onItemchecked(int pos) {

        Log.e("jjkk", "onclick pos = " + pos);
        // selectedPo is what updateIcon writes. Before any tap it is 0, so the first icon is
        // written.
        selectedPo = pos;

        setDrawableList(pos);
        Adapter.notifyDataSetChanged();
    }

    /**
     * id identifies the database row to update, and the icon stored is the resource at selectedPo.
     */
    public void updateIcon(int id){
        databaseHelper.updateImageIcon(id,icons.get(selectedPo));
    }

    /**
     * Sets exactly one flag. For example, with 4 icons and i = 1, the flags become false, true,
     * false, false. Only the first icons.size() of the 30 flags are touched.
     */
    public void setDrawableList(int i) {
        for (int j = 0; j < icons.size(); j++) {
            if (j != i) {
                status.set(j, false);
            } else {
                status.set(j, true);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
    }
}
