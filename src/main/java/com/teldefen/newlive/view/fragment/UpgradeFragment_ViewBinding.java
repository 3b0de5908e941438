/*
 * Wires the upgrade fragment's four views from its layout and nulls them on unbind. The target
 * reference is cleared before the fields, so a second unbind throws instead of clearing a fragment
 * twice.
 */
package com.teldefen.newlive.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class UpgradeFragment_ViewBinding implements Unbinder {
  public UpgradeFragment target;

  public UpgradeFragment_ViewBinding(UpgradeFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws here and names the field, instead of
    // leaving a null for onCreateView to reach.
    target.versionView = Utils.findRequiredViewAsType(source, R.id.upgrade_version_tv, "field 'versionView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.upgrade_description_tv, "field 'descriptionView'", TextView.class);
    target.installButton = Utils.findRequiredViewAsType(source, R.id.upgrade_install_btn, "field 'installButton'", Button.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.upgrade_close_btn, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    UpgradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionView = null;
    target.descriptionView = null;
    target.installButton = null;
    target.closeButton = null;
  }
}
