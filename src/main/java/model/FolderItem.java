/*
 * Holds one folder's bucket fields and the list of its VideoItems, exposed both as public fields
 * and through getters.
 */
package model;

import java.util.ArrayList;

/**
 * One media store bucket and its videos.
 */
public class FolderItem {
    public String bucketId;
    public String bucketName;
    public String folderPath;
    public String date;
    public int selected;
    public ArrayList<VideoItem> videos = new ArrayList<>();

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * Returns the same value as getBucketName.
     */
    public String getName() {
        return bucketName;
    }

    public String getPath() {
        return folderPath;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<VideoItem> getVideoList() {
        return videos;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show in this folder.
     */
    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
