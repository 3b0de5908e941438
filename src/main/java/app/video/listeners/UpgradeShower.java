/*
 * Shows a checked upgrade: makes the upgrade container visible, puts the fragment into it, runs
 * the transaction at once and focuses the container, so PlayerStarter later finds it visible and
 * leaves the focus there.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.view.fragment.UpgradeFragment;
import com.tobyyaa.jine.R;

import io.reactivex.functions.Consumer;

public class UpgradeShower implements Consumer<UpgradeFragment> {

    public final VideoActivity activity;

    public UpgradeShower(final VideoActivity activity) {
        this.activity = activity;
    }

    /** Offers the checked build in the upgrade container, which takes the focus. */
    @Override
    public void accept(final UpgradeFragment fragment) {
        // Made visible first so that the container can take the focus at the end.
        activity.upgradeFragmentContainer.setVisibility(View.VISIBLE);
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.upgrade_fragment_container, fragment)
                .commit();
        activity.getFragmentManager().executePendingTransactions();
        activity.upgradeFragmentContainer.requestFocus();
    }

}
