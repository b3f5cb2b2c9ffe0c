/*
 * Keeps one row per program download in the downloads table and tells the rest of the app when
 * rows change. updateDownload with notify, and removeDownload, reach the listeners through
 * notifyListeners, which posts to the main thread. refresh and the program's update key go out
 * over the notification center instead. getDownload reads one row back into a Download, and
 * isDownloaded and isProgramPlayed build on it. Listeners sit on a list owned by this storage.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;

import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.ProgramDownloadService;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of programs (downloads): download_status 8 is finished; from_type 0 is a download
 * the user asked for. The lists query the table through database.
 */
public final class DownloadStorage {

    public DatabaseManager database;
    /**
     * addDownloadListener refuses duplicates, and notifyListeners walks a copy of this list.
     */
    final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    public DownloadStorage(DatabaseManager database) {
        this.database = database;
    }

    public interface DownloadListener {
        void onDownloadRemoved(long programId);

        void onDownloadPaused(long programId);

        void onDownloadFinished(long programId);
    }

    public final void addDownloadListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Stores a new download; its id becomes the row's (0 when it was not stored). */
    public final void add(Download download) {
        ContentValues values = new ContentValues();
        values.put("program_id", download.programId);
        values.put("radio_id", download.radioId);
        values.put("name", download.name);
        values.put("duration", download.duration);
        values.put("file_name", download.fileName);
        values.put("file_path", download.filePath);
        values.put("file_size", download.fileSize);
        values.put("downloaded_size", download.downloadedSize);
        values.put("image_url", download.imageUrl);
        values.put("from_type", download.fromType);
        values.put("download_status", download.status);
        // A new download always starts unplayed, with last_modify_time equal to create_time.
        values.put("played", 0);
        values.put("create_time", download.createTime);
        values.put("last_modify_time", download.createTime);
        long id = database.insert("downloads", values);
        // Any insert result of 0 or less, such as -1, is stored as 0.
        download.id = id > 0 ? id : 0;
    }

    /**
     * Saves a download's status, sizes and file; notify tells the lists at once, the program's rows
     * (its update key) and the listeners of a pause (4) or finish (8).
     */
    public final void updateDownload(Download download, boolean notify) {
        // Only status, file path, sizes and modify time change. Name, radio, from_type and played
        // are left as they were.
        ContentValues values = new ContentValues();
        values.put("download_status", download.status);
        values.put("file_path", download.filePath);
        values.put("file_size", download.fileSize);
        values.put("downloaded_size", download.downloadedSize);
        values.put("last_modify_time", System.currentTimeMillis());
        // Rows are matched by program_id, not _id, so every row of the program is updated.
        database.update("downloads", values, "program_id = ?", new String[] {String.valueOf(download.programId)});
        if (notify) {
            // The lists, the program's update key and the listeners are told in that order. The
            // listeners hear it only once the main-thread post runs.
            refresh();
            AppComponents.getNotificationCenter().postNotification(Program.programUpdateKey(download.programId), null);
            // A status other than 0, 4 or 8 gets through here, but no listener method is called
            // for it.
            notifyListeners(download.programId, download.status);
        }
    }

    /** Tells the lists that the downloads changed, on the notification bus under this storage's name. */
    public final void refresh() {
        // Observers of the "DownloadStorage" key reload; no object goes with it.
        AppComponents.getNotificationCenter().postNotification("DownloadStorage", null);
    }

