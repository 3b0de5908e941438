/*
 * States a DownloadEntry moves through. Both new entries and reset entries are idle.
 */
package app.model;

public enum DownloadStatus {
    idle, waiting, connecting, downloading, pauseding, paused, cancelled, completed, error
}
