/*
 * Drives VideoPlayerActivity under Robolectric with a ShadowMediaPlayer that knows one file's
 * duration. setUp clears the static player state, builds the activity, calls surfaceCreated by
 * hand and keeps the player in mp, and tearDown stops the activity's scheduler. Tests move the
 * main looper's clock with idle(ms) to reach timed hides and progress ticks. Wherever a fixed
 * position is checked, they pause the player first.
 */
package tools.videoplayforiphone.com.Extra1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pixel.app.saxvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import tools.videoplayforiphone.com.AppFixture;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * 3,725,000 ms is 3,725 s, or one hour, two minutes and five seconds, shown below as
     * "1:02:05".
     */
    static final int DURATION = 3725000;
    ActivityController<VideoPlayerActivity> controller;
    VideoPlayerActivity a;
    MediaPlayer mp;

    @Before
    public void setUp() {
        // The player and playState are static, so values from an earlier test are cleared before
        // the activity starts.
        VideoPlayerActivity.mediaPlayer = null;
        VideoPlayerActivity.playState = -1;
        // ShadowMediaPlayer prepares only sources it has info for. This path gets DURATION and a
        // preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4"), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        a = controller.get();
        // Robolectric never creates the surface; the system would call this
        a.surfaceCreated(VideoPlayerActivity.surfaceView.getHolder());
        AppFixture.idle();
        // The player is read after idling, once the activity has had its chance to create and
        // start it.
        mp = VideoPlayerActivity.mediaPlayer;
    }

    /** Stops the activity's progress threads, which would otherwise post into later tests. */
    @After
    public void tearDown() {
        a.scheduler.shutdownNow();
        VideoPlayerActivity.mediaPlayer = null;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        AppFixture.idle();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Pauses playback at the given position, so that the position no longer moves with the clock. */
    private void pauseAt(int ms) {
        mp.pause();
        // While paused, the shadow player's position stays where it was put instead of advancing
        // with the clock.
        mp.seekTo(ms);
        AppFixture.idle();
    }

    /** Sends a touch event with one finger at each x, on a line, to the screen's root. */
    private void touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are: meta state 0, button state 0, x and y precision
        // 1, device 0, edge flags 0, touchscreen source, flags 0.
        a.findViewById(R.id.parentview).dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle(10);
    }

    @Test
    public void pinchScalesTheSurfaceAndATapStillTogglesControls() {
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, which
        // marks the second finger.
        int width = VideoPlayerActivity.getSurfaceWidth(), second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 60);
        // The two fingers start 200 px apart, then spread to 300 and then to 600.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << second), 60, 260);
        touch(MotionEvent.ACTION_MOVE, 10, 310);
        touch(MotionEvent.ACTION_MOVE, -140, 460);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << second), -140, 460);
        touch(MotionEvent.ACTION_UP, -140);
        // The gap tripled, yet the expected width is exactly twice the starting width.
        assertEquals(2 * width, VideoPlayerActivity.surfaceLayoutParams.width);
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        idle(300);
        // A single tap after the pinch still hides the controls, so the gesture did not swallow
        // later taps.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_control).getVisibility());
    }

    @Test
    public void surfaceCreatedAgainKeepsPlaying() {
        // A second surfaceCreated must not finish the screen or stop playback.
        a.surfaceCreated(VideoPlayerActivity.surfaceView.getHolder());
        assertFalse(a.isFinishing());
        assertTrue(mp.isPlaying());
    }

    @Test
    public void destroyStopsTicksAndReleasesThePlayer() {
        controller.destroy();
        assertTrue(a.scheduler.isShutdown());
        assertNull(VideoPlayerActivity.mediaPlayer);
        // END is the shadow's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void skipButtonsClampAtZeroAndDuration() {
        pauseAt(3000);
        // Skips are 5000 ms and clamp at both ends. Back from 3000 gives 0, forward from 0 gives
        // 5000, forward from DURATION-2000 stops at DURATION, and back from there gives
        // DURATION-5000.
        click(R.id.btn_backword);
        assertEquals(0, mp.getCurrentPosition());
        click(R.id.btn_forward);
        assertEquals(5000, mp.getCurrentPosition());
        pauseAt(DURATION - 2000);
        click(R.id.btn_forward);
        assertEquals(DURATION, mp.getCurrentPosition());
        click(R.id.btn_backword);
        assertEquals(DURATION - 5000, mp.getCurrentPosition());
    }

    @Test
    public void fullscreenTogglesOrientation() {
        // The button alternates between landscape first and portrait second.
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void tapShowsControlsThatHideAfterTwoSeconds() {
        View bottom = a.findViewById(R.id.bottom_control), title = a.findViewById(R.id.title_container), play = a.findViewById(R.id.start);
        assertEquals(View.GONE, play.getVisibility());
        // The bottom bar starts visible while the play button is GONE. The first tap hides the
        // bar, and the second shows it along with the title and the play button.
        click(R.id.parentview);
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        click(R.id.parentview);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.click_video_pause_selector, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        // The hide timer is 2000 ms: at 1900 ms the controls are still up, and at 2000 ms they are
        // all invisible.
        idle(1900);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        idle(100);
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals(View.INVISIBLE, play.getVisibility());
    }

    @Test
    public void seekBarSeeksOnUserChangesOnly() {
        SeekBar bar = a.findViewById(R.id.progress);
        assertEquals(DURATION, bar.getMax());
        pauseAt(3000);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // A change with fromUser false must not seek.
        l.onProgressChanged(bar, 90000, false);
        AppFixture.idle();
        assertEquals(3000, mp.getCurrentPosition());
        l.onProgressChanged(bar, 90000, true);
        AppFixture.idle();
        assertEquals(90000, mp.getCurrentPosition());
        // 90,000 ms is 1 minute 30 seconds.
        assertEquals("01:30", ((TextView) a.findViewById(R.id.current)).getText().toString());
    }

    @Test
    public void timeTextShowsPositionAndDurationWhilePlaying() throws Exception {
        assertTrue(mp.isPlaying());
        // 65,000 ms of clock pass, and the playing shadow player's position advances with it to 65
        // s.
        idle(65000);
        TextView current = a.findViewById(R.id.current);
        // The text comes from the activity's progress thread, so the loop waits up to 100 rounds
        // of 50 ms for it to reach the main looper.
        for (int i = 0; i < 100 && current.getText().length() == 0; i++) {
            Thread.sleep(50);
            AppFixture.idle();
        }
        // The current time uses the spaced "mm : ss " form with a trailing space, and the total
        // uses the compact h:mm:ss form. current1 and total1 repeat both.
        assertEquals("01 : 05 ", current.getText().toString());
        assertEquals("1:02:05", ((TextView) a.findViewById(R.id.total)).getText().toString());
        assertEquals("01 : 05 ", ((TextView) a.findViewById(R.id.current1)).getText().toString());
        assertEquals("1:02:05", ((TextView) a.findViewById(R.id.total1)).getText().toString());
    }
}
