/*
 * Wraps one DownloadEntry for the caller. start() prepares the entry and submits a new
 * DownloadRunnable to the executor, while pause() and cancel() only set flags that the runnable
 * polls. The listener callbacks run on the download thread and post status codes to the handler.
 * The entry object is shared with the runnable and the handler, not copied.
 */
package app.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.database.DownloadDatabase;
import app.model.DownloadEntry;
import app.model.DownloadStatus;
import app.util.RateLimiter;
import app.download.core.DownloadConfig;
import app.download.core.DownloadManager;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadTask implements DownloadRunnable.DownloadListener {
    public DownloadEntry entry;
    public Handler mHandler;
    public ExecutorService executor;
    public File file;
    public Context context;

    public DownloadTask(DownloadEntry entry, Handler handler, ExecutorService executor, Context context) {
        this.entry = entry;
        mHandler = handler;
        this.executor = executor;
        file = DownloadConfig.getConfig().getFile(entry.url, context);
        this.context = context;
    }

    /**
     * Takes effect at the runnable's next buffer read, not immediately.
     */
    public void cancel() {
        entry.cancelled = true;
    }

    public final void startTask() {
        entry.paused = false;
        entry.supportRange = true;
        try {
            submitTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitTask() {
        executor.execute(new DownloadRunnable(context, entry, file, this));
    }

    public DownloadEntry getEntry() {
        return entry;
    }

    public void pause() {
        entry.paused = true;
    }

    public void start() {
        // A download the database marks completed is wiped and started over; the connecting status
        // and message 5 are sent only otherwise.
        if (DownloadDatabase.getInstance().getStatus(entry.id) == DownloadStatus.completed) {
            entry.reset(context);
            DownloadDatabase.getInstance().delete(entry);
            DownloadManager.getInstance(context).removeEntry(entry);
        } else {
            entry.status = DownloadStatus.connecting;
            DownloadDatabase.getInstance().saveWithRetry(entry);
            sendMessage(entry, 5);
        }
        startTask();
    }

    public final void sendMessage(DownloadEntry entry, int msgId) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgId;
        msg.obj = entry;
        mHandler.sendMessage(msg);
    }

    @Override
    public synchronized void onPause() {
        sendMessage(entry, 3);
    }

    @Override
    public void onCancel() {
        sendMessage(entry, 1);
    }

    @Override
    public synchronized void onProgress(int currentLength) {
        if (RateLimiter.getInstance().tryPass()) {
            if (entry.totalLength != 0) {
                if (entry.currentLength > entry.totalLength) {
                    entry.currentLength = entry.totalLength;
                }
                entry.progress = entry.currentLength / (float) entry.totalLength * 100;
                sendMessage(entry, 2);
            }
        }
    }


    @Override
    public synchronized void onComplete() {
        sendMessage(entry, 4);
    }

}
