/*
 * Shows the channel info panel: number, name, current and next programme, source info and a
 * timeshift icon. Each of the four setters disposes its previous subscription and subscribes a new
 * consumer to mainThreadObservable(). This leaves at most one pending update per field, and
 * onDestroyView disposes all four. sourceCount is shared with the listener classes through the
 * static accessors.
 */
package com.teldefen.newlive.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.live.core.ui.listeners.ChannelConsumer;
import app.live.core.ui.listeners.ChannelErrorConsumer;
import app.live.core.ui.listeners.NowEpgConsumer;
import app.ui.listeners.InfoLogConsumer;
import app.ui.listeners.InfoSourceConsumer;
import app.ui.listeners.InfoThrowableConsumer;
import app.live.core.ui.listeners.NextEpgConsumer;
import app.live.core.ui.listeners.NextEpgErrorConsumer;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.BaseFragment;
import com.tobyyaa.jine.R;

import io.reactivex.disposables.Disposable;

/**
 * 节目信息
 */

public class InfoFragment extends BaseFragment {

    @BindView(R.id.channel_num_tv)
    public TextView channelNumView;

    @BindView(R.id.channel_name_tv)
    public TextView channelNameView;

    @BindView(R.id.now_epg_tv)
    public TextView nowEpgView;

    @BindView(R.id.next_epg_tv)
    public TextView nextEpgView;

    @BindView(R.id.source_info_tv)
    public TextView sourceInfoView;

    @BindView(R.id.support_timeshift)
    public ImageView supportTimeshiftView;

    /**
     * Each disposable belongs to exactly one setter and holds only that setter's latest
     * subscription.
     */
    public Disposable epgNextDisposable;
    public Disposable sourceInfoDisposable;
    public Disposable nowEpgDisposable;
    public Disposable channelDisposable;
    /**
     * Read and written by listener classes through getSourceCount and setSourceCount. It is never
     * set inside this class.
     */
    public int sourceCount;

    // Accessor used by the listener classes
    public static int getSourceCount(InfoFragment fragment) {
        return fragment.sourceCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, rootView);
        // Both programme views are marked selected, because TextView marquee scrolling runs only
        // while a view is selected or focused, in case the layout uses marquee ellipsizing.
        nowEpgView.setSelected(true);
        nextEpgView.setSelected(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // All four handles are disposed here so that no pending consumer runs against this
        // fragment once its view is destroyed.
        super.onDestroyView();
        dispose(channelDisposable);
        dispose(epgNextDisposable);
        dispose(nowEpgDisposable);
        dispose(sourceInfoDisposable);
    }

    /**
     * The channel is captured by the consumer. A second call before delivery cancels the first, so
     * only the latest channel reaches the views.
     */
    public void setChannel(Channel channel) {
        dispose(channelDisposable);
        channelDisposable = mainThreadObservable().subscribe(new ChannelConsumer(this, channel), new ChannelErrorConsumer(this));
    }

    /**
     * Same replace-then-subscribe pattern as setChannel: the newest name wins if calls overlap.
     */
    public void setCurrentProgram(final String name) {
        dispose(nowEpgDisposable);
        nowEpgDisposable = mainThreadObservable().subscribe(new NowEpgConsumer(this, name), new InfoThrowableConsumer(this));
    }

    public void setNextProgram(final String epg) {
        dispose(epgNextDisposable);
        epgNextDisposable = mainThreadObservable().subscribe(new NextEpgConsumer(this, epg), new NextEpgErrorConsumer(this));
    }

    /**
     * The index is passed to InfoSourceConsumer, while sourceCount stays on the fragment for the
     * listeners to read.
     */
    public void setSourceInfo(final int sourceIndex) {
        dispose(sourceInfoDisposable);
        sourceInfoDisposable = mainThreadObservable().subscribe(new InfoSourceConsumer(this, sourceIndex), new InfoLogConsumer(this));
    }

    /**
     * Returns the value it stored, so callers can assign and use it in one expression.
     */
    public static int setSourceCount(InfoFragment fragment, int sourceCount) {
        fragment.sourceCount = sourceCount;
        return sourceCount;
    }
}
