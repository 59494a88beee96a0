/*
 * Plays one local video file on a ResizeSurfaceView1, with its own MediaPlayer and overlay
 * controls. onCreate finds the views and creates the player, then sets the volume range, a 200 ms
 * progress tick and the click listeners, then the seek bar listener. Playback starts from the
 * surface callbacks: surfaceCreated attaches the display and prepares the player synchronously,
 * and onPrepared starts it and launches a thread that copies the position into the seek bars once
 * a second. The player, the surface view and the overlay views are public statics, so
 * ResizeSurfaceView1 can hide overlays and resize the surface; they hold whatever the latest
 * initViews assigned.
 */
package tools.videoplayforiphone.com.Extra1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pixel.app.saxvideoplayer.R;

import helper.MediaHelper;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {

    ImageButton previousButton, nextButton,forwardButton, backwardButton;
    /**
     * Static, so it stays set until onDestroy releases and nulls it; updateProgress, the seek
     * listener, the skip buttons and run all test it for null before use.
     */
    public static MediaPlayer mediaPlayer;
    public static LinearLayout bottomControl;
    /**
     * Target of the pinch handler's width and height writes in ResizeSurfaceView1.
     */
    public static RelativeLayout.LayoutParams surfaceLayoutParams;
    TextView currentTime, totalTime;
    ImageView fullscreenButton, backButton;
    RelativeLayout parentView;
    SurfaceHolder holder;
    public static ResizeSurfaceView1 surfaceView;
    public static ImageView playButton,brightnessIcon,volumeIcon;
    public static LinearLayout titleContainer;
    public static RelativeLayout forwardLayout;
    SeekBar progressBar,secondaryProgress ;
    public static SeekBar brightnessSeek,volumeSeek;
    /**
     * Built on the thread that creates the activity, so the scheduler's messages run
     * updateProgress on the main thread, where the views may be touched.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();

        }
    };
    /**
     * Single-thread pool whose only job is to post a progress message every 200 ms; it is shut
     * down in onDestroy.
     */
    ScheduledExecutorService scheduler;
    /**
     * Step sizes for the rewind and forward buttons, in milliseconds.
     */
    private int backwardMs = 5000;
    private  int forwardMs = 5000;
    private int currentPosition;
    TextView currentTime1,totalTime1;

    /**
     * Flipped on each fullscreen click; it is true after landscape has been requested.
     */
    boolean isFullscreen=false;



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Stops the progress ticks and releases the player; the nulled player also ends the seek bar
     * thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shut down before release, so no further ticks are posted. Messages already queued still
        // reach updateProgress, which finds the player null.
        scheduler.shutdownNow();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test);

        // Colours the status bar on API 21 and later, where setStatusBarColor exists; the added
        // flag is needed for that colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        configure();

        // The order matters: initViews creates the scheduler, the player and the views that
        // setupControls and setSeekListener use.
        initViews();


        setupControls();

        setSeekListener();



    }


    // -1 before the surface exists, 0 while preparing, 2 once playback has started
    public static int playState = -1;

    /**
     * Laid-out height of the static surface view, 0 before layout; the pinch handler reads it as
     * its starting size.
     */
    public static int getSurfaceHeight()
    {
        return surfaceView.getHeight();
    }

    /**
     * Width counterpart of getSurfaceHeight, and likewise 0 before layout.
     */
    public static int getSurfaceWidth()
    {
        return surfaceView.getWidth();
    }
    public void configure() {

    }

    @SuppressLint("WrongConstant")
    public void initViews() {
        surfaceView = (ResizeSurfaceView1) findViewById(R.id.SurfaceView);
        holder = surfaceView.getHolder();
        // This registration drives playback, because surfaceCreated prepares the player once the
        // surface exists.
        holder.addCallback(this);

        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        forwardLayout.setVisibility(View.GONE);

        surfaceLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // This is the layout params object the surface view itself holds. The cast needs that
        // view's parent in R.layout.test to be a RelativeLayout.
        surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressBar = (SeekBar) findViewById(R.id.progress);
        secondaryProgress = (SeekBar) findViewById(R.id.progress1);
        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);

        currentTime1 = (TextView) findViewById(R.id.current1);
        totalTime1 = (TextView) findViewById(R.id.total1);

        bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        TextView videoName = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        ImageView videoThumb = (ImageView) findViewById(R.id.thumb);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);

        previousButton = (ImageButton) findViewById(R.id.btn_pre);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        backwardButton = (ImageButton) findViewById(R.id.btn_backword);

        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        brightnessSeek = (SeekBar) findViewById(R.id.broght_seek);

        volumeIcon= (ImageView) findViewById(R.id.volume);
        volumeSeek = (SeekBar) findViewById(R.id.volume_seek);

        ImageView videoRatio = (ImageView) findViewById(R.id.ratio);

        // Created here, before setupControls schedules the progress tick on it.
        scheduler = Executors.newScheduledThreadPool(1);
        mediaPlayer = new MediaPlayer();
        // playState is static, so it is reset for this new player; otherwise a value of 2 left by
        // an earlier activity would make surfaceCreated skip prepare.
        playState = -1;
        try {
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            Log.d("TAG", "init1233: "+ Environment.getExternalStorageDirectory().getPath().toString()+"/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception e) {
            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
            // finish() does not return from initViews, so the listeners below are still attached.
            finish();
        }

        // Of these callbacks, only onPrepared acts: onError logs two error kinds, and the others
        // are empty.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        getWindowManager().getDefaultDisplay();
    }


    public void setSeekListener() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {

                    if (mediaPlayer == null) {
                        mediaPlayer = mediaPlayer;
                    } else {
                        // Only drags by the user seek. Progress set by the run thread arrives with
                        // fromUser false and is ignored, so the bar's own updates don't loop back
                        // into seekTo.
                        if (fromUser) {
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int maxDuration = mediaPlayer.getDuration();
                            int crntDuration = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(maxDuration + "  " + crntDuration));
                            // Progress is in milliseconds, because onPrepared sets the bar's max
                            // to the duration, so it goes straight to seekTo.
                            mediaPlayer.seekTo(progress);
                            currentTime.setText(MediaHelper.formatTime(progress));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the player, such as one thrown by a call in the wrong state,
                    // are logged and dropped.
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }


    @SuppressLint("WrongConstant")
    public void setupControls() {

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume bar counts in the music stream's volume steps, not in percent.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeek.setMax(maxVolume);


        secondaryProgress.setProgress(0);
        progressBar.setProgress(0);



        // Fires on the scheduler thread 200 ms from now and every 200 ms after the end of each
        // run. It only posts a message, so the view updates happen on the main thread.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        // Clicks on the parent container go to onClick's case for toggling the controls.
        parentView.setOnClickListener(this);

    }

    /**
     * Runs the auto-hide timer. toggleControls clears all of its callbacks and messages before
     * each new post, so only the latest 2-second timer is left.
     */
    public static Handler uiHandler = new Handler();

    /**
     * Built by createHideTask, which onClick calls just before toggleControls.
     */
    public static Runnable hideControlsTask;

    /**
     * The bottom bar's visibility alone picks the branch. Visible hides the three overlays;
     * anything else shows them and restarts the 2-second auto-hide. Either way the play icon is
     * refreshed from playState.
     */
    public static void toggleControls() {


        if (bottomControl.getVisibility() == View.VISIBLE) {
            bottomControl.setVisibility(View.INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);

        } else {
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);

            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(hideControlsTask, 2000);
        }

        updatePlayButton();


    }

    /**
     * INVISIBLE rather than GONE keeps the controls' space in the layout.
     */
    public static void hideControls() {
        bottomControl.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    public static void createHideTask() {
        hideControlsTask = new Runnable() {
            public void run() {

                hideControls();
            }
        };
    }

    /**
     * Shows the pause icon only when playState is 2, and the play icon for -1 and 0.
     */
    public static void updatePlayButton() {
        playButton.setImageResource(playState == 2 ? R.drawable.click_video_pause_selector
                : R.drawable.click_video_play_selector);
    }


    /**
     * Updates the labels only while playing, so a paused player keeps the last text.
     */
    @SuppressLint("DefaultLocale")
    private void updateProgress() {
        try {

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {

                    mediaPlayer.getDuration();

                    float position = mediaPlayer.getCurrentPosition();


                    // For 125,400 ms, (int)125.4 % 60 gives 5 seconds and (int)(2.09) gives 2
                    // minutes, shown as "02 : 05 ". Minutes wrap at 60, so 61 min 40 s shows "01 :
                    // 40 ".
                    int curSec = (int) (position / 1000f) % 60;
                    int curMin = (int) (position / 60000f % 60);


                    String format1 = String.format("%02d : %02d ", curMin, curSec);
                    currentTime.setText(String.format(format1));
                    // Both label pairs get the same values; totals go through
                    // MediaHelper.formatTime.
                    totalTime.setText(MediaHelper.formatTime(mediaPlayer.getDuration()));

                    currentTime1.setText(String.format(format1));
                    totalTime1.setText(MediaHelper.formatTime(mediaPlayer.getDuration()));
                }
            }

        } catch (IllegalFormatConversionException e) {
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            Log.e("next", "next");
            onBackPressed();

        } else if (id == R.id.start) {


        } else if (id == R.id.btnNext || id == R.id.btn_pre) {
            Log.e("next", "next");

        } else if (id == R.id.btn_forward) {
            // Clamps to the end: at 58,000 of 60,000 ms, adding 5,000 would pass the duration, so
            // it seeks to 60,000.
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                if (currentPosition + forwardMs <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(currentPosition + forwardMs);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }


        } else if (id == R.id.btn_backword) {
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                // At 3,000 ms, subtracting 5,000 would go negative, so it seeks to 0.
                if (currentPosition - backwardMs >= 0) {
                    mediaPlayer.seekTo(currentPosition - backwardMs);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }

        } else if(id == R.id.fullscreen) {
            // Switches between forced portrait and forced landscape; after the first click, the
            // orientation no longer follows the sensor.
            if (isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            isFullscreen = !isFullscreen;


        } else if (id == R.id.parentview) {
            // The hide task is rebuilt before toggling, because toggleControls posts
            // hideControlsTask when it shows the controls.
            createHideTask();
            toggleControls();
        }

    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Every path returns false, which tells MediaPlayer the error was not handled, so it goes
        // on to call onCompletion, which is empty here.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }



    /**
     * Runs on its own thread started in onPrepared. Once a second it copies the position into both
     * seek bars until the position reaches the duration or the player is null, as onDestroy leaves
     * it. Any exception ends the loop.
     */
    @Override
    public void run() {
        if (mediaPlayer != null) {

            int mCurrentPosition = mediaPlayer.getCurrentPosition();
            // The duration is read once, and only the position is refreshed inside the loop.
            int mMaxDuration = mediaPlayer.getDuration();
            while (mediaPlayer != null && mCurrentPosition < mMaxDuration) {
                try {
                    Thread.sleep(1000);
                    mCurrentPosition = mediaPlayer.getCurrentPosition();
                    progressBar.setProgress(mCurrentPosition);
                    secondaryProgress.setProgress(mCurrentPosition);
                } catch (Exception e) {
                    return;
                }
            }

        }
    }


    /**
     * Runs after the synchronous prepare in surfaceCreated. playState 2 makes updatePlayButton
     * show the pause icon.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        mp.getVideoWidth();
        mp.getVideoHeight();
        playState = 2;
        // Both bars count in milliseconds, the same unit the run loop writes and the seek listener
        // passes to seekTo.
        progressBar.setMax(mp.getDuration());
        secondaryProgress.setMax(mp.getDuration());
        mp.start();
        // Starts the once-a-second seek bar loop in run, on a new thread each time onPrepared
        // fires.
        new Thread(this).start();

        playButton.setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached before prepare. prepare() blocks this thread until the file is
        // ready, and any failure finishes the activity. A surface created again, when the user
        // comes back, only gets the display: the player is prepared already.
        mediaPlayer.setDisplay(holder);
        if (playState != -1) {
            return;
        }
        playState = 0;
        try {
            mediaPlayer.prepare();


        } catch (Exception e) {
            finish();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
