/*
 * Receives status messages posted by DownloadTask on this handler's thread and turns each one into
 * DownloadService notifications. The message code picks which notifications fire, and msg.obj
 * always carries the same DownloadEntry object the download thread is still changing.
 */
package app.download.task;

import android.os.Handler;
import android.os.Message;

import app.model.DownloadEntry;
import com.ant.downloader.core.DownloadService;

public class DownloadHandler extends Handler {
    public final DownloadService service;

    public DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // codes sent by DownloadTask: 1 cancelled, 2 progress, 3 paused, 4 completed, 5 connecting
        switch (msg.what) {
            case 2:
            case 5:
            case 4:
                DownloadService.notifyUpdate(service, (DownloadEntry) msg.obj);
                break;
            case 3:
                DownloadService.notifyPaused(service, (DownloadEntry) msg.obj);
                DownloadService.notifyUpdate(service, (DownloadEntry) msg.obj);
                break;
            case 1:
                DownloadService.notifyCancelled(service, (DownloadEntry) msg.obj);
                DownloadService.notifyUpdate(service, (DownloadEntry) msg.obj);
                break;
        }
        // Runs for every code, including unknown ones, so the manager gets the entry after any
        // message.
        DownloadService.getManager(service).addEntry((DownloadEntry) msg.obj);
    }
}
