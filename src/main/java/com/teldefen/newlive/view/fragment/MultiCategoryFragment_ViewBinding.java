/*
 * Binds MultiCategoryFragment's two lists by id, the secondary categories and the channels. unbind
 * nulls both and forgets the fragment, and a second call throws IllegalStateException.
 */
package com.teldefen.newlive.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class MultiCategoryFragment_ViewBinding implements Unbinder {
  public MultiCategoryFragment target;

  public MultiCategoryFragment_ViewBinding(MultiCategoryFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a RecyclerView, throws here and names the field.
    target.categoryListView = Utils.findRequiredViewAsType(source, R.id.secondary_category_list, "field 'categoryListView'", RecyclerView.class);
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.multi_channel_list, "field 'channelListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultiCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryListView = null;
    target.channelListView = null;
  }
}
