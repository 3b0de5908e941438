/*
 * Builds the settings menu. It covers source change, favourites, auto boot, the up/down key
 * setting, channel update and data clean, plus version and serial-number text. onCreateView binds
 * the views and takes the activity-scoped ChannelListViewModel. It then wires the listeners,
 * starts four continuous subscriptions and focuses the change-source row. Listener classes act
 * back on the fragment through public fields and static accessors. setChannel stores the channel
 * that getStreamDefinition later reads. Each subscribing method disposes its old handle before
 * storing a new one, and onDestroyView disposes all seven handles.
 */
package com.teldefen.newlive.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.video.live.manager.DistributionUtils;
import app.live.core.ui.listeners.AutoBootConsumer;
import app.live.core.ui.listeners.AutoBootErrorConsumer;
import app.live.core.ui.listeners.AutoBootFocusListener;
import app.live.core.ui.listeners.CollectedConsumer;
import app.live.core.ui.listeners.CollectedErrorConsumer;
import app.live.core.ui.listeners.CollectionClickListener;
import app.live.core.ui.listeners.CollectionFocusListener;
import app.live.core.ui.listeners.CollectionKeyListener;
import app.live.core.ui.listeners.ChangeSourceClickListener;
import app.live.core.ui.listeners.ChangeSourceFocusListener;
import app.live.core.ui.listeners.ChangeSourceKeyListener;
import app.live.core.ui.listeners.ChangeSourceLeftClickListener;
import app.live.core.ui.listeners.ChangeSourceRightClickListener;
import app.live.core.ui.listeners.DataCleanClickListener;
import app.live.core.ui.listeners.DataCleanFocusListener;
import app.live.core.ui.listeners.DataCleanKeyListener;
import app.ui.listeners.MenuAutoBootClickListener;
import app.ui.listeners.MenuAutoBootKeyListener;
import app.ui.listeners.MenuUpDownKeyListener;
import app.ui.listeners.MenuReverseClickListener;
import app.ui.listeners.MenuUpDownFocusListener;
import app.ui.listeners.MenuUpdateFocusListener;
import app.live.core.ui.listeners.RefreshUpdatingConsumer;
import app.live.core.ui.listeners.RefreshUpdatingErrorConsumer;
import app.live.core.ui.listeners.SnConsumer;
import app.live.core.ui.listeners.SnErrorConsumer;
import app.live.core.ui.listeners.SourceIndexConsumer;
import app.live.core.ui.listeners.SourceIndexErrorConsumer;
import app.live.core.ui.listeners.UpDownConsumer;
import app.live.core.ui.listeners.UpDownErrorConsumer;
import app.live.core.ui.listeners.UpdateChannelClickListener;
import app.live.core.ui.listeners.UpdateChannelKeyListener;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.BaseFragment;
import com.teldefen.newlive.viewmodel.AuthViewModel;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;
import com.tobyyaa.jine.R;
import com.toyl.utils.log.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MenuFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind. The listeners wired in bindViews reach these views through the
     * fragment.
     */
    @BindView(R.id.change_source_layout)
    public LinearLayout changeSourceLayout;

    @BindView(R.id.change_source_tv)
    public TextView changeSourceTv;

    @BindView(R.id.change_source_left_btn)
    public Button changeSourceLeftBtn;

    @BindView(R.id.change_source_right_btn)
    public Button changeSourceRightBtn;

    @BindView(R.id.change_source_info_tv)
    public TextView changeSourceInfoTv;

    @BindView(R.id.collection_layout)
    public LinearLayout collectionLayout;

    @BindView(R.id.collection_tv)
    public TextView collectionTv;

    @BindView(R.id.collection_info_tv)
    public TextView collectionInfoTv;

    @BindView(R.id.auto_boot_layout)
    public LinearLayout autoBootLayout;

    @BindView(R.id.auto_boot_tv)
    public TextView autoBootTv;

    @BindView(R.id.auto_boot_info_tv)
    public TextView autoBootInfoTv;

    @BindView(R.id.up_down_key_settings_layout)
    public LinearLayout upDownKeySettingsLayout;

    @BindView(R.id.up_down_key_settings_tv)
    public TextView upDownKeySettingsTv;

    @BindView(R.id.up_down_key_settings_info_tv)
    public TextView upDownKeySettingsInfoTv;

    @BindView(R.id.version_tv)
    public TextView versionTv;

    @BindView(R.id.data_clean_tv)
    public TextView dataCleanTv;

    @BindView(R.id.updating_iv)
    public ImageView updatingIv;

    @BindView(R.id.update_channel_layout)
    public LinearLayout updateChannelLayout;

    @BindView(R.id.update_channel_tv)
    public TextView updateChannelTv;

    @BindView(R.id.updating_tv)
    public TextView updatingTv;

    @BindView(R.id.sn_tv)
    public TextView snTv;

    /**
     * Null until setChannel is called. While it is null, getStreamDefinition falls back through
     * its catch.
     */
    public Channel curChannel;
    /**
     * Taken from the activity's ViewModelProviders scope, so every fragment of the same activity
     * gets the same instance.
     */
    public ChannelListViewModel channelListViewModel;
    public Disposable initCollectionChangeDisposable;
    public Disposable sourceIndexDisposable;
    public Disposable updateChannelDisposable;
    public Disposable autoBootDisposable;
    public Disposable snDisposable;
    public Disposable upDownSettingDisposable;
    /**
     * Written only through setUpdatingDisposable and read through getUpdatingDisposable. Its only
     * in-class use is being disposed in onDestroyView.
     */
    public Disposable updatingDisposable;

    // Accessors used by the listener classes
    public static ChannelListViewModel getChannelListViewModel(MenuFragment fragment) {
        return fragment.channelListViewModel;
    }

    public static Disposable getUpdatingDisposable(MenuFragment fragment) {
        return fragment.updatingDisposable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, view);
        // Must be assigned before bindViews, because the bind methods subscribe to it. The cast
        // throws if the host activity is not a FragmentActivity.
        channelListViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(ChannelListViewModel.class);

        bindViews();

        // Focus is requested after bindViews, so the change-source focus listener is already
        // attached when the row first gains focus.
        changeSourceLayout.requestFocus();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes all seven handles, including updatingDisposable, which only listener classes
        // set.
        super.onDestroyView();
        dispose(sourceIndexDisposable);
        dispose(updateChannelDisposable);
        dispose(initCollectionChangeDisposable);
        dispose(autoBootDisposable);
        dispose(snDisposable);
        dispose(upDownSettingDisposable);
        dispose(updatingDisposable);
    }

    public void setChannel(Channel channel) {
        // Only stores the channel. Nothing is redrawn until another call reads it.
        curChannel = channel;
    }

    /**
     * A repeat call cancels any update that has not yet been delivered, so only the latest index
     * reaches SourceIndexConsumer.
     */
    public void setSourceIndex(int index) {
        dispose(sourceIndexDisposable);
        sourceIndexDisposable = mainThreadObservable().subscribe(new SourceIndexConsumer(this, index), new SourceIndexErrorConsumer(this));

    }

    /**
     * A continuous stream from the view model, delivered on the main thread. The previous
     * subscription is disposed so that only one stays active.
     */
    public final void bindAutoBoot() {
        dispose(autoBootDisposable);
        autoBootDisposable = channelListViewModel.autoBootContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AutoBootConsumer(this), new AutoBootErrorConsumer(this));
    }

    /**
     * Same pattern as bindAutoBoot, for the favourite state of the view model.
     */
    public final void bindCollection() {

        dispose(initCollectionChangeDisposable);

        initCollectionChangeDisposable = channelListViewModel.collectedContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectedConsumer(this), new CollectedErrorConsumer(this));
    }

    /**
     * Fetches AuthViewModel from the same activity scope on every call. Only the sn stream is
     * delivered on the main thread.
     */
    public final void bindSn() {
        dispose(snDisposable);

        snDisposable = ViewModelProviders.of((FragmentActivity) getActivity()).get(AuthViewModel.class).getSn().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SnConsumer(this), new SnErrorConsumer(this));
    }

    /**
     * Same pattern as bindAutoBoot, for the up/down key setting.
     */
    public final void bindUpDownSettings() {
        dispose(upDownSettingDisposable);
        upDownSettingDisposable = channelListViewModel.upDownSettingContinuousObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpDownConsumer(this), new UpDownErrorConsumer(this));
    }

    public final void bindViews() {
        // Example: channel "sdl" gives the text "正式版: 97.01 - sdl".
        String version = TextUtils.concat("正式版: ", "97.01", " - ", DistributionUtils.getChannel(getActivity())).toString();
        versionTv.setText(version);
        // The colours and icons are resolved once here and the same objects are shared by all the
        // focus listeners below.
        int focusedColor = ContextCompat.getColor(getActivity(), R.color.colorTextFocused);
        int normalColor = ContextCompat.getColor(getActivity(), R.color.colorInfoTextNormal);
        Drawable leftFocusedIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_left_focused);
        Drawable rightFocusedIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_right_focused);
        Drawable leftNormalIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_left_normal);
        Drawable rightNormalIcon = ContextCompat.getDrawable(getActivity(), R.drawable.icon_right_normal);
        // 切源相关
        changeSourceLayout.setOnFocusChangeListener(new ChangeSourceFocusListener(this, focusedColor, normalColor));
        // The left and right buttons get their own click handlers, separate from the row's click
        // and key handlers.
        changeSourceLeftBtn.setOnClickListener(new ChangeSourceLeftClickListener(this));
        changeSourceRightBtn.setOnClickListener(new ChangeSourceRightClickListener(this));
        changeSourceLayout.setOnClickListener(new ChangeSourceClickListener(this));
        changeSourceLayout.setOnKeyListener(new ChangeSourceKeyListener(this));


        // 收藏、取消收藏相关
        collectionLayout.setOnFocusChangeListener(new CollectionFocusListener(this, focusedColor, leftFocusedIcon, rightFocusedIcon, normalColor, leftNormalIcon, rightNormalIcon));
        // The favourite row gets click and key handlers, each given this fragment.
        collectionLayout.setOnClickListener(new CollectionClickListener(this));
        collectionLayout.setOnKeyListener(new CollectionKeyListener(this));


        // 自动开机相关
        autoBootLayout.setOnFocusChangeListener(new AutoBootFocusListener(this, focusedColor, leftFocusedIcon, rightFocusedIcon, normalColor, leftNormalIcon, rightNormalIcon));
        // Auto-boot click and key handlers come from a different listener package than the
        // collection ones, but follow the same pattern.
        autoBootLayout.setOnClickListener(new MenuAutoBootClickListener(this));
        autoBootLayout.setOnKeyListener(new MenuAutoBootKeyListener(this));

        // 上下键设置相关
        upDownKeySettingsLayout.setOnFocusChangeListener(new MenuUpDownFocusListener(this, focusedColor, leftFocusedIcon, rightFocusedIcon, normalColor, leftNormalIcon, rightNormalIcon));
        // The up/down row's click handler is MenuReverseClickListener.
        upDownKeySettingsLayout.setOnClickListener(new MenuReverseClickListener(this));
        upDownKeySettingsLayout.setOnKeyListener(new MenuUpDownKeyListener(this));

        // 更新频道单独布局
        updateChannelLayout.setOnFocusChangeListener(new MenuUpdateFocusListener(this, focusedColor, normalColor));
        // Unlike the rows above, the update row's focus listener takes only the two colours, with
        // no arrow icons.
        updateChannelLayout.setOnClickListener(new UpdateChannelClickListener(this));
        updateChannelLayout.setOnKeyListener(new UpdateChannelKeyListener(this));

        // 清除数据
        dataCleanTv.setOnFocusChangeListener(new DataCleanFocusListener(this, focusedColor, normalColor));
        // The data-clean TextView is itself the focusable target, not a wrapping layout.
        dataCleanTv.setOnClickListener(new DataCleanClickListener(this));
        dataCleanTv.setOnKeyListener(new DataCleanKeyListener(this));

        // The subscriptions start only after every listener is attached. The order of the four
        // calls does not matter to each other.
        bindCollection();
        bindAutoBoot();
        bindUpDownSettings();
        bindSn();
    }

    /**
     * Only the newest updating flag reaches RefreshUpdatingConsumer, because an earlier pending
     * update is disposed first.
     */
    public final void refreshUpdating(boolean updating) {
        dispose(updateChannelDisposable);
        updateChannelDisposable = mainThreadObservable().subscribe(new RefreshUpdatingConsumer(this, updating)
                , new RefreshUpdatingErrorConsumer(this));
    }

    /**
     * The definition of stream index comes from curChannel. An empty or null value returns "标清".
     * Any exception is logged and also returns "标清": for example, a null curChannel or an index of
     * 3 on a two-stream list.
     */
    public final String getStreamDefinition(int index) {
        try {
            String definition = curChannel.getStreams().get(index).getDefinition();
            if (TextUtils.isEmpty(definition)) {
                return "标清";
            }
            return definition;
        }catch (Exception e){

            Log.t(e);
            return "标清";
        }
    }

    /**
     * Returns the handle it stored, letting a listener assign it and keep using it in one
     * expression.
     */
    public static Disposable setUpdatingDisposable(MenuFragment fragment, Disposable disposable) {
        fragment.updatingDisposable = disposable;
        return disposable;
    }

    /**
     * Lets listener classes reach the fragment's dispose method.
     */
    public static void callDispose(MenuFragment fragment, Disposable disposable) {
        fragment.dispose(disposable);
    }

    /**
     * Lets listener classes trigger refreshUpdating, which replaces any pending update.
     */
    public static void runRefreshUpdating(MenuFragment fragment, boolean updating) {
        fragment.refreshUpdating(updating);
    }

    /**
     * Same fallback rules as getStreamDefinition, exposed for the listener classes.
     */
    public static String streamDefinitionOf(MenuFragment fragment, int index) {
        return fragment.getStreamDefinition(index);
    }
}
