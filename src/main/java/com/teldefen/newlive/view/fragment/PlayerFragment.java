/*
 * Plays live-stream URLs in a video view and runs the RxJava subscriptions and timers around
 * playback. Listener objects built in the constructor each hold this fragment and reach its public
 * fields and static accessors. They are attached to the view in onCreateView, together with the
 * play-URL, channel and loader streams from two view models. Those view models must be fetched in
 * onCreate first. play() picks a player type from the URL's scheme prefix, may route the address
 * through a local proxy URL that carries request headers, then starts playback and the banner-hide
 * timer.
 */
package com.teldefen.newlive.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.live.data.UrlService;
import app.core.live.ui.player.ChannelFlatMapper;
import app.ui.listeners.SwitchChannelTask;
import app.ui.listeners.SwitchChannelError;
import app.ui.listeners.VideoTouchListener;
import app.ui.listeners.VideoKeyListener;
import app.ui.listeners.BufferingListener;
import app.ui.listeners.VideoInfoListener;
import app.ui.listeners.VideoErrorListener;
import app.ui.listeners.VideoPreparedListener;
import app.ui.listeners.VideoCompletionListener;
import app.ui.listeners.KeyHideConsumer;
import app.ui.listeners.KeyHideError;
import app.ui.listeners.ChannelUrlConsumer;
import app.ui.listeners.BannerHideConsumer;
import app.ui.listeners.PlayerThrowableConsumer;
import app.ui.listeners.PlayerToastConsumer;
import app.ui.listeners.PlayerErrorToastConsumer;
import app.ui.listeners.PlayerLoadObservable;
import app.ui.listeners.PlayerSourceObservable;
import app.ui.listeners.PlayerErrorLogConsumer;
import app.ui.listeners.PlayerLoaderConsumer;
import app.ui.listeners.PlayUrlReloadConsumer;
import app.ui.listeners.DexPathError;
import app.ui.listeners.ChannelConsumer;
import app.ui.listeners.ChannelError;
import app.ui.listeners.ChannelSubscribeAction;

