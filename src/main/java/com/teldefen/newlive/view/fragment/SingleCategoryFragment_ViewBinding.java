/*
 * Binds the fragment's two recycler views from its inflated layout and clears them again. The
 * constructor must run after the layout is inflated, and unbind may run only once.
 */
package com.teldefen.newlive.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class SingleCategoryFragment_ViewBinding implements Unbinder {
  public SingleCategoryFragment target;

  public SingleCategoryFragment_ViewBinding(SingleCategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // when its view is not a RecyclerView.
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.single_channel_list, "field 'channelListView'", RecyclerView.class);
    target.epgListView = Utils.findRequiredViewAsType(source, R.id.epg_list, "field 'epgListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SingleCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelListView = null;
    target.epgListView = null;
  }
}
