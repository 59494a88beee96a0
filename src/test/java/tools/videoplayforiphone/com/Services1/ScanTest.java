/*
 * Drives GetFileList1 through its "tools", "photo" and "album" actions under Robolectric and
 * checks what it sends back. Tests seed the media store with image rows through image() and with
 * videos through AppFixture.video. scan() then starts the service with an action and a Messenger
 * and waits until the main-looper handler has stored a reply. Two pieces of state are shared. The
 * reply field is written by the handler and cleared before each scan. WatchedStore's static list
 * logs the thread and cursor of every query made while it is registered.
 */
package tools.videoplayforiphone.com.Services1;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import model.FolderItem;
import model.VideoItem;
import tools.videoplayforiphone.com.AppFixture;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the last message the service delivered to the Messenger's handler. It stays null until
     * an answer arrives, which is the condition scan() waits on.
     */
    Message reply;

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /**
     * Inserts one image row only; no file is written to disk. The bucket id is the hash of the
     * folder path string, so every image in one folder shares a bucket. The returned path is the
     * form photo scans are expected to list.
     */
    private String image(String folder, String name, long taken) {
        File dir = new File(tmp.getRoot(), folder);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, new File(dir, name).getPath());
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return new File(dir, name).getPath();
    }

    /**
     * Builds the service intent with the action and a reply Messenger, runs it through
     * AppFixture.scan with a predicate that turns true once a reply is stored, requires the
     * reply's what code to equal the expected value, and returns its obj payload.
     */
    private Object scan(String action) {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message because the framework recycles the delivered Message after
                // handleMessage returns, which would wipe what and obj before the test reads them.
                reply = Message.obtain(msg);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetFileList1.class).putExtra("action", action).putExtra("messenger", messenger);
        // Cleared before each call, so a reply left over from an earlier scan cannot satisfy the
        // wait.
        reply = null;
        AppFixture.scan(intent, () -> reply != null);
        assertEquals(21, reply.what);
        return reply.obj;
    }

    /** The media store stand-in, noting each query's thread and cursor. */
    public static class WatchedStore extends MediaStoreProvider {
        /**
         * Queries may arrive on the service's worker threads, so additions are made while holding
         * this list's lock.
         */
        static final List<Object[]> queries = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            synchronized (queries) {
                queries.add(new Object[]{Thread.currentThread(), cursor});
            }
            return cursor;
        }
    }

    @Test
    public void scansRunOffTheMainThreadAndCloseTheirCursors() throws Exception {
        // Registers WatchedStore for the media authority, so every query made during the three
        // scans is logged with its thread and cursor.
        Robolectric.setupContentProvider(WatchedStore.class, MediaStore.AUTHORITY);
        image("A", "1.jpg", 1);
        AppFixture.video(tmp.getRoot(), "A", "z.mp4", 10, 1000, 640, 480, 1L, "video/mp4");
        for (String action : List.of("tools", "photo", "album")) scan(action);
        // Together the three actions must issue exactly seven queries. Each one must have run off
        // the main thread and have its cursor closed by the time the scan replies.
        assertEquals(7, WatchedStore.queries.size());
        for (Object[] q : WatchedStore.queries) {
            assertNotEquals(Looper.getMainLooper().getThread(), q[0]);
            assertTrue(((Cursor) q[1]).isClosed());
        }
    }

    @Test
    public void photoSendsImagePathsNewestFirst() {
        // The dates are 1000, 3000 and 2000, spread over two folders. The photo list must ignore
        // folders and sort by DATE_TAKEN descending, giving new, mid, old.
        String old = image("A", "old.jpg", 1000), newest = image("B", "new.jpg", 3000), mid = image("A", "mid.jpg", 2000);
        assertEquals(List.of(newest, mid, old), scan("photo"));
    }

    @Test
    public void albumSendsOneFolderPerImageBucketWithItsVideos() throws Exception {
        image("A", "1.jpg", 1);
        image("B", "2.jpg", 2);
        image("A", "3.jpg", 3);
        AppFixture.video(tmp.getRoot(), "A", "z.mp4", 10, 1000, 640, 480, 1L, "video/mp4");
        AppFixture.video(tmp.getRoot(), "A", "y.mp4", 10, 1000, 640, 480, 2L, "video/mp4");
        AppFixture.video(tmp.getRoot(), "C", "x.mp4", 10, 1000, 640, 480, 3L, "video/mp4");
        List<String> albums = new ArrayList<>();
        // Flattens each FolderItem into bucket name, folder path and video names, so one assertion
        // covers grouping, paths and video order.
        for (FolderItem album : (List<FolderItem>) scan("album")) {
            List<String> names = new ArrayList<>();
            for (VideoItem v : album.videos) names.add(v.displayName);
            albums.add(album.bucketName + " " + album.folderPath + " " + names);
        }
        String root = tmp.getRoot().getPath();
        // Folders A and B come from image buckets, A listing y.mp4 before z.mp4 and B having no
        // videos. Folder C holds only a video and has no image bucket, so it must be absent.
        assertEquals(List.of("A " + root + "/A [y.mp4, z.mp4]", "B " + root + "/B []"), albums);
    }
}
