/*
 * Error sink for a category stream: every Throwable it receives goes to Log.t, and the stored
 * panel is never read here.
 */
package app.video.listeners;

import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class CategoryErrorLogger implements Consumer<Throwable> {

    public final CategoryPanel categoryPanel;

    public CategoryErrorLogger(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public void accept(Throwable e) {
        Log.t(e);
    }

}
