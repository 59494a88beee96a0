/*
 * Checks StrimingDemo1 under Robolectric. Started with a URL in the VURL extra, it must title its
 * media controller with the URL's last path segment, give the URL to its UniversalVideoView and
 * start playing. Other tests toggle fullscreen, press back and recreate the activity to confirm
 * that layout size, action bar and playback position come back. setUp builds each activity through
 * setup() and drains pending work with AppFixture.idle before any assertion.
 */
package tools.videoplayforiphone.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pixel.app.saxvideoplayer.R;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StrimingDemoTest {
    /**
     * The expected title is the text after the last slash, clip.mp4.
     */
    static final String URL = "http://example.org/videos/2017/clip.mp4";
    ActivityController<StrimingDemo1> c;

    @Before
    public void setUp() {
        c = Robolectric.buildActivity(StrimingDemo1.class, new Intent(RuntimeEnvironment.getApplication(), StrimingDemo1.class).putExtra("VURL", URL)).setup();
        AppFixture.idle();
    }

    private UniversalVideoView video() {
        return c.get().findViewById(R.id.videoView);
    }

    @Test
    public void playsTheUrlWithItsTitle() {
        ViewGroup controller = c.get().findViewById(R.id.media_controller);
        assertEquals("clip.mp4", ((TextView) controller.getChildAt(0)).getText().toString());
        assertEquals(URL, shadowOf(video()).getVideoPath());
        assertTrue(video().isPlaying());
    }

    @Test
    public void fullscreenInAndOutAndBack() {
        StrimingDemo1 a = c.get();
        ViewGroup.LayoutParams lp = a.findViewById(R.id.video_layout).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        // The inline height must be 180 before fullscreen and again after leaving it, while the
        // width stays MATCH_PARENT throughout.
        assertEquals(180, lp.height);
        video().setFullscreen(true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);
        assertFalse(a.getSupportActionBar().isShowing());
        // The first back press only leaves fullscreen and must not finish the activity. The second
        // press finishes it.
        a.onBackPressed();
        AppFixture.idle();
        assertFalse(a.isFinishing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(180, lp.height);
        assertTrue(a.getSupportActionBar().isShowing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void positionKeptAcrossRecreation() {
        // The 42000 position must survive recreate() and playback must resume, so the activity has
        // to carry the position across recreation.
        video().seekTo(42000);
        c.recreate();
        AppFixture.idle();
        assertEquals(42000, video().getCurrentPosition());
        assertTrue(video().isPlaying());
    }
}
