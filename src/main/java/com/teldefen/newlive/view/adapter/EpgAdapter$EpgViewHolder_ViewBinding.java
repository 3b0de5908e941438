/*
 * Binds the EpgViewHolder's name, time and icon fields to their views inside a given view and
 * nulls them on unbind. Each lookup is required, so ButterKnife throws if a view is missing or has
 * another type.
 */
package com.teldefen.newlive.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tobyyaa.jine.R;

public class EpgAdapter$EpgViewHolder_ViewBinding implements Unbinder {
    public EpgAdapter.EpgViewHolder target;

    public EpgAdapter$EpgViewHolder_ViewBinding(EpgAdapter.EpgViewHolder target, View source) {
        this.target = target;

        target.epgNameTv = Utils.findRequiredViewAsType(source, R.id.epg_name_tv, "field 'epgNameTv'", TextView.class);
        target.epgTimeTv = Utils.findRequiredViewAsType(source, R.id.epg_time_tv, "field 'epgTimeTv'", TextView.class);
        // The icon is typed as SimpleDraweeView; a plain ImageView at epg_icon would fail this
        // lookup.
        target.epgIconDv = Utils.findRequiredViewAsType(source, R.id.epg_icon, "field 'epgIconDv'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        EpgAdapter.EpgViewHolder target = this.target;
        // unbind can run only once, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.epgNameTv = null;
        target.epgTimeTv = null;
        target.epgIconDv = null;
    }
}