import com.teldefen.media.TeldefenVideoView;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.BaseFragment;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;
import com.teldefen.newlive.viewmodel.PlayPluginViewModel;
import com.tobyyaa.jine.R;
import com.toyl.utils.date.SimpleDateUtils;
import com.toyl.utils.log.Log;
import com.toyl.utils.rx.ParamRunnable;
import com.toyl.utils.string.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerFragment extends BaseFragment {
    @BindView(R.id.video_view)
    public TeldefenVideoView videoView;
    @BindView(R.id.num_key_tv)
    public TextView numKeyView;
    public boolean autoPlay = true;
    public int retryCount = 0;
    /**
     * Compared with SimpleDateUtils.getFixTimeMillis() in loadPlayUrl to space out fetches; it is
     * set only when a fetch actually starts.
     */
    public long lastRequestTime = 0;
    public float touchDownY = 0, touchDownX = 0;

    public ChannelListViewModel channelListViewModel;
    public PlayPluginViewModel playPluginViewModel;
    public Disposable channelSubscription, switchSubscription, keyHideSubscription,
        bannerHideSubscription, urlSubscription, dexSubscription;
    /**
     * Both are cleared together by resetNumKey.
     */
    public StringBuilder messageBuilder;
    /**
     * Holds the URL as given to play, scheme prefix included, so onResume can replay it after
     * onPause stopped the view.
     */
    public String currentUrl;
    public Channel currentChannel;
    public View.OnTouchListener touchListener;
    public View.OnKeyListener keyListener;
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener;
    public IMediaPlayer.OnInfoListener infoListener;
    public IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer.OnCompletionListener completionListener;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public ParamRunnable<String> digitCallback;
    public ParamRunnable<Boolean> loadingCallback;
    public ParamRunnable<Boolean> resumeCallback;
    public boolean dexLoaded;
    public boolean loadingInProgress;

    /**
     * The listeners are made once per fragment instance, so the same objects are reattached each
     * time onCreateView builds a new view.
     */
    public PlayerFragment() {
        // Required empty public constructor
        touchListener = new VideoTouchListener(this);
        keyListener = new VideoKeyListener(this);
        bufferingListener = new BufferingListener(this);
        infoListener = new VideoInfoListener(this);
        errorListener = new VideoErrorListener(this);
        preparedListener = new VideoPreparedListener(this);
        completionListener = new VideoCompletionListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity get the same view model
        // instances. onCreateView depends on both being set here first.
        playPluginViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(PlayPluginViewModel.class);
        channelListViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(ChannelListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, view);
        // This goes into compositeDisposable, unlike the named fields below, so onDestroyView does
        // not dispose it.
        compositeDisposable.add(
                channelListViewModel.getPlayUrl()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ChannelUrlConsumer(this), new PlayerErrorLogConsumer(this)));
        subscribeChannels();
        videoView.setOnKeyListener(keyListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnTouchListener(touchListener);
        // Click listeners set before the view existed are applied here. Otherwise they would be
        // lost.
        if (clickListener != null) {
            videoView.setOnClickListener(clickListener);
        }
        if (longClickListener != null) {
            videoView.setOnLongClickListener(longClickListener);
        }
        // No observeOn here, so PlayerLoaderConsumer runs on whatever thread getDexPath emits on.
        compositeDisposable.add(playPluginViewModel.getDexPath()
                .subscribe(new PlayerLoaderConsumer(this), new DexPathError(this)));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A URL passed to play before the view was bound was still stored, so it starts here.
        if (!TextUtils.isEmpty(currentUrl)) {
            play(currentUrl);
        }
        if (resumeCallback != null) {
            resumeCallback.run(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The channel stream, the URL fetch and the timers end with the view; a new view starts
        // its own, and may fetch at once.
        dispose(channelSubscription);
        dispose(switchSubscription);
        dispose(keyHideSubscription);
        dispose(bannerHideSubscription);
        dispose(urlSubscription);
        loadingInProgress = false;
    }

    public final void play(String url) {
        // Stored before the null check, so a call made without a view is not lost.
        currentUrl = url;
        if (videoView == null) {
            Log.w("videoView is null, won't play");
            return;
        }

        // The URL scheme prefix selects the player type
        if (url.startsWith("cntvdrm://")) {
            videoView.setPlayerType(3);
            url = url.substring(10);
        } else if (url.startsWith("soft://")) {
            videoView.setPlayerType(2);
            url = url.substring(7);
        } else if (url.startsWith("m3u8://")) {
            videoView.setPlayerType(1);
            url = buildProxyUrl("http" + url.substring(4));
        } else if (url.startsWith("flv://")) {
            videoView.setPlayerType(2);
            url = buildProxyUrl("http" + url.substring(3));
        } else {
            videoView.setPlayerType(1);
        }

        // Proxy URLs carry the real address and the request headers as query parameters
        if (url.startsWith("http://127.0.0.1:99999")) {
            final Uri uri = Uri.parse(url);
            // getQueryParameter decodes the values that buildProxyUrl escaped.
            final String playUrl = uri.getQueryParameter("url");
            final String header = uri.getQueryParameter("header");

            Map<String, String> headers = parseHeaders(header);
            videoView.setVideoURI(Uri.parse(playUrl), headers);
        } else {
            // Any URL not in proxy form, including prefix-stripped and unprefixed ones, is passed
            // through as a plain path with no headers.
            videoView.setVideoPath(url);
        }
        videoView.start();
        // Restarted on every play, so the banner hides 10 s after the latest start.
        startBannerHideTimer();
    }

    public void requestFocus() {
        if (videoView != null) {
            videoView.requestFocus();
        }
    }

    /**
     * Kept even when no view exists yet, so onCreateView can attach it later.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        if (videoView != null) {
            videoView.setOnClickListener(clickListener);
        }
        this.clickListener = clickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        if (videoView != null) {
            videoView.setOnLongClickListener(longClickListener);
        }
        this.longClickListener = longClickListener;
    }

    public final void loadPlayUrl() {
        // Only one fetch runs at a time. A call within 3000 ms of the previous request fetches
        // once they are over.
        if (loadingInProgress) {
            return;
        }

        // Example: last request at 1000, now 2200. Elapsed time is 1200 < 3000, so a timer of 1000
        // + 3000 - 2200 = 1800 ms is scheduled. A later call in the window replaces that timer
        // rather than adding one.
        if (SimpleDateUtils.getFixTimeMillis() - lastRequestTime < 3000) {
            dispose(urlSubscription);
            urlSubscription = Observable.timer(lastRequestTime + 3000 - SimpleDateUtils.getFixTimeMillis(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PlayUrlReloadConsumer(this), new PlayerErrorLogConsumer(this));
            return;
        }

        lastRequestTime = SimpleDateUtils.getFixTimeMillis();
        // Set here and cleared by onDestroyView or setLoadingInProgress; while it stays true,
        // every call returns at the first check.
        loadingInProgress = true;
        retryCount = 0;
        dispose(urlSubscription);
        urlSubscription = UrlService.fetchUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new PlayerToastConsumer(this),
                        new PlayerErrorToastConsumer(this)
                );
    }

    /**
     * Splits on "|" and then on the first ":" only. For example "Referer:x|Cookie:a:b|bad" gives
     * Referer→x and Cookie→a:b. "bad" has no colon and is skipped, and a repeated key keeps its
     * last value. Nothing is trimmed, so "Referer: x" keeps the leading space.
     */
    public final Map<String, String> parseHeaders(String value) {
        Map<String, String> res = new HashMap<>();
        String[] headers = value.split("\\|");
        for (String header:headers) {
            String[] pair = header.split(":", 2);
            if (pair.length == 2) {
                res.put(pair[0], pair[1]);
            }
        }
        return res;
    }

    public final String buildProxyUrl(String url) {
        if (url.contains("#")) {
            // Limit -1 keeps trailing empty parts, so "a#" still yields urls[1] = "". Only the
            // first two parts are used, so "a#b#c" drops "c".
            String[] urls = url.split("#", -1);
            url = TextUtils.concat("http://127.0.0.1:99999", "?ext=m3u8&ts=true&url=", StringUtils.escape(urls[0]), "&header=", StringUtils.escape(urls[1])).toString();
        }
        return url;
    }

    public final void resetNumKey() {
        // Cancels any pending scheduleChannelSwitch as well as hiding the typed digits.
        dispose(switchSubscription);
        numKeyView.setVisibility(View.GONE);
        messageBuilder = null;
        currentChannel = null;
    }

    public final void subscribeChannels() {
        // Disposed first so that repeated calls, such as one per onCreateView, leave only one
        // channel stream running.
        dispose(channelSubscription);
        channelSubscription = Observable.create(new ChannelSubscribeAction(this))
            .flatMap(new ChannelFlatMapper(this))
            .subscribe(new ChannelConsumer(this), new ChannelError(this));
    }

    public Observable<Boolean> createLoadingObservable() {
        return Observable.create(new PlayerLoadObservable(this));
    }

    public Observable<Boolean> createPlayObservable() {
        return Observable.create(new PlayerSourceObservable(this));
    }

    /**
     * Observable.timer emits on RxJava's computation scheduler and there is no observeOn, so
     * KeyHideConsumer, and BannerHideConsumer below, run off the main thread.
     */
    public final void startKeyHideTimer() {
        dispose(keyHideSubscription);
        keyHideSubscription = Observable.timer(6, TimeUnit.SECONDS)
            .subscribe(new KeyHideConsumer(this), new KeyHideError(this));
    }

    public final void startBannerHideTimer() {
        dispose(bannerHideSubscription);
        bannerHideSubscription = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new BannerHideConsumer(this), new PlayerThrowableConsumer(this));
    }

    // Accessors used by the listener classes. Each returns the assigned value.
    public static ParamRunnable<Boolean> setLoadingCallback(PlayerFragment fragment, ParamRunnable<Boolean> callback) {
        fragment.loadingCallback = callback;
        return callback;
    }

    public static ParamRunnable<Boolean> setResumeCallback(PlayerFragment fragment, ParamRunnable<Boolean> callback) {
        fragment.resumeCallback = callback;
        return callback;
    }

    public static boolean setLoadingInProgress(PlayerFragment fragment, boolean loadingInProgress) {
        fragment.loadingInProgress = loadingInProgress;
        return loadingInProgress;
    }

    /**
     * Tells the loading observable (createLoadingObservable) whether the player is loading.
     */
    public static void runLoadingCallback(PlayerFragment fragment, boolean loading) {
        if (fragment.loadingCallback != null) {
            fragment.loadingCallback.run(loading);
        }
    }

    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public void scheduleChannelSwitch(Channel channel) {
        dispose(switchSubscription);
        // Each call cancels the previous pending switch, so rapid calls switch only to the last
        // channel, 2500 ms after that call.
        switchSubscription = Observable.timer(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwitchChannelTask(this, channel), new SwitchChannelError(this));
    }
}
