/*
 * Connects the adapter's click listener to an Observable emitter, so each channel-number click
 * becomes one onNext on the stream that ChannelNumSource created.
 */
package app.view.adapter.callbacks;

import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class ChannelNumCallback implements ParamRunnable<String> {

    private final ChannelNumSource source;
    private final ObservableEmitter emitter;

    public ChannelNumCallback(ChannelNumSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void run(final String num) {
        // Forwards each clicked channel number to the subscriber; this callback never completes or
        // errors the stream.
        emitter.onNext(num);
    }
}
