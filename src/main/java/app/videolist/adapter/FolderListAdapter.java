/*
 * A RecyclerView adapter that lists video folders, one row per FolderItem showing its name and
 * video count. Tapping a row opens VideoListActivity11 with that folder's videos, and
 * long-pressing toggles selection. The overflow icon opens a menu to open the folder, show its
 * properties or delete it. Selection is a SparseBooleanArray keyed by list position, and every
 * change is reported to MainActivity1.onSelectionChanged. Deleting removes each video's MediaStore
 * row by path and then drops the folder from the shared static list.
 */
package app.videolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pixel.app.saxvideoplayer.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import helper.MediaHelper;
import dialogs.ListDialog;
import model.FolderItem;

import tools.videoplayforiphone.com.Extra1.PrefsUtils;
import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;
import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11;
import tools.videoplayforiphone.com.widgets1.CustomTextView;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance reads and writes the same list; the three-argument
     * constructor and updateFolders replace it.
     */
    public static ArrayList<FolderItem> folders = new ArrayList<>();
    /**
     * True while at least one row is selected; row taps then toggle selection instead of opening
     * the folder.
     */
    public boolean selectionMode = false;
    /**
     * Index whose folder gets setSelected(0) when another folder is opened; it starts at 0 and
     * nothing in this class changes it.
     */
    int lastPosition = 0;
    Context context;
    MainActivity1 activity;
    /**
     * Keys are list positions mapped to true; deselected positions are deleted rather than stored
     * as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Sets only the context; activity and selectedItems stay null, so selection, deletion and the
     * row click handlers need the other constructor.
     */
    public FolderListAdapter(Activity context) {
        this.context = context;
    }
    /**
     * Stores the caller's list itself into the shared static field.
     */
    public FolderListAdapter(MainActivity1 activity, Context context, ArrayList<FolderItem> folders) {
        this.folders = folders;
        this.context = context;
        this.activity = activity;
        new MediaHelper(context);
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Picks the unit as floor(log base 1024 of size) and divides by 1024 to that power, keeping at
     * most one decimal. For example, 1536 gives a ratio of about 1.06, so group 1 and "1.5 KB".
     * Zero or negative input returns "0" with no unit, which also keeps log10 away from
     * non-positive arguments.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Adds or removes the position and redraws every row. Turning selectionMode on and then back
     * off when the set is empty leaves it true exactly when something is selected. For example,
     * deselecting the only selected row leaves size 0 and ends selection mode.
     */
    public void setItemSelected(int position, boolean isSelected) {

        if (isSelected) {
            selectedItems.put(position, isSelected);
        } else {
            selectedItems.delete(position);
        }

        notifyDataSetChanged();

        if (!selectionMode) {
            selectionMode = true;
        }

        if (getSelectedCount() <= 0) {
            selectionMode = false;
        }


        activity.onSelectionChanged(context);
    }

    /**
     * The listener captures the position from bind time, so the menu acts on the row index as it
     * was when the row was last bound.
     */
    public void showPopupMenu(View view, int position) {
        // inflate menu

        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.ic_first_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Does the same as a plain row tap: flags this folder, clears the flag at
                    // lastPosition, and passes the video list, the position as a string and the
                    // bucket id to VideoListActivity11.
                    case R.id.ic_open:
                        folders.get(position).setSelected(1);
                        folders.get(lastPosition).setSelected(0);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("FilesList", folders.get(position).getVideoList());
                        bundle1.putString("group_pos", String.valueOf(position));
                        bundle1.putString("bucket_id", folders.get(position).getBucketId());
                        Intent intent = new Intent(context, VideoListActivity11.class);
                        intent.putExtras(bundle1);
                        context.startActivity(intent);
                        return true;
                    case R.id.ic_detail:
                        showProperties(position);
                        return true;
                    case R.id.ic_delete:
                        confirmDelete(position);

                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Deletes the MediaStore Files row whose DATA column equals the file's path, trying the
     * canonical path first.
     */
    public void deleteFile(File file) {

        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        String canonicalPath;
        // The canonical path resolves links and relative parts; if resolving throws, the absolute
        // path is used instead.
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // Zero deleted rows means the canonical path matched nothing. The absolute path is tried
        // only when it differs, since the same string would match nothing again.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }

        }

    }

    public void deleteFile(String fileToDelete) {
        deleteFile(new File(fileToDelete));
    }

    /**
     * Puts the items into a fresh list, so later changes to the caller's list are not seen. It
     * also resets the selection array but leaves selectionMode as it was.
     */
    public void updateFolders(ArrayList<FolderItem> folders) {
        this.folders = new ArrayList<>();
        selectedItems = new SparseBooleanArray();
        this.folders.addAll(folders);

        Log.e("TAG", "AddAll: " + folders.size() + " >>> " + this.folders.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not supply layout params for
        // the row root.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null));
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only ever creates FolderViewHolder, so this cast holds.
        final FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

        // Any exception while binding is caught and ignored, which leaves the row only partly
        // bound.
        try {
            if (folders.get(position).getBucketName().equalsIgnoreCase("0"))
                folderViewHolder.folderName.setText("Internal Memory");
            else
                folderViewHolder.folderName.setText(folders.get(position).getBucketName());

            folderViewHolder.noVideo.setText(folders.get(position).getVideoList().size() + " Video");

            // When last_played is "1", default colours are set only on rows whose name differs
            // from last_bucket, so the matching row keeps whatever colours its recycled view had.
            // Otherwise every row gets the defaults.
            if (PrefsUtils.getPrefString(context, "last_played").equals("1")) {

                if (!PrefsUtils.getPrefString(context, "last_bucket").equals(folders.get(position).getBucketName())) {
                    folderViewHolder.folderName.setTextColor(ContextCompat.getColor(context, R.color.black));
                    folderViewHolder.noVideo.setTextColor(ContextCompat.getColor(context, R.color.gray));
                }

            } else {
                folderViewHolder.folderName.setTextColor(ContextCompat.getColor(context, R.color.black));
                folderViewHolder.noVideo.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }



            // Here I am just  highlighting the background
            if (selectedItems.get(position)) {

                // Positions missing from the array read as false, so only stored ones get the
                // selected drawable. Setting white otherwise clears the highlight from recycled
                // views.
                folderViewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);

            } else {
                folderViewHolder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));


            }

            folderViewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v, position);

                }
            });

            folderViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("mjmjmj", "Click malyu");

                    if (selectionMode) {

                        toggleSelection(position);

                    } else {

                        selectionMode = false;
                        Log.e("TAG", "onClick:-- " + position + " >>> " + lastPosition);
                        folders.get(position).setSelected(1);
                        folders.get(lastPosition).setSelected(0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FilesList", folders.get(position).getVideoList());
                        bundle.putString("group_pos", String.valueOf(position));
                        bundle.putString("bucket_id", folders.get(position).getBucketId());
                        Intent intent = new Intent(context, VideoListActivity11.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }

                }
            });


            // A long press toggles even when nothing is selected, so it is the only row gesture
            // that starts selection mode.
            folderViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    toggleSelection(position);

                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * id is a list position. Every video that still exists as a regular file gets its media row
     * removed, and one that fails is logged without stopping the loop. The folder is dropped from
     * the list afterwards unless a delete failed.
     */
    public void confirmDelete(final int id) {
        // The dialog is built on activity, so it needs the three-argument constructor.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(" Delete ");
        builder.setMessage("Are you sure you want to delete this videos folder?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                boolean failed = false;
                for (int i = 0; i < folders.get(id).getVideoList().size(); i++) {

                    try {
                        File file = new File(folders.get(id).getVideoList().get(i).path);
                        if (file.exists() && file.isFile()) {
                            deleteFile(file.getAbsolutePath());
                        } else {
                            // A missing file only shows a toast and does not set failed, so it
                            // does not stop the folder from being removed.
                            Toast.makeText(context, "not exits ", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        Log.e("TAG", "onClick: errror " + e);
                        failed = true;
                    }
                }

                if (failed) {
                    return;
                }
                // Removing shifts later folders down one position, while the keys in selectedItems
                // stay unchanged.
                folders.remove(id);
                notifyDataSetChanged();


            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    //get the selected item count
    public int getSelectedCount() {

        return selectedItems.size();
    }

    /**
     * Adds each video's size string parsed as a long; a non-numeric size throws
     * NumberFormatException out of this method. For example, "1048576" plus "524288" gives
     * 1572864, shown as "1.5 MB".
     */
    public void showProperties(int id) {
        long size = 0;

        for (int i = 0; i < folders.get(id).getVideoList().size(); i++) {
            String videosize = folders.get(id).getVideoList().get(i).size;
            size += Long.parseLong(videosize);
        }


        int contain = folders.get(id).getVideoList().size();


        ListDialog.Builder builder = new ListDialog.Builder(context);

        builder.title("Properties").customView(R.layout.multiselectitem_detail_dialog, true).positiveText("Ok").onPositive(new ListDialog.ButtonCallback() {
            @Override
            public void onClick(ListDialog dialog, ListDialog.Action which) {

            }
        });

        ListDialog dialog = builder.build();
        dialog.getActionButton(ListDialog.Action.POSITIVE);

        // These views are looked up after build, so multiselectitem_detail_dialog must contain
        // contain_name and totalsize_name.
        TextView contain_name = dialog.findViewById(R.id.contain_name);
        TextView totalsize_name = dialog.findViewById(R.id.totalsize_name);

        contain_name.setText(String.valueOf(contain) + " videos");
        totalsize_name.setText(formatSize(size));
        dialog.show();

    }


    /**
     * Returns the live array; updateFolders and clearSelection replace it, so a reference kept
     * from an earlier call no longer tracks the selection.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    /**
     * A missing key reads as false, so an unselected position becomes selected.
     */
    public void toggleSelection(int pos) {
        setItemSelected(pos, !selectedItems.get(pos));
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Replaces the array instead of clearing it, then redraws and reports the change as
     * setItemSelected does.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        activity.onSelectionChanged(context);
    }

    /**
     * Caches the row views from row_album_items once per created view, so binding avoids repeated
     * findViewById lookups.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootView;
        RelativeLayout selectionBg;

        CustomTextView folderName, noVideo;

        ImageView moreIcon;


        public FolderViewHolder(View itemView) {
            super(itemView);

            rootView = (FrameLayout) itemView.findViewById(R.id.rootview);
            selectionBg = (RelativeLayout) itemView.findViewById(R.id.selection_bg);

            folderName = (CustomTextView) itemView.findViewById(R.id.folder_name);
            noVideo = (CustomTextView) itemView.findViewById(R.id.no_video);

            moreIcon = itemView.findViewById(R.id.ic_more);

        }
    }
}
