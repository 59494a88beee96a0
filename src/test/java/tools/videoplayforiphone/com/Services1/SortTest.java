/*
 * Sorts three fixed VideoItems with each comparator exported by VideoSortService and checks the
 * resulting name order. The items are chosen so that sizes and dates exceed 32-bit range, MIME
 * types differ in case, and one resolution is portrait.
 */
package tools.videoplayforiphone.com.Services1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static tools.videoplayforiphone.com.Services1.VideoSortService.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SortTest {
    static VideoItem v(String name, String size, long date, String mime, int w, int h) {
        VideoItem v = new VideoItem();
        v.displayName = name;
        v.size = size;
        v.dateTaken = date;
        v.mimeType = mime;
        v.width = w;
        v.height = h;
        return v;
    }

    /**
     * The size 3000000000 and the dates 5_000_000_000 and 4_294_967_296 (2^32) lie past int range,
     * so a comparator that narrowed them to int would yield a different order.
     */
    static final VideoItem A = v("a", "10", 0L, "video/mp4", 1920, 1080), B = v("b", "3000000000", 5_000_000_000L, "VIDEO/WEBM", 1280, 720),
            C = v("c", "2", 4_294_967_296L, "video/3gpp", 1000, 2000);

    /**
     * Sorts a fresh copy starting from a, b, c every time, so no result depends on a previous
     * sort.
     */
    static List<String> order(Comparator<VideoItem> c) {
        List<VideoItem> l = new ArrayList<>(Arrays.asList(A, B, C));
        l.sort(c);
        List<String> r = new ArrayList<>();
        for (VideoItem v : l) r.add(v.displayName);
        return r;
    }

    @Test
    public void comparatorRules() {
        // All four orders are descending. Size gives b, a, c. Date gives b, c, a. MIME compared
        // ignoring case gives webm, mp4, 3gpp. Resolution matches pixel counts of 2,073,600 for a,
        // 2,000,000 for c and 921,600 for b.
        assertEquals(Arrays.asList("b", "a", "c"), order(bySize));
        assertEquals(Arrays.asList("b", "c", "a"), order(byDateTaken));
        assertEquals(Arrays.asList("b", "a", "c"), order(mimeType));
        assertEquals(Arrays.asList("a", "c", "b"), order(byResolution));
        // A size string that is not a whole number makes bySize throw NumberFormatException
        // instead of sorting it somewhere.
        assertThrows(NumberFormatException.class, () -> bySize.compare(A, v("x", "1.5", 0L, "", 0, 0)));
    }
}
