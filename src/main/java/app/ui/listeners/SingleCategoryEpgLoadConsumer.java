/*
 * Consumer on a channel stream: each channel emitted makes the fragment call loadEpgs once for
 * that channel.
 */
package app.ui.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

import io.reactivex.functions.Consumer;

public class SingleCategoryEpgLoadConsumer implements Consumer<Channel> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryEpgLoadConsumer(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Channel channel) throws Exception {
    fragment.loadEpgs(channel);
  }
}
