/*
 * Ties Rx work to the fragment's view. Subclasses add subscriptions to compositeDisposable, which
 * onDestroyView empties, and ask mainThreadObservable for a trigger that fires once the current
 * view exists. onViewCreated pushes true into a BehaviorSubject and onDestroyView swaps in a fresh
 * one, so a trigger made while no view exists waits for the next view.
 */
package com.teldefen.newlive.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's fragments: subscriptions tied to the fragment's view, and a one-shot main-thread
 * trigger for view updates that waits for the view.
 */
public class BaseFragment extends Fragment {

    /**
     * Cleared (not disposed) when the view is destroyed, so a re-created view can add again.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /** Emits once the view is made; a new one waits for the next view. */
    private BehaviorSubject<Boolean> viewCreated = BehaviorSubject.create();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated.onNext(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
        viewCreated = BehaviorSubject.create();
    }

    /**
     * Null-safe: a null or already disposed handle is left alone.
     */
    public void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Emits true once, on the main thread, when the view exists: an update made before the view
     * reaches it once it is made.
     */
    public Observable<Boolean> mainThreadObservable() {
        // observeOn posts even when the caller is already on the main thread, so two triggers made
        // in a row are delivered in the order they were made.
        return viewCreated.take(1).observeOn(AndroidSchedulers.mainThread());
    }
}
