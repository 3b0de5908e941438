package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class IntegerObservable implements ObservableOnSubscribe<Integer> {

    public final CategoryPanel categoryPanel;

    public IntegerObservable(final CategoryPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) {
        VideoActivity.setTagChangedCallback(categoryPanel.activity, new IntegerEmitterRunnable(this, e));
    }

}
