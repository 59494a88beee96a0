/*
 * Carries out the overflow-menu choice for one video row, using the adapter and position held by
 * the PopupMenuClickListener that created it. Play launches the player activity for a result.
 * Delete and details hand off to the adapter's confirmDelete and showDetailsDialog. Share sends
 * the row's path through a system chooser. Returning true marks the click as consumed, and ids
 * other than these four return false.
 */
package app.videolist.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.pixel.app.saxvideoplayer.R;

import tools.videoplayforiphone.com.Ui.Activityes1.VideoPlayActivity1;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PopupMenuClickListener clickListener;


    PopupMenuItemListener(PopupMenuClickListener popupMenuClickListener) {
        this.clickListener = popupMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_play) {
            VideoPlayActivity1.mediaPlayer = null;
            Bundle bundle = new Bundle();
            // The whole list goes in as the serialized "Data" extra, and the player indexes it
            // with "position"; the result comes back to the adapter's activity under request code
            // 200.
            bundle.putSerializable("Data", clickListener.adapter.videos);
            Intent intent = new Intent(clickListener.adapter.context, VideoPlayActivity1.class);
            intent.putExtra("position", clickListener.position);
            intent.putExtra("group", String.valueOf(clickListener.adapter.group));
            intent.putExtra("type", "folder");
            intent.putExtras(bundle);
            clickListener.adapter.activity.startActivityForResult(intent, 200);
            return true;
        } else if (itemId == R.id.action_delete) {
            clickListener.adapter.confirmDelete(clickListener.position);
            return true;
        } else if (itemId != R.id.action_details) {
            if (itemId != R.id.action_share) {
                return false;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Log.e("ddddddd", "onMenuItemClick: " + clickListener.adapter.videos.get(clickListener.position).path);
            Uri uri = Uri.parse(clickListener.adapter.videos.get(clickListener.position).path);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            clickListener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share video using"));
            return true;
        } else {
            clickListener.adapter.showDetailsDialog(clickListener.position);
            return true;
        }
    }
}
