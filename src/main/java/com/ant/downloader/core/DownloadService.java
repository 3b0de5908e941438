/*
 * An Android service that tracks running downloads by entry id: each start intent carries a
 * DownloadEntry and an action code, and the map keeps one DownloadTask per id. The static notify
 * methods let task messages drop finished, paused or cancelled tasks from the map, and updates are
 * forwarded to DownloadManager.
 */
package com.ant.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.download.core.DownloadManager;
import app.download.task.DownloadHandler;
import app.download.task.DownloadTask;
import app.model.DownloadEntry;
import app.model.DownloadStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads that DownloadManager asks for: a DownloadTask per entry on a pool of three
 * threads, whose messages come back through DownloadHandler.
 */
public class DownloadService extends Service {
    public static final String KEY_ACTION = "action";
    public static final String KEY_ENTRY = "entry";
    public static final int ACTION_START = 1;
    public static final int ACTION_PAUSE = 2;
    public static final int ACTION_CANCEL = 3;

    /**
     * Maps entry id to its running task; an id absent from the map counts as not running.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private ExecutorService executor;
    private DownloadHandler handler;
    private DownloadManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The executor and handler are made once here and shared by every task this service
        // creates.
        executor = Executors.newFixedThreadPool(3);
        handler = new DownloadHandler(this);
        manager = DownloadManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Covers both a null intent and an intent that has no entry extra.
        DownloadEntry entry = intent == null ? null : (DownloadEntry) intent.getSerializableExtra(KEY_ENTRY);
        if (entry == null) {
            return START_NOT_STICKY;
        }
        DownloadTask task = tasks.get(entry.id);
        // An action of 0, which is the default when the extra is absent, or any unknown value
        // matches no case and does nothing.
        switch (intent.getIntExtra(KEY_ACTION, 0)) {
            case ACTION_START:
                // A second start for an entry that is already running is ignored, so no duplicate
                // task is made.
                if (task == null) {
                    task = new DownloadTask(entry, handler, executor, this);
                    tasks.put(entry.id, task);
                    task.start();
                }
                break;
            case ACTION_PAUSE:
                if (task != null) {
                    task.pause();
                }
                break;
            case ACTION_CANCEL:
                if (task != null) {
                    task.cancel();
                }
                break;
        }
        // With START_NOT_STICKY the system does not recreate a killed service until a new start
        // intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void notifyUpdate(DownloadService service, DownloadEntry entry) {
        // Only completion drops the task here; progress updates keep it in the map.
        if (entry.status == DownloadStatus.completed) {
            service.tasks.remove(entry.id);
        }
        service.manager.notifyUpdate(entry);
    }

    public static void notifyPaused(DownloadService service, DownloadEntry entry) {
        // A paused task is forgotten, so a later ACTION_START builds a new DownloadTask for the
        // same entry.
        service.tasks.remove(entry.id);
    }

    public static void notifyCancelled(DownloadService service, DownloadEntry entry) {
        service.tasks.remove(entry.id);
    }

    public static DownloadManager getManager(DownloadService service) {
        return service.manager;
    }
}
