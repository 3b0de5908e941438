package app.view.adapter.callbacks;

import com.teldefen.newlive.view.adapter.ChannelAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChannelNameSource implements ObservableOnSubscribe<String> {

    private final ChannelAdapter adapter;

    public ChannelNameSource(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) {
        // Subscribing installs a click listener on the adapter that emits the clicked channel
        // name.
        ChannelAdapter.setChannelClickListener(adapter, new ChannelNameCallback(this, emitter));
    }
}
