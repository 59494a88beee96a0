// A stand-in for the platform's media store provider, for running the app under Robolectric, where
// Android's own media provider is absent. The host (tests or the start example) registers it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
// Backed by in-memory SQLite: a files table (videos, images) and a video thumbnails table.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Video.Thumbnails;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String FILES = "files";
    private static final String THUMBNAILS = "thumbnails";
    private static final int VIDEO = 1, VIDEO_ID = 2, IMAGES = 3, IMAGES_ID = 4, THUMBS = 5, FILE = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media/#", VIDEO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media/#", IMAGES_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/thumbnails", THUMBS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/file", FILE);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory, so each new provider instance starts empty,
        // unlike the platform's store, whose rows persist.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + FILES + " (" + FileColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + FileColumns.DATA + " TEXT, " + FileColumns.DISPLAY_NAME + " TEXT, " + FileColumns.TITLE + " TEXT, "
                        + FileColumns.BUCKET_ID + " TEXT, " + FileColumns.BUCKET_DISPLAY_NAME + " TEXT, "
                        + FileColumns.SIZE + " INTEGER, " + FileColumns.DATE_TAKEN + " INTEGER, "
                        + FileColumns.DATE_ADDED + " INTEGER, " + FileColumns.DATE_MODIFIED + " INTEGER, "
                        + FileColumns.MIME_TYPE + " TEXT, " + FileColumns.DURATION + " INTEGER, "
                        + FileColumns.WIDTH + " INTEGER, " + FileColumns.HEIGHT + " INTEGER, "
                        + FileColumns.RESOLUTION + " TEXT, " + FileColumns.MEDIA_TYPE + " INTEGER)");
                db.execSQL("CREATE TABLE " + THUMBNAILS + " (" + Thumbnails._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Thumbnails.DATA + " TEXT, " + Thumbnails.VIDEO_ID + " INTEGER, " + Thumbnails.KIND + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
        return true;
    }

    // Single-row URIs are served to query alone.
    private static int match(Uri uri, boolean rowAllowed) {
        int match = MATCHER.match(uri);
        // Audio and other URIs that the platform serves throw IllegalArgumentException here, as
        // does a delete at a single-row URI, which the platform performs.
        if (match == UriMatcher.NO_MATCH || (!rowAllowed && (match == VIDEO_ID || match == IMAGES_ID))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static Integer mediaType(int match) {
        switch (match) {
            case VIDEO: case VIDEO_ID: return FileColumns.MEDIA_TYPE_VIDEO;
            case IMAGES: case IMAGES_ID: return FileColumns.MEDIA_TYPE_IMAGE;
            default: return null;
        }
    }

    // The caller's selection, narrowed to the URI's media type (a constant, not a caller's value).
    private static String where(int match, String selection) {
        Integer type = mediaType(match);
        return type == null ? selection : DatabaseUtils.concatenateWhere(FileColumns.MEDIA_TYPE + " = " + type, selection);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri, true);
        if (match == VIDEO_ID || match == IMAGES_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, FileColumns._ID + " = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        return helper.getReadableDatabase().query(match == THUMBS ? THUMBNAILS : FILES, projection,
                where(match, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri, false);
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        Integer type = mediaType(match);
        if (type != null) {
            row.put(FileColumns.MEDIA_TYPE, type);
        }
        long id = helper.getWritableDatabase().insertOrThrow(match == THUMBS ? THUMBNAILS : FILES, FileColumns.DATA, row);
        return ContentUris.withAppendedId(uri, id);
    }

    // Deletes the matching rows and, as the platform does, their files on disk.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri, false);
        String table = match == THUMBS ? THUMBNAILS : FILES;
        String where = where(match, selection);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> paths = new ArrayList<String>();
        Cursor cursor = db.query(table, new String[] {FileColumns.DATA}, where, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            if (!cursor.isNull(0)) {
                paths.add(cursor.getString(0));
            }
        }
        cursor.close();
        int count = db.delete(table, where, selectionArgs);
        for (String path : paths) {
            new File(path).delete();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the platform's store updates the matching rows.
        throw new UnsupportedOperationException("update is not supported: " + uri);
    }

    // No MIME types: ContentProvider's openTypedAssetFile then throws FileNotFoundException for
    // "image/*", which the platform's thumbnail loading catches as an IOException.
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
