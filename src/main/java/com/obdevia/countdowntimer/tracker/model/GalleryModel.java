/*
 * Holds one gallery file as a Serializable value, with its name, path, last-modified time and an
 * alphastatus flag. The last-modified time can only be set through the constructor, while name,
 * path and flag also have setters.
 */
package com.obdevia.countdowntimer.tracker.model;

import java.io.Serializable;

public class GalleryModel implements Serializable {

    String fileName,filePath;
    boolean alphastatus;
    long lastmodify;

    public GalleryModel(String fileName, String filePath, long lastmodify,boolean alphastatus) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.lastmodify = lastmodify;
        this.alphastatus = alphastatus;
    }

    public String getFileName() {
        return fileName;
    }
    public long getLastModify() {
        return lastmodify;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setAlphastatus(boolean alphastatus) {
        this.alphastatus = alphastatus;
    }
    public boolean isAlphastatus() {
        return alphastatus;
    }
}
