/*
 * Maps an upgrade URL to an Observable built with UpgradeInfoFetcher. Because Observable.create is
 * lazy, no request is made until something subscribes, and each subscription fetches again.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.view.fragment.UpgradeFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class UpgradeFetchMapper implements Function<String, ObservableSource<UpgradeFragment>> {

    public final VideoActivity activity;

    public UpgradeFetchMapper(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<UpgradeFragment> apply(String url) {
        return Observable.create(new UpgradeInfoFetcher(this, url));
    }

}
