/*
 * Supplies the drawable source for a category cell as an RxJava Function. Its apply returns the
 * Observable from getCatImageDrawable on the shopping view model that CategoryAdapter exposes
 * statically.
 */
package app.view.adapter.callbacks;

import android.graphics.drawable.Drawable;

import com.teldefen.newlive.model.livelist.bean.ShoppingCategory;
import com.teldefen.newlive.view.adapter.CategoryAdapter;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CategoryImageLoader implements Function<ShoppingCategory, ObservableSource<Drawable>> {

    private final CategoryAdapter.CategoryViewHolder holder;

    public CategoryImageLoader(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public ObservableSource<Drawable> apply(final ShoppingCategory shoppingCategory) {
        return CategoryAdapter.getShoppingViewModel().getCatImageDrawable();
    }
}
