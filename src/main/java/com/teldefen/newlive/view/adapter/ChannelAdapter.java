/*
 * Shows the channel list; each row has a number, a name, the current programme name, an animated
 * playing indicator and a discount image. Binding a row starts two loads on the io scheduler,
 * now-playing EPG through PlayPluginViewModel and the discount image through AdViewModel, and
 * delivers both results on the main thread. Their Disposables are cancelled on rebind and on
 * recycle. A click hands the row's number text to channelClickListener and then moves the playing
 * indicator to that row. Both view models, the current channel number and the weakly held playing
 * holder are static, so every adapter instance shares them.
 */
package com.teldefen.newlive.view.adapter;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.view.adapter.callbacks.ChannelDiscountImageConsumer;
import app.view.adapter.callbacks.ChannelEpgNameConsumer;
import app.view.adapter.callbacks.ChannelErrorConsumer;
import app.view.adapter.callbacks.ChannelLoadErrorConsumer;
import app.view.adapter.callbacks.ChannelNumSource;
import app.view.adapter.focus.FocusableViewHolder;
import app.view.adapter.focus.SelectableAdapter;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.viewmodel.AdViewModel;
import com.teldefen.newlive.viewmodel.PlayPluginViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tobyyaa.jine.R;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw SelectableAdapter, so holder callbacks receive FocusableViewHolder and cast it
 * to ChannelViewHolder.
 */
