/*
 * Starts a main-thread timer for the given number of milliseconds, ending in
 * SingleCategoryRefocusConsumer. The timer joins the fragment's composite disposable, so clearing
 * that cancels a pending refocus. Every call adds another timer.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SingleCategoryFocusDelayRunnable implements ParamRunnable<Long> {
  private final SingleCategoryFragment fragment;

  public SingleCategoryFocusDelayRunnable(SingleCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run(Long delay) {
    SingleCategoryFragment.getCompositeDisposable(fragment).add(Observable.timer(delay, TimeUnit.MILLISECONDS,
        AndroidSchedulers.mainThread()).subscribe(new SingleCategoryRefocusConsumer(fragment)));
  }
}
