/*
 * Consumer for the Boolean result of a VideoActivity authorisation call. True does nothing, false
 * calls warnFakeUsage, and AuthErrorConsumer covers the failure path.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class AuthResultConsumer implements Consumer<Boolean> {

    public final VideoActivity activity;

    public AuthResultConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** A device that the server does not authorise is warned as a fake copy is, and the app ends. */
    @Override
    public void accept(final Boolean authorized) {
        if (!authorized) {
            activity.warnFakeUsage();
        }
    }

}
