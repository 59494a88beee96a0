/*
 * Turns a millisecond count into the same time text the video grid shows, by handing it to
 * VideoGridAdapter.formatDuration.
 */
package helper;

import android.content.Context;

import app.videolist.adapter.VideoGridAdapter;

/**
 * Media text helpers shared by the adapters and the player.
 */
public class MediaHelper {
    final Context context;

    public MediaHelper(Context context) {
        this.context = context;
    }

    /**
     * The millis-to-time text of the grid, e.g. 65,000 ms is "01:05".
     */
    public static String formatTime(int millis) {
        return VideoGridAdapter.formatDuration(millis);
    }
}
