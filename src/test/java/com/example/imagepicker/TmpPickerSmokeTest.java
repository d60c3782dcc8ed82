package com.example.imagepicker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.example.imagepicker.features.ImagePicker;
import com.example.imagepicker.features.ImagePickerActivity;
import com.example.imagepicker.features.ReturnMode;
import com.example.imagepicker.features.cameraonly.ImagePickerCameraOnly;
import com.example.imagepicker.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TmpPickerSmokeTest {

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            System.out.println("query " + uri + " " + java.util.Arrays.toString(p) + " " + o);
            MatrixCursor c = new MatrixCursor(p);
            if (uri.toString().contains("video")) { c.addRow(new Object[]{9, "v.mp4", "/sdcard/B/v.mp4", "B"}); return c; }
            c.addRow(new Object[]{1, "a1.jpg", "/sdcard/A/a1.jpg", "A"});
            c.addRow(new Object[]{2, "a2.jpg", "/sdcard/A/a2.jpg", "A"});
            c.addRow(new Object[]{3, "b1.jpg", "/sdcard/B/b1.jpg", "B"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Intent launch(boolean single, boolean folder, ReturnMode mode, ArrayList<Image> origin) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment f = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        ImagePicker p = ImagePicker.create(f).language("in").returnMode(mode).folderMode(folder).includeVideo(true)
                .toolbarArrowColor(Color.WHITE).toolbarFolderTitle("Folder").toolbarImageTitle("Tap to select");
        if (single) p.single(); else p.multi();
        p.origin(origin).showCamera(true).imageDirectory("Camera").imageFullDirectory(android.os.Environment.getExternalStorageDirectory().getPath()).start();
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        System.out.println("request code " + r.requestCode);
        return r.intent;
    }

    private void click(ImagePickerActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.ef_recycler);
        rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dump(ImagePickerActivity a) {
        RecyclerView rv = a.findViewById(R.id.ef_recycler);
        rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
        System.out.println("title=" + a.getSupportActionBar().getTitle() + " count=" + rv.getAdapter().getItemCount()
                + " locale=" + a.getResources().getConfiguration().locale);
    }

    @Test
    public void folderMulti() {
        ArrayList<Image> origin = new ArrayList<>();
        origin.add(new Image(3, "b1.jpg", "/sdcard/B/b1.jpg"));
        ActivityController<ImagePickerActivity> c = Robolectric.buildActivity(ImagePickerActivity.class, launch(false, true, ReturnMode.NONE, origin)).setup();
        ImagePickerActivity a = c.get();
        dump(a);
        click(a, 1);
        dump(a);
        click(a, 1);
        a.onBackPressed();
        dump(a);
        a.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        Intent data = shadowOf(a).getResultIntent();
        System.out.println("handle=" + ImagePicker.shouldHandle(553, shadowOf(a).getResultCode(), data));
        for (Image i : ImagePicker.getImages(data)) System.out.println(" picked " + i.getPath());
    }

    @Test
    public void cameraAll() {
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, launch(true, false, ReturnMode.ALL, new ArrayList<Image>())).setup().get();
        dump(a);
        click(a, 0);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("camera " + r.intent.getAction() + " " + r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) + " flags " + r.intent.getFlags());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        System.out.println("finishing=" + a.isFinishing() + " " + ImagePicker.getImages(shadowOf(a).getResultIntent()).get(0).getPath());
    }

    @Test
    public void cameraNoneMulti() {
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, launch(false, false, ReturnMode.NONE, new ArrayList<Image>())).setup().get();
        click(a, 0);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        dump(a);
        a.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        for (Image i : ImagePicker.getImages(shadowOf(a).getResultIntent())) System.out.println(" picked " + i.getPath());
    }

    @Test
    public void cameraOnly() {
        Intent i = new ImagePickerCameraOnly().imageDirectory("X").getIntent(RuntimeEnvironment.getApplication());
        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, i).setup().get();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("camonly " + r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        System.out.println("finishing=" + a.isFinishing() + " code=" + shadowOf(a).getResultCode());
    }
}
