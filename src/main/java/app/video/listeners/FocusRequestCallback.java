package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

public class FocusRequestCallback implements FocusDispatcher.Listener {

    public final VideoActivity activity;

    public FocusRequestCallback(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFocus() {
        a.b.h.g.Ca.x holder = VideoActivity.getCategoryAdapter(activity).getFocusedHolder();
        if (holder != null) {
            holder.pA.requestFocus();
        }
    }

}
