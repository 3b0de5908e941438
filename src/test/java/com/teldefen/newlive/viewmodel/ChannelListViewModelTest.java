/*
 * Drives the channel-list view model against a live test server started fresh for each test. Each
 * test first loads the channel tree with loadChannels. In that tree, primary category 0 is the
 * favourites list and the real categories follow it. The tests cover the first channel played,
 * lookups and switches, stepping within a category, and adding and removing favourites. They also
 * cover settings that outlast a new view model until clearData, and failure once the server
 * closes.
 */
package com.teldefen.newlive.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.model.livelist.PrimaryCategoryList;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.ChannelBean;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.live.data.UrlService;
import app.video.data.local.LocalStore;
import io.reactivex.observers.TestObserver;
import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelListViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LiveServer server;

    @Before
    public void start() throws IOException {
        // A new server per test; stop() closes it, and two tests also close it early to check
        // failures.
        server = LiveServer.start();
    }

    @After
    public void stop() {
        server.close();
    }

    private ChannelListViewModel loaded() {
        // The factory that ViewModelProviders uses; its shared instance keeps the first test's app.
        ChannelListViewModel model = new ViewModelProvider.AndroidViewModelFactory(app).create(ChannelListViewModel.class);
        // Loading must emit true and complete; every test builds its model through here.
        model.loadChannels(server.address()).test().assertResult(true);
        return model;
    }

    private static Channel current(ChannelListViewModel model) {
        // blockingGet waits for the current channel.
        return model.getCurChannel().blockingGet();
    }

    private static void assertIndexes(ChannelListViewModel model, int primary, int secondary, int channel) {
        // All three indexes go into one string so a failure shows the whole path at once.
        ChannelIndexes indexes = model.getIndexes(current(model).getNum()).blockingFirst();
        assertEquals(primary + "/" + secondary + "/" + channel, indexes.getPrimaryCategoryIndex() + "/"
                + indexes.getSecondaryCategoryIndex() + "/" + indexes.getChannelIndex());
    }

    private static List<ChannelBean> favourites(ChannelListViewModel model) {
        // Favourites are primary 0, secondary list 0, as the first test's check of the name "收藏"
        // shows.
        PrimaryCategoryList tree = model.getContinuousCategoryList().blockingFirst();
        return tree.getPrimaryCategoryList().get(0).getCategoryChannelLists().get(0).getChannels();
    }

    @Test
    public void loadPlaysTheFirstChannelAndReplaysToLateSubscribers() {
        ChannelListViewModel model = loaded();

        // Before any stored state, loading plays cctv1 on source 0.
        model.channelContinuousObservable().map(Channel::getId).test().assertValue("cctv1");
        model.sourceIdContinuousObservable().test().assertValue(0);
        // The play URL is the current channel's first stream.
        model.getPlayUrl().test().assertValue(current(model).getStreams().get(0).getUrl());
        assertTrue(model.getPlayUrl().blockingFirst().startsWith("m3u8://" + server.address() + "/"));
        assertEquals("收藏", model.getContinuousCategoryList().blockingFirst().getPrimaryCategoryList().get(0).getName());
        assertTrue(favourites(model).isEmpty());
        // 1/0/0 rather than 0/0/0 because primary 0 is the favourites list.
        assertIndexes(model, 1, 0, 0);
    }

    @Test
    public void switchByIdNameNumberAndSteps() {
        ChannelListViewModel model = loaded();
        assertEquals("广东卫视", model.findChannelById("gdtv").getName());
        // Name lookup matches "cctv 1" and "CCTV-13新闻" to their ids, so case, spacing and trailing
        // text do not stop a match; "005" finds cctv5 by number.
        assertEquals("cctv1", model.findChannelByName("cctv 1").blockingSingle().getId());
        assertEquals("cctv13", model.findChannelByName("CCTV-13新闻").blockingSingle().getId());
        assertEquals("hunantv", model.findChannelByName("湖南卫视").blockingSingle().getId());
        assertEquals("cctv5", model.findChannelByNum("005").blockingSingle().getId());
        // Misses give null for an id and an empty stream for a name or number; switching to an
        // unknown channel emits nothing.
        assertNull(model.findChannelById("none"));
        model.findChannelByName("无此频道").test().assertNoValues();
        model.findChannelByNum("99").test().assertNoValues();
        ChannelBean unknown = new ChannelBean();
        unknown.setId("none");
        model.switchChannel(unknown).test().assertNoValues();

        // A successful switch emits the channel it switched to.
        model.switchChannel(model.findChannelById("gdtv")).test().assertValue(model.findChannelById("gdtv"));
        assertIndexes(model, 2, 1, 1);
        // Two forward steps from gdtv come back to gdtv; after isReverseChange a back and a
        // forward step alternate the same two channels.
        model.switchChannel(true);
        assertEquals("hunantv", current(model).getId());
        model.switchChannel(true);
        assertEquals("gdtv", current(model).getId());
        model.isReverseChange();
        model.switchChannel(false);
        assertEquals("hunantv", current(model).getId());
        model.switchChannel(true);
        assertEquals("gdtv", current(model).getId());
    }

    @Test
    public void favouritesAddRemoveAndTheOnlyOneSignal() {
        ChannelListViewModel model = loaded();
        TestObserver<Boolean> onlyOne = model.onlyOneInCollectionObserver().test();
        // Adds the playing channel, cctv1, to favourites.
        model.collectChange();
        model.collectedContinuousObservable().test().assertValue(true);
        ChannelBean favourite = favourites(model).get(0);
        // The favourites entry is a separate object from cctv1 in its own category.
        assertNotSame(model.findChannelById("cctv1"), favourite);

        model.switchChannel(favourite).test().assertValue(favourite);
        // Switching through the favourite entry moves the indexes into favourites.
        assertIndexes(model, 0, 0, 0);
        // With one favourite, a step emits true on the only-one stream and the channel stays.
        model.switchChannel(true);
        onlyOne.assertValue(true);
        assertEquals("cctv1", current(model).getId());

        model.switchChannel(model.findChannelById("cctv5")).test().assertComplete();
        // cctv5 is now a second favourite, so the step from index 0 lands on index 1.
        model.collectChange();
        model.switchChannel(favourites(model).get(0)).test().assertComplete();
        model.switchChannel(true);
        assertIndexes(model, 0, 0, 1);
        // Removing the playing favourite: steps go on in its own category.
        model.collectChange();
        model.collectedContinuousObservable().test().assertValue(false);
        assertEquals(1, favourites(model).size());
        // After the favourite is removed, the indexes point into its own category at 1/0/2, and
        // the next step there reaches cctv13.
        assertIndexes(model, 1, 0, 2);
        model.switchChannel(true);
        assertEquals("cctv13", current(model).getId());
        // Only the one-favourite step ever emitted on that stream.
        onlyOne.assertValueCount(1);
    }

    @Test
    public void lastChannelSettingsAndFavouritesSurviveANewViewModelUntilCleared() {
        ChannelListViewModel first = loaded();
        // These calls change the last channel, source, favourites, auto-boot and step-direction
        // settings; all but the source are checked on the next model.
        first.switchChannel(first.findChannelById("zjtv")).test().assertComplete();
        first.changeSource(true);
        first.collectChange();
        first.autoBootChange();
        first.isReverseChange();

        // A new view model for the same app reads back what the first stored.
        ChannelListViewModel second = loaded();
        assertEquals("zjtv", current(second).getId());
        second.autoBootContinuousObservable().test().assertValue(true);
        second.upDownSettingContinuousObservable().test().assertValue(true);
        second.collectedContinuousObservable().test().assertValue(true);
        assertEquals("zjtv", favourites(second).get(0).getId());

        // clearData wipes all of it, so the third model is back to cctv1, both settings off and no
        // favourites.
        second.clearData();
        ChannelListViewModel third = loaded();
        assertEquals("cctv1", current(third).getId());
        third.autoBootContinuousObservable().test().assertValue(false);
        third.upDownSettingContinuousObservable().test().assertValue(false);
        assertTrue(favourites(third).isEmpty());
    }

    @Test
    public void goneLastChannelUpdateSourcesAndUrlRefetch() {
        // A stored last channel that is not in the tree makes loading fall back to cctv1.
        LocalStore.getInstance(app).getPreferences().edit().putString(ChannelListViewModel.KEY_LAST_CHANNEL, "gone").apply();
        ChannelListViewModel model = loaded();
        assertEquals("cctv1", current(model).getId());
        TestObserver<Channel> channels = model.channelContinuousObservable().test();
        TestObserver<String> urls = model.getPlayUrl().test();

        // Refreshing the tree keeps the current channel, so the channel stream gets no second
        // value.
        model.updateChannels().test().assertResult(true);
        channels.assertValueCount(1);
        // Source stepping wraps: back from 0 lands on 2, forward from 2 returns to 0.
        model.changeSource(false);
        model.sourceIdContinuousObservable().test().assertValue(2);
        model.changeSource(true);
        model.sourceIdContinuousObservable().test().assertValue(0);
        UrlService.fetchUrl().test().assertResult(true);
        // Four URLs: the first one, one for each source change, and one after the refetch.
        urls.assertValueCount(4);

        server.close();
        // With the server gone, the refetch reports false and the update fails, but the current
        // channel stays.
        UrlService.fetchUrl().test().assertResult(false);
        model.updateChannels().test().assertError(IOException.class);
        assertEquals("cctv1", current(model).getId());
    }
}
