/*
 * The updating flag comes from construction, so the state shown is chosen when the consumer is
 * built, not by the emitted boolean.
 */
package app.live.core.ui.listeners;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

import io.reactivex.functions.Consumer;

/**
 * While the channel list updates, the update row shows the turning icon and the updating text in
 * place of its label; afterwards the label again.
 */
public class RefreshUpdatingConsumer implements Consumer<Boolean> {
  private final MenuFragment fragment;
  private final boolean updating;

  public RefreshUpdatingConsumer(MenuFragment fragment, boolean updating) {
    this.fragment = fragment;
    this.updating = updating;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    // The label is set opposite to the icon and updating text, so exactly one of the two shows at
    // a time.
    fragment.updateChannelTv.setVisibility(updating ? View.GONE : View.VISIBLE);
    fragment.updatingIv.setVisibility(updating ? View.VISIBLE : View.GONE);
    fragment.updatingTv.setVisibility(updating ? View.VISIBLE : View.GONE);
    Drawable icon = fragment.updatingIv.getDrawable();
    // The icon spins only if its drawable is Animatable, as an AnimationDrawable is; any other
    // drawable is just shown or hidden.
    if (icon instanceof Animatable) {
      if (updating) {
        ((Animatable) icon).start();
      } else {
        ((Animatable) icon).stop();
      }
    }
  }
}
