/*
 * Picks one video from the intent's list or from VideoRegistry, records it as the last one played,
 * and plays it with MediaPlayer on a resizable surface. The player is prepared asynchronously in
 * onCreate. onPrepared applies the scale mode to the video's aspect ratio, may seek to a saved
 * position, and then starts playback. Back saves the position under a per-path key and releases
 * the player.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pixel.app.saxvideoplayer.R;

import java.util.ArrayList;

import model.VideoItem;
import tools.videoplayforiphone.com.Extra1.PrefsUtils;
import tools.videoplayforiphone.com.Extra1.ResizeSurfaceView1;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;

/**
 * Plays one video of a folder's list on a ResizeSurfaceView1. Extras: "Data" (the list),
 * "position", "group" and "type"; with type "lastplay" the list is the group's videos in
 * VideoRegistry.
 */
public class VideoPlayActivity1 extends AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    /**
     * The field is static, so it outlives this activity instance. onBackPressed releases it and
     * sets it to null.
     */
    public static MediaPlayer mediaPlayer;
    public static FrameLayout.LayoutParams surfaceParams;
    ResizeSurfaceView1 surfaceView;
    VideoItem video;
    /**
     * The ResizeSurfaceView1 scale mode, 0 to 4; it starts by fitting the screen.
     */
    int scaleMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // AUTO_ROTATED1 "0" turns the screen with the device; otherwise the orientation stays.
        setRequestedOrientation(PrefsUtils.getPrefString(this, "AUTO_ROTATED1").equals("0") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        int position = getIntent().getIntExtra("position", 0);
        String group = getIntent().getStringExtra("group");
        // In "lastplay" mode, group must hold a decimal folder index into VideoRegistry.items. Any
        // other type reads the serialized list from "Data".
        ArrayList<VideoItem> videos = "lastplay".equals(getIntent().getStringExtra("type"))
                ? VideoRegistry.items.get(Integer.parseInt(group)).getVideoList()
                : (ArrayList<VideoItem>) getIntent().getSerializableExtra("Data");
        // A position outside the list throws here.
        video = videos.get(position);
        // The keys the folder list, the grid and the last-play row read.
        PrefsUtils.setPrefString(this, "LAST_POSITON1", String.valueOf(position));
        PrefsUtils.setPrefString(this, "LAST_GROUP_POSITON1", group);
        PrefsUtils.setPrefString(this, "last_bucket", video.bucketName);
        // The bucket name itself is the key, so each folder remembers the file name it last
        // played.
        PrefsUtils.setPrefString(this, video.bucketName, video.displayName);

        surfaceView = findViewById(R.id.surface_view);
        surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.ratio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap steps the mode through 1, 2, 3, 4, 0 and back to 1.
                scaleMode = (scaleMode + 1) % 5;
                surfaceView.setAspectRatio(scaleMode);
                surfaceView.requestLayout();
            }
        });
        mediaPlayer = new MediaPlayer();
        // The listener is set before prepareAsync, so the prepared callback cannot be missed.
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(video.path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or a bad player state closes the screen instead of showing it.
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Float division gives the ratio, so 1920 by 1080 is about 1.78.
        surfaceView.applyScaleMode(scaleMode, (float) mp.getVideoWidth() / mp.getVideoHeight());
        surfaceView.requestLayout();
        // SHOW_RESUME1 is an index into R.array.resume: 1 resumes where this video stopped.
        if (PrefsUtils.getPrefString(this, "SHOW_RESUME1").equals("1")) {
            // getPrefInt gives 0 for a key that was never stored, so a video never left by back
            // starts at its beginning.
            mp.seekTo(PrefsUtils.getPrefInt(this, "resume:" + video.path));
        }
        mp.start();
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            // The position is read before release, since a released player can no longer report
            // it.
            PrefsUtils.setPrefInt(this, "resume:" + video.path, mediaPlayer.getCurrentPosition());
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player exists from onCreate, but its output can only be attached once the surface
        // exists.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
