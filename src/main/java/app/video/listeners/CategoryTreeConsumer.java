/*
 * Receives each category tree, stores it on the activity and gives its primary categories to the
 * adapter.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.model.livelist.PrimaryCategoryList;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class CategoryTreeConsumer implements Consumer<PrimaryCategoryList> {

    public final VideoActivity activity;

    public CategoryTreeConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The category tree, first loaded or changed (favourites, update): the open category is shown again. */
    @Override
    public void accept(final PrimaryCategoryList list) {
        activity.mPrimaryCategoryList = list;
        activity.categoryAdapter.setCategories(list.getPrimaryCategoryList());
        int open = activity.currentCategoryIndex;
        if (open >= 0 && activity.primaryCategoryView.getVisibility() == View.VISIBLE) {
            // currentCategoryIndex is cleared to -1 before the call, so selectCategory does not
            // find the old index still recorded.
            activity.currentCategoryIndex = -1;
            // The index is clamped to the new last position. Open at 9 in a tree that now has 6
            // categories, 5 is selected; an empty tree gives -1.
            activity.selectCategory(Math.min(open, list.getPrimaryCategoryList().size() - 1));
        }
    }

}
