/*
 * Decides whether a category cell should show images or plain text. As a side effect of the test,
 * it records that choice on the holder through setShouldShowFocus.
 */
package app.view.adapter.callbacks;

import android.os.Build;
import android.text.TextUtils;

import com.teldefen.newlive.model.livelist.bean.ShoppingCategory;
import com.teldefen.newlive.view.adapter.CategoryAdapter;

import io.reactivex.functions.Predicate;

public class CategoryImageValidator implements Predicate<ShoppingCategory> {

    private final CategoryAdapter.CategoryViewHolder holder;

    public CategoryImageValidator(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean test(ShoppingCategory category) {
        // Passes only when the image and focus image are both non-empty and start with "http",
        // both MD5 values are non-empty, and the device is at least Jelly Bean. For example, an
        // empty focus-image MD5 sends the category to the text path.
        if (!TextUtils.isEmpty(category.getImage()) && category.getImage().startsWith("http")
                && !TextUtils.isEmpty(category.getImageMD5())
                && !TextUtils.isEmpty(category.getFocusImage()) && category.getFocusImage().startsWith("http")
                && !TextUtils.isEmpty(category.getFocusImageMD5()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            CategoryAdapter.CategoryViewHolder.setShouldShowFocus(holder, true);
            return true;
        } else {
            // This is the text fallback. The name is written only when non-empty, so a nameless
            // category keeps the label's earlier text.
            if (!TextUtils.isEmpty(category.getName())) {
                holder.categoryTv.setText(category.getName());
            }

            CategoryAdapter.CategoryViewHolder.setShouldShowFocus(holder, false);
            return false;
        }
    }
}
