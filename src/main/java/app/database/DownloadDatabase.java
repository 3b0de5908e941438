/*
 * Keeps one SQLite row per download entry through a single helper that init creates from the
 * application context. saveWithRetry writes every field of an entry, getStatus reads back only the
 * status column, and delete removes the row by id. Status is stored as the enum constant's name.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import app.model.DownloadEntry;
import app.model.DownloadStatus;

/** The downloads' state on SQLite, one row per entry id. */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "download";
    /**
     * Null until init runs, and getInstance returns it as it is, so it becomes usable only once
     * DownloadManager's constructor has called init.
     */
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, "download.db", null, 1);
    }

    /** Called by DownloadManager.getInstance before any task runs. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
    }

    public static synchronized DownloadDatabase getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, packName TEXT, md5 TEXT, filePath TEXT,"
                + " status TEXT, progress REAL, currentLength INTEGER, totalLength INTEGER)");
    }

    /**
     * SQLite calls this only when the constructor's version rises above the stored one; as
     * written, it leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored status of the entry, or null when none is stored. */
    public DownloadStatus getStatus(String id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT status FROM " + TABLE + " WHERE id = ?", new String[]{id})) {
            // A stored name that is no DownloadStatus constant makes valueOf throw;
            // try-with-resources closes the cursor on both paths.
            return cursor.moveToFirst() ? DownloadStatus.valueOf(cursor.getString(0)) : null;
        }
    }

    public void delete(DownloadEntry entry) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{entry.id});
    }

    /** Inserts or replaces the entry's row; a failed write (a locked database) is tried three times. */
    public void saveWithRetry(DownloadEntry entry) {
        ContentValues values = new ContentValues();
        values.put("id", entry.id);
        values.put("url", entry.url);
        values.put("packName", entry.packName);
        values.put("md5", entry.md5);
        values.put("filePath", entry.filePath);
        values.put("status", entry.status.name());
        values.put("progress", entry.progress);
        values.put("currentLength", entry.currentLength);
        values.put("totalLength", entry.totalLength);
        // A failure on attempt 1 or 2 sleeps 100 ms and loops; the third failure is logged and the
        // method returns normally, so callers see no error.
        for (int tries = 1; ; tries++) {
            try {
                // CONFLICT_REPLACE acts on the id primary key, so saving an entry again overwrites
                // its row instead of failing.
                getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return;
            } catch (SQLiteException e) {
                if (tries == 3) {
                    Log.w("DownloadDatabase", "save " + entry.id + " failed", e);
                    return;
                }
                SystemClock.sleep(100);
            }
        }
    }
}
