/*
 * Robolectric tests of the settings screen, which is opened from the video list's menu: each
 * choice must be stored through PrefsUtils and must change what the app does later. setUp clears
 * the static player and adapter, builds main with PlayerTest.start over a fresh temporary folder,
 * and builds list with PlayerTest.trips. The tests then check folder colours in main, the player's
 * requested orientation, and the position the player starts from.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pixel.app.saxvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import tools.videoplayforiphone.com.AppFixture;
import tools.videoplayforiphone.com.Extra1.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity1 main;
    VideoListActivity11 list;
    VideoPlayActivity1 player;
    /**
     * Uptime in ms when ShadowMediaPlayer last created a player; only the create listener of the
     * resume test sets it.
     */
    long created;

    @Before
    public void setUp() throws Exception {
        // The player and adapter fields are static, so without this a value left by an earlier
        // test would be seen by this one.
        AppFixture.reset();
        VideoPlayActivity1.mediaPlayer = null;
        VideoListActivity11.adapter = null;
        main = PlayerTest.start(tmp.getRoot());
        list = PlayerTest.trips(main);
    }

    private SettingActivity11 settings() {
        // Each call opens a new SettingActivity11 from the list's settings menu item.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        return AppFixture.next(list, SettingActivity11.class);
    }

    private static String pref(Activity a, String key) {
        return PrefsUtils.getPrefString(a, key);
    }

    /**
     * Playing a video and backing out first makes a folder the last played one, which the checkbox
     * then marks in main's folder list.
     */
    @Test
    public void lastPlayedTogglesAndMarksTheLastFolder() {
        PlayerTest.play(list).onBackPressed();
        SettingActivity11 s = settings();
        CheckBox box = s.findViewById(R.id.last_check);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals("1", pref(s, "last_played"));
        // The whole row toggles the same checkbox and preference as the box itself.
        s.findViewById(R.id.last_play).performClick();
        assertFalse(box.isChecked());
        assertEquals("0", pref(s, "last_played"));
        s.findViewById(R.id.last_play).performClick();
        assertEquals("1", pref(s, "last_played"));
        // Clicks each ImageButton child of the toolbar; the asserts below need one of them to
        // finish the screen with RESULT_OK.
        ViewGroup bar = s.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Only the last played folder keeps its own colour; others are painted black
        assertArrayEquals(new int[]{Color.BLACK, Color.RED}, rebindFolders());
        // Turned off in a fresh settings screen, after which no folder keeps its colour.
        settings().findViewById(R.id.last_check).performClick();
        assertArrayEquals(new int[]{Color.BLACK, Color.BLACK}, rebindFolders());
    }

    /**
     * Paints both folder names red and rebinds them; a name that is still red afterwards is one
     * the binder left alone. Returns the colours of rows 0 and 1, Pets then Trips.
     */
    private int[] rebindFolders() {
        RecyclerView folders = main.findViewById(R.id.folder_list);
        TextView pets = folders.getChildAt(0).findViewById(R.id.folder_name);
        TextView trips = folders.getChildAt(1).findViewById(R.id.folder_name);
        pets.setTextColor(Color.RED);
        trips.setTextColor(Color.RED);
        folders.getAdapter().notifyDataSetChanged();
        // Lets the rebind run on the main looper before the colours are read.
        AppFixture.idle();
        return new int[]{pets.getCurrentTextColor(), trips.getCurrentTextColor()};
    }

    @Test
    public void autoRotateDecidesThePlayersOrientation() {
        SettingActivity11 s = settings();
        CheckBox box = s.findViewById(R.id.check_folders);
        // Checked by default; the stored value is the reverse of the box, "1" when it is unchecked
        // and "0" when it is checked.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals("1", pref(s, "AUTO_ROTATED1"));
        player = PlayerTest.play(list);
        // With the box unchecked the player locks its orientation; with it checked, the player
        // follows the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, player.getRequestedOrientation());
        player.onBackPressed();
        s.findViewById(R.id.folder_layout).performClick();
        assertTrue(box.isChecked());
        assertEquals("0", pref(s, "AUTO_ROTATED1"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, PlayerTest.play(list).getRequestedOrientation());
    }

    @Test
    public void resumeChoiceDecidesWhereThePlayerStarts() {
        // Prepared 1 s after its creation, so that startedAt() can idle exactly to the start
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tmp.getRoot() + "/Trips/hills.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created = SystemClock.uptimeMillis());
        SettingActivity11 s = settings();
        // The default choice 0 is preselected; item 1 resumes where playback stopped.
        choose(s, 0, 1);
        assertEquals("1", pref(s, "SHOW_RESUME1"));
        assertEquals(0, startedAt());
        // Playing for 3 s moves the position to 3000 ms, so the next play starts there.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3000, startedAt());
        // The dialog now preselects the stored 1; picking 0 makes playback start at 0 although
        // 3000 ms were reached.
        choose(s, 1, 0);
        assertEquals("0", pref(s, "SHOW_RESUME1"));
        assertEquals(0, startedAt());
    }

    /** Backs out of the current player, plays hills.mp4 again and returns where it started. */
    private int startedAt() {
        if (player != null) player.onBackPressed();
        player = PlayerTest.play(list);
        // Idles up to the moment of preparation, created + 1000 ms; for example, created at 5000
        // with the clock now at 5200 gives 800 ms.
        ShadowLooper.idleMainLooper(created + 1000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        return VideoPlayActivity1.mediaPlayer.getCurrentPosition();
    }

    /** Opens the Resume dialog, checks its items and preselection, and picks an item. */
    private void choose(SettingActivity11 s, int preselected, int pick) {
        s.findViewById(R.id.resume_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals("Resume where it stopped", items.getAdapter().getItem(1).toString());
        assertEquals(preselected, items.getCheckedItemPosition());
        shadowOf(items).performItemClick(pick);
        assertFalse(dialog.isShowing());
    }
}
