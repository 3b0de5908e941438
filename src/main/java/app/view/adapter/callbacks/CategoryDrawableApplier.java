/*
 * Takes a loaded drawable and makes it the background of the category label. It then clears the
 * label's text so only the image shows in that cell.
 */
package app.view.adapter.callbacks;

import android.graphics.drawable.Drawable;

import com.teldefen.newlive.view.adapter.CategoryAdapter;

import io.reactivex.functions.Consumer;

public class CategoryDrawableApplier implements Consumer<Drawable> {

    private final CategoryAdapter.CategoryViewHolder holder;

    public CategoryDrawableApplier(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(final Drawable drawable) {
        holder.categoryTv.setBackground(drawable);
        holder.categoryTv.setText("");
    }
}
