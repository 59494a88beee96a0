/*
 * Carries one media-store video's fields, mostly as strings, between the scan, the lists and the
 * player.
 */
package model;

import java.io.Serializable;

/**
 * One video row of the media store. Lists of it travel in Bundles, so it is Serializable.
 */
public class VideoItem implements Serializable {
    /**
     * Every field is a String or a primitive, so default Java serialization covers the whole
     * object.
     */
    public String id;
    public String path;
    public String displayName;
    public String bucketId;
    public String bucketName;
    public String thumbnail;
    public String mimeType;
    public String size;
    public String date;
    public String header;
    public String details;
    public long dateTaken;
    public int duration;
    public int width;
    public int height;
    /**
     * Every video row is of type 1, the only type the grid inflates and selects.
     */
    public int viewType = 1;

    public int getViewType() {
        return viewType;
    }
}
