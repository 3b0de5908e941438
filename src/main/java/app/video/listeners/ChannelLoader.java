/*
 * Channel source: on subscribe it installs an EmitterRunnable that wraps the emitter as the
 * activity's channel callback.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChannelLoader implements ObservableOnSubscribe<Channel>{

    public final VideoActivity activity;

    public ChannelLoader(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Channel> e) {
        // Nothing is emitted here. Channels, and any completion, reach subscribers only when the
        // activity invokes this callback.
        VideoActivity.setChannelCallback(activity, new EmitterRunnable<>(this, e));
    }

}
