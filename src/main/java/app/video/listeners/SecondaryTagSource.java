/*
 * Observable source for secondary tag changes: subscribing registers a SecondaryTagRunnable as the
 * tag callback of the category panel's activity, and tags then go to that subscriber.
 */
package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SecondaryTagSource implements ObservableOnSubscribe<Integer> {

    public final CategoryPanel categoryPanel;

    public SecondaryTagSource(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) {
        VideoActivity.setTagChangedCallback(categoryPanel.activity, new SecondaryTagRunnable(this, e));
    }

}
