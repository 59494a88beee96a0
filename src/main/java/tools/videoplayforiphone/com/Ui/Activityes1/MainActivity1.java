/*
 * Shows the media store's video folders in a RecyclerView backed by VideoRegistry.items, and fills
 * that list from GetFileList1. onCreate starts the scan at once when the read permission is held;
 * otherwise it asks for the permission and scans once it is granted. The scan replies through
 * scanResult, whose handler replaces the registry's contents in place and refreshes the adapter.
 * The search icon builds a flat list of every video, and picking one opens VideoPlayActivity1 with
 * that folder's list and indices.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pixel.app.saxvideoplayer.R;

import java.util.ArrayList;

import app.videolist.adapter.FolderListAdapter;
import app.videolist.adapter.SearchResultsAdapter;
import base.BaseActivity;
import model.FolderItem;
import model.VideoItem;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;
import tools.videoplayforiphone.com.Services1.GetFileList1;
import tools.videoplayforiphone.com.widgets1.ClearableAutoCompleteTextView;

/**
 * The launcher: the media store's video folders, their actions and a search over every video.
 */
public class MainActivity1 extends BaseActivity {
    /**
     * On API 33 and later the video-only permission is checked and requested; on older versions
     * the storage permission is used.
     */
    static final String READ_MEDIA = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    FolderListAdapter adapter;
    ClearableAutoCompleteTextView searchBox;

    /**
     * Receives GetFileList1's result: what 21 with the folders as obj.
     */
    final Messenger scanResult = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 21) {
                // The list is refilled in place rather than replaced, because the adapter holds
                // this same list object.
                VideoRegistry.items.clear();
                VideoRegistry.items.addAll((ArrayList<FolderItem>) msg.obj);
                VideoRegistry.loaded = true;
                adapter.notifyDataSetChanged();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar(R.string.app_name, false);
        RecyclerView recyclerView = findViewById(R.id.folder_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The registry's own list: the group positions the adapter hands on index into it.
        adapter = new FolderListAdapter(this, this, VideoRegistry.items);
        recyclerView.setAdapter(adapter);
        setupSearch();
        if (ContextCompat.checkSelfPermission(this, READ_MEDIA) == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            // The answer arrives in onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(this, new String[]{READ_MEDIA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the result array is empty, as when the request is interrupted, or the permission is
        // denied, no scan runs and the list stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        }
    }

    void scan() {
        // The Messenger travels in the intent so the service can reply to scanResult. The "action"
        // extra is "tools".
        startService(new Intent(this, GetFileList1.class).putExtra("action", "tools").putExtra("messenger", scanResult));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Folders may have changed in the video list: counts and emptied folders.
        adapter.notifyDataSetChanged();
    }

    void setupSearch() {
        ImageView searchIcon = findViewById(R.id.search_icon);
        searchBox = findViewById(R.id.search_box);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flat list is rebuilt on every tap, so it reflects the registry as it stands
                // at that moment.
                ArrayList<VideoItem> videos = new ArrayList<>();
                for (FolderItem folder : VideoRegistry.items) {
                    videos.addAll(folder.getVideoList());
                }
                searchBox.setAdapter(new SearchResultsAdapter(MainActivity1.this, videos));
                searchBox.setVisibility(View.VISIBLE);
                searchBox.requestFocus();
            }
        });
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoItem video = (VideoItem) parent.getItemAtPosition(position);
                searchBox.clear();
                searchBox.setVisibility(View.GONE);
                // The group index is the folder's position in VideoRegistry.items, the same index
                // the player's "lastplay" mode reads back.
                for (int group = 0; group < VideoRegistry.items.size(); group++) {
                    ArrayList<VideoItem> folderVideos = VideoRegistry.items.get(group).getVideoList();
                    // VideoItem does not override equals, so contains and indexOf match only the
                    // very object held in this folder's list.
                    if (folderVideos.contains(video)) {
                        Bundle bundle = new Bundle();
                        // The player takes its video as this list's element at "position".
                        bundle.putSerializable("Data", folderVideos);
                        Intent intent = new Intent(MainActivity1.this, VideoPlayActivity1.class);
                        intent.putExtra("position", folderVideos.indexOf(video));
                        // The group is sent as a String, and the player parses it with
                        // Integer.parseInt.
                        intent.putExtra("group", String.valueOf(group));
                        intent.putExtra("type", "folder");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Called by FolderListAdapter when its selection changes.
     */
    public void onSelectionChanged(Context context) {
        int count = adapter.getSelectedCount();
        TextView title = findViewById(R.id.tv_tital);
        // With three rows selected the title reads "3 selected". At zero it goes back to the app
        // name.
        title.setText(count > 0 ? count + " selected" : getString(R.string.app_name));
    }

    @Override
    public void onBackPressed() {
        // While the adapter reports selection mode, back clears the selection instead of closing
        // the screen.
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
        } else {
            super.onBackPressed();
        }
    }
}
