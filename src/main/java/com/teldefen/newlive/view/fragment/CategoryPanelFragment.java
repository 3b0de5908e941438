/*
 * Shared base of the two category panels. It keeps the host's requests (focus listener, selection
 * on or off, started or stopped) in fields and applies them to the view at once when one exists,
 * or later from onViewCreated. Rows report keys through changes and picked channels through
 * channelPicks. Subclasses bind their views into unbinder in onCreateView and call watchChannels
 * there, and follow runs only while both started is set and a view exists.
 */
package com.teldefen.newlive.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import app.ui.listeners.ChannelPickConsumer;
import app.ui.listeners.PlayingChannelConsumer;
import app.video.listeners.FocusDispatcher;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.BaseFragment;
import com.teldefen.newlive.view.adapter.ChannelAdapter;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * What the category panel's two fragments (single and multi category) share. The host may call
 * every setter before the view exists (the multi fragment is added only when a multi category is
 * first chosen): the state is kept and applied when the view is made.
 */
public abstract class CategoryPanelFragment extends BaseFragment {

    /** Gives the focus back to the host at the fragment's left edge. */
    public final FocusDispatcher pageController = new FocusDispatcher();
    /**
     * No replay: a subscriber gets only the events pushed after it subscribed.
     */
    public final PublishSubject<Channel> channelPicks = PublishSubject.create();
    public final PublishSubject<KeyEvent> changes = PublishSubject.create();
    /**
     * False by default, so no row can take the focus until setSelectionEnabled(true) is called.
     */
    public boolean selectionEnabled;
    public boolean started;
    public Disposable followDisposable;
    public Unbinder unbinder;

    /** Makes the list follow what the focus chooses: runs while started and the view exists. */
    public abstract void follow();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed because setSelectionEnabled may have run before any view existed.
        applySelectionEnabled(view);
        if (started) {
            follow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // follow's subscription ends with the view, but started keeps its value, so the next view
        // resumes following.
        dispose(followDisposable);
        unbinder.unbind();
    }

    public void setCallback(FocusDispatcher.Listener listener) {
        pageController.setListener(listener);
    }

    /** While disabled (the panel is hidden) no row can take the focus. */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        if (getView() != null) {
            applySelectionEnabled(getView());
        }
    }

    public void start() {
        // The flag is set first so that a view made later starts following from onViewCreated.
        started = true;
        if (getView() != null) {
            follow();
        }
    }

    public void stop() {
        started = false;
        dispose(followDisposable);
    }

    /** Every key on the rows. */
    public Observable<KeyEvent> observeChanges() {
        // hide() returns a plain Observable, so callers cannot cast it back to a Subject and push
        // events.
        return changes.hide();
    }

    /** The channels picked (clicked or OK) in the list. */
    public Observable<Channel> observeChannel() {
        return channelPicks.hide();
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS keeps every row from taking the focus; FOCUS_AFTER_DESCENDANTS lets
     * the group itself take the focus only when no row wants it.
     */
    public final void applySelectionEnabled(View view) {
        ((ViewGroup) view).setDescendantFocusability(
                selectionEnabled ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /** Clicked rows go to the channel-pick stream; the playing mark follows every switch. */
    public final void watchChannels(ChannelAdapter adapter, Consumer<Throwable> errors) {
        // Both subscriptions go into compositeDisposable, so they end with the view; switch events
        // are moved to the main thread before they reach the adapter's consumer.
        compositeDisposable.add(adapter.createNumObservable().subscribe(new ChannelPickConsumer(adapter, channelPicks)));
        compositeDisposable.add(ViewModelProviders.of((FragmentActivity) getActivity()).get(ChannelListViewModel.class)
                .channelContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayingChannelConsumer(adapter), errors));
    }
}
