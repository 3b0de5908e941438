/*
 * Consumer for the failure path of a VideoActivity authorisation stream. It logs the throwable
 * with Log.t before calling the same warning that a refusal triggers.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class AuthErrorConsumer implements Consumer<Throwable> {

    public final VideoActivity activity;

    public AuthErrorConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** No answer is no authorisation: the device is warned as a refused one is. */
    @Override
    public void accept(final Throwable e) {
        Log.t(e);
        activity.warnFakeUsage();
    }

}
