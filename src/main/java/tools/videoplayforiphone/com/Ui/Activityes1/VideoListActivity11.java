/*
 * Shows one folder's videos in a two-column grid, taking the serialized list and a group index
 * into VideoRegistry.items from the launching intent. onCreate sets appContext, builds the
 * toolbar, starts a Facebook interstitial behind a blocking progress dialog, and then calls
 * setupViews, which binds the list to the shared static adapter and wires the bottom selection
 * toolbar. onResume requests an AdMob interstitial, which openVideo shows right after starting the
 * player. The selection count switches the screen between the bottom toolbar (select all, delete,
 * share) and the resume-last-played bar. Delete writes the shortened list back into the registry
 * slot named by groupPos, and sorting reorders videoList in place with the comparator picked by
 * the saved "selected_index" preference.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pixel.app.saxvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import dialogs.ListDialog;

import base.BaseActivity;
import app.videolist.adapter.VideoGridAdapter;
import model.VideoItem;
import tools.videoplayforiphone.com.VideoApp;
import tools.videoplayforiphone.com.Extra1.SpacingItemDecoration;
import tools.videoplayforiphone.com.Extra1.PrefsUtils;
import tools.videoplayforiphone.com.Extra1.VideoDbHelper;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;
import tools.videoplayforiphone.com.Services1.VideoSortService;
import tools.videoplayforiphone.com.widgets1.ClearableAutoCompleteTextView;
import tools.videoplayforiphone.com.widgets1.CustomTextView;

public class VideoListActivity11 extends BaseActivity {

    /**
     * Static, so every instance of this activity shares one adapter, and the most recently created
     * one replaces it. onDestroy clears it.
     */
    public static VideoGridAdapter adapter;
    public static boolean adsEnabled = true;
    public ClearableAutoCompleteTextView searchBox;
    public CustomTextView locationText;
    public CustomTextView titleText;
    /**
     * Application context assigned first thing in onCreate; setupViews, sorting and the preference
     * reads all depend on it being set before they run.
     */
    Context appContext;
    ImageView menuSelectAll;
    ImageView menuDelete;
    ImageView menuShare;
    RelativeLayout bottomToolbar;
    /**
     * Starts empty and is replaced by the intent's "FilesList" list when extras exist; the adapter
     * is built from it, and sorting and deleting change it in place before the grid is notified.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Arrives as the "group_pos" string extra and stays "0" when there are no extras; it is parsed
     * to an int wherever it indexes VideoRegistry.items or is passed to the adapter.
     */
    String groupPos = "0";
    VideoDbHelper dbHelper;
    public ImageView searchIcon;
    LinearLayout lastPlayLayout;
    private Toolbar toolbar;
    /**
     * Created in loadFbInterstitial during onCreate, so onDestroy can dismiss it without a null
     * check.
     */
    private ProgressDialog loadingDialog;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private RecyclerView recyclerView;

    /**
     * Builds a new AdMob interstitial on each call, replacing the previous one; the listener nulls
     * the field when the ad closes or fails, so showAdmobInterstitial does nothing until the next
     * onResume loads another.
     */
    private void loadAdmobInterstitial(Context appContext) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(appContext);
        admobInterstitial.setAdUnitId(appContext.getResources().getString(R.string.admob_interstitial));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admobInterstitial = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                admobInterstitial = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Stores the current videoList in the registry entry at groupPos so readers of VideoRegistry
     * see the deletions, then redraws the grid; Integer.parseInt throws NumberFormatException if
     * groupPos is not numeric.
     */
    private void refreshAdapter() {
        VideoRegistry.items.get(Integer.parseInt(groupPos)).setVideos(videoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after setupToolbar, because the onSelectionChanged call at its end writes to
     * titleText, which setupToolbar assigns. Everything after the extras are read sits in one try
     * with an empty catch, so any exception, such as videoList.get(0) on an empty list, ends the
     * rest of the setup without a message and leaves the later handlers unwired.
     */
    private void setupViews() {
        locationText = findViewById(R.id.location);
        lastPlayLayout = findViewById(R.id.lin_last_play);
        recyclerView = findViewById(R.id.Image_recyclerview2);
        bottomToolbar = findViewById(R.id.toolbar_bottom);
        bottomToolbar.setVisibility(View.GONE);
        menuSelectAll = findViewById(R.id.menu_allselect);
        menuDelete = findViewById(R.id.menu_delete);
        menuShare = findViewById(R.id.menu_share);
        dbHelper = new VideoDbHelper(getApplicationContext());
        dbHelper.hasData();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                videoList = new ArrayList<>();
                // Takes the folder's items from the caller under "FilesList"; the "group_pos"
                // extra names this folder's slot in VideoRegistry.items.
                videoList = (ArrayList<VideoItem>) extras.getSerializable("FilesList");
                groupPos = extras.getString("group_pos");
                extras.getString("bucket_id");
            }
            Log.e("TAG", "lin_video_cutter: " + (videoList.size()) + " ?? " + groupPos);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setLayoutManager(new GridLayoutManager(appContext, 2));
            recyclerView.addItemDecoration(new SpacingItemDecoration(appContext, R.dimen._3sdp));
            // Assigns the static adapter that onSelectionChanged, onBackPressed and the toolbar
            // buttons read; Integer.valueOf(groupPos) throws into the catch if the value is not
            // numeric.
            adapter = new VideoGridAdapter(this, VideoListActivity11.this, videoList, Integer.valueOf(groupPos));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            // The location line shows the first video's parent directory, so
            // /sdcard/Movies/clip.mp4 gives /sdcard/Movies; it is visible only when the "location"
            // preference equals 4.
            File file = new File(videoList.get(0).path);
            locationText.setText(file.getParent().toString());
            if (PrefsUtils.getPrefInt(appContext, "location") == 4) {
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // Resumes the last played video, if one was saved
            lastPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onBindViewHolder: " + videoList.size());
                    // Launches only with a non-empty list and at least one saved last-play key;
                    // the player then gets the saved position and group with type "lastplay"
                    // instead of a path from this folder, and request code 200 is the same one
                    // openVideo uses.
                    if (videoList.size() > 0 && (!PrefsUtils.getPrefString(appContext, "LAST_POSITON1").isEmpty() || !PrefsUtils.getPrefString(appContext, "LAST_GROUP_POSITON1").isEmpty())) {
                        Intent intent = new Intent(appContext, VideoPlayActivity1.class);
                        intent.putExtra("position", Integer.valueOf(PrefsUtils.getPrefString(appContext, "LAST_POSITON1")));
                        intent.putExtra("group", PrefsUtils.getPrefString(appContext, "LAST_GROUP_POSITON1"));
                        intent.putExtra("type", "lastplay");
                        intent.putExtra("loadad", true);
                        startActivityForResult(intent, 200);
                    }
                }
            });

            setupClickListeners();
            // Sets the initial bar state: with nothing selected, this hides the bottom toolbar,
            // shows the last-play bar and puts the folder's bucket name in the title.
            onSelectionChanged(getApplicationContext());

            Log.e("TAG", "run: " + new Random().nextInt(3));
        } catch (Exception e) {

        }
    }

    /**
     * Shows the ad only once it has finished loading; if it is still loading, the call is skipped
     * rather than deferred.
     */
    private void showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    /**
     * Blocks the screen with a non-cancelable progress dialog while a Facebook interstitial loads,
     * and the first of three events closes it: a successful load, an error, or the five-second
     * timer. If the timer fires first, it nulls fbInterstitial, so a later onAdLoaded finds null
     * and the ad is never shown.
     */
    private void loadFbInterstitial() {
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // Gives up on the ad if it has not loaded within five seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    fbInterstitial = null;
                }
            }
        }, 5000);
        loadingDialog.setCancelable(false);
        fbInterstitial = new InterstitialAd(VideoListActivity11.this, getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Checks for null because the timeout may already have discarded the ad and
                // dismissed the dialog.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    loadingDialog.dismiss();
                    fbInterstitial.show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                fbInterstitial = null;
                loadingDialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing the field means onDestroy does not call destroy() on an ad that has
                // already been dismissed.
                fbInterstitial = null;
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbInterstitial.loadAd();
    }

    /**
     * Pauses any player still held in VideoPlayActivity1's static mediaPlayer, then starts
     * playback with the position, path, group index as a string and type "folder", merging
     * savedInstanceState into the extras. The AdMob interstitial is shown right after the player
     * is started, if one has loaded.
     */
    public void openVideo(int position, int groupIndex, Bundle savedInstanceState) {
        String path = videoList.get(position).path;
        Intent intent = new Intent(this, VideoPlayActivity1.class);
        if (VideoPlayActivity1.mediaPlayer != null) {
            VideoPlayActivity1.mediaPlayer.pause();
        }
        intent.putExtra("position", position);
        intent.putExtra("video_uri", path);
        intent.putExtra("group", String.valueOf(groupIndex));
        intent.putExtra("type", "folder");
        intent.putExtras(savedInstanceState);
        startActivityForResult(intent, 200);
        showAdmobInterstitial();
    }


    @SuppressLint("WrongConstant")
    public void onSelectionChanged(Context appContext) {
        if (adapter.getSelectedCount() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
            lastPlayLayout.setVisibility(View.GONE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
        if (bottomToolbar.getVisibility() == View.VISIBLE) {
            titleText.setText("" + adapter.getSelectedCount() + " selected");
        } else {
            titleText.setText(videoList.get(0).bucketName);
        }
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing
    public void deleteMediaFile(File file) {
        ContentResolver resolve = VideoApp.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;

        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        // Matches rows whose _data column holds the path and returns the number of rows removed. A
        // result of 0 means no row stored the canonical form, for example when the path runs
        // through a symbolic link.
        int result = resolve.delete(uri, "_data=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            // Retries only when the absolute path differs from the canonical one; otherwise the
            // second delete would repeat the first.
            if (!absolutePath.equals(canonicalPath)) {
                resolve.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * Maps the saved "selected_index" values 0 to 6 to VideoSortService comparators, and any other
     * value returns without sorting. The list is sorted in place, so a caller passing videoList
     * must notify the adapter afterwards, as the Sort by handler does.
     */
    public void sortVideos(ArrayList<VideoItem> videosOnFolder) {
        Comparator comparator;
        if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 0) {
            comparator = VideoSortService.byBucketName;
        } else if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 1) {
            comparator = VideoSortService.byDuration;
        } else if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 2) {
            comparator = VideoSortService.bySize;
        } else if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 3) {
            comparator = VideoSortService.byTitle;
        } else if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 4) {
            comparator = VideoSortService.mimeType;
        } else if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 5) {
            comparator = VideoSortService.byDateTaken;
        } else if (PrefsUtils.getPrefInt(VideoListActivity11.this.appContext, "selected_index") == 6) {
            comparator = VideoSortService.byResolution;
        } else {
            return;
        }

        Collections.sort(videosOnFolder, (Comparator<? super VideoItem>) comparator);
    }

    public void deleteFileByPath(String selectedVideoPath) {
        deleteMediaFile(new File(selectedVideoPath));
    }

    @SuppressLint("WrongConstant")
    public void setupToolbar(boolean showBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert));
        searchIcon = toolbar.findViewById(R.id.search_icon);
        searchBox = toolbar.findViewById(R.id.search_box);
        searchIcon.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (showBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }


    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    @Override
    public void onBackPressed() {
        if (adapter.isSelectionMode() == false) {
            if (VideoApp.count == 0) {
                VideoApp.count = 1;
            }
        } else {
            if (videoList.size() > 0)
                adapter.clearSelection();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);
        appContext = getApplicationContext();
        setupToolbar(true);
        loadFbInterstitial();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        if (this.fbInterstitial != null) {
            this.fbInterstitial.destroy();
            this.fbInterstitial = null;
        }
        adapter = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.sort_by) {
            ListDialog.Builder builder = new ListDialog.Builder(VideoListActivity11.this);
            builder.title("Sort by");
            builder.items(R.array.sort_by);
            builder.itemsCallbackSingleChoice(PrefsUtils.getPrefInt(appContext, "selected_index"), new ListDialog.SingleChoiceCallback() {
                @Override
                public boolean onSelection(ListDialog dialog, View view, int which, CharSequence text) {
                    PrefsUtils.setPrefInt(appContext, "selected_index", which);
                    sortVideos(videoList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });
            builder.show();
        } else if (id == R.id.settings) {
            startActivityForResult(new Intent(getApplicationContext(), SettingActivity11.class), 100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Requests a new AdMob interstitial on every resume, so after returning from the player an
        // ad can be ready for the next openVideo.
        super.onResume();
        loadAdmobInterstitial(this);
    }

    /**
     * Wires the three bottom toolbar buttons, which act on the adapter's selection; its keys are
     * positions in videoList.
     */
    public void setupClickListeners() {

        menuSelectAll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Works as a toggle: if everything is already selected, the selection is cleared.
                // Otherwise each item of view type 1 is selected and the toolbar and title are
                // updated on every pass, so five such videos pass through "1 selected" to "5
                // selected".
                if (adapter.getSelectedCount() == videoList.size()) {
                    adapter.clearSelection();
                } else {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getViewType() == 1)
                            adapter.setItemSelected(i, true);
                        int count = adapter.getSelectedCount();
                        boolean b = count > 0;
                        if (b && bottomToolbar.getVisibility() == View.GONE)
                            bottomToolbar.setVisibility(View.VISIBLE);
                        else if (!b && bottomToolbar.getVisibility() == View.VISIBLE)
                            bottomToolbar.setVisibility(View.GONE);

                        if (bottomToolbar.getVisibility() == View.VISIBLE)
                            titleText.setText("" + adapter.getSelectedCount() + " selected");

                    }

                }
            }
        });

        menuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(VideoListActivity11.this);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Copies the adapter's selected keys, which are list positions, into an
                        // array in key order before anything is removed.
                        SparseBooleanArray selected = adapter.getSelectedItems();
                        int[] selectedItemPositions = new int[selected.size()];

                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                selectedItemPositions[i] = selected.keyAt(i);
                                Log.e("selecteditem", "" + videoList.get(selectedItemPositions[i]).path);
                            }
                        }
                        // Positions refer to the list as it was before any removal
                        ArrayList<VideoItem> deletingVideos = new ArrayList<>();
                        deletingVideos.addAll(videoList);
                        // Each item is removed from videoList by reference, unless deleting its
                        // MediaStore row throws. The row is deleted only when the path is an
                        // existing regular file.
                        for (int i = 0; i < selectedItemPositions.length; i++) {
                            // Reads from the snapshot because each removal shifts videoList;
                            // deleting positions 1 and 3 of five items still removes the two items
                            // originally at those positions.
                            VideoItem video = deletingVideos.get(selectedItemPositions[i]);
                            try {
                                File file = new File(deletingVideos.get(selectedItemPositions[i]).path);
                                if (file.exists()) {
                                    if (file.isFile()) {
                                        deleteFileByPath(deletingVideos.get(selectedItemPositions[i]).path);
                                    }
                                }
                            } catch (Exception e) {
                                continue;
                            }
                            videoList.remove(video);
                        }
                        // Writes the list to the registry and redraws before the selection is
                        // cleared, so removed items no longer appear.
                        refreshAdapter();
                        bottomToolbar.setVisibility(View.GONE);
                        if (videoList.size() > 0) {
                            adapter.clearSelection();
                        } else {
                            // Every video is gone: the registry keeps the folder's empty list and
                            // this screen closes.
                            finish();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        menuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gathers the selected positions in the same way the delete handler does, without
                // changing the selection.
                SparseBooleanArray selected = adapter.getSelectedItems();
                int[] selectedItemPositions = new int[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selectedItemPositions[i] = selected.keyAt(i);
                    }
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                shareIntent.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < selectedItemPositions.length; i++) {
                    String path = videoList.get(selectedItemPositions[i]).path;
                    Log.e("path", path);
                    // Each URI is built from the item's MediaStore id, so the id must be a numeric
                    // string for Long.parseLong. The same growing list is put into EXTRA_STREAM on
                    // every pass, so the last put carries all of the URIs.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(videoList.get(selectedItemPositions[i]).id));
                    files.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));


                // Once the chooser has started, the selection is cleared and onSelectionChanged
                // brings back the last-play bar and the folder title.
                adapter.clearSelection();
                onSelectionChanged(getApplicationContext());


            }
        });


    }

}