public class ChannelAdapter
        extends SelectableAdapter {

    public List<Channel> channels = new ArrayList<>();

    /**
     * Static and reassigned by every constructor call, so the latest adapter's view models apply
     * to all holders.
     */
    public static PlayPluginViewModel playPluginViewModel;

    public static AdViewModel adViewModel;

    /**
     * Held weakly so a holder that is no longer referenced elsewhere can be collected; get() may
     * then return null.
     */
    public static WeakReference<ChannelViewHolder> lastPlayingHolder;

    public static void setCurrentChannelNum(String num) {
        currentChannelNum = num;
    }

    /**
     * Number of the channel shown as playing; setChannel compares each bound channel's getNum
     * against it.
     */
    public static String currentChannelNum;

    /**
     * Receives the number text of the clicked row.
     */
    public ParamRunnable<String> channelClickListener;

    public ChannelAdapter(Context contex,
                          PlayPluginViewModel viewModel,
                          AdViewModel adViewModel) {
        super(contex);
        this.playPluginViewModel = viewModel;
        this.adViewModel = adViewModel;
    }

    @ Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    public static ParamRunnable setChannelClickListener(ChannelAdapter adapter,
                                                 ParamRunnable paramRunnable){
        // Returns the listener it just stored.
        return adapter.channelClickListener = paramRunnable;
    }

    public Observable<String> createNumObservable() {
        // Each subscription runs a new ChannelNumSource built around this adapter.
        return Observable.create(new ChannelNumSource(this));
    }

    /**
     * Old items are notified as removed before the new ones are inserted; for example, 4 old and 6
     * new items give notifyItemRangeRemoved(0, 4) and then notifyItemRangeInserted(0, 6). A null
     * argument throws after the list has been cleared.
     */
    public void setChannels(List<? extends Channel> channels){
        int previous = this.channels.size();
        this.channels.clear();
        if (previous != 0){
            notifyItemRangeRemoved(0, previous);
        }
        this.channels.addAll(channels);
        notifyItemRangeInserted(0, this.channels.size());
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindItem(FocusableViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates ChannelViewHolder.
        bindChannelHolder((ChannelViewHolder) holder, i);
    }

    public void bindChannelHolder(ChannelViewHolder channelViewHolder,
                                 int i) {
        ChannelViewHolder.bindChannel(channelViewHolder, this.channels != null ? this.channels.get(i) : null);
    }

    @Override
    public void onHolderClicked(FocusableViewHolder holder) {
        onChannelClick((ChannelViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Recycling goes through releaseHolder, which calls super.onViewRecycled and also cancels
        // the holder's loads.
        this.releaseHolder((ChannelViewHolder) viewHolder);
    }

    /**
     * Pressed colours map to selectedTextColor, normal colours to normalTextColor and focus
     * colours to focusedTextColor; the three text views share these per state.
     */
    public static int getNamePressedColor() {
        return selectedTextColor;
    }

    public static int getPlayNamePressedColor() {
        return selectedTextColor;
    }

    public static int getNumPressedColor() {
        return selectedTextColor;
    }

    public static int getNumNormalColor() {
        return normalTextColor;
    }

    public static int getPlayNameNormalColor() {
        return normalTextColor;
    }

    public static int getNumFocusColor() {
        return focusedTextColor;
    }

    public static int getNameFocusColor() {
        return focusedTextColor;
    }

    public static int getPlayNameFocusColor() {
        return focusedTextColor;
    }

    /**
     * Cancelling both loads keeps a late EPG or discount result from writing into a holder that
     * now shows another channel.
     */
    public void releaseHolder(ChannelViewHolder channelViewHolder) {
        super.onViewRecycled(channelViewHolder);
        ChannelViewHolder.dispose(ChannelViewHolder.getNowEpgDisposable(channelViewHolder));
        ChannelViewHolder.dispose(ChannelViewHolder.getDiscountDisposable(channelViewHolder));
    }

    public static void setPlayingHolder(ChannelViewHolder channelViewHolder) {
        ChannelViewHolder previousHolder;
        // The previous holder's animation is stopped and hidden first. If it is the same holder,
        // the animation simply restarts. Both casts require the playing view's background to be an
        // AnimationDrawable.
        if (lastPlayingHolder != null && (previousHolder = lastPlayingHolder.get()) != null) {
            ((AnimationDrawable) previousHolder.playingIv.getBackground()).stop();
            previousHolder.playingIv.setVisibility(View.GONE);
        }
        // A null holder only clears the previous indicator.
        if (channelViewHolder != null) {
            channelViewHolder.playingIv.setVisibility(View.VISIBLE);
            ((AnimationDrawable) channelViewHolder.playingIv.getBackground()).start();
            // The number is taken from the holder only while none is recorded. After that it
            // changes through setCurrentChannelNum, which the category fragments call on every
            // pick and switch.
            if (TextUtils.isEmpty(currentChannelNum)) {
                String num = channelViewHolder.channelNumTv.getText().toString();
                if (!TextUtils.isEmpty(num)) ChannelAdapter.setCurrentChannelNum(num);
            }
        }
        // Stored even for null, so the next call finds no previous holder to stop.
        lastPlayingHolder = new WeakReference<ChannelViewHolder>(channelViewHolder);
    }

    public void onChannelClick(ChannelViewHolder channelViewHolder) {
        if (this.channelClickListener != null) {
            // The listener runs before the indicator moves and gets the number exactly as
            // displayed, for example "12".
            this.channelClickListener.run(channelViewHolder.channelNumTv.getText().toString());
        }
        ChannelAdapter.setPlayingHolder(channelViewHolder);
    }


    public static String getCurrentChannelNum(){
        return ChannelAdapter.currentChannelNum;
    }

    public static PlayPluginViewModel getPlayPluginViewModel(){
        return ChannelAdapter.playPluginViewModel;
    }

    public static AdViewModel getAdViewModel(){
        return ChannelAdapter.adViewModel;
    }

    public static int getNameNormalColor() {
        return normalTextColor;
    }


    /**
     * One channel row; the two Disposables let rebind and recycle cancel this row's pending loads.
     */
    public static class ChannelViewHolder extends FocusableViewHolder {

        @BindView(R.id.channel_num_tv)
        public TextView channelNumTv;
        @BindView(R.id.channel_name_tv)
        public TextView channelNameTv;
        @BindView(R.id.channel_play_name_tv)
        public TextView channelPlayNameTv;
        @BindView(R.id.playing_gif)
        public ImageView playingIv;
        @BindView(R.id.discount_sdv)
        public SimpleDraweeView discountView;

        public Disposable nowEpgDisposable;

        public Disposable discountDisposable;


        public ChannelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        public static void bindChannel(ChannelViewHolder viewHolder, Channel channel) {
            viewHolder.setChannel(channel);
        }

        public final void setChannel(Channel channel) {
            if (channel != null) {
                channelNumTv.setText(channel.getNum());
                channelNameTv.setText(channel.getName());
                channelPlayNameTv.setText("暂无节目信息");
                // getNum must not be null. The else branch stops and hides the indicator, because
                // a reused holder may still show it from the playing channel.
                if (channel.getNum().equals(ChannelAdapter.getCurrentChannelNum())){
                    ChannelAdapter.setPlayingHolder(this);
                } else{
                    ((AnimationDrawable)playingIv.getBackground()).stop();
                    playingIv.setVisibility(View.GONE);
                }
                if (ChannelAdapter.getPlayPluginViewModel() != null){
                    // The old load is disposed before the new subscription so results for the
                    // previous channel are dropped.
                    ChannelViewHolder.dispose(this.nowEpgDisposable);
                    // Both loads are keyed by getEpgId, not by the channel number.
                    this.nowEpgDisposable = ChannelAdapter.getPlayPluginViewModel().getNowEpg(channel.getEpgId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ChannelEpgNameConsumer(this),
                                    new ChannelErrorConsumer(this));
                }
                if (ChannelAdapter.getAdViewModel() != null){
                    ChannelViewHolder.dispose(discountDisposable);
                    this.discountDisposable = ChannelAdapter.getAdViewModel().getDiscountImage(channel.getEpgId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ChannelDiscountImageConsumer(this),
                                    new ChannelLoadErrorConsumer(this));
                }
            }else {
                // A null channel shows fixed placeholder texts and leaves the indicator and the
                // two loads untouched.
                channelNumTv.setText("10000");
                channelNameTv.setText("暂无节目信息");
                channelPlayNameTv.setText("暂无节目信息");
            }
        }

        /**
         * Does nothing for null or an already disposed handle, so the getters' results can be
         * passed unchecked.
         */
        public static void dispose(Disposable d){
            if (d != null && !d.isDisposed()){
                d.dispose();
            }
        }

        public static Disposable getNowEpgDisposable(ChannelViewHolder channelViewHolder){
            return channelViewHolder.nowEpgDisposable;
        }

        public static Disposable getDiscountDisposable(ChannelViewHolder channelViewHolder){
            return channelViewHolder.discountDisposable;
        }

        @Override
        public void onStateFocused() {
            // All three text views switch selected state and colour together; the colours come
            // from the adapter's static getters.
            channelNumTv.setSelected(true);
            channelNameTv.setSelected(true);
            channelPlayNameTv.setSelected(true);
            channelNumTv.setTextColor(getNumFocusColor());
            channelNameTv.setTextColor(getNameFocusColor());
            channelPlayNameTv.setTextColor(getPlayNameFocusColor());
        }

        @Override
        public void onStateNormal() {
            channelNumTv.setSelected(false);
            channelNameTv.setSelected(false);
            channelPlayNameTv.setSelected(false);
            channelNumTv.setTextColor(getNumNormalColor());
            channelNameTv.setTextColor(getNameNormalColor());
            channelPlayNameTv.setTextColor(getPlayNameNormalColor());
        }

        @Override
        public void onStateSelected() {
            channelNumTv.setSelected(true);
            channelNameTv.setSelected(true);
            channelPlayNameTv.setSelected(true);
            channelNumTv.setTextColor(getNumPressedColor());
            channelNameTv.setTextColor(getNamePressedColor());
            channelPlayNameTv.setTextColor(getPlayNamePressedColor());
        }
    }
}
