/*
 * Keeps download entries by id in memory along with a list of observers, and turns each request
 * into a startService intent carrying an action code and the entry. Making the single instance
 * also runs DownloadDatabase.init, so the database exists before any request. Observers hear of a
 * change only when notifyUpdate is called from outside; nothing here calls it.
 */
package app.download.core;

import android.content.Context;
import android.content.Intent;

import app.database.DownloadDatabase;
import app.manager.DownloadObserver;
import app.model.DownloadEntry;
import app.model.DownloadStatus;
import com.ant.downloader.core.DownloadService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of the downloads: the entries by id, the observers, and the requests that
 * DownloadService carries out.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    /**
     * Keyed by entry.id; adding an entry whose id is already present replaces the earlier one.
     */
    private final Map<String, DownloadEntry> entries = new ConcurrentHashMap<>();
    /**
     * notifyUpdate walks a snapshot of this copy-on-write list, so an observer may remove itself
     * while being notified.
     */
    private final CopyOnWriteArrayList<DownloadObserver> observers = new CopyOnWriteArrayList<>();

    private DownloadManager(Context context) {
        this.context = context;
        DownloadDatabase.init(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /** An observer already added is not added again. */
    public void addObserver(DownloadObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    public void notifyUpdate(DownloadEntry entry) {
        for (DownloadObserver observer : observers) {
            observer.notifyUpdate(entry);
        }
    }

    public DownloadEntry findEntry(String id) {
        return entries.get(id);
    }

    public void addEntry(DownloadEntry entry) {
        entries.put(entry.id, entry);
    }

    public void removeEntry(DownloadEntry entry) {
        entries.remove(entry.id);
    }

    public void addDownload(DownloadEntry entry) {
        entry.status = DownloadStatus.waiting;
        addEntry(entry);
        send(DownloadService.ACTION_START, entry);
    }

    public void pauseDownload(DownloadEntry entry) {
        send(DownloadService.ACTION_PAUSE, entry);
    }

    public void resumeDownload(DownloadEntry entry) {
        // Sends the same start action as addDownload but leaves the entry's status and the map as
        // they are.
        send(DownloadService.ACTION_START, entry);
    }

    /** Cancels and forgets the download; deleteFile also deletes what it has written. */
    public void removeDownload(boolean deleteFile, String url, String id) {
        // When there is no entry under the id, no cancel is sent and no row is deleted, yet the
        // file is still deleted when deleteFile is set.
        DownloadEntry entry = entries.remove(id);
        if (entry != null) {
            send(DownloadService.ACTION_CANCEL, entry);
            DownloadDatabase.getInstance().delete(entry);
        }
        if (deleteFile) {
            DownloadConfig.getConfig().getFile(url, context).delete();
        }
    }

    private void send(int action, DownloadEntry entry) {
        context.startService(new Intent(context, DownloadService.class)
                .putExtra(DownloadService.KEY_ACTION, action)
                .putExtra(DownloadService.KEY_ENTRY, entry));
    }
}
