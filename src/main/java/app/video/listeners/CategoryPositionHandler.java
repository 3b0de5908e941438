/*
 * Applies a fixed group and item position to one of two category fragments, chosen by the tag that
 * arrives as the stream value. Both indexes are set at construction, so each instance always
 * selects the same place.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class CategoryPositionHandler implements Consumer<Integer> {

    public final CategoryPanel categoryPanel;

    public final int groupIndex;

    public final int itemIndex;

    public CategoryPositionHandler(final CategoryPanel categoryPanel, final int groupIndex, final int itemIndex) {
        this.categoryPanel = categoryPanel;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public void accept(Integer tag) {
        // 1: single category fragment, 2: multi category fragment
        switch (tag) {
            case 1: {
                // Only itemIndex is used here; groupIndex is ignored for the single-category case.
                VideoActivity.getSingleCategoryFragment(categoryPanel.activity).selectPosition(itemIndex);
                break;
            }
            case 2: {
                // The item is selected first, then the group. Any tag other than 1 or 2 falls to
                // the default branch and changes nothing.
                VideoActivity.getMultiCategoryFragment(categoryPanel.activity).selectItem(itemIndex);
                VideoActivity.getMultiCategoryFragment(categoryPanel.activity).selectGroup(groupIndex);
                break;
            }
            default: {
                break;
            }
        }

    }

}
