package app.ui.listeners;

import android.view.View;

import com.teldefen.newlive.view.fragment.MenuFragment;

public class MenuAutoBootClickListener implements View.OnClickListener {
  private final MenuFragment fragment;

  public MenuAutoBootClickListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // A click toggles through autoBootChange, the same call the left/right keys make in
    // MenuAutoBootKeyListener.
    MenuFragment.getChannelListViewModel(fragment).autoBootChange();
  }
}
