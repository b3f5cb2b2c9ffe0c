/*
 * Runs program downloads through a Binder that is also the DownloadService. Every queued id goes
 * to one single-thread executor, so downloads run one after another; each run rereads its row
 * first, so queueing an id twice is harmless. Binder threads see the running download through
 * volatile fields, and pause, cancel and remove stop it only by raising the stopped flag, which
 * the copy loop checks before each read.
 */
package com.dorvinia.lizhifm.network.download;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.CdnHostManager;
import com.dorvinia.lizhifm.util.storage.DownloadStorage;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download service, started and bound by DownloadStorage.restartDownloadService; its binder is
 * DownloadUtils' dispatcher. It downloads the waiting downloads (status 1) one at a time on its own
 * thread, from the program's audio url into the download folder, going on from the bytes a paused
 * one has (a Range request). A row goes 1 waiting, 2 running, 4 paused (or failed), 8 finished,
 * with its sizes; each change is saved with notify, which tells the lists and the program's rows.
 */
public class ProgramDownloadService extends Service {
  final Downloader downloader = new Downloader();

  @Override
  public IBinder onBind(Intent intent) {
    return downloader;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stopping the running download lets it save itself as paused; after shutdown the executor
    // rejects later queue calls.
    downloader.cancel(downloader.programId(), false);
    downloader.worker.shutdown();
  }

  static final class Downloader extends Binder implements DownloadService {
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The download running, and whether it is to stop (paused). */
    private volatile Download current;
    /**
     * Set by pause and cancel from binder threads, cleared at each download's start, and read by
     * the copy loop.
     */
    private volatile boolean stopped;
    private volatile long startTime;

    private static DownloadStorage storage() {
      return AppComponents.getStorage().downloadStorage;
    }

    long programId() {
      Download download = current;
      return download == null ? 0 : download.programId;
    }

    @Override
    public void updateCdnHosts(String host, List<String> hostResults) {
      CdnHostManager.saveSpeedResults(host, hostResults);
    }

    @Override
    public void addDownload(Download download) {
      queue(download.programId);
    }

    /** Queues every download waiting or running (1, 2) in the storage. */
    @Override
    public void start() {
      Cursor cursor = storage().database.rawQuery("SELECT program_id FROM downloads WHERE download_status = ?"
          + " OR download_status = ? ORDER BY create_time", new String[] {"1", "2"});
      try {
        while (cursor.moveToNext()) {
          // Rows are queued oldest first; a row paused before its turn is skipped when its task
          // runs.
          queue(cursor.getLong(0));
        }
      } finally {
        cursor.close();
      }
    }

    @Override
    public void pause(Download download) {
      if (download.programId == programId()) {
        // The copy loop sees the flag, stops, and saves the row as 4 itself.
        stopped = true;
      } else if (download.status == 1 || download.status == 2) {
        download.status = 4;
        // Finished rows (8) and already paused ones are left as they are.
        storage().updateDownload(download, true);
      }
    }

    @Override
    public void resume(Download download) {
      // This lock pairs with the one at the end of download: if the same program is being stopped,
      // that block rereads the row, finds 1, and keeps it waiting instead of saving 4 over it.
      synchronized (this) {
        download.status = 1;
        storage().updateDownload(download, true);
      }
      queue(download.programId);
    }

    @Override
    public void markPaused(long programId, boolean paused) {
      Download download = storage().getDownload(programId);
      if (download != null && paused) {
        pause(download);
      } else if (download != null && download.status == 4) {
        resume(download);
      }
    }

    @Override
    public void refresh() {
      start();
      storage().refresh();
    }

    @Override
    public DownloadingData getDownloadingData(long programId) {
      DownloadingData data = new DownloadingData();
      Download download = current;
      if (download == null || download.programId != programId) {
        download = storage().getDownload(programId);
      } else {
        long time = System.currentTimeMillis() - startTime;
        // Speed in bytes a second is all bytes so far over time since start: 3,000,000 bytes after
        // 6000 ms gives 500,000.
        data.speed = time > 0 ? download.downloadedSize * 1000f / time : 0;
      }
      if (download != null) {
        data.setDownload(download);
        // Waiting counts as downloading, as running does; a missing row leaves every field 0 or
        // false.
        data.isDownloading = download.status == 1 || download.status == 2;
      }
      return data;
    }

    /** Stops the running download (it is kept, paused); notify tells the lists. */
    @Override
    public void cancel(long programId, boolean notify) {
      if (programId == programId()) {
        // Only the running download is stopped; a queued one keeps status 1 and will still run.
        stopped = true;
      }
      if (notify) {
        storage().refresh();
      }
    }

    /** Stops the download, deletes its file and removes its row. */
    @Override
    public void remove(Download download) {
      cancel(download.programId, false);
      if (download.filePath != null) {
        new File(download.filePath).delete();
      }
      storage().removeDownload(download.programId);
    }

    private void queue(final long programId) {
      worker.execute(new Runnable() {
        @Override
        public void run() {
          download(programId);
        }
      });
    }

    /** Runs the program's download if it still waits; a paused, removed or finished one is left. */
    void download(long programId) {
      Download download = storage().getDownload(programId);
      if (download == null || (download.status != 1 && download.status != 2)) {
        return;
      }
      Program program = AppComponents.getStorage().programStorage.getProgram(programId);
      // With no stored program the url is null, and opening it fails inside the try, so the row is
      // saved as paused.
      String url = program == null ? null : PlayerManager.createPlayInfo(program, false);
      File file = new File(AppComponents.getDownloadPath() + download.fileName);
      download.filePath = file.getPath();
      download.status = 2;
      stopped = false;
      startTime = System.currentTimeMillis();
      current = download;
      // Saved as running before connecting, with notify, so the lists show it at once.
      storage().updateDownload(download, true);
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Resumes only from bytes both recorded and on disk: a row saying 500,000 with a
        // 400,000-byte file sends Range bytes=400000-.
        long from = Math.min(file.length(), download.downloadedSize);
        if (from > 0) {
          connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        // Only a 206 answer honours the range; a 200 sends the whole file, so the count restarts
        // at 0 and setLength below truncates the file.
        download.downloadedSize = connection.getResponseCode() == 206 ? from : 0;
        // The size is what is already held plus what this answer brings: 400,000 + 600,000 gives
        // 1,000,000.
        download.fileSize = download.downloadedSize + connection.getContentLength();
        InputStream in = connection.getInputStream();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(download.downloadedSize);
        out.seek(download.downloadedSize);
        try {
          byte[] buffer = new byte[8192];
          // stopped is checked before each read, so a pause takes effect once the current read
          // returns.
          for (int n; !stopped && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            download.downloadedSize += n;
          }
        } finally {
          out.close();
          in.close();
        }
        if (!stopped) {
          download.fileSize = download.downloadedSize;
        }
        download.status = stopped ? 4 : 8;
      } catch (Exception e) {
        Logger.exception(e);
        download.status = 4;
      }
      synchronized (this) {
        // The row is reread only when stopped, which catches a resume that arrived during the
        // stop.
        Download saved = stopped ? storage().getDownload(programId) : null;
        if (saved != null && saved.status == 1) {
          download.status = 1;
        }
        current = null;
        storage().updateDownload(download, true);
      }
    }
  }
}
