/*
 * Deferred task that passes the given file to PackageUtils.installApp, with the activity as
 * context and a fixed package name string.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.sys.PackageUtils;

import java.io.File;

public class InstallAppRunnable implements Runnable {

    public final VideoActivity activity;

    public final File file;

    public InstallAppRunnable(VideoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        PackageUtils.installApp(activity, file, "com.example.jine");
    }
}
