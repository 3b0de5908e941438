/*
 * Fetches upgrade info from the URL with a synchronous HTTP GET on the subscribing thread and
 * parses it as UpgradeResult. It then emits at most one UpgradeFragment, which the activity held
 * by the mapper builds, and always completes unless the call throws. Observable.create delivers
 * exceptions thrown here, including those from the request, to onError.
 */
package app.video.listeners;

import com.teldefen.newlive.model.upgrade.UpgradeResult;
import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.view.fragment.UpgradeFragment;
import com.toyl.utils.http.HttpUtils;
import com.toyl.utils.log.Log;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UpgradeInfoFetcher implements ObservableOnSubscribe<UpgradeFragment> {

    public final String url;
    public final UpgradeFetchMapper fetchMapper;

    public UpgradeInfoFetcher(UpgradeFetchMapper fetchMapper, String url) {
        this.fetchMapper = fetchMapper;
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<UpgradeFragment> emitter) {
        // get upgrade info
        UpgradeResult upgradeResult = HttpUtils.get().url(url).build().get(UpgradeResult.class);
        // A null result completes without emitting, so downstream sees an empty stream instead of
        // an error.
        if (upgradeResult == null) {
            Log.i("No upgrade info, upgradeResult is null");
            emitter.onComplete();
            return;
        }
        // create upgrade fragment
        UpgradeFragment upgradeFragment = VideoActivity.createUpgradeFragmentStatic(fetchMapper.activity, upgradeResult);
        // A null fragment is handled the same way: onComplete with no item.
        if (upgradeFragment != null) {
            emitter.onNext(upgradeFragment);
        }
        emitter.onComplete();
    }
}
