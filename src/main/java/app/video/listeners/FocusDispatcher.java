/*
 * Holds one optional listener. moveToPreviousPage calls its onRequestFocus and does nothing while
 * none is set, and a later setListener replaces the earlier listener.
 */
package app.video.listeners;

/**
 * Hands a category fragment's request to give the focus back (LEFT at its left edge) to the
 * listener its host sets; the host's listener focuses the primary category list.
 */
public class FocusDispatcher {

    public interface Listener {
        void onRequestFocus();
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void moveToPreviousPage() {
        if (listener != null) {
            listener.onRequestFocus();
        }
    }
}
