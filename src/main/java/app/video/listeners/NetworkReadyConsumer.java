/*
 * When the network check emits, the activity loads its initial data; the emitted value is ignored,
 * because a failed check errors instead of emitting false.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class NetworkReadyConsumer implements Consumer<Boolean> {

    public final VideoActivity activity;

    public NetworkReadyConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Boolean connected) {
        activity.loadInitialData();
    }

}
