/*
 * Holds one countdown event. The same object serves as the row model for the "event" SQLite table
 * and as a Parcelable for passing between screens; Tablayout_Pager reads it from fragment
 * arguments under "BundleData". The table definition comes from the column constants. The Parcel
 * constructor must read the fields in the same order and types that writeToParcel writes them.
 * Adding a field means changing both, and a mismatch shifts every later value.
 */
package com.obdevia.countdowntimer.tracker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventEdit implements Parcelable {
    public String textType = " TEXT";
    public String integerType = " INTEGER";

    private int imgtype;

    public static final String TABLE_NAME = "event";
    public static final String KEY_TYPE_IMGPATH = "imgpath";
    public static final String KEY_TYPE_IMAGE_TYPE = "type";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_Above = "above_count_position";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_MIDDLE_ICON = "icon";

    /**
     * SQLite stores the id as an auto-incrementing key, so a new row gets its id from the database
     * rather than from this object. The timestamp uses NUMERIC affinity, so long millisecond
     * values keep their exact integer form.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_MIDDLE_ICON + " INTEGER," +
            COLUMN_Above + " INTEGER," +
            COLUMN_TITLE + " TEXT," +
            COLUMN_COUNT + " INTEGER," +
            COLUMN_TIMESTAMP + " NUMERIC," +
            KEY_TYPE_IMGPATH + " TEXT," +
            KEY_TYPE_IMAGE_TYPE + " INTEGER" +")";

    private int id;
    private String name;
    private String above_count_position;
    private String title;
    /**
     * Used by Tablayout_Pager as the display mode: 0 to 11 pick the summary, days, weeks, seconds,
     * heartbeats and other forms.
     */
    private int count;
    /**
     * The target time in epoch milliseconds, compared directly with System.currentTimeMillis().
     */
    private long timestamp;
    /**
     * Passed to Glide as an int, so it is loaded as a resource id.
     */
    private int iconImage;
    /**
     * Interpreted according to imgtype: a decimal resource id when it equals
     * Console.TYPE_DRAWABLE, otherwise a string Glide loads directly.
     */
    private String imgpath;

    public EventEdit() {
    }

    /**
     * Sets only name and above_count_position. The numbers stay 0 and the other strings null until
     * their setters run.
     */
    public EventEdit(String name, String above_count_position) {
        this.name = name;
        this.above_count_position = above_count_position;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAbove_count_position() {
        return this.above_count_position;
    }

    public void setAbove_count_position(String above_count_position) {
        this.above_count_position = above_count_position;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getImgpath()
    {
        return this.imgpath;
    }
    public void setImgpath(String imgpath)
    {
        this.imgpath = imgpath;
    }

    public int getImgtype()
    {
        return this.imgtype;
    }
    public void setImgtype(int imgtype)
    {
        this.imgtype = imgtype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public int getIconImage() {
        return this.iconImage;
    }

    public void setIconImage(int iconImage) {
        this.iconImage = iconImage;
    }


    /**
     * Reads id, name, above_count_position, title, count, timestamp, iconImage, imgpath and
     * imgtype, mirroring writeToParcel.
     */
    protected EventEdit(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.above_count_position = in.readString();
        this.title = in.readString();
        this.count = in.readInt();
        this.timestamp = in.readLong();
        this.iconImage = in.readInt();
        this.imgpath=in.readString();
        this.imgtype=in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.above_count_position);
        dest.writeString(this.title);
        dest.writeInt(this.count);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.iconImage);
        dest.writeString(this.imgpath);
        dest.writeInt(this.imgtype);
    }

    /**
     * Android uses this to rebuild events from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<EventEdit> CREATOR = new Creator<EventEdit>() {
        @Override
        public EventEdit createFromParcel(Parcel source) {
            return new EventEdit(source);
        }

        @Override
        public EventEdit[] newArray(int size) {
            return new EventEdit[size];
        }
    };
}
