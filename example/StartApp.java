/*
 * Loads a folder's videos into the media store and drives the app's first screen to a printed
 * folder list and a PNG. The rows are inserted through the content resolver before MainActivity1
 * starts, so its scan finds them. Robolectric only records the service start the activity asks
 * for, so the test runs GetFileList1 itself. It then pumps the main looper until the scan's reply
 * marks VideoRegistry as loaded.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixel.app.saxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import mediastore.MediaStoreProvider;
import tools.videoplayforiphone.com.Extra1.VideoRegistry;
import tools.videoplayforiphone.com.Services1.GetFileList1;
import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;

/**
 * Starts the app as its host would, with Robolectric as the host: registers the media store
 * stand-in, inserts a row per video file under the folder given as -Dfolder, grants the media read
 * permission, launches MainActivity1, runs the GetFileList1 start it asked for, prints what the
 * folder screen shows and writes a PNG of the screen to -Dpng.
 * Run: mvn -q test -Dtest=StartApp -Dfolder=DIR -Dpng=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must come before the inserts below, which reach whatever provider is registered
        // under this authority through the content resolver.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Files.walk visits the folder and every subfolder, so videos in nested folders each land
        // in their own bucket.
        Iterator<Path> files = Files.walk(Paths.get(System.getProperty("folder"))).filter(Files::isRegularFile).iterator();
        while (files.hasNext()) {
            File file = files.next().toFile().getAbsoluteFile();
            String name = file.getName();
            // The extension is the text after the last dot, lower-cased, so "Clip.MP4" gives
            // "mp4". A name with no dot gives lastIndexOf -1, so the whole name is looked up.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            // A file whose extension has no MIME type, or a non-video one, gets no row.
            if (mime == null || !mime.startsWith("video/")) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file.getPath());
            row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            // TITLE drops only the last extension, so "a.b.mp4" becomes "a.b".
            row.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            // Every file of one folder gets the same BUCKET_ID, the decimal hash of its
            // lower-cased parent path. BUCKET_DISPLAY_NAME is only the folder's own name, so two
            // folders with one name stay apart by id.
            row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
            row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.put(MediaStore.Video.Media.SIZE, file.length());
            row.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
            row.put(MediaStore.Video.Media.MIME_TYPE, mime);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        // Both permissions are granted, so MainActivity1's READ_MEDIA check passes whichever one
        // the SDK level selects.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);

        // setup() runs onCreate through onResume. With the permission held, onCreate calls scan(),
        // and Robolectric records that startService instead of running it.
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Intent scan = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1 hand the recorded scan intent to GetFileList1's onStartCommand.
        Robolectric.buildService(GetFileList1.class, scan).create().startCommand(0, 1);
        // The scan answers from its own thread.
        while (!VideoRegistry.loaded) {
            Thread.sleep(10);
            // Idling runs the Messenger handler's message posted to the main looper, and that
            // handler is what sets VideoRegistry.loaded.
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = activity.findViewById(R.id.folder_list);
        // Only rows the RecyclerView has laid out are its children, so folders below the visible
        // area are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.folder_name)).getText() + " - " + ((TextView) row.findViewById(R.id.no_video)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this relies on the decor view
        // having been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
