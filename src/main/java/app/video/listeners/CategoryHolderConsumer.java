/*
 * Records a category view holder as the adapter's focused one, reaching the adapter through the
 * activity held by the given CategoryPanel.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.view.adapter.CategoryAdapter;

import io.reactivex.functions.Consumer;

public class CategoryHolderConsumer implements Consumer<CategoryAdapter.CategoryViewHolder> {

    public final CategoryPanel categoryPanel;

    public CategoryHolderConsumer(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public void accept(final CategoryAdapter.CategoryViewHolder viewHolder) {
        // FocusRequestCallback later reads this holder back through getFocusedHolder, so focus can
        // only be restored after this has run.
        VideoActivity.getCategoryAdapter(categoryPanel.activity).setFocusedHolder(viewHolder);
    }

}
