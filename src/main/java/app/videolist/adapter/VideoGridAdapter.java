/*
 * Shows one group of videos as RecyclerView rows and keeps a multi-select state for them. Rows are
 * bound from the videos list, with display choices read from PrefsUtils. A click either opens the
 * video through the owning VideoListActivity11 or, in selection mode, toggles selection, and each
 * selection change is reported back to that activity. The overflow menu on each row calls back
 * into confirmDelete and showDetailsDialog. A confirmed delete removes the MediaStore entry, drops
 * the row and writes the list back into the group's VideoRegistry entry.
 */
package app.videolist.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pixel.app.saxvideoplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;

import helper.MediaHelper;
import model.VideoItem;
import tools.videoplayforiphone.com.Extra1.PrefsUtils;
import tools.videoplayforiphone.com.Extra1.TextSlicer;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;
import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;
import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11;
import tools.videoplayforiphone.com.widgets1.CustomTextView;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
    final Context context;
    VideoListActivity11 activity;
    /**
     * The list is held by reference: confirmDelete removes from it in place, and updateGroupCache
     * hands this same list to VideoRegistry.
     */
    final ArrayList<VideoItem> videos;
    /**
     * This is true while at least one row is selected; setItemSelected and clearSelection keep it
     * in step with selectedItems.
     */
    public boolean selectionMode = false;
    /**
     * Only selected positions are held here, because unselecting deletes the key, so size() is the
     * selected count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * This is the index into VideoRegistry.items for this adapter's list, and it is also sent to
     * the player as the group.
     */
    int group = 0;

    public VideoGridAdapter(VideoListActivity11 activity, Context context, ArrayList<VideoItem> list, int group) {
        this.context = context;
        this.videos = list;
        this.group = group;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter1: " + list.size());
        if (context instanceof MainActivity1) {
            MainActivity1 mainActivity = (MainActivity1) context;
        }
        new MediaHelper(context);
        this.selectedItems = new SparseBooleanArray();
        setHasStableIds(true);
    }

    public void deleteFile(String path) {
        deleteMediaStoreEntry(new File(path));
    }

    @Override
    public int getItemViewType(int position) {
        return this.videos.get(position).getViewType();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the remainder, so
     * 3725000 ms gives "1:02:05" and 65000 ms gives "01:05". A negative input whose whole seconds
     * come out as -1, such as -1500, gives an empty string.
     */
    public static String formatDuration(int millis) {
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);
        return (hours > 0 ? formatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)) : seconds == -1 ? formatter.format("") : formatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds))).toString();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        if (viewType != 1) {
            return null;
        }
        return new VideoViewHolder(from.inflate(R.layout.row_video_item, viewGroup, false));
    }

    /**
     * Writes the current list back into this group's VideoRegistry entry, so that group index must
     * exist there. Then every row is rebound.
     */
    private void updateGroupCache() {
        VideoRegistry.items.get(this.group).setVideos(this.videos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoItem> arrayList = this.videos;
        // A null list shows as zero rows.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints it with one decimal in the
     * default locale, so 1536 bytes gives "1.5 KB" and 5368709120 gives "5.0 GB". A value of
     * exactly 1 in a unit falls to the unit below it, so 1024 bytes prints as "1024.0 B".
     */
    public String formatFileSize(long bytes) {
        double b = bytes;
        double kb = b / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        String unit = tb > 1.0d ? " TB" : gb > 1.0d ? " GB" : mb > 1.0d ? " MB" : kb > 1.0d ? " KB" : " B";
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            return String.valueOf(decimalFormat.format(tb)).concat(unit);
        } else if (gb > 1.0d) {
            return String.valueOf(decimalFormat.format(gb)).concat(unit);
        } else if (mb > 1.0d) {
            return String.valueOf(decimalFormat.format(mb)).concat(unit);
        } else if (kb > 1.0d) {
            return String.valueOf(decimalFormat.format(kb)).concat(unit);
        } else {
            return String.valueOf(decimalFormat.format(b)).concat(unit);
        }
    }

    /**
     * Adds or removes the position and redraws every row. It then sets selectionMode to whether
     * anything is still selected and finally notifies the activity. For example, unselecting the
     * last selected row leaves size 0 and turns selection mode off, so the next tap opens a video
     * again.
     */
    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
        } else {
            this.selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!this.selectionMode) {
            this.selectionMode = true;
        }
        if (getSelectedCount() <= 0) {
            this.selectionMode = false;
        }
        this.activity.onSelectionChanged(this.context);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(VideoViewHolder videoViewHolder, final int position) {
        // Only type-1 rows are bound, and only while the stored "thumbnail" preference is 0; any
        // other value leaves the recycled row as it was. All binding runs in one try, so an
        // exception partway through stops the remaining steps for that row with no report.
        int adapterViewType = videoViewHolder.getItemViewType();
        if (adapterViewType == 1) {
            final VideoItem videoItem = this.videos.get(position);
            int videoThumbnailTypePrefValue = PrefsUtils.getStoredIntOrZero(this.context, "thumbnail");
            if (videoThumbnailTypePrefValue == 0) {
                try {
                    // Glide loads the thumbnail straight from the file path.
                    Glide.with(this.context).load(videoItem.path).into(videoViewHolder.thumbnail);
                    videoViewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // While in selection mode, a tap toggles this row instead of opening
                            // it.
                            if (selectionMode) {
                                toggleSelection(position);
                                return;
                            }
                            selectionMode = false;
                            ArrayList<VideoItem> videoItems = new ArrayList<>();
                            Iterator<VideoItem> it = VideoGridAdapter.this.videos.iterator();
                            while (it.hasNext()) {
                                VideoItem item = it.next();
                                if (item.path != null) {
                                    videoItems.add(item);
                                }
                            }
                            // The activity gets the adapter's own list serialized as "Data", along
                            // with this row's position and group, so positions line up with what
                            // the grid shows.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Data", VideoGridAdapter.this.videos);
                            activity.openVideo(position, group, bundle);
                        }
                    });
                    videoViewHolder.imageContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View view) {
                            // A long press toggles selection even outside selection mode, and this
                            // is how selection mode starts.
                            VideoGridAdapter.this.toggleSelection(position);
                            return true;
                        }
                    });
                    // The listener captures this bind's position for later menu actions.
                    videoViewHolder.moreButton.setOnClickListener(new PopupMenuClickListener(this, videoViewHolder, position));
                    videoViewHolder.durationText.setVisibility(View.VISIBLE);
                    try {
                        // The duration is read by creating a MediaPlayer for the file on every
                        // bind and releasing it at once; if create returns null or throws, the
                        // resulting exception shows "00:00".
                        MediaPlayer player = MediaPlayer.create(this.context, Uri.parse(this.videos.get(position).path));
                        videoViewHolder.durationText.setText(formatDuration(player.getDuration()));
                        player.release();
                    } catch (Exception unused) {
                        videoViewHolder.durationText.setText("00:00");
                    }
                    String name;
                    // With "file_extention" set to 2, the extension is kept and only a leading dot
                    // is removed, so ".clip.mp4" shows as "clip.mp4". Otherwise everything from
                    // the last dot on is cut, so "clip.mp4" shows as "clip", while ".clip", whose
                    // only dot is at index 0, stays whole.
                    if (PrefsUtils.getPrefIntDefault30(this.context, "file_extention") == 2) {
                        name = this.videos.get(position).displayName;
                        if (name.startsWith(".")) {
                            name = name.replaceFirst(".", "");
                        }
                    } else {
                        name = this.videos.get(position).displayName;
                        if (name.indexOf(".") > 0) {
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                    }
                    videoViewHolder.nameText.setText(name);
                    videoViewHolder.resolutionText.setVisibility(View.VISIBLE);
                    int width = this.videos.get(position).width;
                    int height = this.videos.get(position).height;

                    videoViewHolder.resolutionText.setText(width + "x" + height);
                    videoViewHolder.dateText.setText(this.videos.get(position).date);
                    // The size is shown only when the "size" preference reads 5, and the stored
                    // size string is parsed as a byte count.
                    if (PrefsUtils.getPrefIntDefault5(this.context, "size") == 5) {
                        videoViewHolder.sizeText.setVisibility(View.VISIBLE);
                        videoViewHolder.sizeText.setText(String.valueOf(formatFileSize(Long.parseLong(this.videos.get(position).size))));
                    } else {
                        videoViewHolder.sizeText.setVisibility(View.GONE);
                    }
                    videoViewHolder.dateText.setText(this.videos.get(position).date);
                    if (PrefsUtils.getPrefIntDefault5(this.context, "size") == 5) {
                        videoViewHolder.sizeText.setVisibility(View.VISIBLE);
                        videoViewHolder.sizeText.setText(String.valueOf(formatFileSize(Long.parseLong(this.videos.get(position).size))));
                    } else {
                        videoViewHolder.sizeText.setVisibility(View.GONE);
                    }
                    // A row is drawn in the primary colour when the string stored under its bucket
                    // name equals its display name. All other rows use black and gray, which also
                    // resets the colours on recycled views.
                    if (PrefsUtils.getPrefString(this.context, this.videos.get(position).bucketName).equals(this.videos.get(position).displayName)) {
                        videoViewHolder.durationText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                        videoViewHolder.nameText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                        videoViewHolder.sizeText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                        videoViewHolder.dateText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                        videoViewHolder.locationText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                        videoViewHolder.resolutionText.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                    } else {
                        videoViewHolder.durationText.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                        videoViewHolder.nameText.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                        videoViewHolder.sizeText.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
                        videoViewHolder.dateText.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
                        videoViewHolder.locationText.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
                        videoViewHolder.resolutionText.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
                    }
                    Log.i("jj", "onBindViewHolder: " + this.videos.get(position).details);
                    videoViewHolder.locationText.setText(this.videos.get(position).path);
                    // SparseBooleanArray.get returns false for unselected positions, so unselected
                    // rows get a white background and selected ones get the highlight drawable.
                    Boolean bool = this.selectedItems.get(position);
                    if (bool != null) {
                        if (bool.booleanValue()) {
                            videoViewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
                        } else {
                            videoViewHolder.selectionBg.setBackgroundColor(this.context.getResources().getColor(R.color.white));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // Removes the file's MediaStore entry, falling back to the absolute path when the canonical one matches nothing.
    public void deleteMediaStoreEntry(File file) {
        ContentResolver contentResolver = this.context.getApplicationContext().getContentResolver();
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (Exception unused) {
            path = file.getAbsolutePath();
        }
        // Rows are matched on the _data column of the external files table, one path per delete.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{path}) == 0 && !file.getAbsolutePath().equals(path)) {
            contentResolver.delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }


    /**
     * Holds the views of row_video_item, looked up once per row so that binds reuse them.
     */
    public static class VideoViewHolder
            extends RecyclerView.ViewHolder {
        TextView durationText;
        RelativeLayout selectionBg;
        FrameLayout imageContainer;
        ImageView thumbnail;
        TextView nameText;
        TextView sizeText;
        TextView dateText;
        TextView locationText;
        TextView resolutionText;
        ImageView moreButton;


        public VideoViewHolder(View videoRowView) {
            super(videoRowView);

            durationText = videoRowView.findViewById(R.id._time);
            selectionBg = videoRowView.findViewById(R.id.selection_bg);
            CardView mainLayout = videoRowView.findViewById(R.id.mainlayout);
            imageContainer = videoRowView.findViewById(R.id.image);
            thumbnail = videoRowView.findViewById(R.id.video_img);
            nameText = videoRowView.findViewById(R.id.video_name);
            sizeText = videoRowView.findViewById(R.id.size);
            dateText = videoRowView.findViewById(R.id.date);
            locationText = videoRowView.findViewById(R.id.location);
            resolutionText = videoRowView.findViewById(R.id.resolution);
            moreButton = videoRowView.findViewById(R.id.iv_more);


        }
    }

    public void showDetailsDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_file_details, null);
        builder.setView(inflate);
        // Size, duration and resolution come from the stored VideoItem, while the location and
        // modified date come from the file on disk; the date is 0 ms after the epoch if the file
        // is missing.
        File file = new File(this.videos.get(position).path);
        CustomTextView nameView = (CustomTextView) inflate.findViewById(R.id.tv_name);
        CustomTextView locationView = (CustomTextView) inflate.findViewById(R.id.tv_location);
        CustomTextView sizeView = (CustomTextView) inflate.findViewById(R.id.tv_size);
        CustomTextView formatView = (CustomTextView) inflate.findViewById(R.id.tv_format);
        CustomTextView durationView = (CustomTextView) inflate.findViewById(R.id.tv_duration);
        CustomTextView resolutionView = (CustomTextView) inflate.findViewById(R.id.tv_resolution);
        CustomTextView dateModifiedView = (CustomTextView) inflate.findViewById(R.id.tv_date_modified);
        Date date = new Date(file.lastModified());
        Log.e("TAG", "File last modified @ : " + date);
        file.getName().toString().split("\\.");
        String path = this.videos.get(position).path;
        // The format is the path from its last dot on, so "/sdcard/a.mp4" gives ".mp4"; a path
        // with no dot makes substring throw before the dialog is shown.
        String substring = path.substring(path.lastIndexOf("."));
        TextSlicer textSlicer = new TextSlicer(path, '/', '.');
        // The name comes from TextSlicer, given the path with '/' and '.' as its delimiters.
        nameView.setText(textSlicer.extractBetween().toString());
        locationView.setText(file.getParent().toString());
        sizeView.setText(String.valueOf(formatFileSize(Long.parseLong(this.videos.get(position).size))));
        formatView.setText(substring);
        durationView.setText(formatDuration(this.videos.get(position).duration));
        resolutionView.setText(this.videos.get(position).width + "x" + this.videos.get(position).height);
        dateModifiedView.setText(date.toString());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only selected positions are counted, since unselected ones are deleted from the array.
     */
    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete this video?");
        // The position is captured when the dialog is built and is used unchanged when Yes is
        // pressed.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    File file = new File(VideoGridAdapter.this.videos.get(position).path);
                    // Only an existing regular file has its media entry deleted. The row leaves
                    // the list unless that delete throws.
                    if (file.exists() && file.isFile()) {
                        deleteFile(videos.get(position).path);
                    }
                    // updateGroupCache then rebinds every row, so rows after the removed one move
                    // up a position and get popup listeners with their new positions.
                    VideoGridAdapter.this.videos.remove(position);
                    VideoGridAdapter.this.updateGroupCache();
                } catch (Exception unused) {
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the live array, not a copy; clearSelection swaps in a new one, so a reference held
     * from here goes stale.
     */
    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * An absent position reads as false, so the first toggle selects it and the next one removes
     * it.
     */
    public void toggleSelection(int position) {
        setItemSelected(position, !this.selectedItems.get(position));
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Replaces the array instead of clearing it, redraws all rows, leaves selection mode and
     * notifies the activity.
     */
    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.selectionMode = false;
        this.activity.onSelectionChanged(this.context);
    }

}
