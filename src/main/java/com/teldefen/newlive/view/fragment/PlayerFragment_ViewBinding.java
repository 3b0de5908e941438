/*
 * Binds the fragment's two view fields to their views by id in the inflated layout;
 * findRequiredViewAsType fails if a view is missing or of the wrong type. unbind nulls both fields
 * again.
 */
package com.teldefen.newlive.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldefen.media.TeldefenVideoView;
import com.tobyyaa.jine.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  public PlayerFragment target;

  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TeldefenVideoView.class);
    target.numKeyView = Utils.findRequiredViewAsType(source, R.id.num_key_tv, "field 'numKeyView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.numKeyView = null;
  }
}
