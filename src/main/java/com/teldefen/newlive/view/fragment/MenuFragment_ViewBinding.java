/*
 * Connects MenuFragment's 21 view fields to the views of its layout. The constructor looks each
 * view up by id and casts it to the field's type, and unbind nulls them all and drops the
 * fragment. The fields form groups named change source, collection, auto boot, up/down key
 * settings and update channel, plus single views for version, data clean, updating and sn.
 */
package com.teldefen.newlive.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; that null is what makes a second unbind throw.
   */
  public MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    // All 21 views are required: a missing id or a wrong widget type throws here, naming the field.
    target.changeSourceLayout = Utils.findRequiredViewAsType(source, R.id.change_source_layout, "field 'changeSourceLayout'", LinearLayout.class);
    target.changeSourceTv = Utils.findRequiredViewAsType(source, R.id.change_source_tv, "field 'changeSourceTv'", TextView.class);
    // These are the only Button fields. Every other lookup expects a TextView, LinearLayout or
    // ImageView, so a layout holding a different widget under one of these ids throws.
    target.changeSourceLeftBtn = Utils.findRequiredViewAsType(source, R.id.change_source_left_btn, "field 'changeSourceLeftBtn'", Button.class);
    target.changeSourceRightBtn = Utils.findRequiredViewAsType(source, R.id.change_source_right_btn, "field 'changeSourceRightBtn'", Button.class);
    target.changeSourceInfoTv = Utils.findRequiredViewAsType(source, R.id.change_source_info_tv, "field 'changeSourceInfoTv'", TextView.class);
    // Collection, auto boot and up/down key settings each bind one LinearLayout and two TextViews,
    // the second of which is named as an info text.
    target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
    target.collectionTv = Utils.findRequiredViewAsType(source, R.id.collection_tv, "field 'collectionTv'", TextView.class);
    target.collectionInfoTv = Utils.findRequiredViewAsType(source, R.id.collection_info_tv, "field 'collectionInfoTv'", TextView.class);
    target.autoBootLayout = Utils.findRequiredViewAsType(source, R.id.auto_boot_layout, "field 'autoBootLayout'", LinearLayout.class);
    target.autoBootTv = Utils.findRequiredViewAsType(source, R.id.auto_boot_tv, "field 'autoBootTv'", TextView.class);
    target.autoBootInfoTv = Utils.findRequiredViewAsType(source, R.id.auto_boot_info_tv, "field 'autoBootInfoTv'", TextView.class);
    target.upDownKeySettingsLayout = Utils.findRequiredViewAsType(source, R.id.up_down_key_settings_layout, "field 'upDownKeySettingsLayout'", LinearLayout.class);
    target.upDownKeySettingsTv = Utils.findRequiredViewAsType(source, R.id.up_down_key_settings_tv, "field 'upDownKeySettingsTv'", TextView.class);
    target.upDownKeySettingsInfoTv = Utils.findRequiredViewAsType(source, R.id.up_down_key_settings_info_tv, "field 'upDownKeySettingsInfoTv'", TextView.class);
    // Version, data clean, updating and sn are single views with no LinearLayout field of their
    // own.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.dataCleanTv = Utils.findRequiredViewAsType(source, R.id.data_clean_tv, "field 'dataCleanTv'", TextView.class);
    // The only ImageView bound here.
    target.updatingIv = Utils.findRequiredViewAsType(source, R.id.updating_iv, "field 'updatingIv'", ImageView.class);
    target.updateChannelLayout = Utils.findRequiredViewAsType(source, R.id.update_channel_layout, "field 'updateChannelLayout'", LinearLayout.class);
    target.updateChannelTv = Utils.findRequiredViewAsType(source, R.id.update_channel_tv, "field 'updateChannelTv'", TextView.class);
    target.updatingTv = Utils.findRequiredViewAsType(source, R.id.updating_tv, "field 'updatingTv'", TextView.class);
    target.snTv = Utils.findRequiredViewAsType(source, R.id.sn_tv, "field 'snTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call finds null and throws instead of
    // nulling the fragment's fields again.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to only one of the two
    // lists would keep pointing at its view after unbind.
    target.changeSourceLayout = null;
    target.changeSourceTv = null;
    target.changeSourceLeftBtn = null;
    target.changeSourceRightBtn = null;
    target.changeSourceInfoTv = null;
    target.collectionLayout = null;
    target.collectionTv = null;
    target.collectionInfoTv = null;
    target.autoBootLayout = null;
    target.autoBootTv = null;
    target.autoBootInfoTv = null;
    target.upDownKeySettingsLayout = null;
    target.upDownKeySettingsTv = null;
    target.upDownKeySettingsInfoTv = null;
    target.versionTv = null;
    target.dataCleanTv = null;
    target.updatingIv = null;
    target.updateChannelLayout = null;
    target.updateChannelTv = null;
    target.updatingTv = null;
    target.snTv = null;
  }
}
