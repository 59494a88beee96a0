/*
 * Holds a process-wide static list of FolderItem entries and a loaded flag.
 */
package tools.videoplayforiphone.com.Extra1;

import model.FolderItem;

import java.util.ArrayList;

public class VideoRegistry {
    public static boolean loaded = false;
    // Video list
    public static ArrayList<FolderItem> items = new ArrayList<FolderItem>();
}
