package com.obdevia.countdowntimer.tracker.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.example.imagepicker.features.ColorPicker.ColorTheme;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.database.dbHelper;
import com.obdevia.countdowntimer.tracker.fragments.BackgroundDownloadFragment;
import com.obdevia.countdowntimer.tracker.fragments.MoreIconFragment;
import com.obdevia.countdowntimer.tracker.model.EventEdit;

/**
 * Customises the event passed under "key": a Background page and an Icon page over the bgview
 * preview. Save stores the Background page's choice, the icon when the Icon page is shown, and
 * returns RESULT_OK.
 */
public class CustomizeActivity extends AppCompatActivity {

    EventEdit edit;
    ViewPager viewPager;
    BackgroundDownloadFragment backgroundFragment;
    MoreIconFragment iconFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ColorTheme.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);
        edit = getIntent().getParcelableExtra("key");

        Bundle args = new Bundle();
        args.putString("imagepath", edit.getImgpath());
        args.putInt("imagetype", edit.getImgtype());
        backgroundFragment = new BackgroundDownloadFragment();
        backgroundFragment.setArguments(args);
        iconFragment = new MoreIconFragment();

        viewPager = findViewById(R.id.customizePager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? backgroundFragment : iconFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Background" : "Icon";
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customize, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_save) {
            return super.onOptionsItemSelected(item);
        }
        // The Background page starts as the event's own image, so an untouched page stores what
        // was there. The icon saves only from its page: updateIcon stores the first icon when none
        // was tapped.
        new dbHelper(getApplicationContext(), "").updateImage(backgroundFragment.getStringpath(), edit.getId(), backgroundFragment.getImagetype());
        if (viewPager.getCurrentItem() == 1) {
            iconFragment.updateIcon(edit.getId());
        }
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
