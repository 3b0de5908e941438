/*
 * Shows one category as a channel list with the chosen channel's programme guide beside it.
 * setChannels and selectPosition store their arguments and, once a view exists, post the work
 * through mainThreadObservable so it runs after layout in the order called; onCreateView replays
 * both. While started, follow filters and maps the channel adapter's positions, drops repeats and
 * passes the rest on. loadEpgs then fetches a guide on an io thread and showEpgs displays it on
 * the main thread. Keys on both lists feed changes, and LEFT and RIGHT move the focus between the
 * host, the channel rows and the guide.
 */
package com.teldefen.newlive.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.listeners.RowKeyListenerInstaller;
import app.ui.listeners.SingleCategoryChannelFunction;
import app.ui.listeners.SingleCategoryChannelKeyListener;
import app.ui.listeners.SingleCategoryClickListener;
import app.ui.listeners.SingleCategoryEpgFocusConsumer;
import app.ui.listeners.SingleCategoryEpgKeyListener;
import app.ui.listeners.SingleCategoryEpgListConsumer;
import app.ui.listeners.SingleCategoryEpgLoadConsumer;
import app.ui.listeners.SingleCategoryEpgMarkConsumer;
import app.ui.listeners.SingleCategoryErrorLogConsumer;
import app.ui.listeners.SingleCategoryFailureConsumer;
import app.ui.listeners.SingleCategoryFocusCallback;
import app.ui.listeners.SingleCategoryFocusConsumer;
import app.ui.listeners.SingleCategoryFocusDelayRunnable;
import app.ui.listeners.SingleCategoryHolderFunction;
import app.ui.listeners.SingleCategoryIndexPredicate;
import app.ui.listeners.SingleCategoryListConsumer;
import app.ui.listeners.SingleCategoryLogConsumer;
import app.ui.listeners.SingleCategoryMarkConsumer;
import app.ui.listeners.SingleCategoryPositionConsumer;
import app.ui.listeners.SingleCategoryThrowableConsumer;

import com.teldefen.newlive.model.livelist.EpgList;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.ChannelBean;
import com.teldefen.newlive.view.adapter.ChannelAdapter;
import com.teldefen.newlive.view.adapter.EpgAdapter;
import com.teldefen.newlive.viewmodel.AdViewModel;
import com.teldefen.newlive.viewmodel.PlayPluginViewModel;
import com.tobyyaa.jine.R;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 单分类: one category's channels, and the programme list of the channel chosen in it.
 */
public class SingleCategoryFragment extends CategoryPanelFragment {

    @BindView(R.id.single_channel_list)
    public RecyclerView channelListView;

    @BindView(R.id.epg_list)
    public RecyclerView epgListView;

    public ChannelAdapter channelAdapter;
    public EpgAdapter epgAdapter;
    public PlayPluginViewModel playPluginViewModel;
    /**
     * The list set last, not copied, and kept so that a view made later can show it.
     */
    public List<ChannelBean> channels;
    /**
     * -1 means no channel has been chosen yet, and onCreateView then skips selectPosition.
     */
    public int position = -1;
    public boolean inCollection;
    /**
     * Written by the listener classes through setShowFocus and cleared by stop.
     */
    public boolean showFocus;
    /** run(true) focuses the chosen channel's row, run(false) only marks it. */
    public final ParamRunnable<Boolean> focusCallback = new SingleCategoryFocusCallback(this);
    /**
     * Kept apart from compositeDisposable so that a new guide request can cancel only the previous
     * one.
     */
    public Disposable epgDisposable;

    // Accessors used by the listener classes
    public static ChannelAdapter getChannelAdapter(SingleCategoryFragment fragment) {
        return fragment.channelAdapter;
    }

    public static EpgAdapter getEpgAdapter(SingleCategoryFragment fragment) {
        return fragment.epgAdapter;
    }

    public static void setShowFocus(SingleCategoryFragment fragment, boolean showFocus) {
        fragment.showFocus = showFocus;
    }

    public static ParamRunnable<Boolean> getFocusCallback(SingleCategoryFragment fragment) {
        return fragment.focusCallback;
    }

    public static CompositeDisposable getCompositeDisposable(SingleCategoryFragment fragment) {
        return fragment.compositeDisposable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_category, container, false);
        unbinder = ButterKnife.bind(this, view);
        FragmentActivity activity = (FragmentActivity) getActivity();
        playPluginViewModel = ViewModelProviders.of(activity).get(PlayPluginViewModel.class);
        channelAdapter = new ChannelAdapter(activity, playPluginViewModel, ViewModelProviders.of(activity).get(AdViewModel.class));
        epgAdapter = new EpgAdapter(activity);
        // A click on a past programme gives the focus back to the channel a second later.
        epgAdapter.focusDelayRunnable = new SingleCategoryFocusDelayRunnable(this);
        channelListView.setLayoutManager(new LinearLayoutManager(activity));
        channelListView.setAdapter(channelAdapter);
        channelListView.addOnChildAttachStateChangeListener(new RowKeyListenerInstaller(new SingleCategoryChannelKeyListener(this)));
        epgListView.setLayoutManager(new LinearLayoutManager(activity));
        epgListView.setAdapter(epgAdapter);
        epgListView.addOnChildAttachStateChangeListener(new RowKeyListenerInstaller(new SingleCategoryEpgKeyListener(this)));
        // A click on the panel's own background goes to SingleCategoryClickListener.
        view.setOnClickListener(new SingleCategoryClickListener(this));

