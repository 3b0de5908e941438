/*
 * Restores focus to the category item that was last recorded as focused in the activity's category
 * adapter.
 */
package app.video.listeners;

import android.support.v7.widget.RecyclerView;

import com.teldefen.newlive.view.VideoActivity;

public class FocusRequestCallback implements FocusDispatcher.Listener {

    public final VideoActivity activity;

    public FocusRequestCallback(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFocus() {
        RecyclerView.ViewHolder holder = VideoActivity.getCategoryAdapter(activity).getFocusedHolder();
        // When no holder has been recorded, the request is skipped and focus stays where it is.
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }

}
