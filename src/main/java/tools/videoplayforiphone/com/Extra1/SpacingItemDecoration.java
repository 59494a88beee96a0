/*
 * Pads each RecyclerView item by the same pixel amount on all four sides, so neighbouring items
 * end up twice the spacing apart.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * getDimensionPixelSize turns the dimension resource into whole pixels for the spacing.
     */
    public SpacingItemDecoration(Context context, int resId) {
        this(context.getResources().getDimensionPixelSize(resId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever offsets super set, so the result is always uniform.
        outRect.set(spacing, spacing, spacing, spacing);
    }

}
