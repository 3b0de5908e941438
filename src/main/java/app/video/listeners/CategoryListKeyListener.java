/*
 * Key listener for rows of the primary category list in a VideoActivity. It reports every key
 * event to keyDownCallback, and on RIGHT it moves the focus into whichever secondary fragment the
 * container holds.
 */
package app.video.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.view.adapter.focus.FocusableViewHolder;

import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.teldefen.newlive.view.fragment.SingleCategoryFragment;

public class CategoryListKeyListener implements View.OnKeyListener {

    public final VideoActivity activity;

    public CategoryListKeyListener(final VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Every key on a primary category row restarts the idle timer; RIGHT moves the focus to the
     * secondary fragment's chosen row (a channel, or a multi category's secondary category).
     * Other keys go on to the list's own focus search.
     */
    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // keyDownCallback is set only once KeyEventSource is subscribed; before that, keys pass
        // unreported.
        if (activity.keyDownCallback != null) {
            activity.keyDownCallback.run(event);
        }
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        // Only the down half acts, and only while the secondary panel is shown. Both halves of
        // RIGHT are consumed, so the list's own focus search never moves the focus on RIGHT.
        if (event.getAction() == KeyEvent.ACTION_DOWN && activity.secondaryFragmentContainer.getVisibility() == View.VISIBLE) {
            // The container's tag must be set. It is compared with the boxed Integer 2 for the
            // multi-category fragment, and any other tag means the single-category one.
            if (activity.secondaryFragmentContainer.getTag().equals(2)) {
                FocusableViewHolder group = MultiCategoryFragment.getCategoryAdapter(activity.multiCategoryFragment).getFocusedHolder();
                if (group != null) {
                    group.itemView.requestFocus();
                }
            } else {
                SingleCategoryFragment.setShowFocus(activity.singleCategoryFragment, true);
                SingleCategoryFragment.getFocusCallback(activity.singleCategoryFragment).run(true);
            }
        }
        return true;
    }

}
