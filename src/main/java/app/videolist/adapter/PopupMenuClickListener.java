/*
 * Opens the overflow menu for one video row: a click on the row's more button inflates the popup
 * menu anchored to that button and passes item clicks to a PopupMenuItemListener, which reads the
 * adapter, holder and position kept here.
 */
package app.videolist.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.pixel.app.saxvideoplayer.R;

class PopupMenuClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;
    final VideoGridAdapter.VideoViewHolder holder;
    /**
     * The row position is fixed when the row is bound, and the item listener uses it as it stands.
     */
    final int position;

    PopupMenuClickListener(VideoGridAdapter videoGridAdapter, VideoGridAdapter.VideoViewHolder videoViewHolder, int position) {
        this.adapter = videoGridAdapter;
        this.holder = videoViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, this.holder.moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popupMenu.show();
    }
}
