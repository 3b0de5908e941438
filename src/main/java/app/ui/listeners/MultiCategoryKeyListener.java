/*
 * Key handler for the category list of a MultiCategoryFragment. Each key event first goes to the
 * fragment's key callback when one is set. Up on the first row and down on the last row wrap
 * around the list, right calls moveToNextPage, and left asks the page controller for the previous
 * page. Up and down away from the ends return false, so default focus movement handles them.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;

public class MultiCategoryKeyListener implements View.OnKeyListener {
  private final MultiCategoryFragment fragment;

  public MultiCategoryKeyListener(MultiCategoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    // The callback sees every event, both actions and every key code, before the handling below,
    // including keys this listener then consumes.
    if (MultiCategoryFragment.getKeyCallback(fragment) != null) {
      MultiCategoryFragment.getKeyCallback(fragment).run(keyEvent);
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          // The wrap test uses the adapter's selected holder rather than the view passed in; with
          // no selected holder, the key falls through to default handling.
          CategoryAdapter.CategoryViewHolder focusedHolder = MultiCategoryFragment.getCategoryAdapter(fragment).getSelectedHolder();
          if (focusedHolder != null) {
            // Wraps from the first item to the last. scrollToPosition is called now and again after 50 ms; focus
            // is requested only in the delayed run, on the row scrolled to.
            if (focusedHolder.getAdapterPosition() == 0) {
              final int positionEnd = MultiCategoryFragment.getCategoryAdapter(fragment).getItemCount() - 1;
              fragment.categoryListView.scrollToPosition(positionEnd);
              fragment.categoryListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  fragment.categoryListView.scrollToPosition(positionEnd);
                  RecyclerView.ViewHolder target = fragment.categoryListView.findViewHolderForAdapterPosition(positionEnd);
                  if (target != null) {
                    target.itemView.requestFocus();
                  }
                }
              }, 50);
              return true;
            }
          }
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          CategoryAdapter.CategoryViewHolder focusedHolder = MultiCategoryFragment.getCategoryAdapter(fragment).getSelectedHolder();
          if (focusedHolder != null) {
            // This mirrors the up case: on the last row, for example position 9 of 10 items, the
            // list scrolls to 0 and focus moves to the first row 50 ms later.
            if (focusedHolder.getAdapterPosition() == MultiCategoryFragment.getCategoryAdapter(fragment).getItemCount() - 1) {
              fragment.categoryListView.scrollToPosition(0);
              fragment.categoryListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  fragment.categoryListView.scrollToPosition(0);
                  RecyclerView.ViewHolder target = fragment.categoryListView.findViewHolderForAdapterPosition(0);
                  if (target != null) {
                    target.itemView.requestFocus();
                  }
                }
              }, 50);
              return true;
            }
          }
        }
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          fragment.moveToNextPage();
        }
        // Right and left are consumed for both actions, so focus never moves sideways out of the
        // category list by default.
        return true;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          // Unlike right, left checks the page controller for null; with no controller the key is
          // still consumed and nothing happens.
          if (MultiCategoryFragment.getPageController(fragment) != null) {
            MultiCategoryFragment.getPageController(fragment).moveToPreviousPage();
          }
        }
        return true;
      default:
        break;
    }
    return false;
  }
}
