/*
 * Provides a SurfaceView for video that resizes itself in two ways: pinch gestures scale its
 * surface from its current on-screen size, and applyScaleMode computes a width and height from the
 * screen or parent size, an aspect ratio and a numbered mode. Touches reach a ScaleGestureDetector
 * and a GestureDetector only when this view is the one stored in VideoPlayerActivity.surfaceView,
 * and a confirmed single tap goes to the parent's click handler. Pinching writes the new size into
 * VideoPlayerActivity.surfaceLayoutParams and hides that activity's brightness, volume and forward
 * overlays, so those statics must be set, as its initViews does, before the first pinch.
 * applyScaleMode reads the player and layout params held statically by VideoPlayActivity1.
 */
package tools.videoplayforiphone.com.Extra1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tools.videoplayforiphone.com.Ui.Activityes1.VideoPlayActivity1;

public class ResizeSurfaceView1 extends SurfaceView {
    private FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Ratio last passed to applyScaleMode, which setAspectRatio reuses when only the mode changes;
     * the starting 0 counts as unset there.
     */
    private float aspectRatio = 0;
    private int videoHeight,videoWidth;
    private float defaultAspectRatio = 0;
    boolean dragging,panning;
    Context context;
    boolean zooming;
    boolean scaled;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    @SuppressLint("WrongConstant")
    public ResizeSurfaceView1(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;



        getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Screen size is read once, at construction, so a later rotation leaves defaultAspectRatio
        // unchanged; for example, 1080x1920 portrait gives 0.5625.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // An unset ratio fills the screen.
        defaultAspectRatio = (float) screenWidth / screenHeight;

        int controlsPadding = 18;
        dpToPx(context, controlsPadding);



        // Every event goes to the scale detector first, but only the gesture detector's result is
        // returned by onTouchEvent.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context,new GestureListener());

    }

    /**
     * Feeds the pinch and double-tap detectors, on VideoPlayerActivity's surface alone: the scale
     * listener works on that activity's overlays and params.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (VideoPlayerActivity.surfaceView != this) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * Keeps a working width and height for one pinch: onScaleBegin seeds them from the view's
     * current size, and each onScale multiplies them by that frame's scale factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int width ;
        private int height ;
        @SuppressLint("WrongConstant")
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zooming = false;
            dragging = false;
            panning = false;
            scaled = true;
            VideoPlayerActivity.brightnessIcon.setVisibility(View.GONE);
            VideoPlayerActivity.brightnessSeek.setVisibility(View.GONE);
            VideoPlayerActivity.volumeIcon.setVisibility(View.GONE);
            VideoPlayerActivity.volumeSeek.setVisibility(View.GONE);
            VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);


            // Compound assignment to an int truncates the product on every frame, so 1080 × 1.013
            // = 1094.04 becomes 1094.
            width *= detector.getScaleFactor();
            height *= detector.getScaleFactor();

            // Too small: fall back to the current surface size.
            if (width < 100){
                // Only width is tested, and height is reset with it so that the pair keeps the
                // current surface's proportions.
                width = VideoPlayerActivity.getSurfaceWidth();
                height = VideoPlayerActivity.getSurfaceHeight();
            }

            Log.d("onScale","scale="+detector.getScaleFactor()+", w="+ width +", h="+ height);
            // setFixedSize changes the buffer size. surfaceLayoutParams is the object this view
            // holds as its own layout params, so the two writes below change the size it takes at
            // its next layout.
            setSurfaceSize(width, height);
            VideoPlayerActivity.surfaceLayoutParams.height = height;
            VideoPlayerActivity.surfaceLayoutParams.width = width;
            invalidate();
            return true;
        }

        /**
         * Seeds the working size from the view's laid-out size, so each pinch starts from what is
         * on screen rather than from the previous pinch's result; returning true lets the detector
         * go on to call onScale.
         */
        @SuppressLint("WrongConstant")
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            zooming = false;
            dragging = false;
            panning = false;
            scaled = true;
            VideoPlayerActivity.brightnessIcon.setVisibility(View.GONE);
            VideoPlayerActivity.brightnessSeek.setVisibility(View.GONE);
            VideoPlayerActivity.volumeIcon.setVisibility(View.GONE);
            VideoPlayerActivity.volumeSeek.setVisibility(View.GONE);
            VideoPlayerActivity.forwardLayout.setVisibility(View.GONE);

            width = VideoPlayerActivity.getSurfaceWidth();
            height = VideoPlayerActivity.getSurfaceHeight();

