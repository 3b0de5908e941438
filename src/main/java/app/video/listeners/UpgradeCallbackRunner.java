package app.video.listeners;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class UpgradeCallbackRunner implements Consumer<Boolean> {

    public final VideoActivity activity;

    public UpgradeCallbackRunner(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) {
        if (VideoActivity.getVisibilityCallback(activity) != null) {
            VideoActivity.getVisibilityCallback(activity).run(true);
        }
    }

}
