/*
 * Filter for primary category positions. It passes only an index inside the loaded list, and only
 * while the primary category view is visible, so nothing is selected before the tree loads or
 * while the panel is hidden.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Predicate;

public class CategoryPositionPredicate implements Predicate<Integer> {

    public final VideoActivity activity;

    public CategoryPositionPredicate(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(final Integer position) {
        return activity.mPrimaryCategoryList != null && position >= 0
                && position < activity.mPrimaryCategoryList.getPrimaryCategoryList().size()
                && activity.primaryCategoryView.getVisibility() == View.VISIBLE;
    }

}
