/*
 * Drives MenuFragment inside a FragmentHost. It checks that the menu rows change the source,
 * favourite, auto-boot and up/down-key settings, that the update row follows a channel-list
 * reload, and that data clean clears the stored settings. The playing channel and source are fed
 * to the menu before it is shown. After the host is built, io is switched to a TestScheduler, so a
 * reload waits for triggerActions and the updating state can be seen in between. Results are read
 * from view texts, the view model and shared preferences.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teldefen.newlive.model.livelist.PrimaryCategoryList;
import com.teldefen.newlive.viewmodel.ChannelListViewModel;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.DeviceIdentity;
import app.video.data.local.LocalStore;
import app.video.live.manager.DistributionUtils;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * Only io work started after setUp waits on this scheduler; the host's constructor has already
     * run on trampoline.
     */
    private final TestScheduler io = new TestScheduler();
    private FragmentHost host;
    private ChannelListViewModel model;
    private MenuFragment menu;

    @Before
    public void setUp() throws IOException {
        host = new FragmentHost();
        model = host.channels;
        // Must come after the host is built, because its constructor needs synchronous io to load
        // the channel list.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);

        menu = new MenuFragment();
        // As VideoActivity feeds the menu the playing channel and its source, before its view exists.
        model.channelContinuousObservable().subscribe(menu::setChannel);
        model.sourceIdContinuousObservable().subscribe(menu::setSourceIndex);
        // Runs the posted setChannel and setSourceIndex deliveries before show creates the view.
        host.idle();
        host.show(menu);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A key on the row, which has the focus as the D-pad left it. */
    private void key(View row, int keyCode) {
        // requestFocus must succeed, otherwise the key would reach another view. Only ACTION_DOWN
        // is sent.
        assertTrue(row.requestFocus());
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        host.idle();
    }

    private void click(View row) {
        row.performClick();
        host.idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private SharedPreferences preferences() {
        return LocalStore.getInstance(host.app).getPreferences();
    }

    @Test
    public void rowsChangeSourceFavouriteAndSettingsAndShowVersionAndSn() {
        assertEquals("正式版: 97.01 - " + DistributionUtils.getChannel(host.app), text(menu.versionTv));
        assertEquals("SN: " + DeviceIdentity.getId(host.app), text(menu.snTv));

        // The sources run 高清, 标清, 流畅. Right steps forward to 标清, and left returns to 高清.
        assertEquals("高清", text(menu.changeSourceInfoTv));
        click(menu.changeSourceRightBtn);
        assertEquals("标清", text(menu.changeSourceInfoTv));
        click(menu.changeSourceLeftBtn);
        // D-pad left on 高清 wraps to the last source, 流畅, which the play URL confirms as low.flv.
        key(menu.changeSourceLayout, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("流畅", text(menu.changeSourceInfoTv));
        assertTrue(model.getPlayUrl().blockingFirst().endsWith("/media/cctv1/low.flv"));

        // D-pad down moves focus from the source row to the favourite row.
        key(menu.changeSourceLayout, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(menu.collectionLayout.isFocused());
        assertEquals("未收藏", text(menu.collectionInfoTv));
        click(menu.collectionLayout);
        assertEquals("已收藏", text(menu.collectionInfoTv));
        assertTrue(preferences().getString(ChannelListViewModel.KEY_FAVOURITES, "").contains("cctv1"));
        // D-pad right on the favourite row toggles it just as a click does, un-favouriting the
        // channel.
        key(menu.collectionLayout, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("未收藏", text(menu.collectionInfoTv));

        assertEquals("关闭", text(menu.autoBootInfoTv));
        click(menu.autoBootLayout);
        assertEquals("开启", text(menu.autoBootInfoTv));
        assertTrue(preferences().getBoolean(ChannelListViewModel.KEY_AUTO_BOOT, false));

        assertEquals("正常", text(menu.upDownKeySettingsInfoTv));
        // D-pad left toggles the up/down setting as well and stores it.
        key(menu.upDownKeySettingsLayout, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("反向", text(menu.upDownKeySettingsInfoTv));
        assertTrue(preferences().getBoolean(ChannelListViewModel.KEY_UP_DOWN_REVERSE, false));

        // Once the view is gone, the setting no longer writes to it.
        host.activity.getFragmentManager().beginTransaction().remove(menu).commitNow();
        // Flips the stored setting again while the menu is detached.
        model.isReverseChange();
        host.idle();
        assertEquals("反向", text(menu.upDownKeySettingsInfoTv));
    }

    @Test
    public void updateShowsUpdatingUntilTheListIsReloadedOrFails() {
        // Subscribed before the click, so the current list counts as value 1 and each reload adds
        // one.
        TestObserver<PrimaryCategoryList> trees = model.getContinuousCategoryList().test();
        click(menu.updateChannelLayout);
        // The click starts a reload on io. Until triggerActions runs it, the updating label
        // replaces the update label.
        assertEquals(View.VISIBLE, menu.updatingTv.getVisibility());
        assertEquals(View.GONE, menu.updateChannelTv.getVisibility());
        trees.assertValueCount(1);

        // Runs the reload, which emits the second list and swaps the labels back.
        io.triggerActions();
        host.idle();
        trees.assertValueCount(2);
        assertEquals(View.GONE, menu.updatingTv.getVisibility());
        assertEquals(View.VISIBLE, menu.updateChannelTv.getVisibility());

        // With the server closed, the next reload fails: no third list arrives, and the updating
        // icon is hidden again.
        host.server.close();
        click(menu.updateChannelLayout);
        io.triggerActions();
        host.idle();
        trees.assertValueCount(2);
        assertEquals(View.GONE, menu.updatingIv.getVisibility());
    }

    @Test
    public void dataCleanForgetsTheStoredFavouritesAndSettings() {
        // These clicks write preferences, so the clean has stored values to remove.
        click(menu.collectionLayout);
        click(menu.autoBootLayout);
        assertTrue(preferences().contains(ChannelListViewModel.KEY_FAVOURITES));

        // The clean also removes the last-channel key and resets the row texts to their defaults.
        click(menu.dataCleanTv);
        assertFalse(preferences().contains(ChannelListViewModel.KEY_FAVOURITES));
        assertFalse(preferences().contains(ChannelListViewModel.KEY_AUTO_BOOT));
        assertFalse(preferences().contains(ChannelListViewModel.KEY_LAST_CHANNEL));
        assertEquals("未收藏", text(menu.collectionInfoTv));
        assertEquals("关闭", text(menu.autoBootInfoTv));
    }
}
