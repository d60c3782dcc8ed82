package com.example.imagepicker;

import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.image;
import static com.obdevia.countdowntimer.tracker.Host.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.example.imagepicker.features.ImagePicker;
import com.example.imagepicker.features.ImagePickerActivity;
import com.example.imagepicker.features.cameraonly.ImagePickerCameraOnly;
import com.example.imagepicker.helper.ImagePickerFileProvider;
import com.example.imagepicker.model.Image;
import com.obdevia.countdowntimer.tracker.Host.MediaImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * The bundled image picker, by folder with origin and exclude lists, and the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void folderModeMultiPickStartsWithOriginSkipsExcludedAndReturnsTheSelection() throws Exception {
        File pictures = Files.createTempDirectory("pictures").toFile();
        String sky = image(pictures, "sky.jpg").getPath();
        String sea = image(pictures, "sea.jpg").getPath();
        String cat = image(pictures, "cat.jpg").getPath();
        MediaImages.register(new String[]{sky, "Holiday"}, new String[]{sea, "Holiday"}, new String[]{cat, "Pets"});
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        ImagePicker.create(fragment).language("in").folderMode(true).multi().toolbarArrowColor(Color.WHITE)
                .toolbarFolderTitle("Folder").toolbarImageTitle("Tap to select")
                .origin(Collections.singletonList(new Image(sky)))
                .exclude(Collections.singletonList(new Image(cat))).start();
        ShadowActivity.IntentForResult toPicker = shadowOf(host).getNextStartedActivityForResult();

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        assertEquals(new Locale("in"), picker.getResources().getConfiguration().locale);
        Toolbar toolbar = picker.findViewById(R.id.ef_toolbar);
        assertEquals("Folder", toolbar.getTitle());
        RecyclerView grid = picker.findViewById(R.id.ef_recycler);
        assertEquals(1, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        assertEquals("Tap to select", toolbar.getTitle());
        assertEquals(2, grid.getAdapter().getItemCount());
        tapItem(grid, 1);
        shadowOf(picker).clickMenuItem(android.view.Menu.FIRST);

        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(ImagePicker.shouldHandle(ImagePicker.RC_IMAGE_PICKER, shadowOf(picker).getResultCode(), result));
        assertFalse(ImagePicker.shouldHandle(1, Activity.RESULT_OK, result));
        ArrayList<Image> images = ImagePicker.getImages(result);
        assertEquals(2, images.size());
        assertEquals(sky, images.get(0).getPath());
        assertEquals(sea, images.get(1).getPath());
    }

    @Test
    public void cameraOnlyTakesAPhotoThroughTheFileProviderAndReturnsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File full = Environment.getExternalStorageDirectory();
        new ImagePickerCameraOnly().imageDirectory("Camera").imageFullDirectory(full.getPath()).start(host);
        ShadowActivity.IntentForResult toPicker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(553, toPicker.requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the first test's storage root in a static cache; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = app().getPackageName() + ".imagepicker.provider";
        provider.grantUriPermissions = true;
        Robolectric.buildContentProvider(ImagePickerFileProvider.class).create(provider);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = app().getContentResolver().openOutputStream(output)) {
            photo.write(new byte[]{1, 2, 3});
        }
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Image shot = ImagePicker.getImages(shadowOf(picker).getResultIntent()).get(0);
        assertEquals(new File(full, "Camera").getPath(), new File(shot.getPath()).getParent());
        assertEquals(3, new File(shot.getPath()).length());
    }
}
