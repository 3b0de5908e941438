/*
 * Runs on each channel switch and closes the category panel only when its primary view is visible,
 * so a panel that is already hidden is left alone.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class PanelHideConsumer implements Consumer<Channel> {

    public final VideoActivity activity;

    public PanelHideConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** A channel was switched to: the category panel, if open, goes. */
    @Override
    public void accept(final Channel channel) {
        // Checking visibility first means hideCategoryPanel is never called on a panel that isn't
        // shown.
        if (activity.primaryCategoryView.getVisibility() == View.VISIBLE) {
            activity.hideCategoryPanel();
        }
    }

}
