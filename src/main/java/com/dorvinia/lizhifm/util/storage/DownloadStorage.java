package com.dorvinia.lizhifm.util.storage;

import android.database.Cursor;

import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of programs (downloads): download_status 8 is finished; from_type 0 is a download
 * the user asked for. The lists query the table through database.
 */
public final class DownloadStorage {

    public DatabaseManager database;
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

    /**
     * The download of the program, or null.
     */
    public final Download getDownload(long programId) {
        Cursor cursor = database.rawQuery("SELECT * FROM downloads WHERE program_id = ?", new String[] {String.valueOf(programId)});
        try {
            if (cursor.moveToFirst()) {
                Download download = new Download();
                download.id = cursor.getLong(cursor.getColumnIndex("_id"));
                download.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
                download.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
                download.name = cursor.getString(cursor.getColumnIndex("name"));
                download.status = cursor.getInt(cursor.getColumnIndex("download_status"));
                download.completed = cursor.getInt(cursor.getColumnIndex("played")) == 1;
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
            while (cursor.moveToNext()) {
                Program program = new Program();
                program.id = cursor.getLong(0);
                program.radioId = cursor.getLong(1);
                program.name = cursor.getString(2);
                program.duration = cursor.getInt(3);
                programs.add(program);
            }
        } finally {
            cursor.close();
        }
        return programs;
    }

    public static final class DownloadTable implements TableSchema {
        @Override
        public final String getTableName() {
            return "downloads";
        }

        @Override
        public final String[] getCreateStatements() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS downloads ( _id INTEGER PRIMARY KEY AUTOINCREMENT, program_id INTEGER, radio_id INTEGER,"
                            + " name TEXT, duration INT, file_name TEXT, file_path TEXT, file_size INT8, downloaded_size INT8,"
                            + " image_url TEXT, from_type INT, download_status INT, played INT, create_time INT8, last_modify_time INT8)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