        watchChannels(channelAdapter, new SingleCategoryLogConsumer(this));
        // State set before the view existed is replayed channels first, so the position is applied
        // to the list it belongs to.
        if (channels != null) {
            setChannels(channels);
        }
        if (position >= 0) {
            selectPosition(position);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super already ended follow and the listed subscriptions; the guide request is separate
        // and ends here.
        dispose(epgDisposable);
    }

    @Override
    public void stop() {
        super.stop();
        // Besides ending follow, stop also clears showFocus.
        showFocus = false;
    }

    /** Category 0, the favourites, is shown. */
    public void setInCollection(boolean inCollection) {
        this.inCollection = inCollection;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
        if (channelListView != null) {
            // Only when a view exists; otherwise the list waits in channels until onCreateView
            // calls back here.
            compositeDisposable.add(mainThreadObservable()
                    .subscribe(new SingleCategoryListConsumer(this, channels), new SingleCategoryErrorLogConsumer(this)));
        }
    }

    /** Chooses the channel at that index of the list: its row is marked (focused once clicked) and its programmes shown. */
    public void selectPosition(int position) {
        // Stored even without a view; onCreateView replays it when it is 0 or more.
        this.position = position;
        if (channelListView != null) {
            // After the list that setChannels posts.
            compositeDisposable.add(mainThreadObservable()
                    .subscribe(new SingleCategoryPositionConsumer(this), new SingleCategoryThrowableConsumer(this)));
        }
    }

    /** The programme list follows the chosen channel. */
    @Override
    public void follow() {
        dispose(followDisposable);
        Observable<Integer> positions = channelAdapter.observePosition();
        // startWith feeds in the adapter's current position so the chain acts at start without
        // waiting for the focus to move, and distinctUntilChanged skips a value equal to the one
        // before.
        followDisposable = positions.startWith(channelAdapter.getPosition())
                .filter(new SingleCategoryIndexPredicate(this))
                .map(new SingleCategoryChannelFunction(this))
                .distinctUntilChanged()
                .subscribe(new SingleCategoryEpgLoadConsumer(this), new SingleCategoryLogConsumer(this));
    }

    /** Marks, or focuses, the row of the adapter's position once the list has scrolled to it. */
    public final void showPosition(boolean focus) {
        // The scroll comes first, so the row is laid out by the time the posted holder lookup
        // runs.
        channelListView.scrollToPosition(channelAdapter.getPosition());
        Observable<RecyclerView.ViewHolder> holder = mainThreadObservable().map(new SingleCategoryHolderFunction(this));
        // Both branches share the lookup; only the consumer differs, SingleCategoryFocusConsumer
        // to focus the row and SingleCategoryMarkConsumer to mark it.
        compositeDisposable.add(focus
                ? holder.subscribe(new SingleCategoryFocusConsumer(this), new SingleCategoryThrowableConsumer(this))
                : holder.subscribe(new SingleCategoryMarkConsumer(this), new SingleCategoryThrowableConsumer(this)));
    }

    public final void loadEpgs(Channel channel) {
        // Ends any guide request still running, so a late answer for the previous channel never
        // reaches its consumer.
        dispose(epgDisposable);
        // The list stays hidden until showEpgs makes it visible, so the old channel's programmes
        // are not shown meanwhile.
        epgListView.setVisibility(View.INVISIBLE);
        epgDisposable = playPluginViewModel.getEpgList(channel.getEpgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleCategoryEpgListConsumer(this), new SingleCategoryLogConsumer(this));
    }

    /** Shows the guide with the programme on now marked; RIGHT focuses that row. */
    public final void showEpgs(EpgList list) {
        // A negative now index is clamped to 0 for scrolling and marking, while the adapter gets
        // the raw value. Example: -1 scrolls to row 0 and passes -1 as the selected index; 5 uses
        // 5 in all three places.
        final int now = Math.max(list.getNowIndex(), 0);
        epgAdapter.setSelectedIndex(list.getNowIndex());
        epgAdapter.setEpgs(list.getEpgs());
        epgListView.setVisibility(View.VISIBLE);
        epgListView.scrollToPosition(now);
        // Posted after the scroll was requested, and given the clamped index.
        compositeDisposable.add(mainThreadObservable()
                .subscribe(new SingleCategoryEpgMarkConsumer(this, now), new SingleCategoryLogConsumer(this)));
    }

    public final boolean onChannelKey(View row, int keyCode, KeyEvent event) {
        // Every key, down and up alike, goes to the host through changes before any handling.
        changes.onNext(event);
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only key-down acts; the matching key-up is still consumed, so the list never
                // moves the focus itself.
                if (down) {
                    pageController.moveToPreviousPage();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (down) {
                    // Deferred through mainThreadObservable, so the guide is focused on a later
                    // main-thread turn rather than inside the key dispatch.
                    compositeDisposable.add(mainThreadObservable()
                            .subscribe(new SingleCategoryEpgFocusConsumer(this), new SingleCategoryFailureConsumer(this)));
                }
                return true;
            // Other keys, UP and DOWN included, are left to the list.
            default:
                return false;
        }
    }

    public final boolean onEpgKey(View row, int keyCode, KeyEvent event) {
        changes.onNext(event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // LEFT from the guide gives the focus back to the chosen channel's row.
                showPosition(true);
            }
            return true;
        }
        return false;
    }
}
