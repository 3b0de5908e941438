/*
 * Connects BootAdFragment's three view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. findRequiredViewAsType fails if an id is absent or of
 * the wrong class, and names the field in its message.
 */
package com.teldefen.newlive.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class BootAdFragment_ViewBinding implements Unbinder {
  public BootAdFragment target;

  public BootAdFragment_ViewBinding(BootAdFragment target, View source) {
    this.target = target;

    target.bootAdView = Utils.findRequiredViewAsType(source, R.id.boot_ad_iv, "field 'bootAdView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.boot_loading_process_bar, "field 'progressBar'", ProgressBar.class);
    target.loadingInfoTv = Utils.findRequiredViewAsType(source, R.id.boot_loading_info_tv, "field 'loadingInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BootAdFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bootAdView = null;
    target.progressBar = null;
    target.loadingInfoTv = null;
  }
}