            Log.d("onScaleBegin","scale="+detector.getScaleFactor()+", w="+ width +", h="+ height);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            Log.d("onScaleEnd","scale="+detector.getScaleFactor()+", w="+ width +", h="+ height);
        }

    }





    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returns true, which becomes onTouchEvent's answer for ACTION_DOWN; with false the view
         * would not receive the rest of the gesture, so neither pinches nor taps would be seen.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * A single tap goes on to the parent, which shows or hides the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return ((View) getParent()).performClick();
        }



        /**
         * Only logs the position. Because a double-tap listener is present, the first tap of a
         * double tap is not reported as a confirmed single tap, so double-tapping does not toggle
         * the controls.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d("Double Tap", "Tapped at: (" + event.getX() + "," + event.getY() + ")");
            return true;

        }
    }


    /**
     * Reads the system brightness setting and returns 0 when it is absent, since the
     * SettingNotFoundException is swallowed.
     */
    int getCurrentBrightness() {
        int brightness = 0;
        try {
            int current = Settings.System.getInt(context.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS);
            brightness = current;
        }
        catch (Settings.SettingNotFoundException e) {
        }
        return brightness;
    }

    /**
     * Sizes the surface's buffer, not the view; the view's size comes from its layout params
     * through onMeasure.
     */
    public void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Chooses the surface size by mode and writes it into VideoPlayActivity1.surfaceParams. Mode 0
     * keeps the video's own height when the video fits inside the screen. Mode 3 covers the screen
     * and may overflow one side, mode 4 fits inside the parent view, and mode 2 fills the full
     * screen. Any other mode, or mode 0 with a video too large for the screen, fits inside the
     * screen.
     */
    @SuppressLint("WrongConstant")
    public void applyScaleMode(int scaleMode,float aspectRatio) {
        Pair<Integer, Integer> pair = DisplayUtils.getScreenSize(context);
        int screenWidth = pair.first;
        int screenHeight = pair.second;

        // The screen's ratio. For example, 1920x1080 gives 1.78.
        float screenAR = (float) screenWidth / (float) screenHeight;
        // A ratio at or below 0.01 counts as unset and falls back to defaultAspectRatio, the
        // screen's.
        float videoRatio = (aspectRatio <= 0.01f) ? defaultAspectRatio : aspectRatio;

        // Both sizes are 0 until the player knows the video's size, which gives mode 0 a 0x0
        // surface.
        videoHeight = VideoPlayActivity1.mediaPlayer.getVideoHeight();
        videoWidth = VideoPlayActivity1.mediaPlayer.getVideoWidth();

        if (scaleMode == 0 && videoWidth < screenWidth && videoHeight < screenHeight) {
            // For example, a 640x360 video on a 1080x1920 screen with ratio 1.78 gives (int)(360 ×
            // 1.78) = 640 by 360; the width comes from the ratio, not from the video.
            VideoPlayActivity1.surfaceParams.width = (int) (videoHeight * videoRatio);
            VideoPlayActivity1.surfaceParams.height = videoHeight;
        } else if (scaleMode == 3) {
            // On a 1080x1920 screen (0.5625) with a 16:9 video, the width is 1.778 × 1920 = 3413
            // and the height 1920, so the video covers the screen and spills past its sides.
            VideoPlayActivity1.surfaceParams.width = (screenAR <= videoRatio) ? (int) (videoRatio * screenHeight): screenWidth;
            // This is the same object as surfaceParams, so the height written next lands there
            // too.
            videoLayoutParams = VideoPlayActivity1.surfaceParams;
            videoLayoutParams.height = (screenAR >= videoRatio) ? (int) (screenWidth / videoRatio): screenHeight;
        } else if (scaleMode == 4) {
            // Uses the parent's laid-out size; for example, a 1200x900 parent (1.33) with ratio
            // 2.0 gives 1200x600.
            ViewGroup parent = (ViewGroup) getParent();
            float containerAR = (float) parent.getWidth() / (float) parent.getHeight();
            VideoPlayActivity1.surfaceParams.width = (containerAR < videoRatio) ? parent.getWidth() : Math.round(parent.getHeight() * videoRatio);
            VideoPlayActivity1.surfaceParams.height = (containerAR > videoRatio) ? parent.getHeight() : Math.round(parent.getWidth() / videoRatio);
        } else {
            // Only mode 2 sets horizontalCrop, which makes both sizes the full screen. Otherwise
            // the smaller fit is used, e.g. 16:9 on 1080x1920 gives 1080x607.
            Integer horizontalCrop = scaleMode == 2 ? 1: null;
            VideoPlayActivity1.surfaceParams.width = (horizontalCrop == null && screenAR >= videoRatio) ?
                    (int) (videoRatio * screenHeight): screenWidth;
            videoLayoutParams = VideoPlayActivity1.surfaceParams;
            videoLayoutParams.height = (horizontalCrop == null && screenAR <= videoRatio) ?
                    (int) (screenWidth / videoRatio): screenHeight;
        }

        setSurfaceSize(VideoPlayActivity1.surfaceParams.width, VideoPlayActivity1.surfaceParams.height);
        invalidate();
        // This call replaces the buffer size set just above with the video's pixel size, while
        // surfaceParams keeps the computed display size.
        getHolder().setFixedSize(videoWidth, videoHeight);

        // The ratio is stored after sizing, so setAspectRatio later reapplies the same ratio under
        // another mode.
        this.aspectRatio = aspectRatio;
    }

    /**
     * Re-runs applyScaleMode with the stored ratio; before the first applyScaleMode call that
     * ratio is 0, which means the screen's ratio.
     */
    public void setAspectRatio(int scaleMode) {
        applyScaleMode(scaleMode,aspectRatio);

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 18 dp at density 2.625 is 47.25 +
     * 0.5 = 47.75, which becomes 47.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)((dp * density) + 0.5f);
    }

    /**
     * Takes the size carried by each MeasureSpec as it is (the measured getters mask off the mode
     * bits), so the parent's spec, built from the layout params, alone decides the view's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

}
