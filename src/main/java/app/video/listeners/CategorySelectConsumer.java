/*
 * Forwards each emitted category position unchanged to the activity's selectCategory, with no
 * range check of its own.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class CategorySelectConsumer implements Consumer<Integer> {

    public final VideoActivity activity;

    public CategorySelectConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Integer position) {
        activity.selectCategory(position);
    }

}
