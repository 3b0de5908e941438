/*
 * Hands each emitted EpgList whole to the fragment's showEpgs. The list is neither checked nor
 * changed here.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.EpgList;
import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryEpgListConsumer implements Consumer<EpgList> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryEpgListConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(EpgList list) throws Exception {
    fragment.showEpgs(list);
  }
}
