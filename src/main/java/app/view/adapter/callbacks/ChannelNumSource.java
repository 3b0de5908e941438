/*
 * Observable source of channel-number clicks: each subscription installs a new ChannelNumCallback
 * that holds that subscriber's emitter on the adapter.
 */
package app.view.adapter.callbacks;

import com.teldefen.newlive.view.adapter.ChannelAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChannelNumSource implements ObservableOnSubscribe<String> {

    private final ChannelAdapter adapter;

    public ChannelNumSource(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) {
        // Subscribing installs a click listener on the adapter that emits the clicked channel
        // number.
        ChannelAdapter.setChannelClickListener(adapter, new ChannelNumCallback(this, emitter));
    }
}
