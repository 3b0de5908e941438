/*
 * Writes the name of each received Epg into the channel's playing-name label. It does this only
 * while that label is visible, so a hidden label's text stays unchanged.
 */
package app.view.adapter.callbacks;

import android.view.View;

import com.teldefen.newlive.model.livelist.bean.Epg;
import com.teldefen.newlive.view.adapter.ChannelAdapter;

import io.reactivex.functions.Consumer;

public class ChannelEpgNameConsumer implements Consumer<Epg> {

    private final ChannelAdapter.ChannelViewHolder holder;

    public ChannelEpgNameConsumer(ChannelAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(final Epg epg) {
        if (holder.channelPlayNameTv.getVisibility() == View.VISIBLE) {
            holder.channelPlayNameTv.setText(epg.getName());
        }
    }
}
