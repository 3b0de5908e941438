/*
 * A filter that passes only a live server address with text in it. Null and empty strings are
 * dropped, while strings of only whitespace pass.
 */
package app.video.listeners;

import android.text.TextUtils;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Predicate;

public class LiveServerPredicate implements Predicate<String> {

    public final VideoActivity activity;

    public LiveServerPredicate(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(final String liveServer) {
        return !TextUtils.isEmpty(liveServer);
    }

}
