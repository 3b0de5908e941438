/*
 * Handles the result of a move within favourites: true shows a short toast, and false shows
 * nothing.
 */
package app.video.listeners;

import android.widget.Toast;

import com.teldefen.newlive.view.VideoActivity;
import com.tobyyaa.jine.R;

import io.reactivex.functions.Consumer;

public class OnlyOneFavouriteConsumer implements Consumer<Boolean> {

    public final VideoActivity activity;

    public OnlyOneFavouriteConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    /** Up or down in favourites that hold one channel: nothing moves, and the user is told why. */
    @Override
    public void accept(final Boolean onlyOne) {
        if (onlyOne) {
            Toast.makeText(activity, R.string.only_one_in_collection, Toast.LENGTH_SHORT).show();
        }
    }

}
