/*
 * Shows the R.string.using_fake toast for every counted event it receives, and ends the app's own
 * process once the count is high enough.
 */
package app.video.listeners;

import android.widget.Toast;

import com.teldefen.newlive.view.VideoActivity;
import com.tobyyaa.jine.R;

import io.reactivex.functions.Consumer;

public class FakeUsageKiller implements Consumer<Long> {

    public final VideoActivity activity;

    public FakeUsageKiller(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Long aLong) {
        Toast.makeText(activity, R.string.using_fake, Toast.LENGTH_SHORT).show();
        // after more than three warnings the process is killed
        if (aLong > 3L) {
            // A value of exactly 3 only shows the toast, and the first kill happens at 4. The kill
            // runs right after show() is called, so that last toast may never appear.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
