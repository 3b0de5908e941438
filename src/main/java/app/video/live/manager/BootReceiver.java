/*
 * Entry point at boot that checks three conditions before it starts the player.
 */
package app.video.live.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldefen.newlive.view.VideoActivity;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;

import app.video.data.local.LocalStore;

/**
 * Starts the player at boot when the menu's auto-boot setting is on and it has not been launched
 * already.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference counts as off, and any broadcast with another action is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && !AppState.launched
                && LocalStore.getInstance(context).getPreferences().getBoolean(ChannelListViewModel.KEY_AUTO_BOOT, false)) {
            // A receiver's context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            context.startActivity(new Intent(context, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
