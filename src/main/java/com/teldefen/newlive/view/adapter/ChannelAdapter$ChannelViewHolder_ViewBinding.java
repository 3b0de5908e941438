/*
 * Finds the five child views of a channel row inside a given view and writes them into the
 * ChannelViewHolder's fields. Each lookup is required, so ButterKnife throws if an id is missing
 * or has the wrong view type. unbind nulls all five fields so the holder drops its view
 * references, and it can run only once.
 */
package com.teldefen.newlive.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tobyyaa.jine.R;

public class ChannelAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
    public ChannelAdapter.ChannelViewHolder target;

    public ChannelAdapter$ChannelViewHolder_ViewBinding(ChannelAdapter.ChannelViewHolder target,
            View source) {
        this.target = target;

        target.channelNumTv = Utils.findRequiredViewAsType(source,
                                                                                 R.id.channel_num_tv,
                                                                                 "field 'channelNumTv'",
                                                                                 TextView.class);
        target.channelNameTv = Utils.findRequiredViewAsType(source,
                                                                                  R.id.channel_name_tv,
                                                                                  "field 'channelNameTv'",
                                                                                  TextView.class);
        target.channelPlayNameTv = Utils.findRequiredViewAsType(source,
                                                                                      R.id.channel_play_name_tv,
                                                                                      "field 'channelPlayNameTv'",
                                                                                      TextView.class);
        // The playing_gif view is bound as a plain ImageView; ChannelAdapter later casts its
        // background to AnimationDrawable, so the layout must give it one.
        target.playingIv = Utils.findRequiredViewAsType(source, R.id.playing_gif, "field 'playingIv'", ImageView.class);
        // Typed as Fresco's SimpleDraweeView rather than ImageView; a view of any other type fails
        // this required lookup.
        target.discountView = Utils.findRequiredViewAsType(source,
                                                                                     R.id.discount_sdv,
                                                                                     "field 'discountView'",
                                                                                     SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ChannelAdapter.ChannelViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five fields are cleared so no view outlives the binding through this holder.
        target.channelNumTv = null;
        target.channelNameTv = null;
        target.channelPlayNameTv = null;
        target.playingIv = null;
        target.discountView = null;
    }
}
