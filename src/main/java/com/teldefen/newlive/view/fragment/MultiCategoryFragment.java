/*
 * Shows a multi category as two lists: the secondary categories, and the channels of the chosen
 * one. setCategories, selectGroup and selectItem only store categories, group and channelIndex
 * while there is no view; onCreateView builds the adapters and replays the stored categories
 * through showCategories. showGroup swaps the channel list and, through mainThreadObservable,
 * works on the group row after layout, and markChannel does the same for the channel row. While
 * started, follow subscribes to the category adapter's positions, and browse resets channelIndex
 * and asks the view model for the current channel.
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

import app.ui.listeners.ChannelIndexConsumer;
import app.ui.listeners.MultiCategoryBrowseConsumer;
import app.ui.listeners.MultiCategoryChannelConsumer;
import app.ui.listeners.MultiCategoryChannelHolderFunction;
import app.ui.listeners.MultiCategoryChannelKeyListener;
import app.ui.listeners.MultiCategoryErrorLogConsumer;
import app.ui.listeners.MultiCategoryGroupHolderFunction;
import app.ui.listeners.MultiCategoryGroupScrollConsumer;
import app.ui.listeners.MultiCategoryHolderConsumer;
import app.ui.listeners.MultiCategoryIndexesFunction;
import app.ui.listeners.MultiCategoryKeyCallback;
import app.ui.listeners.MultiCategoryKeyListener;
import app.ui.listeners.MultiCategoryLogConsumer;
import app.ui.listeners.MultiCategoryPrimaryIndexConsumer;
import app.ui.listeners.MultiCategoryRefreshConsumer;
import app.ui.listeners.MultiCategoryScrollConsumer;
import app.ui.listeners.MultiCategoryThrowableConsumer;
import app.ui.listeners.MultiCategoryTrueFunction;
import app.ui.listeners.RowKeyListenerInstaller;
import app.video.listeners.FocusDispatcher;
import app.view.adapter.focus.FocusableViewHolder;
import app.view.adapter.focus.SelectableAdapter;

import com.teldefen.newlive.model.livelist.bean.CategoryChannelList;
import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.adapter.ChannelAdapter;
import com.teldefen.newlive.viewmodel.AdViewModel;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;
import com.teldefen.newlive.viewmodel.PlayPluginViewModel;
import com.tobyyaa.jine.R;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 多分类: a multi category's secondary categories, and the channels of the one chosen.
 */
public class MultiCategoryFragment extends CategoryPanelFragment {

    @BindView(R.id.secondary_category_list)
    public RecyclerView categoryListView;

    @BindView(R.id.multi_channel_list)
    public RecyclerView channelListView;

    public CategoryAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    public ChannelListViewModel channelListViewModel;
    /**
     * A single instance for the fragment's whole life, so every channel key goes through the same
     * callback.
     */
    public final ParamRunnable<KeyEvent> keyCallback = new MultiCategoryKeyCallback(this);
    /**
     * Held as given, not copied. It is null until setCategories runs, and onCreateView checks it
     * before showing anything.
     */
    public List<CategoryChannelList> categories;
    /**
     * The index in the channel tree of the primary category whose lists are shown (the host hands
     * the tree's own list to setCategories), -1 when unknown.
     */
    public int primaryIndex = -1;
    /**
     * Index into categories of the secondary category shown.
     */
    public int group;
    /**
     * Index, within the shown category's channels, of the row to mark. Both setCategories and
     * browse reset it to 0.
     */
    public int channelIndex;

    // Accessors used by the listener classes
    public static int getPrimaryIndex(MultiCategoryFragment fragment) {
        return fragment.primaryIndex;
    }

    public static void setChannelIndex(MultiCategoryFragment fragment, int channelIndex) {
        fragment.channelIndex = channelIndex;
    }

    public static ChannelAdapter getChannelAdapter(MultiCategoryFragment fragment) {
        return fragment.channelAdapter;
    }

    public static CategoryAdapter getCategoryAdapter(MultiCategoryFragment fragment) {
        return fragment.categoryAdapter;
    }

    public static ParamRunnable<KeyEvent> getKeyCallback(MultiCategoryFragment fragment) {
        return fragment.keyCallback;
    }

    public static FocusDispatcher getPageController(MultiCategoryFragment fragment) {
        return fragment.pageController;
    }

    /** The adapter whose rows choose the channels shown: the secondary categories'. */
    public static SelectableAdapter getSelectionAdapter(MultiCategoryFragment fragment) {
        return fragment.categoryAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_category, container, false);
        // Binding must come first: the list fields stay null until it returns, and later methods
        // test channelListView to tell whether a view exists.
        unbinder = ButterKnife.bind(this, view);
        FragmentActivity activity = (FragmentActivity) getActivity();
        // ViewModelProviders.of(activity) gives every fragment of this activity the same instance,
        // so this is the view model that watchChannels and the other panel use.
        channelListViewModel = ViewModelProviders.of(activity).get(ChannelListViewModel.class);
        categoryAdapter = new CategoryAdapter(activity, R.layout.secondary_category_item);
        channelAdapter = new ChannelAdapter(activity, ViewModelProviders.of(activity).get(PlayPluginViewModel.class),
                ViewModelProviders.of(activity).get(AdViewModel.class));
        categoryListView.setLayoutManager(new LinearLayoutManager(activity));
        categoryListView.setAdapter(categoryAdapter);
        // The installer is told of each row as it attaches, which also covers rows that
        // RecyclerView creates later while scrolling.
        categoryListView.addOnChildAttachStateChangeListener(new RowKeyListenerInstaller(new MultiCategoryKeyListener(this)));
        channelListView.setLayoutManager(new LinearLayoutManager(activity));
        channelListView.setAdapter(channelAdapter);
        channelListView.addOnChildAttachStateChangeListener(new RowKeyListenerInstaller(new MultiCategoryChannelKeyListener(this)));

