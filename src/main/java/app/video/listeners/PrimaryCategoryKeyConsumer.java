/*
 * Hides the categories when a key event arrives while the primary category list is showing.
 */
package app.video.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class PrimaryCategoryKeyConsumer implements Consumer<KeyEvent> {

    public final VideoActivity activity;

    public PrimaryCategoryKeyConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final KeyEvent keyEvent) {
        // Any key code or action qualifies. INVISIBLE or GONE lists are left alone, so repeated
        // events never hide twice.
        if (activity.primaryCategoryView.getVisibility() == View.VISIBLE) {
            VideoActivity.hideCategories(activity);
        }
    }

}
