/*
 * On each tick of a timer stream, the player fragment asks for focus; the tick's value is not
 * used.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class PlayerFocusConsumer implements Consumer<Long> {

    public final VideoActivity activity;

    public PlayerFocusConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Long tick) {
        activity.playerFragment.requestFocus();
    }

}
