/*
 * Places the selection when a category list opens: if the playing channel's primary index equals
 * categoryIndex, its indexes are selected, otherwise the top entry is.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class PlayingChannelSelector implements Consumer<ChannelIndexes> {

    public final VideoActivity activity;

    public final int categoryIndex;

    public PlayingChannelSelector(final VideoActivity activity, final int categoryIndex) {
        this.activity = activity;
        this.categoryIndex = categoryIndex;
    }

    /** The shown category's list starts on the playing channel when it holds it, else on its first. */
    @Override
    public void accept(final ChannelIndexes indexes) {
        boolean playing = indexes.getPrimaryCategoryIndex() == categoryIndex;
        // A container tag of 2 selects a group and an item in the multi-category fragment; any
        // other tag selects a position in the single list. Example: indexes (3, 1, 5) with
        // categoryIndex 3 select group 1, item 5; with categoryIndex 4 they select group 0, item
        // 0.
        if (activity.secondaryFragmentContainer.getTag().equals(2)) {
            activity.multiCategoryFragment.selectGroup(playing ? indexes.getSecondaryCategoryIndex() : 0);
            activity.multiCategoryFragment.selectItem(playing ? indexes.getChannelIndex() : 0);
        } else {
            activity.singleCategoryFragment.selectPosition(playing ? indexes.getChannelIndex() : 0);
        }
    }

}
