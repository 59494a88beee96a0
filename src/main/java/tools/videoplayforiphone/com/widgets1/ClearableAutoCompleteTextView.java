/*
 * Adds to AppCompat's auto-complete text view one call that empties the text and closes the
 * suggestion list.
 */
package tools.videoplayforiphone.com.widgets1;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Search box whose text can be cleared in one call.
 */
public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * The three constructors mirror the view's own, so the class can be built both from code and
     * from layout XML.
     */
    public ClearableAutoCompleteTextView(Context context) {
        super(context);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clear() {
        setText("");
        dismissDropDown();
    }
}
