// Stand-in for the UniversalVideoView library's controller, which the registries do not serve: it
// shows the title of the video being played.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Only a title here; the library's controller also has playback controls.
 */
public class UniversalMediaController extends FrameLayout {
    final TextView titleView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
