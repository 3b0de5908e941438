/*
 * Shows a channel's discount badge from a file. An existing file is displayed through its file
 * URI; otherwise the badge view is hidden.
 */
package app.view.adapter.callbacks;

import android.net.Uri;
import android.view.View;

import com.teldefen.newlive.view.adapter.ChannelAdapter;

import io.reactivex.functions.Consumer;

import java.io.File;

public class ChannelDiscountImageConsumer implements Consumer<File> {

    private final ChannelAdapter.ChannelViewHolder holder;

    public ChannelDiscountImageConsumer(ChannelAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(final File file) {
        // A missing file uses GONE rather than INVISIBLE, so the hidden badge takes no layout
        // space in the row.
        if (file.exists()) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setImageURI(Uri.fromFile(file));
        } else {
            holder.discountView.setVisibility(View.GONE);
        }
    }
}
