/*
 * Connects VideoActivity's view fields to the views in its layout. The constructor finds each view
 * by id and stores it in the activity, and unbind sets every field back to null and drops the
 * activity. A binding is one-shot: a second unbind throws IllegalStateException.
 */
package com.teldefen.newlive.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tobyyaa.jine.R;

public class VideoActivity_ViewBinding implements Unbinder {
  public VideoActivity target;

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at once, with the
    // quoted field name in the message, so a layout change fails here rather than later at first
    // use.
    target.menuFragmentContainer = Utils.findRequiredViewAsType(source, R.id.menu_fragment_container, "field 'menuFragmentContainer'", FrameLayout.class);
    target.baseFragmentContainer = Utils.findRequiredViewAsType(source, R.id.base_fragment_container, "field 'baseFragmentContainer'", FrameLayout.class);
    target.infoFragmentContainer = Utils.findRequiredViewAsType(source, R.id.info_fragment_container, "field 'infoFragmentContainer'", FrameLayout.class);
    target.channelListLoadingTv = Utils.findRequiredViewAsType(source, R.id.channel_list_loading_tv, "field 'channelListLoadingTv'", TextView.class);
    target.secondaryFragmentContainer = Utils.findRequiredViewAsType(source, R.id.secondary_fragment_container, "field 'secondaryFragmentContainer'", FrameLayout.class);
    target.upgradeFragmentContainer = Utils.findRequiredViewAsType(source, R.id.upgrade_fragment_container, "field 'upgradeFragmentContainer'", FrameLayout.class);
    target.primaryCategoryView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'primaryCategoryView'", RecyclerView.class);
    target.layerDraweeView = Utils.findRequiredViewAsType(source, R.id.layer_dv, "field 'layerDraweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the null check above and
    // throws.
    this.target = null;

    // After this, no view of the old layout stays reachable through these activity fields.
    target.menuFragmentContainer = null;
    target.baseFragmentContainer = null;
    target.infoFragmentContainer = null;
    target.channelListLoadingTv = null;
    target.secondaryFragmentContainer = null;
    target.upgradeFragmentContainer = null;
    target.primaryCategoryView = null;
    target.layerDraweeView = null;
  }
}
