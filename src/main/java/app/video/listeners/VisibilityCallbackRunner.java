/*
 * Runs the activity's visibility callback with true when the stream emits, whatever value was
 * emitted; with no callback set it does nothing.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class VisibilityCallbackRunner implements Consumer<Boolean> {

    public final VideoActivity activity;

    public VisibilityCallbackRunner(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) {
        if (VideoActivity.getVisibilityCallback(activity) != null) {
            VideoActivity.getVisibilityCallback(activity).run(true);
        }
    }

}
