/*
 * Tests the customise screen: picking built-in, online, downloaded and gallery backgrounds,
 * choosing an icon, and the brightness slider. Each test gets a temporary folder served by a local
 * ImageListServer on a free port. Console.url and Console.imgurl are pointed at that server before
 * each test and restored after it. Tests add an event, open CustomizeActivity for it, tap strip
 * items and save from the menu. They then check the stored row through Host.events, or the shadow
 * DownloadManager, notifications and toasts.
 */
package com.obdevia.countdowntimer.tracker.fragments;

import static com.obdevia.countdowntimer.tracker.Host.DAY;
import static com.obdevia.countdowntimer.tracker.Host.addEvent;
import static com.obdevia.countdowntimer.tracker.Host.app;
import static com.obdevia.countdowntimer.tracker.Host.clickYes;
import static com.obdevia.countdowntimer.tracker.Host.events;
import static com.obdevia.countdowntimer.tracker.Host.idle;
import static com.obdevia.countdowntimer.tracker.Host.image;
import static com.obdevia.countdowntimer.tracker.Host.tapItem;
import static com.obdevia.countdowntimer.tracker.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.example.imagepicker.features.ImagePickerActivity;
import com.obdevia.countdowntimer.tracker.Host;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.activities.CustomizeActivity;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.utils.Console;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import server.ImageListServer;

