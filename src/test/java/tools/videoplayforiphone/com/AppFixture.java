/*
 * Sets up the app's world for Robolectric tests in a fixed order. reset registers
 * MediaStoreProvider and clears VideoRegistry. video writes files and inserts their rows. start
 * grants the permission, builds MainActivity1 and runs its scan. Robolectric records started
 * services and activities instead of running them, so scan and next build them from the recorded
 * intents. The other helpers drive popup menus, read text and drain the main looper.
 */
package tools.videoplayforiphone.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;
import tools.videoplayforiphone.com.Services1.GetFileList1;
import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;

/**
 * Does the host's part for the tests: the media store stand-in with video files and their rows,
 * the granted permission, MainActivity1's start and the scan it asks for.
 */
public class AppFixture {

    /** Registers the media store stand-in and clears the app's static state left by another test. */
    public static void reset() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // VideoRegistry's fields are static and outlive a single test, so a stale loaded flag
        // would end the next scan wait at once.
        VideoRegistry.items.clear();
        VideoRegistry.loaded = false;
    }

    /** Writes a file of the given size under dir/folder and inserts its video row. */
    public static File video(File dir, String folder, String name, int size, int duration, int width, int height, long dateTaken, String mime) throws Exception {
        File file = new File(new File(dir, folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes, so its length matches the row's SIZE without any
            // real video content.
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.TITLE, name);
        // All files written to one folder share this id, the hash of the parent path as it stands,
        // not lower-cased.
        row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(file.getParent().hashCode()));
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Video.Media.SIZE, size);
        row.put(MediaStore.Video.Media.DURATION, duration);
        row.put(MediaStore.Video.Media.WIDTH, width);
        row.put(MediaStore.Video.Media.HEIGHT, height);
        row.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        row.put(MediaStore.Video.Media.MIME_TYPE, mime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** Grants the media read permission, launches MainActivity1 and runs the scan it started. */
    public static MainActivity1 start() {
        Application app = RuntimeEnvironment.getApplication();
        // Only READ_MEDIA_VIDEO is granted. That passes MainActivity1's check where READ_MEDIA
        // selects it, on API 33 and up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // getNextStartedService returns the intent that MainActivity1's onCreate passed to
        // startService.
        scan(shadowOf(app).getNextStartedService(), () -> VideoRegistry.loaded);
        return activity;
    }

    /** Runs GetFileList1 for the intent, then the main looper until done holds: the scan answers from its own thread. */
    public static void scan(Intent intent, BooleanSupplier done) {
        Robolectric.buildService(GetFileList1.class, intent).create().startCommand(0, 1);
        // The loop runs at most 1000 rounds of about 10 ms, roughly ten seconds. It returns
        // without failing if done never holds, so the caller must check the outcome.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Sleeping lets the scan's own thread run before the looper is drained.
            LockSupport.parkNanos(10_000_000);
            idle();
        }
    }

    /** Builds and starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call needs another
        // recorded start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens a row's androidx PopupMenu with its button and clicks the item with the given id. */
    public static void clickMenuItem(View button, int id) {
        button.performClick();
        // An androidx PopupMenu shows its items in a popup window whose content view is a
        // ListView. The latest popup window is the one just opened.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Position and id are both passed as i. Clicking a matching item runs the menu's item
            // listener.
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == id) list.performItemClick(null, i, i);
        }
        idle();
    }

    /** The text of the TextView with the given id under root. */
    public static String text(View root, int id) {
        // This throws if no view with this id exists under root, or if that view is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
