/*
 * Scrolls the activity's primary category list to the adapter position received as the stream
 * value, reaching the activity through the panel.
 */
package app.video.listeners;

import io.reactivex.functions.Consumer;

public class CategoryScrollConsumer implements Consumer<Integer> {

    public final CategoryPanel categoryPanel;

    public CategoryScrollConsumer(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public void accept(final Integer tag) {
        categoryPanel.activity.primaryCategoryView.scrollToPosition(tag);
    }

}