/**
 * The customise screen's built-in, online and downloaded backgrounds, and
 * its icon and brightness.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {
    /**
     * server and served are replaced before every test. url and imgurl keep Console's values from
     * construction so stopServer can put them back.
     */
    ImageListServer server;
    File served;
    final String url = Console.url;
    final String imgurl = Console.imgurl;

    @Before
    public void serveImages() throws Exception {
        // Each test gets a fresh folder holding sky.jpg. Port 0 lets the server take any free
        // port, which is read back for the URLs.
        served = Files.createTempDirectory("served").toFile();
        image(served, "sky.jpg");
        server = new ImageListServer(served, 0);
        Console.url = "http://127.0.0.1:" + server.getPort() + ImageListServer.LIST_PATH;
        Console.imgurl = "http://127.0.0.1:" + server.getPort() + ImageListServer.IMAGE_PATH;
    }

    @After
    public void stopServer() {
        // The URLs must be restored, since Console's fields are static and would otherwise point
        // later tests at a stopped server.
        server.stop();
        Console.url = url;
        Console.imgurl = imgurl;
    }

    /**
     * Opens the screen for the given event and runs the main looper so its pages are set up before
     * the test touches them.
     */
    static CustomizeActivity open(EventEdit edit) {
        CustomizeActivity customize = Host.open(CustomizeActivity.class, null, edit);
        idle();
        return customize;
    }

    /**
     * Returns the first BackgroundDownloadFragment among the screen's fragments and fails the test
     * if there is none.
     */
    static BackgroundDownloadFragment background(CustomizeActivity customize) {
        for (Fragment fragment : customize.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackgroundDownloadFragment) {
                return (BackgroundDownloadFragment) fragment;
            }
        }
        throw new AssertionError("no background page");
    }

    /**
     * The folder the tests expect downloads, deletions and gallery copies to use, inside the app's
     * external pictures directory.
     */
    static File downloads() {
        return app().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/DownloadImages");
    }

    /**
     * Reads the alpha of an item's background view: 0.5 marks the chosen item and 1 any other. The
     * holder must already be laid out, or the lookup fails.
     */
    static float alpha(RecyclerView strip, int position) {
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.jsongbg).getAlpha();
    }

    @Test
    public void builtInBackgroundIsMarkedSavedAndShownOnTheMainPage() {
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        int icon = events().get(0).getIconImage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_customize);
        Intent toCustomize = shadowOf(main).getNextStartedActivityForResult().intent;
        CustomizeActivity customize = Robolectric.buildActivity(CustomizeActivity.class, toCustomize).setup().get();
        RecyclerView strip = customize.findViewById(R.id.drawableview);
        // The built-in strip has one item per Console.bgimage entry.
        assertEquals(Console.bgimage.length, strip.getAdapter().getItemCount());
        tapItem(strip, 3);
        assertEquals(0.5f, alpha(strip, 3), 0);
        assertEquals(1f, alpha(strip, 0), 0);
        shadowOf(customize).clickMenuItem(R.id.action_save);

        // A built-in background is stored as its resource id in text form, and the icon stays as
        // it was.
        assertEquals(String.valueOf(Console.bgimage[3]), events().get(0).getImgpath());
        assertEquals(icon, events().get(0).getIconImage());
        // Passing the customise result back to MainActivity makes it rebuild its pages. The first
        // page's arguments must then carry the new background.
        shadowOf(main).receiveResult(toCustomize, shadowOf(customize).getResultCode(), null);
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(String.valueOf(Console.bgimage[3]), ((EventEdit) page.getArguments().getParcelable("BundleData")).getImgpath());
    }

    @Test
    public void onlineBackgroundsDownloadIntoTheFolderAndJoinTheDownloadedStrip() throws Exception {
        // A second served image makes the online list two items long.
        image(served, "reef.jpg");
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        CustomizeActivity customize = open(events().get(0));
        BackgroundDownloadFragment page = background(customize);
        RecyclerView online = customize.findViewById(R.id.ls1);
        // The list is fetched from the server off the main thread, so the test waits for it
        // instead of idling once.
        waitFor(() -> online.getAdapter().getItemCount() == 2);
        tapItem(online, 0);
        tapItem(online, 1);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Both taps must have enqueued a request before any completion is reported.
        waitFor(() -> shadowOf(downloads).getRequestCount() == 2);

        // Both are enqueued before either completes; the first fails and adds nothing, the second
        // completes.
        for (long id = 0; id < 2; id++) {
            // No notification may exist before a completion broadcast, not even after the failed
            // first one.
            assertTrue(shadowOf(Host.notifications()).getAllNotifications().isEmpty());
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            File target = new File(shadowOf(request).getDestination().getPath());
            // Each request's destination is the downloads folder plus the image name at the same
            // list position.
            assertEquals(new File(downloads(), page.al.get((int) id).get(BackgroundDownloadFragment.img)).getCanonicalPath(), target.getCanonicalPath());
            shadowOf(request).setStatus(id == 0 ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
            if (id == 1) {
                // The shadow DownloadManager writes no file, so the test fetches the successful
                // one from the server itself.
                try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                    Files.copy(in, target.toPath());
                }
            }
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle();
            // The downloaded list grows only on success: it has 0 entries after the failed id 0
            // and 1 after id 1.
            assertEquals(id, page.list_file.size());
        }
        assertEquals(new File(downloads(), page.al.get(1).get(BackgroundDownloadFragment.img)).getCanonicalPath(), new File(page.list_file.get(0).getFilePath()).getCanonicalPath());
        // The success notification is read by its id, 455.
        Notification done = shadowOf(Host.notifications()).getNotification(455);
        assertEquals("Image Successfully Downloaded", done.extras.getString(Notification.EXTRA_TEXT));

        // Tapping an image that is already on disk shows a toast instead of starting a second
        // download.
        tapItem(online, 1);
        assertEquals("File Already download", ShadowToast.getTextOfLatestToast());
        // An entry whose name climbs out of the folder with .. is clicked. After a wait for
        // background work, the request count must still be 2.
        HashMap<String, String> outside = new HashMap<>();
        outside.put(BackgroundDownloadFragment.img, "../x.jpg");
        page.al.add(outside);
        page.itemClicks(2, "jsonview");
        Thread.sleep(1500);
        idle();
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void withNoServerTheListSaysSo() throws Exception {
        // With the server stopped before the screen opens, the list fetch fails and a toast
        // appears with the text as the app spells it.
        server.stop();
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        open(events().get(0));
        waitFor(() -> "Not connnecte to Internet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadedBackgroundIsSelectedSavedAndDeletedAfterYes() throws Exception {
        // A file placed straight into the downloads folder appears as the only item of the
        // downloaded strip.
        File sky = image(downloads(), "sky.jpg");
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        CustomizeActivity customize = open(events().get(0));
        RecyclerView strip = customize.findViewById(R.id.downloadview);
        tapItem(strip, 0);
        assertEquals(0.5f, alpha(strip, 0), 0);
        shadowOf(customize).clickMenuItem(R.id.action_save);
        // A downloaded background is stored as its file path with image type 1.
        assertEquals(sky.getPath(), events().get(0).getImgpath());
        assertEquals(1, events().get(0).getImgtype());

        customize = open(events().get(0));
        strip = customize.findViewById(R.id.downloadview);
        tapItem(strip, 0);
        // Delete asks first. Only after Yes must the file be gone, the strip empty and the delete
        // menu item hidden.
        shadowOf(customize).clickMenuItem(R.id.delete);
        clickYes();
        assertFalse(sky.exists());
        assertEquals(0, strip.getAdapter().getItemCount());
        assertFalse(background(customize).delete.isVisible());
    }

    @Test
    public void iconIsMarkedAndSavedWithThePickedBackgroundAndTheSliderFiltersAtOnce() {
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        CustomizeActivity customize = open(events().get(0));
        // A background is picked before switching to the icon page, so the save below must keep
        // both choices.
        tapItem(customize.findViewById(R.id.drawableview), 4);
        ((ViewPager) customize.findViewById(R.id.customizePager)).setCurrentItem(1);
        idle();
        RecyclerView icons = customize.findViewById(R.id.rvIcons);
        assertEquals(30, icons.getAdapter().getItemCount());
        tapItem(icons, 5);
        SeekBar slider = customize.findViewById(R.id.sbFilter);
        ImageView preview = customize.findViewById(R.id.bgview);
        // The slider sets a colour filter on the preview at once. At 70 its alpha must be lower
        // than at 20, and the value is stored as brightness.
        slider.setProgress(20);
        int darker = Color.alpha(((PorterDuffColorFilter) preview.getColorFilter()).getColor());
        slider.setProgress(70);
        assertEquals(70, PreferenceManager.getDefaultSharedPreferences(app()).getInt("brightness", 50));
        // The filter must equal what Console.setBrightness builds for the same value.
        assertEquals(Console.setBrightness(70), preview.getColorFilter());
        assertTrue(Color.alpha(((PorterDuffColorFilter) preview.getColorFilter()).getColor()) < darker);
        shadowOf(customize).clickMenuItem(R.id.action_save);
        // The saved icon is the sixth entry of Console.getIcon. The background is the fifth
        // built-in one, and the result is OK.
        assertEquals((int) Console.getIcon().get(5), events().get(0).getIconImage());
        assertEquals(String.valueOf(Console.bgimage[4]), events().get(0).getImgpath());
        assertEquals(Activity.RESULT_OK, shadowOf(customize).getResultCode());
    }

    @Test
    public void galleryPickIsCopiedAsJpegIntoTheDownloadedStrip() throws Exception {
        String sea = image(Files.createTempDirectory("pictures").toFile(), "sea.jpg").getPath();
        // The image is registered with Host.MediaImages so the picker's grid can list it.
        Host.MediaImages.register(new String[]{sea, "Holiday"});
        addEvent("Trip", 2, System.currentTimeMillis() + DAY);
        CustomizeActivity customize = open(events().get(0));
        shadowOf(customize).clickMenuItem(R.id.gallery);
        ShadowActivity.IntentForResult toPicker = shadowOf(customize).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.ef_recycler);
        tapItem(grid, 1);
        tapItem(grid, 1);
        // The picker's result is handed back by hand, and idle lets the screen copy the file
        // before the checks.
        shadowOf(customize).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        BackgroundDownloadFragment page = background(customize);
        assertEquals(1, page.list_file.size());
        File copy = new File(page.list_file.get(0).getFilePath());
        assertEquals(downloads().getCanonicalPath(), copy.getParentFile().getCanonicalPath());
        assertTrue(copy.getName().startsWith("GalleryImage_"));
        // A copy in the downloads folder named GalleryImage_ must start with the JPEG
        // start-of-image marker FF D8.
        byte[] bytes = Files.readAllBytes(copy.toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }
}
