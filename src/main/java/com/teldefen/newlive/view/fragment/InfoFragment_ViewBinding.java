/*
 * Connects InfoFragment's six view fields (five TextViews and one ImageView) to the views in the
 * inflated layout, and nulls them on unbind. Each lookup is required and typed, so a missing id or
 * a wrong view class fails during binding, not at first use.
 */
package com.teldefen.newlive.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class InfoFragment_ViewBinding implements Unbinder {
  public InfoFragment target;

  /**
   * The target is kept only so that unbind can clear the same fields later.
   */
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.channelNumView = Utils.findRequiredViewAsType(source, R.id.channel_num_tv, "field 'channelNumView'", TextView.class);
    target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channel_name_tv, "field 'channelNameView'", TextView.class);
    target.nowEpgView = Utils.findRequiredViewAsType(source, R.id.now_epg_tv, "field 'nowEpgView'", TextView.class);
    target.nextEpgView = Utils.findRequiredViewAsType(source, R.id.next_epg_tv, "field 'nextEpgView'", TextView.class);
    target.sourceInfoView = Utils.findRequiredViewAsType(source, R.id.source_info_tv, "field 'sourceInfoView'", TextView.class);
    target.supportTimeshiftView = Utils.findRequiredViewAsType(source, R.id.support_timeshift, "field 'supportTimeshiftView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InfoFragment target = this.target;
    // Throws on a second unbind, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelNumView = null;
    target.channelNameView = null;
    target.nowEpgView = null;
    target.nextEpgView = null;
    target.sourceInfoView = null;
    target.supportTimeshiftView = null;
  }
}
