/*
 * Lets the user choose a background image from three sources and shows the current choice in the
 * activity's bgview. Built-in drawables come from Console.bgimage, saved files come from the app's
 * external Pictures/DownloadImages folder, and a remote list of image names is fetched by
 * GetImageList into a grid. Tapping a grid entry enqueues a DownloadManager download into that
 * same folder, and the onComplete receiver adds each finished file to list_file. The receiver is
 * registered in onActivityCreated and unregistered in onDestroy. itemClicks keeps imgpath and
 * imagetype in step with the selection, and getStringpath and getImagetype return them to the
 * host; the menu adds gallery photos to the folder or removes the selected saved entry.
 */
package com.obdevia.countdowntimer.tracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.imagepicker.features.ImagePicker;
import com.example.imagepicker.features.ReturnMode;
import com.example.imagepicker.model.Image;
import com.obdevia.countdowntimer.tracker.R;
import com.obdevia.countdowntimer.tracker.activities.MainActivity;
import com.obdevia.countdowntimer.tracker.adapter.DownloadBackgroundAdapter;
import com.obdevia.countdowntimer.tracker.adapter.DrawableAdapter;
import com.obdevia.countdowntimer.tracker.adapter.JsonImage;
import com.obdevia.countdowntimer.tracker.interfaces.RecyclerItemClick;
import com.obdevia.countdowntimer.tracker.model.GalleryModel;
import com.obdevia.countdowntimer.tracker.utils.Console;
import com.obdevia.countdowntimer.tracker.utils.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection is held in two places: status flags for the drawable strip and the alpha flag on each
 * GalleryModel for the saved-file strip. After any strip click, only one entry across both strips
 * is flagged. list holds the ids of downloads that have been enqueued but not yet reported to
 * onComplete.
 */
public class BackgroundDownloadFragment extends Fragment implements RecyclerItemClick {
    RecyclerView recyclerView;
    JsonImage jsonImage;
    ArrayList<HashMap<String, String>> al;
    ProgressDialog progressDialog;
    String tag = MainActivity.class.getSimpleName();
    String TAG = "onComplete";
    static String id = "id";
    static String name = "name";
    static String email = "email";
    public static String img = "img_name";
    File cDir;
    public String imgpath;
    int imagetype;
    File[] files;
    RecyclerView downloadview, drawableview;
    Bitmap bitmap;
    Drawable drawable;
    ArrayList<Long> list;
    String filename;
    public ArrayList<GalleryModel> list_file;
    int len;
    public String databaseImgPath;
    long refid;
    DownloadManager downloadManager;
    DownloadBackgroundAdapter downloadBackgroundAdapter;
    DrawableAdapter drawableAdapter;
    ArrayList<Integer> drawablelist;
    String privatepath;
    ImageView bgview;
    ListView l;
    String path;
    File targetDirecotary;
    View fragmentView;
    ArrayList<Boolean> status;
    String gallerypath;
    boolean returnAfterCapture;
    boolean isSingleMode;
    boolean isExclude;
    public ArrayList<Image> images;
    MenuItem delete;
    int deleteposition;