    /**
     * Called when the download service is not bound: starts it and binds it, so that it becomes
     * DownloadUtils' dispatcher and runs the queued downloads.
     */
    public final void restartDownloadService() {
        Context context = AppContextHolder.getAppContext();
        Intent intent = new Intent(context, ProgramDownloadService.class);
        context.startService(intent);
        // startService keeps the service running after a binding ends, and BIND_AUTO_CREATE
        // creates it for the binding if needed.
        context.bindService(intent, DownloadUtils.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The download of the program, or null.
     */
    public final Download getDownload(long programId) {
        Cursor cursor = database.rawQuery("SELECT * FROM downloads WHERE program_id = ?", new String[] {String.valueOf(programId)});
        try {
            if (cursor.moveToFirst()) {
                Download download = new Download();
                // _id is the row's own key, but every other query here matches on program_id.
                download.id = cursor.getLong(cursor.getColumnIndex("_id"));
                download.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
                download.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
                download.name = cursor.getString(cursor.getColumnIndex("name"));
                download.status = cursor.getInt(cursor.getColumnIndex("download_status"));
                // The played column fills completed: 1 means played, and any other value means not
                // played.
                download.completed = cursor.getInt(cursor.getColumnIndex("played")) == 1;
                // from_type and last_modify_time are not read back.
                download.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                download.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                download.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                download.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                download.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                download.downloadedSize = cursor.getLong(cursor.getColumnIndex("downloaded_size"));
                download.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                return download;
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            cursor.close();
        }
        // No row, or a failed read that was logged, gives null.
        return null;
    }

    /**
     * The finished downloads (status 8) as programs, the newest first; the player plays their
     * files.
     */
    public final List<Program> getDownloadedPrograms() {
        List<Program> programs = new ArrayList<Program>();
        Cursor cursor = database.rawQuery("SELECT program_id, radio_id, name, duration FROM downloads"
                + " WHERE download_status = 8 ORDER BY create_time DESC", null);
        try {
            // moveToNext visits every row from before the first. An empty result gives an empty
            // list, never null.
            while (cursor.moveToNext()) {
                Program program = new Program();
                program.id = cursor.getLong(0);
                program.radioId = cursor.getLong(1);
                program.name = cursor.getString(2);
                program.duration = cursor.getInt(3);
                programs.add(program);
            }
        } finally {
            // Unlike getDownload, a read failure is not caught here and reaches the caller, though
            // the cursor is still closed.
            cursor.close();
        }
        return programs;
    }

    /**
     * With no download service bound nothing runs the downloads: those waiting or running (status 1,
     * 2) are marked paused (4).
     */
    public final void resetDownloads() {
        ContentValues values = new ContentValues();
        values.put("download_status", 4);
        // For example, rows with status 1 or 2 become 4, while rows at 4 or 8 stay as they are.
        database.update("downloads", values, "download_status = ? OR download_status = ?", new String[] {"1", "2"});
    }

    /** Marks a download as played. */
    public final void markAsPlayed(long programId) {
        ContentValues values = new ContentValues();
        values.put("played", 1);
        // isProgramPlayed reads this back through completed.
        database.update("downloads", values, "program_id = ?", new String[] {String.valueOf(programId)});
    }

    /** Whether the program's download has finished (status 8). */
    public final boolean isDownloaded(long programId) {
        Download download = getDownload(programId);
        // A missing row counts as not downloaded.
        return download != null && download.status == 8;
    }

    /** Whether the program's download was marked as played. */
    public final boolean isProgramPlayed(long programId) {
        Download download = getDownload(programId);
        return download != null && download.completed;
    }

    /** Removes a download; the listeners are told on the main thread. */
    public final void removeDownload(final long programId) {
        // Every row of the program is deleted. The listeners hear status 0 even when no row
        // existed.
        database.delete("downloads", "program_id = ?", new String[] {String.valueOf(programId)});
        notifyListeners(programId, 0);
    }

    /** Tells the listeners on the main thread that a download was removed (0), paused (4) or finished (8). */
    private void notifyListeners(final long programId, final int status) {
        // Because of the post, listeners always run on the main thread, after this method has
        // returned.
        LizhiApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The copy lets a listener add or remove listeners inside its callback without
                // breaking the loop.
                for (DownloadListener listener : new ArrayList<DownloadListener>(listeners)) {
                    if (status == 0) {
                        listener.onDownloadRemoved(programId);
                    } else if (status == 4) {
                        listener.onDownloadPaused(programId);
                    } else if (status == 8) {
                        listener.onDownloadFinished(programId);
                    }
                }
            }
        });
    }

    public static final class DownloadTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "downloads";
        }

        @Override
        public final String[] getCreateStatements() {
            // Sizes and times are declared INT8, and SQLite holds them as 64-bit integers.
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS downloads ( _id INTEGER PRIMARY KEY AUTOINCREMENT, program_id INTEGER, radio_id INTEGER,"
                            + " name TEXT, duration INT, file_name TEXT, file_path TEXT, file_size INT8, downloaded_size INT8,"
                            + " image_url TEXT, from_type INT, download_status INT, played INT, create_time INT8, last_modify_time INT8)"
            };
        }

        /**
         * No upgrade steps are defined for downloads.
         */
        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
