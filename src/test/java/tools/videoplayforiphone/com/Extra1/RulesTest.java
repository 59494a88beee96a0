/*
 * Checks small rules of the app's helpers: where TextSlicer cuts, the defaults PrefsUtils returns,
 * how FullScreenVideoView fits a video into an exact slot, and that DisplayUtils reports the
 * display metrics.
 */
package tools.videoplayforiphone.com.Extra1;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.videoplayforiphone.com.NewVideoView.widget.FullScreenVideoView;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void textSlicerTakesTheLastOccurrences() {
        // The last '[' and the last ']' are used. In "a[b]c[d]e" they sit at indices 5 and 7,
        // leaving "d".
        assertEquals("d", new TextSlicer("a[b]c[d]e", '[', ']').extractBetween());
        assertEquals("", new TextSlicer("x[]", '[', ']').extractBetween());
        // "a[b" has no ']', and in "a]b[" the ']' comes before the '[', so both cuts have bad
        // bounds and throw.
        for (String s : new String[]{"a[b", "a]b["}) {
            try {
                new TextSlicer(s, '[', ']').extractBetween();
                fail(s);
            } catch (StringIndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void prefsDefaultsAndStoredInt() {
        // An unset key reads as "0" or 0, and each Default method returns its own number.
        assertEquals("0", PrefsUtils.getPrefString(app, "none"));
        assertEquals(0, PrefsUtils.getPrefInt(app, "none"));
        assertEquals(5, PrefsUtils.getPrefIntDefault5(app, "none"));
        assertEquals(30, PrefsUtils.getPrefIntDefault30(app, "none"));
        assertEquals(50, PrefsUtils.getPrefIntDefault50(app, "none"));
        PrefsUtils.setPrefInt(app, "size", 7);
        assertEquals(7, PrefsUtils.getPrefInt(app, "size"));
        // A stored value wins over the method's default.
        assertEquals(7, PrefsUtils.getPrefIntDefault5(app, "size"));
    }

    @Test
    public void fullScreenVideoViewFitsTheVideoInTheSlot() {
        // A 1920 by 1080 video in a 1080 by 1920 slot keeps the width. Its height is 1080 × 1080 /
        // 1920 = 607.5, cut to 607.
        assertEquals("1080x607", measure(1920, 1080, 1080, 1920));
        assertEquals("607x1080", measure(1080, 1920, 1920, 1080));
        // When either video dimension is zero there is no ratio, and the view takes the whole
        // slot.
        assertEquals("1080x1920", measure(0, 0, 1080, 1920));
        assertEquals("1080x1920", measure(1920, 0, 1080, 1920));
    }

    private String measure(int videoWidth, int videoHeight, int width, int height) {
        FullScreenVideoView view = new FullScreenVideoView(app);
        view.setVideoWidth(videoWidth);
        view.setVideoHeight(videoHeight);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void screenSizeIsTheDisplayMetrics() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Pair<Integer, Integer> size = DisplayUtils.getScreenSize(app);
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, size.first + "x" + size.second);
    }
}