    public BackgroundDownloadFragment() {
        // returnAfterCapture and isExclude keep their default false, so selectImage opens the
        // picker in single mode with ReturnMode.NONE and origin(images).
        isSingleMode = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so imgpath and imagetype already hold the arguments read
        // there, and fragmentView is already inflated.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        recyclerView = fragmentView.findViewById(R.id.ls1);
        downloadview = fragmentView.findViewById(R.id.downloadview);
        bgview = getActivity().findViewById(R.id.bgview);
        drawableview = fragmentView.findViewById(R.id.drawableview);
        // For the drawable type, imgpath holds a resource id written as a decimal string, so it is
        // parsed back to an int; any other type is loaded by file path.
        if (imagetype == Console.TYPE_DRAWABLE) {
            Glide.with(getActivity())
                    .load(Integer.parseInt(imgpath))
                    .into(bgview);
        } else {
            Glide.with(getActivity())
                    .load(imgpath)
                    .into(bgview);
        }

        images = new ArrayList<>();
        list = new ArrayList<>();
        list_file = new ArrayList<>();
        al = new ArrayList<>();
        drawablelist = new ArrayList<>();
        status = new ArrayList<Boolean>();
        // status is filled with one false flag per built-in drawable, so the two lists stay
        // index-aligned for DrawableAdapter and setDrawableList.
        for (int i = 0; i < Console.bgimage.length; i++) {
            drawablelist.add(Console.bgimage[i]);
            status.add(false);
        }
        setUPDownloadView();
        setUPDrawableView();

        // The folder is app-specific external storage. The download destination in itemClicks and
        // the gallery copy in onActivityResult use this same folder, so isFileExists checks the
        // right place.
        privatepath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/DownloadImages").getAbsolutePath();
        cDir = new File(privatepath);
        Log.d("cdir is exists", "filedirectory" + cDir.exists());

        if (!cDir.exists()) {
            cDir.mkdirs();
        }

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        jsonImage = new JsonImage(getActivity(), al, this);
        recyclerView.setAdapter(jsonImage);

        // listFiles returns null if the folder can't be read, and len is only set when the array
        // exists.
        files = cDir.listFiles();
        Log.d("filedirectory", "" + privatepath);
        if (files != null) {
            len = files.length;
        }

        for (int i = 0; i < len; i++) {
            if (!files[i].isDirectory()) {
                GalleryModel galleryModel = new GalleryModel(files[i].getName(), files[i].getAbsolutePath(), files[i].lastModified(), false);
                // Each file is inserted at index 0, so list_file ends up in the reverse of
                // listFiles order. Later downloads and gallery picks are also prepended, so they
                // appear first.
                list_file.add(0, galleryModel);
            }
        }

        for (int i = 0; i < drawablelist.size(); i++) {
            // The && short-circuits, so parseInt only runs for the drawable type, where imgpath is
            // numeric; a file path never reaches it. The Integer from drawablelist is unboxed, so
            // this is a numeric comparison.
            if (imagetype == Console.TYPE_DRAWABLE && drawablelist.get(i) == Integer.parseInt(imgpath)) {
                status.set(i, true);
            }
        }
        // Restores the highlight for a saved file by matching its full path against the incoming
        // imgpath.
        for (int i = 0; i < list_file.size(); i++) {
            if (list_file.get(i).getFilePath().equals(imgpath)) {
                list_file.get(i).setAlphastatus(true);
            }
        }
        // GetImageList fills al in the background and refreshes jsonImage when it finishes. The
        // receiver is registered here, so downloads that complete while this fragment exists reach
        // onComplete.
        new GetImageList().execute();
        getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    //---------Built-in drawable backgrounds---------//
    private void setUPDrawableView() {
        // DrawableAdapter receives the same status list that setDrawableList and
        // setStatusFalseDownload change, and each change is followed by notifyDataSetChanged.
        Log.d("setUPDrawableView", "setUPDrawableView: " + drawablelist.size());
        drawableAdapter = new DrawableAdapter(getActivity(), drawablelist, this, status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        drawableview.setLayoutManager(linearLayoutManager);
        drawableview.setAdapter(drawableAdapter);
    }

    //--------------Downloaded image backgrounds----------//
    private void setUPDownloadView() {
        // The adapter receives list_file itself; onComplete and onActivityResult prepend to it and
        // then call notifyDataSetChanged.
        downloadBackgroundAdapter = new DownloadBackgroundAdapter(getActivity(), list_file, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        downloadview.setLayoutManager(linearLayoutManager);
        downloadview.setAdapter(downloadBackgroundAdapter);
    }

    //----***********<// Setup View //>********----------//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments must carry "imagepath" and "imagetype", since onActivityCreated reads
        // imgpath right away.
        imgpath = getArguments().getString("imagepath");
        imagetype = getArguments().getInt("imagetype");
        Log.d("imagetype", imagetype + ":::" + imgpath);
        //---------Inflate the layout for this fragment----------//
        fragmentView = inflater.inflate(R.layout.fragment_download_online, container, false);
        return fragmentView;
    }

    /**
     * type picks the strip: Console.jsonview, Console.downloadview or Console.drawableview.
     * position indexes al, list_file or drawablelist respectively.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void itemClicks(final int position, String type) {

        //-----***<ImageView for Json- jsonview>***-----------//
        if (type.equals(Console.jsonview)) {

            // The server-supplied name must resolve inside cDir. A name such as "../x.png" is
            // ignored before any download or existence check.
            if (!isInsideDownloadFolder(al.get(position).get(img))) {
                return;
            }

            if (!isFileExists(al.get(position).get(img))) {

                // The download request is built and enqueued off the main thread, while the dialog
                // is shown and dismissed on the main thread around it.
                new AsyncTask<String, Integer, String>() {

                    ProgressDialog mProgressDialog;

                    @Override
                    protected String doInBackground(String... sUrl) {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The URL is Console.imgurl with the image name appended.
                        Uri url = Uri.parse(Console.imgurl + al.get(position).get(img));
                        String name = "Sample.png";
                        if (al != null) {
                            name = al.get(position).get(img);
                        }

                        DownloadManager.Request request = new DownloadManager.Request(url);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        request.setAllowedOverRoaming(false);
                        request.setTitle(" Downloading.... ");
                        request.setDescription(name + " is downloading...");
                        request.setVisibleInDownloadsUi(true);
                        // The file keeps the server name. It goes under the same
                        // Pictures/DownloadImages folder as privatepath, so a second tap finds it
                        // with isFileExists.
                        request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_PICTURES, "/DownloadImages/" + al.get(position).get(img));

                        // refid only keeps the most recent enqueued id. The receiver acts on any
                        // id that list holds.
                        refid = downloadManager.enqueue(request);
                        // The id is added before onComplete can act on it. The receiver ignores
                        // any id not in list.
                        list.add(refid);
                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("Image downloading...");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    protected void onProgressUpdate(Integer... progress) {
                        super.onProgressUpdate(progress);
                        mProgressDialog.setIndeterminate(false);
                    }
                }.execute();
            } else {
                Toast.makeText(getActivity(), "File Already download", Toast.LENGTH_SHORT).show();
            }
        }

        //------<ImageView for DownloadList></--------//

        if (type.equals(Console.downloadview)) {
            // Selecting a saved file shows the delete item and records deleteposition, which
            // deleteImage later removes.
            delete.setVisible(true);
            // Drawable flags are cleared before one file is flagged, so only one entry across both
            // strips stays highlighted.
            setStatusFalseDownload();
            drawableAdapter.notifyDataSetChanged();
            setSelectedList(position);
            deleteposition = position;
            // imagetype switches to Console.TYPE_DOWNLOAD, so imgpath is treated as a file path
            // from now on.
            imgpath = list_file.get(position).getFilePath();
            imagetype = Console.TYPE_DOWNLOAD;
            Log.d("DowmloadString", "itemClicks: " + imgpath);
            Glide.with(getActivity()).load(list_file.get(position).getFilePath()).into(bgview);
            downloadBackgroundAdapter.notifyDataSetChanged();
        }

        //----***<Set Background for DrawableImage- drawbaleview>***-------//
        if (type.equals(Console.drawableview)) {
            // A built-in drawable can't be deleted, so the delete item is hidden.
            delete.setVisible(false);
            setstatusFalseDrawable();
            downloadBackgroundAdapter.notifyDataSetChanged();
            setDrawableList(position);
            drawableAdapter.notifyDataSetChanged();

            // The resource id is stored as a string, which onActivityCreated parses back on the
            // next start.
            imgpath = String.valueOf(drawablelist.get(position));
            imagetype = Console.TYPE_DRAWABLE;
            Log.d("DrawableString", "itemClicks: " + imgpath);
            Glide.with(getActivity()).load(drawablelist.get(position)).into(bgview);
            drawableAdapter.notifyDataSetChanged();

        }
    }

    //----------Alpha value-----------//
    public void setDrawableList(int i) {
        // Sets exactly one flag. For example, with 5 drawables and i = 2, the flags become false,
        // false, true, false, false. An i outside the range clears them all.
        for (int j = 0; j < drawablelist.size(); j++) {
            if (j != i) {
                status.set(j, false);
            } else {
                status.set(j, true);
            }
        }
    }

    /**
     * Same single-selection rule as setDrawableList, applied to the alpha flag of each
     * GalleryModel in list_file.
     */
    public void setSelectedList(int i) {
        for (int j = 0; j < list_file.size(); j++) {
            if (j != i) {
                list_file.get(j).setAlphastatus(false);
            } else {
                list_file.get(j).setAlphastatus(true);
            }
        }
    }

    /**
     * Clears every saved-file highlight when a drawable is chosen.
     */
    public void setstatusFalseDrawable() {
        for (int i = 0; i < list_file.size(); i++) {
            list_file.get(i).setAlphastatus(false);
        }
    }

    /**
     * Clears every drawable highlight when a saved file is chosen.
     */
    public void setStatusFalseDownload() {
        for (int i = 0; i < drawablelist.size(); i++) {
            status.set(i, false);
        }
    }

    //---------*****<Adds finished downloads and notifies when none are pending>***-------//
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        // The system broadcasts this intent for each finished download. The extra is -1 if it is
        // missing, and -1 is never in list.
        @Override
        public void onReceive(Context context, Intent intent) {

            String filepath = "";
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i(TAG, "onReceive: " + referenceId + ":::" + refid);
            // Only rows for ids from list are read, and the cursor is closed before the status is
            // handled.
            if (list.contains(referenceId)) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(referenceId);
                Cursor cursor = downloadManager.query(query);
                cursor.moveToFirst();
                String imagelocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();

                // A failed download has no file: its id is dropped, and nothing is added or
                // announced as downloaded.
                if (downloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                    // list is an ArrayList<Long>, so the long is boxed and removed by value, not
                    // by index.
                    list.remove(referenceId);
                    return;
                }

                if (imagelocalUri != null) {
                    File file = new File(Uri.parse(imagelocalUri).getPath());
                    filepath = file.getAbsolutePath();
                }

                list.remove(referenceId);
                // The name keeps the leading slash. For example, ".../DownloadImages/a.png" gives
                // "/a.png". lastModified is passed as 0.
                GalleryModel galleryModel = new GalleryModel(filepath.substring(filepath.lastIndexOf("/")), filepath, 0, false);
                list_file.add(0, galleryModel);
                downloadBackgroundAdapter.notifyDataSetChanged();
            }

            // This runs after every received broadcast, and posts notification 455 once no
            // enqueued id is waiting. A failed download returns earlier, so it never reaches this
            // point.
            if (list.isEmpty()) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Event Countdown Timer  - Countdown Days")
                        .setContentText("Image Successfully Downloaded");
                NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(455, mBuilder.build());
            }
        }
    };

    /**
     * Builds privatepath plus separator plus name and checks only whether anything exists at that
     * path.
     */
    public boolean isFileExists(String filename) {

        File folder = new File(privatepath + File.separator + filename);
        Log.d("fileisexists", "" + folder.exists());
        return folder.exists();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Requiring base plus a
     * separator rejects cDir itself and sibling folders whose names merely start with the same
     * text. A null name, a null cDir or an IOException all give false.
     */
    private boolean isInsideDownloadFolder(String filename) {
        if (filename == null || cDir == null) {
            return false;
        }
        try {
            String base = cDir.getCanonicalPath();
            String target = new File(cDir, filename).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //Fetches the list of background image names from the server
    public class GetImageList extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is only created, not shown, so onPostExecute dismisses it only if something
         * else has shown it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs on a worker thread. It expects a JSON object whose "data" array holds
            // objects with an "img_name" field. Each name goes into a one-entry map under that
            // same key, which itemClicks reads.
            HttpHandler sh = new HttpHandler();

            String url = Console.url;

            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray data = jsonObj.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c = data.getJSONObject(i);
                        String imageName = c.getString(img);
                        HashMap<String, String> entry = new HashMap<>();
                        entry.put(img, imageName);
                        al.add(entry);
                    }
                } catch (final JSONException e) {
                    Log.e(tag, "Json parsing error: " + e.getMessage());
                    // Toasts must be posted to the UI thread because doInBackground runs off it.
                    // Entries parsed before the error stay in al.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(tag, "Couldn't get json from server.");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Not connnecte to Internet", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Runs on the main thread after parsing, so the grid picks up whatever al now holds.
            jsonImage.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated.
        getActivity().unregisterReceiver(onComplete);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The delete item starts hidden; only the downloadview branch of itemClicks shows it.
        inflater.inflate(R.menu.image_picker, menu);
        delete = menu.findItem(R.id.delete);
        delete.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gallery:
                selectImage();
                return true;

            case R.id.delete:
                deleteImage();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * images is replaced with an empty list before being passed to the picker, so no earlier pick
     * is preselected or excluded.
     */
    private void selectImage() {
        images = new ArrayList<Image>();
        ImagePicker imagePicker = ImagePicker.create(BackgroundDownloadFragment.this)
                .language("in") // Set image picker language
                .returnMode(returnAfterCapture ? ReturnMode.ALL : ReturnMode.NONE) // set whether pick action or camera action should return immediate result or not
                .folderMode(true) // set folder mode
                .includeVideo(false) // include video
                .toolbarArrowColor(Color.WHITE) // set toolbar arrow up color
                .toolbarFolderTitle("Folder") // folder selection title
                .toolbarImageTitle("Tap to select"); // image selection title

        if (isSingleMode) {
            imagePicker.single();
        } else {
            imagePicker.multi();
        }

        if (isExclude) {
            imagePicker.exclude(images);
        } else {
            imagePicker.origin(images);
        }

        imagePicker.showCamera(true)  // show camera or not
                .imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()) // can be full path
                .start();
    }

    /**
     * Returns the current selection: a file path, or a resource id as a string when getImagetype
     * reports Console.TYPE_DRAWABLE.
     */
    public String getStringpath() {
        return imgpath;
    }

    public int getImagetype() {
        return imagetype;
    }

    /**
     * YES removes the entry at deleteposition through the adapter and hides the item again. NO
     * only closes the dialog.
     */
    public void deleteImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure for delete a image?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadBackgroundAdapter.remove(deleteposition);
                delete.setVisible(false);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get a list of picked images
            images = (ArrayList<Image>) ImagePicker.getImages(data);
            // Only the first picked image is used, which matches the picker's single mode.
            String imagepath = images.get(0).getPath();

            Log.d("imagepath", imagepath);
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // This gives the decoder a 32 KB scratch buffer.
            options.inTempStorage = new byte[32 * 1024];

            try {
                FileInputStream fs = new FileInputStream(imagepath);

                if (fs != null) {
                    Bitmap bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // The picked photo is re-encoded into the same folder that onActivityCreated
                    // lists. The current time in milliseconds in the name keeps repeated picks
                    // from reusing one file.
                    String folder = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/DownloadImages").getAbsolutePath();
                    File file = new File(folder, "GalleryImage_" + System.currentTimeMillis() + ".jpg");
                    String filepath = file.getAbsolutePath();

                    // The JPEG at quality 100 is built in memory first and is written to disk only
                    // if compress reports success.
                    if (bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes)) {

                        FileOutputStream fo = new FileOutputStream(filepath);
                        bytes.writeTo(fo);
                        fo.close();
                    }

                    // The new file is prepended and named with a leading slash, the same way
                    // onComplete does it.
                    GalleryModel galleryModel = new GalleryModel(filepath.substring(filepath.lastIndexOf("/")), filepath, 0, false);
                    list_file.add(0, galleryModel);
                    downloadBackgroundAdapter.notifyDataSetChanged();
                }
                fs.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
