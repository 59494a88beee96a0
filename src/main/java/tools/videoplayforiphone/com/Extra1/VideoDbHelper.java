/*
 * Opens videos.db at schema version 1 and creates its videos table of auto-numbered ids and paths.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table of videos.
 */
public class VideoDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "videos";

    public VideoDbHelper(Context context) {
        super(context, "videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Whether the table holds a row.
     */
    public boolean hasData() {
        // The first call opens the database, which creates the file and the table if they are
        // absent.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE) > 0;
    }
}
