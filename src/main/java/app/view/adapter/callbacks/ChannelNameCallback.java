package app.view.adapter.callbacks;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class ChannelNameCallback implements ParamRunnable<String> {

    private final ChannelNameSource source;
    private final ObservableEmitter emitter;

    public ChannelNameCallback(ChannelNameSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(final String s) {
        // Forwards each clicked channel name to the subscriber; this callback never completes or
        // errors the stream.
        emitter.onNext(s);
    }
}
