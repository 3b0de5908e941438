/*
 * Finds which primary category owns the fragment's category lists and stores that position in
 * primaryIndex, or -1 when none does.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.PrimaryCategoryList;
import com.teldefen.newlive.model.livelist.bean.PrimaryCategory;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MultiCategoryPrimaryIndexConsumer implements Consumer<PrimaryCategoryList> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryPrimaryIndexConsumer(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(PrimaryCategoryList tree) throws Exception {
    List<PrimaryCategory> primaries = tree.getPrimaryCategoryList();
    // primaryIndex is reset first, so a tree without the fragment's lists leaves -1 instead of a
    // stale index.
    fragment.primaryIndex = -1;
    for (int i = 0; i < primaries.size(); i++) {
      // This is an identity comparison, so an equal copy doesn't match. The loop never stops
      // early, so if several entries match, the last index wins.
      if (primaries.get(i).getCategoryChannelLists() == fragment.categories) {
        fragment.primaryIndex = i;
      }
    }
  }
}
