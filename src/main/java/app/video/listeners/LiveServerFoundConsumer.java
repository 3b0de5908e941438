/*
 * Only checkUpgrade receives the address; auth and checkSignature take nothing from it. The boot
 * progress is set to 30 only after all three calls return.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class LiveServerFoundConsumer implements Consumer<String> {

    public final VideoActivity activity;

    public LiveServerFoundConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The live server is known: the upgrade check, the authorisation and the signature check start. */
    @Override
    public void accept(final String liveServer) {
        activity.checkUpgrade(liveServer);
        activity.auth();
        activity.checkSignature();
        activity.bootAdFragment.setProgress(30);
    }

}
