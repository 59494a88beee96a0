/*
 * Exercises MainActivity1's folder list end to end. Videos are written through AppFixture.video
 * into a temporary folder and the media store, the activity is started with AppFixture.start, and
 * the RecyclerView rows are read back as "name count" strings. The tests cover opening a folder by
 * tap or overflow menu, the properties dialog, deletion with confirmation and with a read-only
 * store, multi-select, search, the media permission request and FolderListAdapter.formatSize.
 * VideoRegistry holds the loaded folder list that the scan and the screen share.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pixel.app.saxvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.videolist.adapter.FolderListAdapter;
import model.VideoItem;
import tools.videoplayforiphone.com.AppFixture;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;
import tools.videoplayforiphone.com.widgets1.ClearableAutoCompleteTextView;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity1 main;

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /**
     * Every video gets the same duration, dimensions, date and MIME type, so only folder, name and
     * size vary between rows.
     */
    private File video(String folder, String name, int size) throws Exception {
        return AppFixture.video(tmp.getRoot(), folder, name, size, 1000, 640, 480, 1000L, "video/mp4");
    }

    /**
     * getChildAt returns null past the last attached row, which is how shown() knows where to
     * stop.
     */
    private View row(int i) {
        return ((RecyclerView) main.findViewById(R.id.folder_list)).getChildAt(i);
    }

    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; row(i) != null; i++) rows.add(AppFixture.text(row(i), R.id.folder_name) + " " + AppFixture.text(row(i), R.id.no_video));
        return rows;
    }

    /**
     * Unchecked cast: the intent extra is expected to be a List of VideoItem.
     */
    private static List<String> paths(Object videos) {
        List<String> paths = new ArrayList<>();
        for (VideoItem v : (List<VideoItem>) videos) paths.add(v.path);
        return paths;
    }

    private static List<String> paths(File... files) {
        List<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        return paths;
    }

    private void menu(int row, int id) {
        AppFixture.clickMenuItem(row(row).findViewById(R.id.ic_more), id);
    }

    /**
     * Consumes the next started activity. It must be VideoListActivity11 with the folder's videos
     * in order, group_pos "1", and a bucket_id equal to the hash of the parent path string.
     */
    private void assertOpened(File... videos) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity11.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths(videos), paths(intent.getSerializableExtra("FilesList")));
        assertEquals("1", intent.getStringExtra("group_pos"));
        assertEquals(String.valueOf(videos[0].getParent().hashCode()), intent.getStringExtra("bucket_id"));
    }

    private String title() {
        return AppFixture.text(main.getWindow().getDecorView(), R.id.tv_tital);
    }

    @Test
    public void listsFoldersWithNameAndCount() throws Exception {
        video("Trips", "beach.mp4", 10);
        video("0", "a.mp4", 10);
        video("Trips", "hills.mp4", 10);
        main = AppFixture.start();
        // Folder "0" is shown as Internal Memory, and each row shows its own count: Trips has 2
        // videos and 0 has 1.
        assertEquals(List.of("Trips 2 Video", "Internal Memory 1 Video"), shown());
        // refreshed with the list it shows, the screen keeps it
        ((FolderListAdapter) ((RecyclerView) main.findViewById(R.id.folder_list)).getAdapter()).updateFolders(VideoRegistry.items);
        AppFixture.idle();
        assertEquals(List.of("Trips 2 Video", "Internal Memory 1 Video"), shown());
    }

    @Test
    public void tapAndMenuOpenStartFolderVideos() throws Exception {
        video("Trips", "beach.mp4", 10);
        File cat = video("Pets", "cat.mp4", 10), dog = video("Pets", "dog.mp4", 10);
        main = AppFixture.start();
        // Row 1 is Pets, since Trips sits at row 0. Both the tap and the menu's open item must
        // send cat then dog.
        row(1).performClick();
        assertOpened(cat, dog);
        menu(1, R.id.ic_open);
        assertOpened(cat, dog);
    }

    @Test
    public void propertiesShowCountAndTotalSize() throws Exception {
        video("Trips", "a.mp4", 2048);
        video("Trips", "b.mp4", 1536);
        main = AppFixture.start();
        menu(0, R.id.ic_detail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2 videos", AppFixture.text(dialog.getWindow().getDecorView(), R.id.contain_name));
        // 2048 + 1536 = 3584 bytes, and 3584 / 1024 gives 3.5 KB.
        assertEquals("3.5 KB", AppFixture.text(dialog.getWindow().getDecorView(), R.id.totalsize_name));
    }

    @Test
    public void deleteAsksThenDeletesVideosAndDropsFolder() throws Exception {
        File a = video("Trips", "a.mp4", 10), b = video("Trips", "b.mp4", 10), c = video("Pets", "c.mp4", 10);
        main = AppFixture.start();
        menu(0, R.id.ic_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this videos folder?", AppFixture.text(ask.getWindow().getDecorView(), android.R.id.message));
        // Cancelling must leave both the files and the folder list untouched.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFixture.idle();
        assertTrue(a.exists());
        assertEquals(List.of("Trips 2 Video", "Pets 1 Video"), shown());
        menu(0, R.id.ic_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.idle();
        // Only the two Trips files are removed, and the media store keeps a single row, the one
        // for Pets.
        assertEquals(List.of(false, false, true), List.of(a.exists(), b.exists(), c.exists()));
        try (Cursor rows = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
        assertEquals(List.of("Pets 1 Video"), shown());
    }

    @Test
    public void refusedDeleteKeepsTheFolder() throws Exception {
        // With VideoListTest.ReadOnlyStore registered for the media authority, confirming the
        // delete must leave both the file and the folder row in place.
        Robolectric.setupContentProvider(VideoListTest.ReadOnlyStore.class, MediaStore.AUTHORITY);
        File a = video("Trips", "a.mp4", 10);
        main = AppFixture.start();
        menu(0, R.id.ic_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.idle();
        assertTrue(a.exists());
        assertEquals(List.of("Trips 1 Video"), shown());
    }

    @Test
    public void longPressSelectsTapsToggleBackClears() throws Exception {
        video("Trips", "a.mp4", 10);
        video("Pets", "b.mp4", 10);
        main = AppFixture.start();
        // A long press enters selection mode. In that mode taps toggle rows instead of opening
        // folders, and the title shows the count.
        assertTrue(row(0).performLongClick());
        assertEquals("1 selected", title());
        row(1).performClick();
        assertEquals("2 selected", title());
        row(0).performClick();
        assertEquals("1 selected", title());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Back clears the selection and restores the title without finishing the activity. After
        // that, a tap opens a folder again.
        main.onBackPressed();
        assertEquals("SAX Video Player", title());
        assertFalse(main.isFinishing());
        row(0).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchNarrowsByNameAndPlaysPick() throws Exception {
        video("Trips", "beach.mp4", 10);
        video("Trips", "hills.mp4", 10);
        File cat = video("Pets", "cat.mp4", 10), rebel = video("Pets", "Rebel.mp4", 10);
        main = AppFixture.start();
        ClearableAutoCompleteTextView box = main.findViewById(R.id.search_box);
        main.findViewById(R.id.search_icon).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        // The query is mixed case and the match ignores case anywhere in the name. So "bE" picks
        // beach.mp4 and Rebel.mp4 but not hills.mp4 or cat.mp4.
        box.setText("bE");
        AppFixture.idle();
        ListAdapter results = box.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getCount(); i++) names.add(((VideoItem) results.getItem(i)).displayName);
        assertEquals(List.of("beach.mp4", "Rebel.mp4"), names);
        // The drop-down list is not shown under Robolectric: hand the screen's listener a list over its adapter.
        ListView list = new ListView(main);
        list.setAdapter(results);
        // Item 1 is Rebel.mp4. The player must get Pets' own videos with position 1, group "1" and
        // type "folder", so the pick is located inside its folder rather than in the search
        // results.
        box.getOnItemClickListener().onItemClick(list, null, 1, 1);
        assertEquals(View.GONE, box.getVisibility());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths(cat, rebel), paths(intent.getSerializableExtra("Data")));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("1", intent.getStringExtra("group"));
        assertEquals("folder", intent.getStringExtra("type"));
    }

    @Test
    public void emptyStoreShowsEmptyList() {
        main = AppFixture.start();
        // With no videos the scan still completes, marks the registry loaded and shows no rows.
        assertTrue(VideoRegistry.loaded);
        assertEquals(List.of(), shown());
    }

    @Test
    public void asksForMediaPermissionAndScansOnlyOnGrant() throws Exception {
        video("Trips", "a.mp4", 10);
        // Built without AppFixture.start, so the permission request can be read before any scan
        // has run.
        main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, ask.requestedPermissions);
        assertEquals(1, ask.requestCode);
        ShadowApplication app = shadowOf(main.getApplication());
        // An empty result and a denial must both leave the service unstarted. Only a grant starts
        // it, and AppFixture.scan then runs that service until the registry is loaded.
        main.onRequestPermissionsResult(1, ask.requestedPermissions, new int[0]);
        main.onRequestPermissionsResult(1, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(app.getNextStartedService());
        main.onRequestPermissionsResult(1, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppFixture.scan(app.getNextStartedService(), () -> VideoRegistry.loaded);
        assertEquals(List.of("Trips 1 Video"), shown());
    }

    @Test
    public void propertiesSizeRules() throws Exception {
        // Zero and negative sizes print "0", and larger sizes step by 1024 per unit. For example,
        // 3L << 29 is 1,610,612,736 bytes, which divided by 1024^3 gives 1.5 GB, and 1023 keeps
        // its grouping comma.
        long[] sizes = {0, -5, 1, 1023, 1024, 1536, 1L << 20, 3L << 29, 1L << 40};
        String[] texts = {"0", "0", "1 B", "1,023 B", "1 KB", "1.5 KB", "1 MB", "1.5 GB", "1 TB"};
        for (int i = 0; i < sizes.length; i++) assertEquals(texts[i], FolderListAdapter.formatSize(sizes[i]));
        ContentValues odd = new ContentValues();
        odd.put(MediaStore.Video.Media.DATA, tmp.newFile("odd.mp4").getPath());
        odd.put(MediaStore.Video.Media.BUCKET_ID, "7");
        odd.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Odd");
        // A non-numeric SIZE row makes the properties action throw NumberFormatException before
        // any dialog is shown.
        odd.put(MediaStore.Video.Media.SIZE, "n/a");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, odd);
        main = AppFixture.start();
        assertThrows(NumberFormatException.class, () -> menu(0, R.id.ic_detail));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
