/*
 * Consumer of the primary list's focus changes. Only true acts, clearing isCategoryBusy; losing
 * the focus leaves the flag as it is.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class CategorySelectionConsumer implements Consumer<Boolean> {

    public final VideoActivity activity;

    public CategorySelectionConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The primary list took the focus: the panel is in place and picks count again. */
    @Override
    public void accept(final Boolean selecting) {
        if (selecting) {
            activity.isCategoryBusy = false;
        }
    }

}
