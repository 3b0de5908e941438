package app.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class MenuReverseClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public MenuReverseClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // A click toggles through isReverseChange, the same call left/right make in
    // MenuUpDownKeyListener.
    MenuFragment.getChannelListViewModel(fragment).isReverseChange();
  }
}
