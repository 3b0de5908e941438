/*
 * Error consumer for the layer image load. It logs the throwable and hides the layer view, so a
 * failed load leaves no overlay visible.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.view.VideoActivity;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class LayerErrorConsumer implements Consumer<Throwable> {

    public final VideoActivity activity;

    public LayerErrorConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Throwable e) {
        Log.t(e);
        activity.layerDraweeView.setVisibility(View.GONE);
    }

}
