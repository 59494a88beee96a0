/*
 * Robolectric tests of the video list screen: the grid's rows, each row's menu, long-press
 * selection with its bottom toolbar, the sort dialog, the last-play bar, the ad loading dialog and
 * the text formats. Each test first makes its videos with vid, which writes a file through
 * AppFixture.video and gives ShadowMediaPlayer its duration. It then calls open, which starts main
 * and taps a folder. Helpers read back rows, titles and dialogs. Results are checked on disk, in
 * the media store through rows, and in VideoRegistry through registry.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static app.videolist.adapter.VideoGridAdapter.formatDuration;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mediastore.MediaStoreProvider;
import model.VideoItem;
import tools.videoplayforiphone.com.AppFixture;
import tools.videoplayforiphone.com.Extra1.PrefsUtils;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity1 main;
    VideoListActivity11 list;

    @Before
    public void setUp() {
        // The static player and adapter would otherwise carry over from an earlier test.
        AppFixture.reset();
        VideoListActivity11.adapter = null;
        VideoPlayActivity1.mediaPlayer = null;
    }

    /**
     * Registers dur as the file's duration for the shadow player, with no preparation delay.
     */
    File vid(String folder, String name, int size, int dur, int w, int h, long date, String mime) throws Exception {
        File f = AppFixture.video(tmp.getRoot(), folder, name, size, dur, w, h, date, mime);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(dur, 0));
        return f;
    }

    /**
     * A 1 KB, 1 s, 640x480 mp4 dated 0, in Trips.
     */
    File vid(String name) throws Exception {
        return vid("Trips", name, 1024, 1000, 640, 480, 0, "video/mp4");
    }

    /**
     * Starts a new main, taps the folder row at that index and only peeks at the started intent.
     * That leaves the intent for AppFixture.next in open, while adRequestsEndWithoutAd builds the
     * activity from it directly.
     */
    Intent tapFolder(int folder) {
        main = AppFixture.start();
        ((RecyclerView) main.findViewById(R.id.folder_list)).getChildAt(folder).findViewById(R.id.rootview).performClick();
        return shadowOf(main).peekNextStartedActivity();
    }

    void open(int folder) {
        tapFolder(folder);
        list = AppFixture.next(main, VideoListActivity11.class);
    }

    /**
     * getChildAt gives null past the last row, which ends the loop in names and satisfies the
     * assertNull in gridShowsVideos.
     */
    View row(int pos) {
        return ((RecyclerView) list.findViewById(R.id.Image_recyclerview2)).getChildAt(pos);
    }

    static List<String> texts(View root, int... ids) {
        List<String> r = new ArrayList<>();
        for (int id : ids) r.add(AppFixture.text(root, id));
        return r;
    }

    String title() {
        return texts(list.getWindow().getDecorView(), R.id.tv_tital).get(0);
    }

    List<String> names() {
        List<String> r = new ArrayList<>();
        for (int i = 0; row(i) != null; i++) r.addAll(texts(row(i), R.id.video_name));
        return r;
    }

    void click(int id) {
        list.findViewById(id).performClick();
        AppFixture.idle();
    }

    void menu(int pos, int id) {
        AppFixture.clickMenuItem(row(pos).findViewById(R.id.iv_more), id);
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String message() {
        return texts(dialog().getWindow().getDecorView(), android.R.id.message).get(0);
    }

    void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.idle();
    }

    /**
     * Long-presses each row's image in turn and idles once after all of them.
     */
    void longPress(int... pos) {
        for (int p : pos) row(p).findViewById(R.id.image).performLongClick();
        AppFixture.idle();
    }

    /**
     * Counts the media store rows whose _data is the file's path; this is 0 once a delete has
     * removed the row.
     */
    int rows(File f) {
        try (Cursor c = list.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{f.getPath()}, null)) {
            return c.getCount();
        }
    }

    /**
     * Display names of the videos in VideoRegistry's first entry; unlike the grid, they keep their
     * extensions.
     */
    static List<String> registry() {
        List<String> r = new ArrayList<>();
        for (VideoItem v : VideoRegistry.items.get(0).getVideoList()) r.add(v.displayName);
        return r;
    }

    Intent shared(String action) {
        Intent c = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(asList(action, "video/*"), asList(s.getAction(), s.getType()));
        return s;
    }

    /**
     * Takes the started player and checks its position extra (-1 when absent) and the path of its
     * video.
     */
    VideoPlayActivity1 player(int pos, File f) {
        VideoPlayActivity1 p = AppFixture.next(list, VideoPlayActivity1.class);
        assertEquals(pos, p.getIntent().getIntExtra("position", -1));
        assertEquals(f.getPath(), p.video.path);
        return p;
    }

    @Test
    public void gridShowsVideos() throws Exception {
        // beach, dated d1, the later date, is listed before hills.
        long d1 = 1_600_000_000_000L, d2 = 1_500_000_000_000L;
        File h = vid("Trips", "hills.mp4", 2048, 65000, 1280, 720, d2, "video/mp4");
        File b = vid("Trips", "beach.mp4", 1572864, 3725000, 1920, 1080, d1, "video/mp4");
        open(0);
        SimpleDateFormat f = new SimpleDateFormat("MMM dd");
        int[] ids = {R.id.video_name, R.id.resolution, R.id.date, R.id.size, R.id._time, R.id.location};
        // 1572864 bytes is 1.5 × 1048576, so "1.5 MB"; 3725000 ms is 1 h 2 min 5 s, so "1:02:05".
        // For hills, 2048 bytes gives "2.0 KB" and 65000 ms gives "01:05".
        assertEquals(asList("beach", "1920x1080", f.format(new Date(d1)), "1.5 MB", "1:02:05", b.getPath()), texts(row(0), ids));
        assertEquals(asList("hills", "1280x720", f.format(new Date(d2)), "2.0 KB", "01:05", h.getPath()), texts(row(1), ids));
        assertNull(row(2));
        assertEquals("Trips", title());
    }

    @Test
    public void tapAndMenuPlayStartPlayerForThatVideo() throws Exception {
        vid("a.mp4");
        File b = vid("b.mp4"), c = vid("c.mp4");
        open(0);
        // Rows follow a, b, c here, so tapping row 2 plays c with position 2, and the menu's play
        // on row 1 plays b.
        row(2).findViewById(R.id.image).performClick();
        player(2, c);
        menu(1, R.id.action_play);
        player(1, b);
    }

    @Test
    public void rowDetailsShareDelete() throws Exception {
        File a = vid("Trips", "beach.mp4", 1572864, 3725000, 1920, 1080, 0, "video/mp4"), b = vid("hills.mkv");
        // The details dialog dates the file by this modified time, in Date.toString form, not by
        // the 0 given to vid.
        a.setLastModified(1_400_000_000_000L);
        open(0);
        menu(0, R.id.action_details);
        // The name drops the extension, the format keeps it with its dot, and the location is the
        // parent folder.
        assertEquals(asList("beach", a.getParent(), "1.5 MB", ".mp4", "1:02:05", "1920x1080", new Date(1_400_000_000_000L).toString()),
                texts(dialog().getWindow().getDecorView(), R.id.tv_name, R.id.tv_location, R.id.tv_size, R.id.tv_format, R.id.tv_duration, R.id.tv_resolution, R.id.tv_date_modified));
        menu(1, R.id.action_share);
        // A single share sends Uri.parse of the plain path, unlike the multi-share test.
        assertEquals(Uri.parse(b.getPath()), shared(Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
        menu(0, R.id.action_delete);
        assertEquals("Are you sure you want to delete this video?", message());
        assertTrue(a.exists());
        yes();
        // The delete removes the file, its media store row, its grid row and its registry entry.
        assertEquals(asList(false, 0), asList(a.exists(), rows(a)));
        assertEquals(asList("hills"), names());
        assertEquals(asList("hills.mkv"), registry());
    }

    /** A media store that refuses deletes, as one that the app may not write to does. */
    public static class ReadOnlyStore extends MediaStoreProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Every delete throws, while query and insert are inherited, so the list still loads.
            throw new SecurityException("read only");
        }
    }

    @Test
    public void refusedDeletesKeepTheVideos() throws Exception {
        // Registered before any video is made, so the app's resolver reaches this store for the
        // media authority.
        Robolectric.setupContentProvider(ReadOnlyStore.class, MediaStore.AUTHORITY);
        File a = vid("a.mp4");
        vid("b.mp4");
        open(0);
        menu(0, R.id.action_delete);
        yes();
        // Neither the row menu's delete nor the selection's delete removes anything, and the
        // SecurityException must not escape the app for this test to pass.
        assertEquals(asList("a", "b"), names());
        longPress(0);
        click(R.id.menu_delete);
        yes();
        assertEquals(asList("a", "b"), names());
        assertEquals(asList("a.mp4", "b.mp4"), registry());
        assertTrue(a.exists());
    }

    @Test
    public void longPressSelectsAndSelectAllToggles() throws Exception {
        vid("a.mp4");
        vid("b.mp4");
        vid("c.mp4");
        open(0);
        longPress(1);
        // While selecting, the bottom toolbar shows, the last-play bar hides and the title counts
        // the selection.
        assertEquals(asList(View.VISIBLE, View.GONE), asList(list.findViewById(R.id.toolbar_bottom).getVisibility(), list.findViewById(R.id.lin_last_play).getVisibility()));
        assertEquals("1 selected", title());
        click(R.id.menu_allselect);
        assertEquals("3 selected", title());
        // A second select-all clears the selection and restores both bars and the folder title.
        click(R.id.menu_allselect);
        assertEquals(asList(View.GONE, View.VISIBLE), asList(list.findViewById(R.id.toolbar_bottom).getVisibility(), list.findViewById(R.id.lin_last_play).getVisibility()));
        assertEquals("Trips", title());
    }

    @Test
    public void deleteSelectedRemovesThem() throws Exception {
        File a = vid("a.mp4"), b = vid("b.mp4"), c = vid("c.mp4");
        open(0);
        // Rows 0 and 2 are a and c.
        longPress(0, 2);
        click(R.id.menu_delete);
        assertEquals("Are you sure?", message());
        yes();
        // Only b keeps its file and its media store row.
        assertEquals(asList(false, true, false, 0, 1, 0), asList(a.exists(), b.exists(), c.exists(), rows(a), rows(b), rows(c)));
        assertEquals(asList("b"), names());
        assertEquals(asList("b.mp4"), registry());
        assertEquals("Trips", title());
    }

    @Test
    public void deleteAllSelectedEmptiesFolderAndFinishes() throws Exception {
        File a = vid("a.mp4"), b = vid("b.mp4");
        open(0);
        longPress(0);
        click(R.id.menu_allselect);
        click(R.id.menu_delete);
        yes();
        // The folder's registry entry remains with no videos, and the emptied list finishes.
        assertEquals(1, VideoRegistry.items.size());
        assertEquals(asList(), registry());
        assertFalse(a.exists() || b.exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void shareSelectedSendsAllInOneChooser() throws Exception {
        File a = vid("a.mp4");
        vid("b.mp4");
        File c = vid("c.mp4");
        open(0);
        longPress(0, 2);
        click(R.id.menu_share);
        // Media store rows, not file URIs, which Android 7 and later refuse to hand on
        List<String> sent = new ArrayList<>();
        for (Uri u : shared(Intent.ACTION_SEND_MULTIPLE).<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // Each content URI is queried for _data to map it back to its file.
            try (Cursor row = list.getContentResolver().query(u, new String[]{"_data"}, null, null, null)) {
                row.moveToFirst();
                sent.add(u.getScheme() + " " + row.getString(0));
            }
        }
        assertEquals(asList("content " + a.getPath(), "content " + c.getPath()), sent);
        // All selected videos go in one chooser; no second activity is started.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("Trips", title());
    }

    @Test
    public void sortDialogSavesAndReorders() throws Exception {
        vid("Trips", "a.mp4", 3072, 2000, 640, 480, 40000, "video/3gpp");
        vid("Trips", "b.mp4", 1024, 4000, 1280, 720, 10000, "VIDEO/MP4");
        vid("Trips", "c.mp4", 4096, 1000, 1920, 1080, 30000, "video/quicktime");
        vid("Trips", "d.mp4", 2048, 3000, 320, 240, 20000, "video/webm");
        open(0);
        // Stored index 3 is the first preselection, which is why prev starts at 3.
        PrefsUtils.setPrefInt(list, "selected_index", 3);
        // orders[w] is the expected order after picking option w. For example, 1 gives bdac (sizes
        // 1024 up to 4096 bytes) and 5 gives acdb (dates 40000 down to 10000).
        String[] orders = {"cbad", "bdac", "cadb", "abcd", "dcba", "acdb", "cbad"};
        int prev = 3;
        // Ending with 0 means each option is picked after a different one, so the checked item
        // moves every time.
        for (int w : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            list.onOptionsItemSelected(new RoboMenuItem(R.id.sort_by));
            ListView l = dialog().getListView();
            assertEquals(asList(7, prev), asList(l.getCount(), l.getCheckedItemPosition()));
            // Clicks position w with no view; the id argument is w as well.
            l.performItemClick(null, w, w);
            AppFixture.idle();
            assertFalse(dialog().isShowing());
            assertEquals(w, PrefsUtils.getPrefInt(list, "selected_index"));
            // split("") makes single letters, turning "bdac" into b, d, a, c, which match the
            // names shown without extensions.
            assertEquals(asList(orders[w].split("")), names());
            prev = w;
        }
    }

    @Test
    public void lastPlayResumesThatVideoOfThatFolder() throws Exception {
        vid("Pets", "cat.mp4", 1024, 1000, 640, 480, 0, "video/mp4");
        vid("beach.mp4");
        File h = vid("hills.mp4");
        // Folder 1 is Trips here, with Pets as folder 0; hills is its row 1.
        open(1);
        row(1).findViewById(R.id.image).performClick();
        player(1, h);
        // The last-play bar starts hills again at position 1 with type "lastplay" and group "1";
        // the static player has hills as its source and is started.
        click(R.id.lin_last_play);
        VideoPlayActivity1 p = player(1, h);
        assertEquals(asList("lastplay", "1"), asList(p.getIntent().getStringExtra("type"), p.getIntent().getStringExtra("group")));
        assertEquals(DataSource.toDataSource(h.getPath()), shadowOf(VideoPlayActivity1.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(VideoPlayActivity1.mediaPlayer).getState());
    }

    @Test
    public void adRequestsEndWithoutAd() throws Exception {
        vid("a.mp4");
        // Only created, so the loading dialog can be seen before start and resume.
        ActivityController<VideoListActivity11> c = Robolectric.buildActivity(VideoListActivity11.class, tapFolder(0)).create();
        ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(p.isShowing());
        assertEquals("Loading Ads..", shadowOf(p).getMessage().toString());
        c.start().resume();
        assertNotNull(ReflectionHelpers.getField(c.get(), "admobInterstitial"));
        // Idling runs the posted no-fill answers of both stubbed SDKs, after which the dialog is
        // gone and both ad fields are null.
        AppFixture.idle();
        assertFalse(p.isShowing());
        assertNull(ReflectionHelpers.getField(c.get(), "admobInterstitial"));
        assertNull(ReflectionHelpers.getField(c.get(), "fbInterstitial"));
    }

    @Test
    public void gridRules() throws Exception {
        // 3725000 ms gives h:mm:ss "1:02:05", 65000 ms gives mm:ss "01:05", and a negative
        // duration gives an empty string.
        assertEquals(asList("1:02:05", "01:05", ""), asList(formatDuration(3725000), formatDuration(65000), formatDuration(-1000)));
        vid("clip.v2.mp4");
        File d = vid(".clip.mp4");
        open(0);
        // 1024 bytes still shows in B, as "1024.0 B", and 1572864 bytes shows as "1.5 MB".
        assertEquals(asList("1024.0 B", "1.5 MB"), asList(VideoListActivity11.adapter.formatFileSize(1024), VideoListActivity11.adapter.formatFileSize(1572864)));
        // The grid drops only the last extension, turning clip.v2.mp4 into clip.v2, and keeps
        // .clip.mp4 whole.
        assertEquals(asList(".clip.mp4", "clip.v2"), names());
        // With file_extention set to 2 and a rebind, row 0 reads clip.mp4 and row 1 reads
        // clip.v2.mp4.
        PrefsUtils.setPrefInt(list, "file_extention", 2);
        VideoListActivity11.adapter.notifyDataSetChanged();
        AppFixture.idle();
        assertEquals(asList("clip.mp4", "clip.v2.mp4"), names());
        // The file is deleted from disk first, yet the menu's delete still removes its row and its
        // registry entry.
        assertTrue(d.delete());
        menu(0, R.id.action_delete);
        yes();
        assertEquals(asList("clip.v2.mp4"), names());
        assertEquals(asList("clip.v2.mp4"), registry());
    }
}
