/*
 * Takes a loaded drawable and applies it to the category label as its background, clearing the
 * text, but only on newer platform versions.
 */
package app.view.adapter.callbacks;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.teldefen.newlive.view.adapter.CategoryAdapter;

import io.reactivex.functions.Consumer;

public class CategoryDrawableSdkConsumer implements Consumer<Drawable> {

    private final CategoryAdapter.CategoryViewHolder holder;

    public CategoryDrawableSdkConsumer(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(final Drawable drawable) {
        // View.setBackground exists from API 16. On older devices the drawable is dropped and the
        // label keeps its text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            holder.categoryTv.setBackground(drawable);
            holder.categoryTv.setText("");
        }
    }
}
