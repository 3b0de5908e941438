/*
 * Fills a focusable list with one text row per category and recolours each row as
 * SelectableAdapter reports the focused, normal or selected state. setCategories replaces the
 * whole list, sending a removal notice and then an insertion notice. Binding the row named "购物"
 * subscribes to the ShoppingLayerViewModel's shopping-category stream. When shouldShowFocus is
 * true, focus and normal state changes subscribe to drawable streams. Each holder keeps one
 * Disposable and disposes the old one before it stores a new subscription. The view model sits in
 * a static field, so every adapter instance and holder shares it.
 */
package com.teldefen.newlive.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.view.adapter.callbacks.CategoryDrawableApplier;
import app.view.adapter.callbacks.CategoryDrawableConsumer;
import app.view.adapter.callbacks.CategoryDrawableSdkConsumer;
import app.view.adapter.callbacks.CategoryErrorConsumer;
import app.view.adapter.callbacks.CategoryErrorLogConsumer;
import app.view.adapter.callbacks.CategoryFailureConsumer;
import app.view.adapter.callbacks.CategoryImageLoader;
import app.view.adapter.callbacks.CategoryImageValidator;
import app.view.adapter.focus.FocusableViewHolder;
import app.view.adapter.focus.SelectableAdapter;

import com.teldefen.newlive.model.livelist.bean.Category;
import com.teldefen.newlive.viewmodel.ShoppingLayerViewModel;
import com.tobyyaa.jine.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends SelectableAdapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Static and set only by the three-argument constructor here, so the last such construction
     * wins for all instances; holders read it through getShoppingViewModel.
     */
    public static ShoppingLayerViewModel shoppingViewModel;

    public List<Category> categories = new ArrayList<>();
    /**
     * Layout resource inflated for every row; the caller supplies it, so rows can use different
     * layouts.
     */
    public int layoutRes;

    public CategoryAdapter(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    public CategoryAdapter(Context context, int layoutRes, ShoppingLayerViewModel viewModel) {
        super(context);
        this.layoutRes = layoutRes;
        this.shoppingViewModel = viewModel;

    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size(): 0;
    }

    /**
     * The old count is notified as removed before the new items are inserted; for example,
     * replacing 3 items with 5 sends notifyItemRangeRemoved(0, 3) and then
     * notifyItemRangeInserted(0, 5), and an empty old list skips the removal notice. A null
     * argument throws in addAll after the list has already been cleared.
     */
    public void setCategories(List<? extends Category> categories){
        int previous = this.categories.size();
        this.categories.clear();
        if (previous != 0) {
            notifyItemRangeRemoved(0, previous);
        }
        this.categories.addAll(categories);
        notifyItemRangeInserted(0, this.categories.size());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(layoutRes, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindItem(CategoryViewHolder holder, int position) {
        // position must lie inside categories; the null branch would bind the loading text
        // instead.
        CategoryViewHolder.bindCategory(holder,categories != null? categories.get(position): null);
    }

    @Override
    public void onHolderClicked(CategoryViewHolder holder) {

    }

    public static ShoppingLayerViewModel getShoppingViewModel() {
        return shoppingViewModel;
    }

    public static int getFocusTextColor() {
        return focusedTextColor;
    }

    public static int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * One category row; disposable holds the row's current image subscription, whether from
     * binding or from a state change.
     */
    public static class CategoryViewHolder extends FocusableViewHolder{
        @BindView(R.id.category_tv)
        public TextView categoryTv;

        /**
         * Gates the drawable subscriptions in onStateFocused and onStateNormal; bindCategory turns
         * it off for null categories and for every name other than the shopping one.
         */
        public boolean shouldShowFocus;

        public Disposable disposable;

        public CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static void bindCategory(CategoryViewHolder viewHolder, Category category){
            viewHolder.bindCategory(category);
        }

        /**
         * Does nothing for null or an already disposed handle, so callers can pass the field
         * unchecked.
         */
        public final void dispose(Disposable disposable){
            if (disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }
        }

        @Override
        public void onStateFocused() {
            categoryTv.setSelected(true);
            categoryTv.setTextColor(getFocusTextColor());
            // Runs only above ICE_CREAM_SANDWICH_MR1 (API 15); the old subscription is disposed
            // first so a late drawable from an earlier state cannot land after this one.
            if (this.shouldShowFocus && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                this.dispose(this.disposable);
                // getShoppingViewModel must be non-null by this point, because its result is used
                // without a check.
                this.disposable = CategoryAdapter.getShoppingViewModel().getCatFocusImageDrawable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CategoryDrawableApplier(this),
                                new CategoryErrorLogConsumer(this));
            }
        }

        @Override
        public void onStateNormal() {
            categoryTv.setSelected(false);
            categoryTv.setTextColor(normalTextColor);
            // Mirrors onStateFocused but subscribes to the normal-state drawable stream, replacing
            // any focus-drawable subscription.
            if (this.shouldShowFocus && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                this.dispose(this.disposable);
                this.disposable = CategoryAdapter.getShoppingViewModel().getCatImageDrawable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CategoryDrawableConsumer(this),
                                new CategoryErrorConsumer(this));
            }
        }

        @Override
        public void onStateSelected() {
            categoryTv.setSelected(true);
            categoryTv.setTextColor(getSelectedTextColor());
        }

        public static boolean setShouldShowFocus(CategoryViewHolder categoryViewHolder, boolean shouldShowFocus) {
            // Returns the value it just assigned.
            return categoryViewHolder.shouldShowFocus = shouldShowFocus;
        }

        public final void bindCategory(Category category) {
            if (category != null) {
                categoryTv.setText(category.getName());
                // Matches only the exact name "购物", and getName must not be null. The filter and
                // flatMap run on the main thread; the second observeOn brings results from
                // flatMap's inner sources back to the main thread.
                if ((category.getName().equals("购物")) && (CategoryAdapter.getShoppingViewModel() != null)){
                    this.dispose(this.disposable);
                    this.disposable = CategoryAdapter.getShoppingViewModel().getShoppingCategory()
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(new CategoryImageValidator(this))
                            .flatMap(new CategoryImageLoader(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new CategoryDrawableSdkConsumer(this),
                                    new CategoryFailureConsumer(this));
                } else{
                    // Clearing the flag means a holder reused from the shopping row stops starting
                    // drawable subscriptions on later state changes.
                    setShouldShowFocus(this, false);
                }
            } else{
                // A null category shows the loading string and disables focus drawables.
                setShouldShowFocus(this, false);
                categoryTv.setText(R.string.loading);
            }
        }
    }
}
