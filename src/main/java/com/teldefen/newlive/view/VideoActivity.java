/*
 * Runs a full-screen live-TV player that is driven by remote-control keys, with a primary category
 * list, a secondary channel fragment, an info banner, a menu and an upgrade prompt layered over
 * the player. Startup is a chain: onCreate binds the views, initViews creates the view models and
 * fragments and wires the RxJava subscriptions, checkNetwork retries until the network answers,
 * and loadInitialData fetches the live server and channel tree before handing off to
 * PlayerStarter. Channel requests arrive from intent extras via the ChannelSwitcher singleton,
 * from category picks and from channel ids, and all of them end in ChannelSwitchConsumer. The
 * listener classes receive this activity and work on its public fields and static accessors, so
 * those fields are shared state. Every subscription either goes into disposables or sits in a
 * named Disposable field, so onDestroy can release it.
 */
package com.teldefen.newlive.view;

import android.support.v7.app.AppCompatActivity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.listeners.RowKeyListenerInstaller;
import app.video.data.local.LocalStore;
import app.video.listeners.AuthErrorConsumer;
import app.video.listeners.AuthResultConsumer;
import app.video.listeners.BootEndMapper;
import app.video.listeners.CategoryListKeyListener;
import app.video.listeners.CategoryPanel;
import app.video.listeners.CategoryPositionPredicate;
import app.video.listeners.CategorySelectConsumer;
import app.video.listeners.CategorySelectionConsumer;
import app.video.listeners.CategoryTreeConsumer;
import app.video.listeners.ChannelByNameMapper;
import app.video.listeners.ChannelPickErrorLogger;
import app.video.listeners.ChannelErrorLogger;
import app.video.listeners.ChannelIdMapper;
import app.video.listeners.ChannelIdSource;
import app.video.listeners.ChannelIdentityMapper;
import app.video.listeners.ChannelIndexesMapper;
import app.video.listeners.ChannelLoader;
import app.video.listeners.ChannelNameTrimmer;
import app.video.listeners.ChannelPickSource;
import app.video.listeners.ChannelSwitchConsumer;
import app.video.listeners.ChannelSwitchMapper;
import app.video.listeners.ChannelTreeLoader;
import app.video.listeners.CurrentChannelConsumer;
import app.video.listeners.ElapsedTimePredicate;
import app.video.listeners.EnterKeySource;
import app.video.listeners.FakeUsageKiller;
import app.video.listeners.FocusErrorLogger;
import app.video.listeners.FocusRequestCallback;
import app.video.listeners.InfoFragmentHider;
import app.video.listeners.InfoFragmentShower;
import app.video.listeners.InstallAppRunnable;
import app.video.listeners.KeyEventSource;
import app.video.listeners.LayerErrorConsumer;
import app.video.listeners.LayerImageConsumer;
import app.video.listeners.LiveServerFoundConsumer;
import app.video.listeners.LiveServerPredicate;
import app.video.listeners.NamedChannelConsumer;
import app.video.listeners.NetworkReadyConsumer;
import app.video.listeners.NonNullChannelPredicate;
import app.video.listeners.NotPlayingPredicate;
import app.video.listeners.OnlyOneFavouriteConsumer;
import app.video.listeners.PanelHideConsumer;
import app.video.listeners.PlayerClickListener;
import app.video.listeners.PlayerFocusConsumer;
import app.video.listeners.PlayerStarter;
import app.video.listeners.PlayingChannelSelector;
import app.video.listeners.PrimaryCategoryKeyConsumer;
import app.video.listeners.ProcessErrorLogger;
import app.video.listeners.ProgramInfoConsumer;
import app.video.listeners.RecentSwitchPredicate;
import app.video.listeners.RetryDelayPredicate;
import app.video.listeners.RetryNoticeConsumer;
import app.video.listeners.SourceIdConsumer;
import app.video.listeners.StartFailureConsumer;
import app.video.listeners.UpgradeContainerHider;
import app.video.listeners.UpgradeErrorLogger;
import app.video.listeners.UpgradeFetchMapper;
import app.video.listeners.UpgradeShower;
import app.video.listeners.UpgradeUrlBuilder;
import app.video.listeners.WatchTimeRecorder;
import app.video.live.manager.AppState;
import app.video.live.manager.ChannelSwitcher;
import app.video.live.manager.DistributionUtils;
import app.video.net.NetworkChecker;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.model.livelist.PrimaryCategoryList;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.ChannelBean;
import com.teldefen.newlive.model.upgrade.UpgradeResult;
import com.teldefen.newlive.view.adapter.CategoryAdapter;
import com.teldefen.newlive.view.fragment.BootAdFragment;
import com.teldefen.newlive.view.fragment.InfoFragment;
import com.teldefen.newlive.view.fragment.MenuFragment;
import com.teldefen.newlive.view.fragment.MultiCategoryFragment;
import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.teldefen.newlive.view.fragment.SingleCategoryFragment;
import com.teldefen.newlive.view.fragment.UpgradeFragment;
import com.teldefen.newlive.viewmodel.AuthViewModel;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;
import com.teldefen.newlive.viewmodel.LiveConfigViewModel;
import com.teldefen.newlive.viewmodel.PlayPluginViewModel;
import com.teldefen.newlive.viewmodel.ShoppingLayerViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tobyyaa.jine.R;
import com.toyl.utils.crypto.CryptoUtils;
import com.toyl.utils.date.SimpleDateUtils;
import com.toyl.utils.log.Log;
import com.toyl.utils.rx.ParamRunnable;
import com.toyl.utils.sys.PackageUtils;
import com.toyl.utils.view.ScreenAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate and null before that, so initViews and anything else
     * that touches these views must run after the binding.
     */
    @BindView(R.id.menu_fragment_container) public FrameLayout menuFragmentContainer;
    @BindView(R.id.base_fragment_container) public FrameLayout baseFragmentContainer;
    @BindView(R.id.info_fragment_container) public FrameLayout infoFragmentContainer;
    @BindView(R.id.channel_list_loading_tv) public TextView channelListLoadingTv;
    @BindView(R.id.secondary_fragment_container) public FrameLayout secondaryFragmentContainer;
    @BindView(R.id.upgrade_fragment_container) public FrameLayout upgradeFragmentContainer;
    @BindView(R.id.category_list) public RecyclerView primaryCategoryView;
    @BindView(R.id.layer_dv) public SimpleDraweeView layerDraweeView;

    /**
     * Holds the subscriptions that live for the whole activity, and onDestroy clears them all. A
     * subscription that can be restarted is kept in its own field below instead, so it can be
     * disposed on its own before it is replaced.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ChannelListViewModel channelListViewModel;
    public PlayPluginViewModel playPluginViewModel;
    public ShoppingLayerViewModel shoppingLayerViewModel;
    public LiveConfigViewModel liveConfigViewModel;
    /**
     * Each field holds one replaceable subscription. The methods that set a field dispose the old
     * value first, so at most one of each kind runs at a time. The statTimer fields are the nine
     * watch-time timers that startStatTimers creates for each channel.
     */
    public Disposable layerDisposable,
            curChannelDisposable, playerStateDisposable, secondaryListDisposable,
            nowEpgDisposable, nextEpgDisposable, hideDelayDisposable,
            authDisposable, statTimer10Sec, statTimer3Min, statTimer10Min, statTimer20Min,
            statTimer30Min, statTimer40Min, statTimer50Min, statTimer60Min, statTimer120Min,
            playerChannelDisposable, channelDelayDisposable, continuousCategoryDisposable;
    public CategoryAdapter categoryAdapter;
    public MultiCategoryFragment multiCategoryFragment;
    public SingleCategoryFragment singleCategoryFragment;
    public BootAdFragment bootAdFragment;
    public PlayerFragment playerFragment;
    public InfoFragment infoFragment;
    public MenuFragment menuFragment;
    /**
     * Set by the listener classes, not in this file. selectCategory indexes into it without a null
     * check, so it must be loaded before any category is selected.
     */
    public PrimaryCategoryList mPrimaryCategoryList;
    public boolean isLoading = false;
    public boolean isPlayingChannel = false;
    public boolean isCategoryVisible = false;
    /**
     * Until this is true, onKeyDown returns false for ENTER, DPAD_CENTER and MENU, which leaves
     * those keys to the system.
     */
    public boolean isInitialized = false;
    /**
     * While true, isRecentlySwitched reports true no matter how much time has passed.
     * hideCategoryPanel resets it.
     */
    public boolean isCategoryBusy = false;
    public ParamRunnable<Boolean> visibilityCallback;
    /**
     * Starts at 0, so the first back press always lands far outside the 3 s window and only shows
     * the exit toast.
     */
    public long lastBackPressTime = 0;
    public long lastCategoryChangeTime = 0;
    public long lastChannelSwitchTime = 0;
    /**
     * -1 means no category has been selected yet, so the first selectCategory call, even for index
     * 0, never takes the early-return path.
     */
    public int currentCategoryIndex = -1;
    /**
     * Installed by the listener classes. Every use in this file checks for null first, because
     * none of these may be set yet.
     */
    public ParamRunnable<KeyEvent> keyDownCallback;
    public ParamRunnable<KeyEvent> enterKeyCallback;
    public ParamRunnable<Channel> channelCallback;
    public ParamRunnable<Integer> tagChangedCallback;
    public ParamRunnable<Integer> categoryCallback;
    /** Fed with the channel ids that ChannelSwitcher hands on once the player runs (ChannelIdSource). */
    public ParamRunnable<String> channelIdCallback;

    // Accessors used by the listener classes.
    public static CategoryAdapter getCategoryAdapter(VideoActivity activity) {
        return activity.categoryAdapter;
    }

    public static SingleCategoryFragment getSingleCategoryFragment(VideoActivity activity) {
        return activity.singleCategoryFragment;
    }

    public static MultiCategoryFragment getMultiCategoryFragment(VideoActivity activity) {
        return activity.multiCategoryFragment;
    }

    public static ChannelListViewModel getChannelListViewModel(VideoActivity activity) {
        return activity.channelListViewModel;
    }

    public static void setChannelCallback(VideoActivity activity, ParamRunnable<Channel> callback) {
        activity.channelCallback = callback;
    }

    public static long getLastChannelSwitchTime(VideoActivity activity) {
        return activity.lastChannelSwitchTime;
    }

    /** The callback that selectCategory runs with the secondary container's tag. */
    public static void setTagChangedCallback(VideoActivity activity, ParamRunnable<Integer> callback) {
        activity.categoryCallback = callback;
    }

    public static void hideCategories(VideoActivity activity) {
        activity.hideCategoryPanel();
    }

    public static ParamRunnable<Boolean> getVisibilityCallback(VideoActivity activity) {
        return activity.visibilityCallback;
    }

    public static UpgradeFragment createUpgradeFragmentStatic(VideoActivity activity, UpgradeResult result) {
        return activity.createUpgradeFragment(result);
    }

    public final void subscribeChannelContinuous() {
        disposables.add(channelListViewModel.channelContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurrentChannelConsumer(this),
                        new ChannelErrorLogger(this)));
    }
    /**
     * LocalStore caches and downloads the upgrade package under this name. createUpgradeFragment
     * checks the cached copy first, so a download that already matches the server MD5 is reused.
     */
    private final static String UPGRADE_FILE_NAME = "newlive.apk";

    /**
     * Maps the view model's current-channel Single to ChannelIndexes with ChannelIndexesMapper.
     * The work runs on the io scheduler and results come back on the main thread.
     * refreshCurChannel and selectCategory each keep their own subscription to it.
     */
    public final Observable<ChannelIndexes> getCurChannelObservable() {
        return channelListViewModel.getCurChannel()
                .flatMapObservable(new ChannelIndexesMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final void startStatTimers(Channel channel) {
        // Cancels the previous channel's timers so that only the channel now playing gets counted.
        // For example, switching channels after 5 minutes cancels the 10 min to 120 min events
        // that were still pending.
        disposeChannelTimers();
        final String channelName = channel.getName();
        // One map is shared by every timer except the 10 s one, which gets null. Each timer fires
        // once after its delay: staying on a channel for 25 minutes fires the 10 s, 3 min, 10 min
        // and 20 min events.
        final HashMap<String, String> channelNameEvent = new HashMap<>();
        statTimer10Sec = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new WatchTimeRecorder(this, null, channelName, "watch_10s"), new ChannelErrorLogger(this));
        statTimer3Min = Observable.timer(3, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_3min"), new ChannelErrorLogger(this));
        statTimer10Min = Observable.timer(10, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_10min"), new ChannelErrorLogger(this));
        statTimer20Min = Observable.timer(20, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_20min"), new ChannelErrorLogger(this));
        statTimer30Min = Observable.timer(30, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_30min"), new ChannelErrorLogger(this));
        statTimer40Min = Observable.timer(40, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_40min"), new ChannelErrorLogger(this));
        statTimer50Min = Observable.timer(50, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_50min"), new ChannelErrorLogger(this));
        statTimer60Min = Observable.timer(60, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_60min"), new ChannelErrorLogger(this));
        statTimer120Min = Observable.timer(120, TimeUnit.MINUTES)
                .subscribe(new WatchTimeRecorder(this, channelNameEvent, channelName, "watch_120min"), new ChannelErrorLogger(this));
    }

    public final void auth() {
        // Cancels any auth request still pending before starting a new one. With subscribeOn(io)
        // and no observeOn, both auth consumers run off the main thread.
        dispose(authDisposable);
        authDisposable = ViewModelProviders.of(this).get(AuthViewModel.class).auth()
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthResultConsumer(this), new AuthErrorConsumer(this));
    }

    public final void dispose(Disposable d) {
        // Does nothing on null or on an already disposed value, so callers can pass fields that
        // have never been assigned.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    public final void disposeChannelTimers() {
        dispose(statTimer10Sec);
        dispose(statTimer3Min);
        dispose(statTimer10Min);
        dispose(statTimer20Min);
        dispose(statTimer30Min);
        dispose(statTimer40Min);
        dispose(statTimer50Min);
        dispose(statTimer60Min);
        dispose(statTimer120Min);
    }


    /**
     * ChannelPickSource emits channel picks for the single list (false) or the multi list (true).
     * initViews calls this once for each. throttleLast keeps only the last pick in each 700 ms
     * window, so picks at 0, 100 and 500 ms give only the 500 ms one. A second 300 ms throttle
     * follows. NotPlayingPredicate runs on the main thread and drops a channel that is already
     * playing.
     */
    public final void subscribeChannelLoad(boolean isMulti) {
        disposables.add(Observable.just(isMulti).flatMap(new ChannelPickSource(this))
                .throttleLast(700, TimeUnit.MILLISECONDS)
                .filter(new RecentSwitchPredicate(this))
                .throttleLast(300, TimeUnit.MILLISECONDS)
                .map(new ChannelIdentityMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new NotPlayingPredicate(this))
                .subscribe(new ChannelSwitchConsumer(this), new ChannelPickErrorLogger(this)));
    }

    public final void subscribeContinuousCategories() {
        // Disposes the previous category subscription, so calling this again restarts the stream
        // instead of adding a second consumer. ViewModelProviders returns the same
        // ChannelListViewModel instance per activity, the same one that initViews stored.
        dispose(continuousCategoryDisposable);
        continuousCategoryDisposable = ViewModelProviders.of(this)
                .get(ChannelListViewModel.class)
                .getContinuousCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategoryTreeConsumer(this), new ChannelErrorLogger(this));
    }

    public final void loadLayer(String url) {
        // Only the latest URL's image can reach LayerImageConsumer, because a load that is still
        // pending is disposed first. The last observeOn decides delivery, so the consumers run on
        // the main thread.
        dispose(layerDisposable);
        layerDisposable = shoppingLayerViewModel.getLayer(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LayerImageConsumer(this), new LayerErrorConsumer(this));
    }

    @Override
    public Resources getResources() {
        // Scale resources to a 1280px design width
        Resources resources = super.getResources();
        // The framework calls this for every resource lookup, including those made during
        // super.onCreate and setContentView. The 1280 px scaling is therefore applied on each
        // call, so every layout and dimension sees the adapted metrics.
        ScreenAdapter.adaptWidth(this, resources, 1280);
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppState.launched = true;

        // The same timestamp is stored as the boot time and used at the end of onCreate to log how
        // long startup took.
        long ts = System.currentTimeMillis();
        LocalStore.getInstance(this).getPreferences().edit().putLong("last_boot_ts", ts).apply();

        super.onCreate(savedInstanceState);

        if (!isWindowedPartnerBuild() && !isWindowedOemBuild()) {
            // requestWindowFeature must be called before setContentView, or Android throws. The
            // two distribution channels checked above keep the normal window and skip full screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Only hands channel ids, names or commands to the ChannelSwitcher singleton, so it does
        // not need the views that are bound below.
        handleIntent(getIntent());

        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initViews uses the bound containers and list.
        initViews();

        // Must follow initViews, because it writes to bootAdFragment, which initViews creates.
        checkNetwork();

        Log.i("Activity onCreate cost " + (System.currentTimeMillis() - ts) + " ms");
    }



    @Override
    public void onNewIntent(Intent intent) {
        // An instance that is already running gets the same extras handling as onCreate, without
        // rebuilding its views.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // Releases both the collected and the individually held subscriptions. The ChannelSwitcher
        // singleton outlives this activity, so its listeners are cleared to leave it holding
        // nothing tied to this instance.
        super.onDestroy();
        disposables.clear();
        dispose(nowEpgDisposable);
        dispose(nextEpgDisposable);
        dispose(secondaryListDisposable);
        dispose(curChannelDisposable);
        dispose(playerStateDisposable);
        dispose(continuousCategoryDisposable);
        dispose(layerDisposable);
        dispose(hideDelayDisposable);
        dispose(channelDelayDisposable);
        disposeChannelTimers();
        ChannelSwitcher.getInstance().setIdListener(null);
        ChannelSwitcher.getInstance().setNameListener(null);
        ChannelSwitcher.getInstance().setStepListener(null);
    }




    public final void checkSignature() {
        // An empty result returns silently. Any non-empty digest that differs from the fixed
        // string starts warnFakeUsage.
        final String signatureMD5 = PackageUtils.getSignaturesMd5(this, "com.tobyyaa.jine");
        if (TextUtils.isEmpty(signatureMD5)) {
            return;
        }
        if (!signatureMD5.equals("3d16f7e88c5064a831984e724c05b4e3")) {
            warnFakeUsage();
        }
    }

    /** Five warnings, 2 s from now and then every 5 s; the fifth ends the process. */
    public final void warnFakeUsage() {
        // intervalRange(0, 5, 2, 5) emits the values 0 to 4 at 2, 7, 12, 17 and 22 s after
        // subscribing, each on the main thread.
        disposables.add(Observable.intervalRange(0, 5, 2, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FakeUsageKiller(this), new ProcessErrorLogger(this)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Before initialization the key is not consumed, so default handling applies.
                if (!isInitialized) {
                    return false;
                }

                // When the list is hidden, ENTER opens the panel and then runs enterKeyCallback.
                // When the list is already visible, the key is left to default handling.
                if (primaryCategoryView.getVisibility() != View.VISIBLE) {
                    showCategoriesPanel();
                    if (enterKeyCallback != null) {
                        enterKeyCallback.run(event);
                    }
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            case KeyEvent.KEYCODE_MENU: {
                if (!isInitialized) {
                    return false;
                }

                // Opening the menu closes the category panel first, so the two overlays are never
                // shown together.
                if (primaryCategoryView.getVisibility() == View.VISIBLE) {
                    hideCategoryPanel();
                }

                // The tag is null only until the first MENU press. That press attaches
                // menuFragment once and sets the tag to 1. Later presses only change the
                // container's visibility.
                if (menuFragmentContainer.getTag() == null) {
                    menuFragmentContainer.setTag(1);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.menu_fragment_container, menuFragment)
                            .commit();

                }

                menuFragmentContainer.setVisibility(View.VISIBLE);
                menuFragmentContainer.requestFocus();
                return true;
            }
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:

                // One back press closes both the panel and the menu if both are open. The exit
                // logic below runs only when nothing was open.
                boolean consumed = false;

                if (primaryCategoryView.getVisibility() == View.VISIBLE
                        || secondaryFragmentContainer.getVisibility() == View.VISIBLE) {
                    hideCategoryPanel();
                    consumed = true;
                }

                if (menuFragmentContainer.getVisibility() == View.VISIBLE) {
                    menuFragmentContainer.setVisibility(View.GONE);
                    consumed = true;

                }

                if (consumed) {
                    return true;
                }

                // A second back press within 3 seconds exits the app
                if (SimpleDateUtils.getFixTimeMillis() - lastBackPressTime < 3000) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    Toast.makeText(this, R.string.press_back_to_exit, Toast.LENGTH_LONG).show();
                }

                // Updated after the toast as well, so the window restarts each time. Example:
                // presses at 0 ms and 2000 ms end the process, while presses at 0 ms and 4000 ms
                // show the toast twice.
                lastBackPressTime = SimpleDateUtils.getFixTimeMillis();
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // While the category list is visible, arrow keys are swallowed here. The rows
                // handle their own keys through CategoryListKeyListener, so these keys should not
                // reach the activity.
                if (primaryCategoryView.getVisibility() == View.VISIBLE) {
                    Log.e("primaryCategoryView is shown!! should not receive keycode");
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    public final boolean isRecentlySwitched() {
        // Example: after a category change at 10,000 ms, a check at 10,600 ms returns true and a
        // check at 11,000 ms returns false, unless isCategoryBusy is set.
        return (SimpleDateUtils.getFixTimeMillis() - lastCategoryChangeTime < 1000) || isCategoryBusy;
    }

    public final void hideCategoryPanel() {
        isCategoryBusy = false;

        // Autoplay goes back on when browsing ends. showCategoriesPanel turns it off while the
        // panel is open.
        playerFragment.setAutoPlay(true);
        primaryCategoryView.setVisibility(View.GONE);
        secondaryFragmentContainer.setVisibility(View.GONE);
        channelListLoadingTv.setVisibility(View.GONE);

        dispose(hideDelayDisposable);
        // Any focus hand-off still pending is replaced. PlayerFocusConsumer runs on the main
        // thread 200 ms after the panel is hidden.
        hideDelayDisposable = Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new PlayerFocusConsumer(this), new FocusErrorLogger(this));
        // Both fragments are disabled and stopped whichever one is attached, so neither keeps
        // reacting after the panel closes.
        singleCategoryFragment.setSelectionEnabled(false);
        multiCategoryFragment.setSelectionEnabled(false);
        singleCategoryFragment.stop();
        multiCategoryFragment.stop();
    }

    public final void showCategoriesPanel() {
        playerFragment.setAutoPlay(false);
        primaryCategoryView.setVisibility(View.VISIBLE);
        secondaryFragmentContainer.setVisibility(View.VISIBLE);
        singleCategoryFragment.setSelectionEnabled(true);
        multiCategoryFragment.setSelectionEnabled(true);
        singleCategoryFragment.start();
        multiCategoryFragment.start();
        // Looks up the playing channel again so CategoryPanel can point the freshly shown panel at
        // it.
        refreshCurChannel();
    }

    public final void refreshCurChannel() {
        // Replaces a lookup that is still pending, so a late result from an earlier panel opening
        // cannot reach CategoryPanel.
        dispose(curChannelDisposable);
        curChannelDisposable = getCurChannelObservable().subscribe(new CategoryPanel(this), new FocusErrorLogger(this));
    }

    /**
     * Selecting the same non-zero index again only re-runs categoryCallback with the current tag:
     * choosing 3 twice rebuilds the list once. Index 0 is the collection and is rebuilt every
     * time. Multi categories show multiCategoryFragment. Single categories show
     * singleCategoryFragment, filled from their first channel list.
     */
    public final void selectCategory(final int categoryIndex) {
        if (categoryIndex == currentCategoryIndex && categoryIndex != 0) {
            if (categoryCallback != null) {
                categoryCallback.run((Integer) secondaryFragmentContainer.getTag());
            }
            return;
        }
        currentCategoryIndex = categoryIndex;
        // Feeds isRecentlySwitched, which treats the next 1000 ms as a recent switch.
        lastCategoryChangeTime = SimpleDateUtils.getFixTimeMillis();
        if (categoryIndex == 0) {
            singleCategoryFragment.setInCollection(true);
        } else {
            singleCategoryFragment.setInCollection(false);
        }
        // Disposing here means a PlayingChannelSelector from the previous category cannot move the
        // highlight inside the new one.
        dispose(secondaryListDisposable);
        // Throws if mPrimaryCategoryList is unset or the index is out of range.
        if (mPrimaryCategoryList.getPrimaryCategoryList().get(categoryIndex).isMulti()) {
            channelListLoadingTv.setVisibility(View.GONE);
            secondaryFragmentContainer.setVisibility(View.VISIBLE);
            // The tag is always a boxed Integer, set in initViews or here, so equals(2) compares
            // values. The fragment is replaced only when a different one is attached.
            if (!secondaryFragmentContainer.getTag().equals(2)) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.secondary_fragment_container, multiCategoryFragment)
                        .commit();
                secondaryFragmentContainer.setTag(2);
            }
            multiCategoryFragment.setCategories(mPrimaryCategoryList.getPrimaryCategoryList().get(categoryIndex).getCategoryChannelLists());
            secondaryListDisposable = getCurChannelObservable().subscribe(new PlayingChannelSelector(this, categoryIndex), new ChannelErrorLogger(this));
        } else {

            if (!secondaryFragmentContainer.getTag().equals(1)) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.secondary_fragment_container, singleCategoryFragment)
                        .commit();
                secondaryFragmentContainer.setTag(1);
            }


            // get(0) requires every single category to have at least one channel list.
            List<ChannelBean> dataList = mPrimaryCategoryList.getPrimaryCategoryList().get(categoryIndex).getCategoryChannelLists().get(0).getChannels();

            // An empty or missing list shows the loading text and keeps focus on the primary list.
            // The method then returns before categoryCallback runs.
            if (dataList == null || dataList.size() <= 0) {
                channelListLoadingTv.setVisibility(View.VISIBLE);
                secondaryFragmentContainer.setVisibility(View.GONE);

                if (!primaryCategoryView.hasFocus()) {
                    primaryCategoryView.requestFocus();
                }
                return;

            } else {
                channelListLoadingTv.setVisibility(View.GONE);
                secondaryFragmentContainer.setVisibility(View.VISIBLE);
                singleCategoryFragment.setChannels(dataList);
                secondaryListDisposable = getCurChannelObservable().subscribe(new PlayingChannelSelector(this, categoryIndex), new ChannelErrorLogger(this));
            }
        }

        // Passes 1 or 2 to tell the callback which fragment now fills the secondary container.
        if (categoryCallback != null) {
            categoryCallback.run((Integer) secondaryFragmentContainer.getTag());
        }
    }



    /**
     * Merges key events, ENTER events and changes from both fragments. The 15 s debounce means
     * PrimaryCategoryKeyConsumer runs only after 15 s without any such event: events at 0 s and 10
     * s fire it once, at 25 s.
     */
    public final void subscribeCategoryChanges() {
        disposables.add(Observable.merge(
                Observable.create(new KeyEventSource(this)),
                Observable.create(new EnterKeySource(this)),
                singleCategoryFragment.observeChanges(),
                multiCategoryFragment.observeChanges()).subscribeOn(Schedulers.io()).debounce(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrimaryCategoryKeyConsumer(this), new FocusErrorLogger(this)));
    }

    /**
     * Every loading event shows the info banner at once through doOnNext. After 5 s with no
     * further loading event, ElapsedTimePredicate decides whether InfoFragmentHider hides it on
     * the main thread.
     */
    public final void subscribePlayerEvents() {
        disposables.add(playerFragment.createLoadingObservable()
                .doOnNext(new InfoFragmentShower(this))
                .debounce(5, TimeUnit.SECONDS)
                .filter(new ElapsedTimePredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoFragmentHider(this), new ChannelErrorLogger(this)));
    }

    /**
     * Two sources feed one consumer. ChannelLoader channels pass straight through the identity
     * mapper. Ids from ChannelIdSource are mapped to channels and dropped if already playing. Both
     * then reach ChannelSwitchConsumer on the main thread.
     */
    public final void subscribeLiveData() {
        disposables.add(Observable.merge(
                Observable.create(new ChannelLoader(this)).map(new ChannelIdentityMapper(this)),
                Observable.create(new ChannelIdSource(this)).map(new ChannelIdMapper(this)).filter(new NotPlayingPredicate(this)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChannelSwitchConsumer(this), new ChannelErrorLogger(this)));
    }



    public final void loadChannelFromString(String channelName) {
        // The name is trimmed and looked up, and NamedChannelConsumer receives the match on the
        // main thread. Each call adds a new subscription to disposables instead of replacing an
        // earlier one.
        disposables.add(Observable.just(channelName)
                .map(new ChannelNameTrimmer(this))
                .flatMap(new ChannelByNameMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NamedChannelConsumer(this), new ChannelErrorLogger(this)));
    }

    public final void switchChannelDelayed(Channel channel) {
        // Cancels a delayed switch that has not finished yet. For two calls 100 ms apart, only the
        // second reaches PanelHideConsumer, 200 ms after ChannelSwitchMapper emits.
        dispose(channelDelayDisposable);
        channelDelayDisposable = Observable.just(channel)
                .filter(new NonNullChannelPredicate(this))
                .flatMap(new ChannelSwitchMapper(this))
                .delay(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new PanelHideConsumer(this), new ChannelErrorLogger(this));
    }

    public final void showChannelInfo(Channel channel) {
        infoFragmentContainer.setVisibility(View.VISIBLE);
        infoFragment.setChannel(channel);
        // Both program lines are reset to this fixed text first, so the previous channel's
        // programs never show while the new EPG requests run.
        infoFragment.setCurrentProgram("暂无节目信息");
        infoFragment.setNextProgram("暂无节目信息");
        dispose(nowEpgDisposable);
        // The now and next requests are independent, and each replaces its own predecessor. The
        // boolean tells ProgramInfoConsumer which line to fill: false for now, true for next.
        nowEpgDisposable = playPluginViewModel.getNowEpg(channel.getEpgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgramInfoConsumer(this, false), new ChannelErrorLogger(this));
        dispose(nextEpgDisposable);
        nextEpgDisposable = playPluginViewModel.getNextEpg(channel.getEpgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgramInfoConsumer(this, true), new ChannelErrorLogger(this));
    }

    /**
     * A channel id wins over a channel name, and a name wins over cmd. Only the cmd values "prev"
     * and "next" act. Any other value, or an intent with none of these extras, is ignored.
     */
    public final void handleIntent(Intent intent) {
        String channelId = intent.getStringExtra("channelId");
        String channelName = intent.getStringExtra("channelName");
        if (!TextUtils.isEmpty(channelId)) {
            ChannelSwitcher.getInstance().send(channelId);
        } else if (!TextUtils.isEmpty(channelName)) {
            ChannelSwitcher.getInstance().sendByName(channelName);
        } else {
            String cmd = intent.getStringExtra("cmd");
            if (!TextUtils.isEmpty(cmd)) {
                switch (cmd) {
                    case "prev":
                        ChannelSwitcher.getInstance().switchChannel(false);
                        break;
                    case "next":
                        ChannelSwitcher.getInstance().switchChannel(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public final void initViews() {
        // Tag of the secondary container: 0 = none, 1 = single category fragment, 2 = multi category fragment
        secondaryFragmentContainer.setTag(0);
        // The view models must exist before any subscription below, because several of them read
        // these fields.
        channelListViewModel = ViewModelProviders.of(this).get(ChannelListViewModel.class);
        playPluginViewModel = ViewModelProviders.of(this).get(PlayPluginViewModel.class);
        shoppingLayerViewModel = ViewModelProviders.of(this).get(ShoppingLayerViewModel.class);
        liveConfigViewModel = ViewModelProviders.of(this).get(LiveConfigViewModel.class);
        disposables.add(channelListViewModel.onlyOneInCollectionObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnlyOneFavouriteConsumer(this), new ChannelErrorLogger(this)));
        categoryAdapter = new CategoryAdapter(this, R.layout.primary_category_item, shoppingLayerViewModel);
        primaryCategoryView.setAdapter(categoryAdapter);
        primaryCategoryView.setLayoutManager(new LinearLayoutManager(this));
        // On each row: the rows hold the focus, so the list itself never sees their keys.
        primaryCategoryView.addOnChildAttachStateChangeListener(new RowKeyListenerInstaller(new CategoryListKeyListener(this)));
        // No observeOn, so CategorySelectionConsumer runs on whatever thread the adapter emits on.
        disposables.add(categoryAdapter.observeSelection()
                .subscribe(new CategorySelectionConsumer(this), new FocusErrorLogger(this)));
        // The 300 ms debounce on the main thread selects only the row where the user stops. Moving
        // through rows 1, 2 and 3 at 100 ms intervals selects only row 3, 300 ms after reaching
        // it.
        disposables.add(categoryAdapter.observePosition()
                .filter(new CategoryPositionPredicate(this))
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategorySelectConsumer(this), new FocusErrorLogger(this)));

        singleCategoryFragment = new SingleCategoryFragment();
        singleCategoryFragment.setCallback(new FocusRequestCallback(this));
        getFragmentManager().beginTransaction()
                .replace(R.id.secondary_fragment_container, singleCategoryFragment)
                .commit();
        // Matches the fragment just committed, so selectCategory will not replace it with itself.
        secondaryFragmentContainer.setTag(1);
        // Each fragment must exist before its subscribeChannelLoad call. That is why the multi
        // fragment is created between the two calls.
        subscribeChannelLoad(false);
        multiCategoryFragment = new MultiCategoryFragment();
        multiCategoryFragment.setCallback(new FocusRequestCallback(this));
        subscribeChannelLoad(true);
        bootAdFragment = new BootAdFragment();
        playerFragment = new PlayerFragment();
        playerFragment.setOnClickListener(new PlayerClickListener(this));
        playerFragment.setOnLongClickListener(new PlayerClickListener(this));
        // The boot ad fills the base container first. playerFragment is created here but not
        // attached.
        getFragmentManager().beginTransaction().replace(R.id.base_fragment_container, bootAdFragment).commit();
        subscribeContinuousCategories();
        subscribeCategoryChanges();
        infoFragment = new InfoFragment();
        getFragmentManager().beginTransaction().replace(R.id.info_fragment_container, infoFragment).commit();
        subscribeLiveData();
        subscribePlayerEvents();
        // Needs playerFragment, created above, for both the loading and play observables.
        subscribePlayerStatus();

        // Created here but attached only on the first MENU press.
        menuFragment = new MenuFragment();

    }

    public final boolean isWindowedOemBuild() {
        // Compares the distribution channel string exactly. A match keeps the title bar and normal
        // window in onCreate.
        return "sdl".equals(DistributionUtils.getChannel(this));
    }

    public final boolean isWindowedPartnerBuild() {
        return "saidimei".equals(DistributionUtils.getChannel(this));
    }
    public final void subscribeSourceId() {
        // Delivers every source id change to SourceIdConsumer on the main thread until the
        // activity is destroyed.
        disposables.add(channelListViewModel.sourceIdContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SourceIdConsumer(this), new ChannelErrorLogger(this)));
    }

    public final void subscribePlayerStatus() {
        // Every play event also shows the info banner, on the main thread.
        disposables.add(playerFragment.createPlayObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoFragmentShower(this), new ChannelErrorLogger(this)));
    }

    public final void checkNetwork() {
        // One counter is shared by the retry notice and the retry predicate, so both see the same
        // delay across attempts.
        final AtomicInteger delaySeconds = new AtomicInteger();
        bootAdFragment.showLoadingInfo("正在检查网络");
        // The failure notice runs on the main thread. The stream then moves back to io, so the
        // retry decision is made off the main thread. Each retry resubscribes NetworkChecker.check
        // from the start. When the predicate stops retrying, StartFailureConsumer receives the
        // error.
        disposables.add(NetworkChecker.check()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(new RetryNoticeConsumer(this, delaySeconds, "网络连接失败，"))
                .observeOn(Schedulers.io()).retry(new RetryDelayPredicate(this, delaySeconds))
                .subscribe(new NetworkReadyConsumer(this), new StartFailureConsumer(this, "网络连接失败")));
    }

    public final void loadInitialData() {
        final AtomicInteger delaySeconds = new AtomicInteger();
        bootAdFragment.showLoadingInfo("正在初始化数据...");

        // The live server is fetched, and LiveServerFoundConsumer sees it before filtering. If
        // LiveServerPredicate rejects it, the stream completes empty and neither PlayerStarter nor
        // StartFailureConsumer runs. Otherwise the channel tree loads. Each retry re-fetches the
        // server as well. An error left after retries is logged, then passed to
        // StartFailureConsumer.
        disposables.add(liveConfigViewModel.getLiveServer()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess(new LiveServerFoundConsumer(this))
                .filter(new LiveServerPredicate(this))
                .flatMapObservable(new ChannelTreeLoader(this))
                .doOnError(new RetryNoticeConsumer(this, delaySeconds, "数据加载失败，"))
                .retry(new RetryDelayPredicate(this, delaySeconds))
                .doOnError(new ProcessErrorLogger(this))
                .flatMap(new BootEndMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayerStarter(this), new StartFailureConsumer(this, "初始化失败")));


    }

    /** Asks the upgrade server for a newer build and offers it in the upgrade container. */
    public final void checkUpgrade(String upgradeServer) {
        // The URL is built and the fetch runs on io. A failure anywhere goes to
        // UpgradeErrorLogger, with no retry.
        disposables.add(Observable.just(upgradeServer)
                .map(new UpgradeUrlBuilder(this))
                .flatMap(new UpgradeFetchMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpgradeShower(this), new UpgradeErrorLogger(this)));
    }

    /**
     * Checks in this order: the file exists, its MD5 equals the expected value, and it is an
     * installable package. Only a file that passes all three gets an install callback on the
     * fragment.
     */
    public final boolean checkUpgradeFile(File file, String md5, UpgradeFragment fragment) {
        if (file == null) {
            return false;
        }
        String fileMd5 = CryptoUtils.getMD5(file);
        if (!fileMd5.equals(md5)) {
            Log.i("Upgrade local file md5=" + fileMd5 + " server md5 need to be " + md5);
            return false;
        }
        if (!PackageUtils.isValidApk(this, file)) {
            Log.i("Upgrade local file not valid apk");
            return false;
        }
        fragment.setInstallCallback(new InstallAppRunnable(this, file));
        return true;
    }

    public final UpgradeFragment createUpgradeFragment(UpgradeResult result) {
        // Only versions newer than this build are offered
        if (result.getVersionCode() <= 97) {
            return null;
        }
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setUpgradeResult(result);
        fragment.setCallback(new UpgradeContainerHider(this));
        LocalStore store = LocalStore.getInstance(this);
        // Sources are tried in order: the cached file, the primary URL, then the backup URL. The
        // first file that passes checkUpgradeFile wins. If none passes, the result is null.
        if (checkUpgradeFile(store.getCachedFile(UPGRADE_FILE_NAME), result.getMd5(), fragment)) {
            return fragment;
        }
        try {
            if (checkUpgradeFile(store.download(UPGRADE_FILE_NAME, result.getUrl()), result.getMd5(), fragment)) {
                return fragment;
            }
        } catch (Exception e) {
            Log.t(e);
        }
        // Only IOException is caught for the backup download, so any other exception it throws
        // reaches the caller. The primary attempt above catches every Exception.
        try {
            if (checkUpgradeFile(store.download(UPGRADE_FILE_NAME, result.getBakUrl()), result.getMd5(), fragment)) {
                return fragment;
            }
        } catch (IOException e) {
            Log.t(e);
        }
        Log.i("Down new app failed");
        return null;
    }

}
