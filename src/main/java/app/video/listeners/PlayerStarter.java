/*
 * Last step of start-up: puts the player fragment in the base container, marks the activity
 * initialized, starts the channel and source subscriptions, and attaches the ChannelSwitcher
 * listeners so that requests kept earlier now reach a player.
 */
package app.video.listeners;

import android.view.View;

import com.teldefen.newlive.view.VideoActivity;
import com.tobyyaa.jine.R;

import app.video.live.manager.ChannelSwitcher;

import io.reactivex.functions.Consumer;

public class PlayerStarter implements Consumer<Boolean> {

    public final VideoActivity activity;

    public PlayerStarter(final VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The channels are loaded and the boot screen is done (on the main thread): the player takes its
     * place, the channel and source follow it, and the channel requests kept by ChannelSwitcher are
     * handed on.
     */
    @Override
    public void accept(final Boolean ready) {
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.base_fragment_container, activity.playerFragment)
                .commit();
        // executePendingTransactions runs the replace at once, so the player fragment is attached
        // before the subscriptions below push channels to it.
        activity.getFragmentManager().executePendingTransactions();
        activity.isInitialized = true;
        activity.subscribeChannelContinuous();
        activity.subscribeSourceId();
        // Each attach may run its listener at once with the request ChannelSwitcher kept for that
        // kind.
        ChannelSwitcher switcher = ChannelSwitcher.getInstance();
        switcher.setIdListener(activity.channelIdCallback);
        switcher.setNameListener(new ChannelNameListener(activity));
        switcher.setStepListener(new ChannelStepListener(activity));
        if (activity.upgradeFragmentContainer.getVisibility() == View.VISIBLE) {
            activity.upgradeFragmentContainer.requestFocus(); // an upgrade offered first keeps the focus
        } else {
            activity.playerFragment.requestFocus();
        }
    }

}
