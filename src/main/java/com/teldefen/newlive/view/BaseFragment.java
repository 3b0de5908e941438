package com.teldefen.newlive.view;

import android.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: subscriptions tied to the fragment's view, and a one-shot main-thread
 * trigger for view updates.
 */
public class BaseFragment extends Fragment {

    /**
     * Cleared (not disposed) when the view is destroyed, so a re-created view can add again.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
    }

    public void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Emits true once, on the main thread.
     */
    public Observable<Boolean> mainThreadObservable() {
        return Observable.just(true).observeOn(AndroidSchedulers.mainThread());
    }
}
