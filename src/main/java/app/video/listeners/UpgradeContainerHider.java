/*
 * Dismisses the upgrade container by making it INVISIBLE, then gives focus to the base fragment
 * container.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.view.VideoActivity;

public class UpgradeContainerHider implements Runnable {

    public final VideoActivity activity;

    public UpgradeContainerHider(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.upgradeFragmentContainer.setVisibility(View.INVISIBLE);
        // This gives key input a focus target once the upgrade container is hidden.
        activity.baseFragmentContainer.requestFocus();
    }

}
