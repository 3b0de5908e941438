/*
 * Passes any error delivered to this Consumer to Log.t. The channel row is left as it is, so its
 * views keep their current content.
 */
package app.view.adapter.callbacks;

import com.teldefen.newlive.view.adapter.ChannelAdapter;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class ChannelLoadErrorConsumer implements Consumer<Throwable> {

    private final ChannelAdapter.ChannelViewHolder holder;

    public ChannelLoadErrorConsumer(ChannelAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(final Throwable throwable) {
        Log.t(throwable);
    }
}
