/*
 * Streams a video whose address arrives in the intent's "VURL" extra, using UniversalVideoView
 * with its media controller. onCreate sizes the container to a 16:9 band once it has been laid
 * out, and only then hands the path to the view. The view's callback switches the container
 * between that band and full screen and hides the action bar in full screen. The position is kept
 * on pause and through the instance state, so a recreated activity seeks back to it.
 */
package tools.videoplayforiphone.com;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pixel.app.saxvideoplayer.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class StrimingDemo1 extends AppCompatActivity implements UniversalVideoView.VideoViewCallback{

    private static String videoUrl = "http://bollywoodmp4.net/videos/2017/" +
            "nikka-zaildar-2/gaani-nikka-zaildar-2-bollywoodmp4.net.mp4";
    /**
     * Inline height computed in setupVideoLayout; it is 0 until that posted runnable has run.
     */
    private int videoHeight;
    /**
     * Milliseconds to resume from, set by onPause and read back from the instance state.
     */
    private int seekPosition;
    String title;
    View videoLayout;
    UniversalMediaController mediaController;
    UniversalVideoView videoView;
    private boolean isFullscreen;

    /**
     * getSupportActionBar is null when the theme has no action bar, and then this does nothing.
     */
    private void setActionBarVisible(boolean isVisible) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    private void setupVideoLayout() {
        // Height for a 16:9 frame at the layout's width
        float videoProportion = 405;
        // Posted so that it runs after the first layout pass, when getWidth is known; during
        // onCreate the width is still 0.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                // A 1080 px wide layout gives (int)(1080 × 405 / 720) = (int)607.5 = 607.
                videoHeight = (int) (videoLayout.getWidth() * videoProportion / 720);
                ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = videoHeight;
                videoLayout.setLayoutParams(videoLayoutParams);
                // The path is set only here, after sizing, so loading starts from inside this
                // runnable.
                videoView.setVideoPath(videoUrl);
                videoView.requestFocus();
            }
        });
    }



    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onPause UniversalVideoView callback");
    }

    /**
     * Fullscreen fills the parent in both directions and hides the action bar. Inline mode goes back
     * to the height computed in setupVideoLayout, so this relies on that runnable having run first,
     * and shows the bar again.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        if (this.isFullscreen) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.videoHeight;
        }
        videoLayout.setLayoutParams(layoutParams);
        setActionBarVisible(!isFullscreen);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("MainActivity1", "onBufferingStart UniversalVideoView callback");
    }

    /**
     * In fullscreen, back leaves fullscreen through the video view instead of closing; in inline
     * mode it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_striming_demo);
        videoUrl=getIntent().getStringExtra("VURL");

        videoLayout = findViewById(R.id.video_layout);

        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);

        setupVideoLayout();

        videoView.setVideoViewCallback(this);

        // The title is the text after the last slash, e.g. ".../clip.mp4" gives "clip.mp4"; with
        // no slash, lastIndexOf returns -1 and the whole string is kept.
        title = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        if (savedInstanceState != null) {
            seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        }
        // A position of 0, on a first start or with nothing saved, plays from the beginning.
        if (seekPosition > 0) {
            videoView.seekTo(seekPosition);
        }
        videoView.start();
        mediaController.setTitle(title);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("MainActivity1", "onCompletion ");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MainActivity1", "onPause ");
        // Records the position only while playing, so pausing an already paused video keeps the
        // earlier value.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d("MainActivity1", "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }
    }

    /**
     * Runs after onStart, so onCreate has already used the saved value; this only refreshes the
     * field for the next save.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        Log.d("MainActivity1", "onRestoreInstanceState Position=" + seekPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("MainActivity1", "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        // Saves the position recorded by onPause; the view's current position is only logged.
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }
}
