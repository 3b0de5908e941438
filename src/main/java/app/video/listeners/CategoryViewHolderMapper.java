/*
 * Maps an adapter position to the category view holder currently bound for it in the primary
 * category list. The result has the type that CategoryHolderConsumer accepts.
 */
package app.video.listeners;

import android.support.v7.widget.RecyclerView;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Function;

public class CategoryViewHolderMapper implements Function<Integer, CategoryAdapter.CategoryViewHolder> {

    public final CategoryPanel categoryPanel;

    public CategoryViewHolderMapper(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public CategoryAdapter.CategoryViewHolder apply(final Integer position) {
        // This returns null when no holder is bound to that position, for example when it is off
        // screen or layout has not yet run.
        final RecyclerView.ViewHolder viewHolder = categoryPanel.activity.primaryCategoryView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            Log.e("CategoryViewHolder findViewHolderForAdapterPosition return null, try findViewHolderForLayoutPosition(0)!!!!");
            // Falls back to the first laid-out child. That can also be null on an empty list, and
            // the cast requires the list to hold only CategoryViewHolder instances.
            return (CategoryAdapter.CategoryViewHolder) categoryPanel.activity.primaryCategoryView.findViewHolderForLayoutPosition(0);
        } else {
            return (CategoryAdapter.CategoryViewHolder) viewHolder;
        }
    }

}
