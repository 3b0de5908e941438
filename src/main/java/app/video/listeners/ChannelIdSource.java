/*
 * An observable source that emits nothing on subscribe. It stores an EmitterRunnable as the
 * activity's channelIdCallback, so each later run(id) becomes onNext(id), and a new subscriber
 * replaces the earlier callback.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChannelIdSource implements ObservableOnSubscribe<String> {

    public final VideoActivity activity;

    public ChannelIdSource(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The channel ids asked for; PlayerStarter hands this callback to ChannelSwitcher. */
    @Override
    public void subscribe(final ObservableEmitter<String> e) {
        activity.channelIdCallback = new EmitterRunnable<>(this, e);
    }

}
