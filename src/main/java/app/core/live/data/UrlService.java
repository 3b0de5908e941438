/*
 * Keeps the live channel list view model in one static field guarded by the class lock, so
 * fetchUrl can reach it without holding a reference of its own.
 */
package app.core.live.data;

import com.teldefen.newlive.viewmodel.ChannelListViewModel;

import io.reactivex.Observable;

/**
 * Re-fetches the play URL of the channel that plays, through the channel list view model that is
 * alive (each one attaches itself when made and detaches when cleared).
 */
public final class UrlService {

    private static ChannelListViewModel viewModel;

    private UrlService() {
    }

    public static synchronized void attach(ChannelListViewModel model) {
        viewModel = model;
    }

    public static synchronized void detach(ChannelListViewModel model) {
        // Compares identity, so a detach from an older model that arrives after a newer one has
        // attached leaves the newer one in place.
        if (viewModel == model) {
            viewModel = null;
        }
    }

    /**
     * Emits true when a fresh URL of the current channel was got and is being played, false when
     * none was.
     */
    public static Observable<Boolean> fetchUrl() {
        ChannelListViewModel model;
        synchronized (UrlService.class) {
            // Only the read happens under the lock; reloadPlayUrl runs after the lock is released.
            model = viewModel;
        }
        return model == null ? Observable.just(false) : model.reloadPlayUrl();
    }
}
