/*
 * Subclasses implement notifyUpdate, which receives the DownloadEntry that changed.
 */
package app.manager;

import app.model.DownloadEntry;

/** Told of every change of a download, on the main thread. */
public abstract class DownloadObserver {
    public abstract void notifyUpdate(DownloadEntry entry);
}
