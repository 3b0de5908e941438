/*
 * Key callback that pushes each KeyEvent with onNext into the fragment's changes, turning key
 * presses into stream items.
 */
package app.ui.listeners;

import android.view.KeyEvent;

import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.toyl.utils.rx.ParamRunnable;

public class MultiCategoryKeyCallback implements ParamRunnable<KeyEvent> {
  private final MultiCategoryFragment fragment;

  public MultiCategoryKeyCallback(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run(KeyEvent keyEvent) {
    fragment.changes.onNext(keyEvent);
  }
}
