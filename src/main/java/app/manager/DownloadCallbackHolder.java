/*
 * Process-wide singleton, created eagerly when the class loads. Every caller gets the same
 * DownloadLogCallback, typed as DownloadCallback.
 */
package app.manager;

public class DownloadCallbackHolder {
    private static final DownloadCallbackHolder instance = new DownloadCallbackHolder();
    private final DownloadCallback callback = new DownloadLogCallback();

    public static DownloadCallbackHolder getInstance() {
        return instance;
    }

    public DownloadCallback getCallback() {
        return callback;
    }
}
