package app.video.listeners;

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
        final a.b.h.g.Ca.x viewHolder = categoryPanel.activity.primaryCategoryView.ˆﹳ(position);
        if (viewHolder == null) {
            Log.e("CategoryViewHolder findViewHolderForAdapterPosition return null, try findViewHolderForLayoutPosition(0)!!!!");
            return (CategoryAdapter.CategoryViewHolder) categoryPanel.activity.primaryCategoryView.ˆﹶ(0);
        } else {
            return (CategoryAdapter.CategoryViewHolder) viewHolder;
        }
    }

}
