package tools.videoplayforiphone.com.Extra1;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Get Screen size
     *
     * @param context app context
     * @return screen width and height
     */
    private static Pair<Integer, Integer> getRawScreenSize(Context context) {
        int realWidth, realHeight;

        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            //for <=16 api
            realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
        } catch (Exception e) {
            //fall back to the resources' display metrics
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // These metrics may be smaller than the physical screen, since system decoration areas
            // can be left out.
            realWidth = displayMetrics.widthPixels;
            realHeight = displayMetrics.heightPixels;
        }
        // The pair's first value is the width, the second the height.
        return new Pair<>(realWidth, realHeight);
    }

    /**
     * Get Screen size
     *
     * @param context app context
     * @return screen width and height
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int realWidth, realHeight;
        //for SDK >=17 use DisplayMetrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics needs API 17 and reports the full display size.
        display.getRealMetrics(displayMetrics);
        realWidth = displayMetrics.widthPixels;
        realHeight = displayMetrics.heightPixels;
        return new Pair<>(realWidth, realHeight);
    }

    /**
     * Get Screen size
     *
     * @param context app context
     * @return screen width and height
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        // The version check keeps getRealMetrics off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //use real screen size for API 17+
            return DisplayUtils.getRealScreenSize(context);
        }
        //use raw screen size for API lower than 17
        return DisplayUtils.getRawScreenSize(context);
    }
}