        // This runs for every new view, because onDestroyView cleared the previous subscriptions.
        watchChannels(channelAdapter, new MultiCategoryLogConsumer(this));
        // Categories set before the view existed are shown now; group and channelIndex keep
        // whatever the host set in the meantime.
        if (categories != null) {
            showCategories();
        }
        return view;
    }

    /** Shows these secondary categories, the first one's channels from the first. */
    public void setCategories(List<CategoryChannelList> categories) {
        this.categories = categories;
        // These are reset before the view check, so a selectGroup or selectItem made later, still
        // before the view exists, takes effect.
        group = 0;
        channelIndex = 0;
        if (channelListView != null) {
            showCategories();
        }
    }

    /** Chooses the channel at that index of the secondary category's list (its row is marked). */
    public void selectItem(int channelIndex) {
        this.channelIndex = channelIndex;
        // Without a view only the index is kept; showCategories marks it later through showGroup.
        if (channelListView != null) {
            markChannel();
        }
    }

    /**
     * Chooses the secondary category at that index: its channels are shown, the chosen channel's
     * row marked (while a secondary category row holds the focus, that row's category is shown).
     */
    public void selectGroup(int group) {
        this.group = group;
        if (channelListView != null) {
            showGroup();
        }
    }

    /** RIGHT on a secondary category: the focus goes to the chosen channel. */
    public void moveToNextPage() {
        FocusableViewHolder holder = channelAdapter.getFocusedHolder();
        // When the adapter has no focused holder, RIGHT leaves the focus where it is.
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }

    /** The channel list follows the secondary category chosen. */
    @Override
    public void follow() {
        // Disposing first keeps a repeated start from stacking two subscriptions on the same
        // positions.
        dispose(followDisposable);
        Observable<Integer> positions = categoryAdapter.observePosition();
        followDisposable = positions.subscribe(new MultiCategoryBrowseConsumer(this), new MultiCategoryLogConsumer(this));
    }

    public final void showCategories() {
        categoryAdapter.setCategories(categories);
        // take(1) reads the category list once and completes, so this subscription does not stay
        // alive for later list updates.
        compositeDisposable.add(channelListViewModel.getContinuousCategoryList().take(1)
                .subscribe(new MultiCategoryPrimaryIndexConsumer(this), new MultiCategoryLogConsumer(this)));
        showGroup();
    }

    /** A secondary category taken by the focus: its channels, from the playing one if it is among them. */
    public final void browse(int position) {
        // Example: with group 1 and three categories, browse(1) and browse(3) do nothing, while
        // browse(2) switches to the third category from its first channel.
        if (position == group || position >= categories.size()) {
            return;
        }
        group = position;
        channelIndex = 0;
        // ChannelIndexConsumer receives this position together with each index the lookup yields.
        compositeDisposable.add(channelListViewModel.getCurChannel()
                .flatMapObservable(new MultiCategoryIndexesFunction(this))
                .subscribe(new ChannelIndexConsumer(this, position), new MultiCategoryErrorLogConsumer(this)));
        showGroup();
    }

    public final void showGroup() {
        // Covers both an index past the end and an empty list: with no categories, group 0 returns
        // here and no channel row is marked.
        if (group >= categories.size()) {
            return;
        }
        channelAdapter.setChannels(categories.get(group).getChannels());
        // The row of the group chosen when the list has been laid out, not of the one asked for
        // now: marking a row chooses its group.
        compositeDisposable.add(mainThreadObservable()
                .doOnNext(new MultiCategoryGroupScrollConsumer(this))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MultiCategoryGroupHolderFunction(this))
                .doOnNext(new MultiCategoryHolderConsumer(this))
                // A row that holds the focus stays the chosen one, whatever the host chose.
                .map(new MultiCategoryTrueFunction(this))
                .subscribe(new MultiCategoryRefreshConsumer(this), new MultiCategoryErrorLogConsumer(this)));
        // Runs on every call, so the new group's row is marked with the current channelIndex.
        markChannel();
    }

    /** Marks the chosen channel's row once the list has scrolled to it. */
    public final void markChannel() {
        // channelIndex is copied into the consumers when the chain is built, so a selectItem made
        // afterwards starts its own chain with its own index.
        compositeDisposable.add(mainThreadObservable()
                .doOnNext(new MultiCategoryScrollConsumer(this, channelIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MultiCategoryChannelHolderFunction(this, channelIndex))
                .subscribe(new MultiCategoryChannelConsumer(this), new MultiCategoryThrowableConsumer(this)));
    }

    public final boolean onChannelKey(View row, int keyCode, KeyEvent event) {
        // Every key, whatever its action, reaches keyCallback before LEFT is handled.
        keyCallback.run(event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            FocusableViewHolder holder = categoryAdapter.getFocusedHolder();
            // Only the key-down moves the focus, but LEFT is consumed on key-up as well, so the
            // list never handles it itself.
            if (event.getAction() == KeyEvent.ACTION_DOWN && holder != null) {
                holder.itemView.requestFocus();
            }
            return true;
        }
        // Other keys go on to the row's normal handling.
        return false;
    }
}
