/*
 * Gives screens one toolbar setup: the layout's toolbar becomes the action bar, and its own text
 * view carries the title.
 */
package base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pixel.app.saxvideoplayer.R;

/**
 * Screens with the shared toolbar layout.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the layout's toolbar as the action bar, with the given title in its tv_tital. The back
     * arrow, when shown, goes through onBackPressed.
     */
    public void setupToolbar(int titleRes, boolean showBack) {
        // Call this after setContentView, since both ids are looked up in the current layout.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's built-in title is turned off, so only tv_tital shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.tv_tital)).setText(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass override, such as MainActivity1 clearing its selection first,
                // therefore also applies to the arrow.
                onBackPressed();
            }
        });
    }
}
