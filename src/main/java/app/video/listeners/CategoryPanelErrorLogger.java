/*
 * Error sink for category panel streams: each Throwable is handed to Log.t, and the stored panel
 * is never read.
 */
package app.video.listeners;

import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class CategoryPanelErrorLogger implements Consumer<Throwable> {

    public final CategoryPanel categoryPanel;

    public CategoryPanelErrorLogger(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public void accept(final Throwable e) {
        Log.t(e);
    }

}
