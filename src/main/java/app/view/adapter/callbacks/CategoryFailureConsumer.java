/*
 * Passes any error delivered to this Consumer to Log.t. The category cell is left as it is, so it
 * keeps whatever text or background it already shows.
 */
package app.view.adapter.callbacks;

import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.toyl.utils.log.Log;

import io.reactivex.functions.Consumer;

public class CategoryFailureConsumer implements Consumer<Throwable> {

    private final CategoryAdapter.CategoryViewHolder holder;

    public CategoryFailureConsumer(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(final Throwable throwable) {
        Log.t(throwable);
    }
}
