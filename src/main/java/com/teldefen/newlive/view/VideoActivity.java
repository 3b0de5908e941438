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

import app.video.data.local.LocalStore;
import app.video.listeners.A;
import app.video.listeners.Aa;
import app.video.listeners.B;
import app.video.listeners.Ba;
import app.video.listeners.Da;
import app.video.listeners.Ea;
import app.video.listeners.F;
import app.video.listeners.Fa;
import app.video.listeners.G;
import app.video.listeners.Ga;
import app.video.listeners.H;
import app.video.listeners.Ha;
import app.video.listeners.I;
import app.video.listeners.Ia;
import app.video.listeners.J;
import app.video.listeners.Ja;
import app.video.listeners.K;
import app.video.listeners.Ka;
import app.video.listeners.La;
import app.video.listeners.Ma;
import app.video.listeners.N;
import app.video.listeners.Na;
import app.video.listeners.Oa;
import app.video.listeners.P;
import app.video.listeners.Pa;
import app.video.listeners.Q;
import app.video.listeners.S;
import app.video.listeners.Sa;
import app.video.listeners.Ta;
import app.video.listeners.U;
import app.video.listeners.Ua;
import app.video.listeners.V;
import app.video.listeners.Va;
import app.video.listeners.W;
import app.video.listeners.Wa;
import app.video.listeners.X;
import app.video.listeners.Xa;
import app.video.listeners.Y;
import app.video.listeners.Ya;
import app.video.listeners.Z;
import app.video.listeners.Za;
import app.video.listeners._a;
import app.video.listeners.ab;
import app.video.listeners.ba;
import app.video.listeners.bb;
import app.video.listeners.c_2;
import app.video.listeners.cb;
import app.video.listeners.d_2;
import app.video.listeners.db;
import app.video.listeners.e_2;
import app.video.listeners.eb;
import app.video.listeners.f;
import app.video.listeners.fb;
import app.video.listeners.g;
import app.video.listeners.gb;
import app.video.listeners.h;
import app.video.listeners.ha;
import app.video.listeners.hb;
import app.video.listeners.i;
import app.video.listeners.ia;
import app.video.listeners.ib;
import app.video.listeners.j;
import app.video.listeners.ja;
import app.video.listeners.jb;
import app.video.listeners.ka;
import app.video.listeners.kb;
import app.video.listeners.la;
import app.video.listeners.lb;
import app.video.listeners.ma;
import app.video.listeners.mb;
import app.video.listeners.n;
import app.video.listeners.na;
import app.video.listeners.nb;
import app.video.listeners.o;
import app.video.listeners.oa;
import app.video.listeners.ob;
import app.video.listeners.pa;
import app.video.listeners.pb;
import app.video.listeners.q;
import app.video.listeners.qa;
import app.video.listeners.qb;
import app.video.listeners.r;
import app.video.listeners.ra;
import app.video.listeners.s;
import app.video.listeners.sb;
import app.video.listeners.t;
import app.video.listeners.tb;
import app.video.listeners.u;
import app.video.listeners.ub;
import app.video.listeners.vb;
import app.video.listeners.w;
import app.video.listeners.wb;
import app.video.listeners.x;
import app.video.listeners.xb;
import app.video.listeners.y;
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

    @BindView(R.id.menu_fragment_container) public FrameLayout menuFragmentContainer;
    @BindView(R.id.base_fragment_container) public FrameLayout baseFragmentContainer;
    @BindView(R.id.info_fragment_container) public FrameLayout infoFragmentContainer;
    @BindView(R.id.channel_list_loading_tv) public TextView channelListLoadingTv;
    @BindView(R.id.secondary_fragment_container) public FrameLayout secondaryFragmentContainer;
    @BindView(R.id.upgrade_fragment_container) public FrameLayout upgradeFragmentContainer;
    @BindView(R.id.category_list) public RecyclerView primaryCategoryView;
    @BindView(R.id.layer_dv) public SimpleDraweeView layerDraweeView;

    public CompositeDisposable disposables = new CompositeDisposable();
    public ChannelListViewModel channelListViewModel;
    public PlayPluginViewModel playPluginViewModel;
    public ShoppingLayerViewModel shoppingLayerViewModel;
    public LiveConfigViewModel liveConfigViewModel;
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
    public PrimaryCategoryList mPrimaryCategoryList;
    public boolean isLoading = false;
    public boolean isPlayingChannel = false;
    public boolean isCategoryVisible = false;
    public boolean isInitialized = false;
    public boolean isCategoryBusy = false;
    public ParamRunnable<Boolean> visibilityCallback;
    public long lastBackPressTime = 0;
    public long lastCategoryChangeTime = 0;
    public long lastChannelSwitchTime = 0;
    public int currentCategoryIndex = -1;
    public ParamRunnable<KeyEvent> keyDownCallback;
    public ParamRunnable<KeyEvent> enterKeyCallback;
    public ParamRunnable<Channel> channelCallback;
    public ParamRunnable<Integer> tagChangedCallback;
    public ParamRunnable<Integer> categoryCallback;
    public final void subscribeChannelContinuous() {
        disposables.add(channelListViewModel.channelContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Fa(this),
                        new Ga(this)));
    }
    private final static String UPGRADE_FILE_NAME = "newlive.apk";

    public final Observable<ChannelIndexes> getCurChannelObservable() {
        return channelListViewModel.getCurChannel()
                .flatMapObservable(new ra(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final void startStatTimers(Channel channel) {
        disposeChannelTimers();
        final String channelName = channel.getName();
        final HashMap<String, String> channelNameEvent = new HashMap<>();
        statTimer10Sec = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new Wa(this, channelName), new Xa(this));
        statTimer3Min = Observable.timer(3, TimeUnit.MINUTES)
                .subscribe(new Ya(this, channelNameEvent, channelName), new Za(this));
        statTimer10Min = Observable.timer(10, TimeUnit.MINUTES)
                .subscribe(new _a(this, channelNameEvent, channelName), new bb(this));
        statTimer20Min = Observable.timer(20, TimeUnit.MINUTES)
                .subscribe(new cb(this, channelNameEvent, channelName), new db(this));
        statTimer30Min = Observable.timer(30, TimeUnit.MINUTES)
                .subscribe(new eb(this, channelNameEvent, channelName), new fb(this));
        statTimer40Min = Observable.timer(40, TimeUnit.MINUTES)
                .subscribe(new gb(this, channelNameEvent, channelName), new hb(this));
        statTimer50Min = Observable.timer(50, TimeUnit.MINUTES)
                .subscribe(new ib(this, channelNameEvent, channelName), new jb(this));
        statTimer60Min = Observable.timer(60, TimeUnit.MINUTES)
                .subscribe(new kb(this, channelName, channelNameEvent), new mb(this));
        statTimer120Min = Observable.timer(120, TimeUnit.MINUTES)
                .subscribe(new nb(this, channelName, channelNameEvent), new ob(this));
    }

    public final void auth() {
        dispose(authDisposable);
        authDisposable = ViewModelProviders.of(this).get(AuthViewModel.class).auth()
                .subscribeOn(Schedulers.io())
                .subscribe(new la(this), new ma(this));
    }

    public final void dispose(Disposable d) {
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


    public final void subscribeChannelLoad(boolean isMulti) {
        disposables.add(Observable.just(isMulti).flatMap(new N(this))
                .throttleLast(700, TimeUnit.MILLISECONDS)
                .filter(new K(this))
                .throttleLast(300, TimeUnit.MILLISECONDS)
                .map(new J(this))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new I(this))
                .subscribe(new G(this), new H(this)));
    }

    public final void subscribeContinuousCategories() {
        dispose(continuousCategoryDisposable);
        continuousCategoryDisposable = ViewModelProviders.of(this)
                .get(ChannelListViewModel.class)
                .getContinuousCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g(this), new h(this));
    }

    public final void loadLayer(String url) {
        dispose(layerDisposable);
        layerDisposable = shoppingLayerViewModel.getLayer(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Ua(this), new Va(this));
    }

    @Override
    public Resources getResources() {
        // Scale resources to a 1280px design width
        Resources resources = super.getResources();
        ScreenAdapter.adaptWidth(this, resources, 1280);
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppState.launched = true;

        long ts = System.currentTimeMillis();
        LocalStore.getInstance(this).getPreferences().edit().putLong("last_boot_ts", ts).apply();

        super.onCreate(savedInstanceState);

        if (!isWindowedPartnerBuild() && !isWindowedOemBuild()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        handleIntent(getIntent());

        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        initViews();

        checkNetwork();

        Log.i("Activity onCreate cost " + (System.currentTimeMillis() - ts) + " ms");
    }



    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        dispose(nowEpgDisposable);
        dispose(nextEpgDisposable);
        dispose(secondaryListDisposable);
        dispose(curChannelDisposable);
        dispose(playerStateDisposable);
        dispose(continuousCategoryDisposable);
        disposeChannelTimers();
    }




    public final void checkSignature() {
        final String signatureMD5 = PackageUtils.getSignaturesMd5(this, "com.tobyyaa.jine");
        if (TextUtils.isEmpty(signatureMD5)) {
            return;
        }
        if (!signatureMD5.equals("3d16f7e88c5064a831984e724c05b4e3")) {
            disposables.add(Observable.intervalRange(0, 5, 2, 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new wb(this), new c_2(this)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!isInitialized) {
                    return false;
                }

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

                if (primaryCategoryView.getVisibility() == View.VISIBLE) {
                    hideCategoryPanel();
                }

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

                lastBackPressTime = SimpleDateUtils.getFixTimeMillis();
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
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
        return (SimpleDateUtils.getFixTimeMillis() - lastCategoryChangeTime < 1000) || isCategoryBusy;
    }

    public final void hideCategoryPanel() {
        isCategoryBusy = false;

        playerFragment.setAutoPlay(true);
        primaryCategoryView.setVisibility(View.GONE);
        secondaryFragmentContainer.setVisibility(View.GONE);
        channelListLoadingTv.setVisibility(View.GONE);

        dispose(hideDelayDisposable);
        hideDelayDisposable = Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new app.video.listeners.Ca(this), new Ea(this));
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
        refreshCurChannel();
    }

    public final void refreshCurChannel() {
        dispose(curChannelDisposable);
        curChannelDisposable = getCurChannelObservable().subscribe(new Aa(this), new Ba(this));
    }

    public final void selectCategory(final int categoryIndex) {
        if (categoryIndex == currentCategoryIndex && categoryIndex != 0) {
            if (categoryCallback != null) {
                categoryCallback.run((Integer) secondaryFragmentContainer.getTag());
            }
            return;
        }
        currentCategoryIndex = categoryIndex;
        lastCategoryChangeTime = SimpleDateUtils.getFixTimeMillis();
        if (categoryIndex == 0) {
            singleCategoryFragment.setInCollection(true);
        } else {
            singleCategoryFragment.setInCollection(false);
        }
        dispose(secondaryListDisposable);
        if (mPrimaryCategoryList.getPrimaryCategoryList().get(categoryIndex).isMulti()) {
            channelListLoadingTv.setVisibility(View.GONE);
            secondaryFragmentContainer.setVisibility(View.VISIBLE);
            if (!secondaryFragmentContainer.getTag().equals(2)) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.secondary_fragment_container, multiCategoryFragment)
                        .commit();
                secondaryFragmentContainer.setTag(2);
            }
            multiCategoryFragment.setCategories(mPrimaryCategoryList.getPrimaryCategoryList().get(categoryIndex).getCategoryChannelLists());
            secondaryListDisposable = getCurChannelObservable().subscribe(new na(this, categoryIndex), new oa(this));
        } else {

            if (!secondaryFragmentContainer.getTag().equals(1)) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.secondary_fragment_container, singleCategoryFragment)
                        .commit();
                secondaryFragmentContainer.setTag(1);
            }


            List<ChannelBean> dataList = mPrimaryCategoryList.getPrimaryCategoryList().get(categoryIndex).getCategoryChannelLists().get(0).getChannels();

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
                secondaryListDisposable = getCurChannelObservable().subscribe(new pa(this, categoryIndex), new qa(this));
            }
        }

        if (categoryCallback != null) {
            categoryCallback.run((Integer) secondaryFragmentContainer.getTag());
        }
    }



    public final void subscribeCategoryChanges() {
        disposables.add(Observable.merge(
                Observable.create(new A(this)),
                Observable.create(new F(this)),
                singleCategoryFragment.observeChanges(),
                multiCategoryFragment.observeChanges()).subscribeOn(Schedulers.io()).debounce(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new x(this), new y(this)));
    }

    public final void subscribePlayerEvents() {
        disposables.add(playerFragment.createDexObservable()
                .doOnNext(new u(this))
                .debounce(5, TimeUnit.SECONDS)
                .filter(new t(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new r(this), new s(this)));
    }

    public final void subscribeLiveData() {
        disposables.add(Observable.merge(
                Observable.create(new app.video.listeners.m(this)).map(new app.video.listeners.k(this)),
                Observable.create(new q(this)).map(new n(this)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new i(this), new j(this)));
    }



    public final void loadChannelFromString(String channelName) {
        disposables.add(Observable.just(channelName)
                .map(new tb(this))
                .flatMap(new sb(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new pb(this), new qb(this)));
    }

    public final void switchChannelDelayed(Channel channel) {
        dispose(channelDelayDisposable);
        channelDelayDisposable = Observable.just(channel)
                .filter(new Ta(this))
                .flatMap(new Sa(this))
                .delay(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Na(this), new Pa(this));
    }

    public final void showChannelInfo(Channel channel) {
        infoFragmentContainer.setVisibility(View.VISIBLE);
        infoFragment.setChannel(channel);
        infoFragment.setCurrentProgram("暂无节目信息");
        infoFragment.setNextProgram("暂无节目信息");
        dispose(nowEpgDisposable);
        nowEpgDisposable = playPluginViewModel.getNowEpg(channel.getEpgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Ja(this), new Ka(this));
        dispose(nextEpgDisposable);
        nextEpgDisposable = playPluginViewModel.getNextEpg(channel.getEpgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new La(this), new Ma(this));
    }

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
        channelListViewModel = ViewModelProviders.of(this).get(ChannelListViewModel.class);
        playPluginViewModel = ViewModelProviders.of(this).get(PlayPluginViewModel.class);
        shoppingLayerViewModel = ViewModelProviders.of(this).get(ShoppingLayerViewModel.class);
        liveConfigViewModel = ViewModelProviders.of(this).get(LiveConfigViewModel.class);
        disposables.add(channelListViewModel.onlyOneInCollectionObserver()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new o(this), new B(this)));
        categoryAdapter = new CategoryAdapter(this, R.layout.primary_category_item, shoppingLayerViewModel);
        primaryCategoryView.setAdapter(categoryAdapter);
        primaryCategoryView.setLayoutManager(new LinearLayoutManager(this));
        primaryCategoryView.setOnKeyListener(new app.video.listeners.T(this));
        disposables.add(categoryAdapter.observeSelection()
                .subscribe(new ka(this), new Da(this)));
        disposables.add(categoryAdapter.observePosition()
                .filter(new lb(this))
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Oa(this), new ab(this)));

        singleCategoryFragment = new SingleCategoryFragment();
        singleCategoryFragment.setCallback(new xb(this));
        getFragmentManager().beginTransaction()
                .replace(R.id.secondary_fragment_container, singleCategoryFragment)
                .commit();
        secondaryFragmentContainer.setTag(1);
        subscribeChannelLoad(false);
        multiCategoryFragment = new MultiCategoryFragment();
        multiCategoryFragment.setCallback(new d_2(this));
        subscribeChannelLoad(true);
        bootAdFragment = new BootAdFragment();
        playerFragment = new PlayerFragment();
        playerFragment.setOnClickListener(new e_2(this));
        playerFragment.setOnLongClickListener(new f(this));
        getFragmentManager().beginTransaction().replace(R.id.base_fragment_container, bootAdFragment).commit();
        subscribeContinuousCategories();
        subscribeCategoryChanges();
        infoFragment = new InfoFragment();
        getFragmentManager().beginTransaction().replace(R.id.info_fragment_container, infoFragment).commit();
        subscribeLiveData();
        subscribePlayerEvents();
        subscribePlayerStatus();

        menuFragment = new MenuFragment();

    }

    public final boolean isWindowedOemBuild() {
        return "sdl".equals(DistributionUtils.getChannel(this));
    }

    public final boolean isWindowedPartnerBuild() {
        return "saidimei".equals(DistributionUtils.getChannel(this));
    }
    public final void subscribeSourceId() {
        disposables.add(channelListViewModel.sourceIdContinuousObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Ha(this), new Ia(this)));
    }

    public final void subscribePlayerStatus() {
        disposables.add(playerFragment.createPlayObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new app.video.listeners.v(this), new w(this)));
    }

    public final void checkNetwork() {
        final AtomicInteger delaySeconds = new AtomicInteger();
        bootAdFragment.showLoadingInfo("正在检查网络");
        disposables.add(NetworkChecker.check()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(new U(this, delaySeconds))
                .observeOn(Schedulers.io()).retry(new S(this, delaySeconds))
                .subscribe(new P(this), new Q(this, delaySeconds)));
    }

    public final void loadInitialData() {
        final AtomicInteger delaySeconds = new AtomicInteger();
        bootAdFragment.showLoadingInfo("正在初始化数据...");

        disposables.add(liveConfigViewModel.getLiveServer()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess(new ja(this))
                .filter(new ia(this))
                .flatMapObservable(new ha(this))
                .doOnError(new ba(this, delaySeconds))
                .retry(new Z(this, delaySeconds))
                .doOnError(new Y(this))
                .flatMap(new X(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new V(this), new W(this)));


    }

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
        fragment.setInstallCallback(new vb(this, file));
        return true;
    }

    public final UpgradeFragment createUpgradeFragment(UpgradeResult result) {
        // Only versions newer than this build are offered
        if (result.getVersionCode() <= 97) {
            return null;
        }
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setUpgradeResult(result);
        fragment.setCallback(new ub(this));
        LocalStore store = LocalStore.getInstance(this);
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
