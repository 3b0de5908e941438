/*
 * Makes the info fragment container visible whenever a signal arrives, and ignores the boolean
 * value itself.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class InfoFragmentShower implements Consumer<Boolean> {

    public final VideoActivity activity;

    public InfoFragmentShower(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) {
        // Both GONE and INVISIBLE become VISIBLE, and an already visible container is left
        // untouched.
        if (activity.infoFragmentContainer.getVisibility() != View.VISIBLE) {
            activity.infoFragmentContainer.setVisibility(View.VISIBLE);
        }
    }

}
