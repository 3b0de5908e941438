/*
 * Binds the categoryTv field of a CategoryViewHolder to the R.id.category_tv TextView inside a
 * given view, and clears that field again on unbind.
 */
package com.teldefen.newlive.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tobyyaa.jine.R;

public class CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    public CategoryAdapter.CategoryViewHolder target;

    public CategoryAdapter$CategoryViewHolder_ViewBinding(CategoryAdapter.CategoryViewHolder target, View source) {
        this.target = target;

        // The lookup is required, so ButterKnife throws if the view is missing or is not a
        // TextView.
        target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.CategoryViewHolder target = this.target;
        // Each binding can be unbound only once, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryTv = null;
    }
}
