/*
 * Walks from the folder list into Trips and on to the player for hills.mp4. It then checks the
 * MediaPlayer's data source and state, the saved preferences, the release on back, and the scale
 * modes of the ratio button. The screen is fixed at 360x640 dp at xxhdpi, which is 1080x1920
 * pixels. Every MediaPlayer created reports a 640x360 video through the create listener. setUp
 * clears the static mediaPlayer and adapter fields, which otherwise keep their values from one
 * test to the next.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.pixel.app.saxvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import tools.videoplayforiphone.com.AppFixture;
import tools.videoplayforiphone.com.Extra1.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppFixture.reset();
        VideoPlayActivity1.mediaPlayer = null;
        VideoListActivity11.adapter = null;
        ShadowMediaPlayer.setCreateListener((mp, s) -> size(s, 640, 360));
    }

    /**
     * Sets the shadow's video size fields by reflection, since the shadow offers no setter for
     * them.
     */
    private static void size(ShadowMediaPlayer s, int w, int h) {
        ReflectionHelpers.setField(s, "videoWidth", w);
        ReflectionHelpers.setField(s, "videoHeight", h);
    }

    static MainActivity1 start(File root) throws Exception {
        AppFixture.video(root, "Pets", "cat.mp4", 10, 4000, 640, 360, 1L, "video/mp4");
        AppFixture.video(root, "Trips", "beach.mp4", 10, 60000, 640, 360, 2L, "video/mp4");
        File hills = AppFixture.video(root, "Trips", "hills.mp4", 10, 60000, 640, 360, 3L, "video/mp4");
        // hills.mp4 gets 60000 ms of media with no preparation delay, so it prepares and starts at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hills.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return AppFixture.start();
    }

    /**
     * Opens row 1, the Trips folder, and returns the list activity it started.
     */
    static VideoListActivity11 trips(MainActivity1 main) {
        ((RecyclerView) main.findViewById(R.id.folder_list)).getChildAt(1).findViewById(R.id.rootview).performClick();
        return AppFixture.next(main, VideoListActivity11.class);
    }

    /** Taps hills.mp4, the second video of Trips. */
    static VideoPlayActivity1 play(VideoListActivity11 list) {
        ((RecyclerView) list.findViewById(R.id.Image_recyclerview2)).getChildAt(1).findViewById(R.id.image).performClick();
        return AppFixture.next(list, VideoPlayActivity1.class);
    }

    @Test
    public void playsTheTappedVideoAndBackReleasesIt() throws Exception {
        VideoPlayActivity1 player = play(trips(start(tmp.getRoot())));
        ShadowMediaPlayer shadow = shadowOf(VideoPlayActivity1.mediaPlayer);
        assertEquals(DataSource.toDataSource(tmp.getRoot() + "/Trips/hills.mp4"), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // The preferences hold position 1, group 1 and the last bucket, plus the last video played
        // stored under the bucket's own name.
        assertEquals("1", PrefsUtils.getPrefString(player, "LAST_POSITON1"));
        assertEquals("1", PrefsUtils.getPrefString(player, "LAST_GROUP_POSITON1"));
        assertEquals("Trips", PrefsUtils.getPrefString(player, "last_bucket"));
        assertEquals("hills.mp4", PrefsUtils.getPrefString(player, "Trips"));
        player.onBackPressed();
        // Back releases the player to END, clears the static field and finishes with RESULT_OK.
        assertNull(VideoPlayActivity1.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }

    @Test
    public void ratioStepsThroughTheScaleModes() throws Exception {
        VideoPlayActivity1 player = play(trips(start(tmp.getRoot())));
        // The first fit scales 640x360 to the 1080-pixel width: 1080 * 360 / 640 = 607.5,
        // truncated to 607.
        assertSize(1080, 607);
        // Each press moves to the next mode, and after five presses it wraps back to the first
        // fit. The expected sizes are the full screen 1080x1920, then 1920 high with 1920 * 640 /
        // 360 = 3413 wide, then 1080x608, then the video's own 640x360, then 1080x607.
        int[][] modes = {{1080, 1920}, {3413, 1920}, {1080, 608}, {640, 360}, {1080, 607}};
        for (int[] m : modes) {
            player.findViewById(R.id.ratio).performClick();
            assertSize(m[0], m[1]);
        }
        // mode 0 with a video wider than the screen fits the screen instead
        size(shadowOf(VideoPlayActivity1.mediaPlayer), 1280, 720);
        // 1080 * 720 / 1280 = 607.5, so the 1280x720 video also lands on 1080x607.
        player.surfaceView.setAspectRatio(0);
        assertSize(1080, 607);
    }

    @Test
    public void ratioBeforeThePlayerIsPreparedFillsTheScreen() throws Exception {
        MainActivity1 main = start(tmp.getRoot());
        // Replacing hills.mp4's info with a 1000 ms preparation delay keeps the player unprepared
        // while the ratio button is pressed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tmp.getRoot() + "/Trips/hills.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        VideoPlayActivity1 player = play(trips(main));
        player.findViewById(R.id.ratio).performClick();
        player.findViewById(R.id.ratio).performClick();
        // Even without a prepared video size, two presses must leave the surface at the full
        // 1080x1920 screen.
        assertSize(1080, 1920);
    }

    private static void assertSize(int w, int h) {
        // Compares width and height as a single string, so a failure reports both values.
        assertEquals(w + "x" + h, VideoPlayActivity1.surfaceParams.width + "x" + VideoPlayActivity1.surfaceParams.height);
    }
}
