/*
 * Checks the channel-list fragment inside a FragmentHost, which supplies the channel tree, the
 * guide and channel services, key presses and looper idling. The first test shows the fragment and
 * then feeds it a category. It checks each row's number, name and current programme, the playing
 * mark, and that a click or an outside switch moves the mark. The second test makes every call
 * before the fragment has a view, then shows it. It checks that those calls still apply, and that
 * D-pad keys move focus between the channel list and the guide list.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.model.livelist.EpgList;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.ChannelBean;
import com.teldefen.newlive.view.adapter.ChannelAdapter.ChannelViewHolder;
import com.teldefen.newlive.view.adapter.EpgAdapter.EpgViewHolder;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class SingleCategoryFragmentTest {

    private FragmentHost host;
    private List<ChannelBean> cctv;

    @Before
    public void setUp() throws IOException {
        host = new FragmentHost();
        // Second primary category, its first secondary list; the rows asserted below show it
        // begins CCTV-1, CCTV-2.
        cctv = host.tree().get(1).getCategoryChannelLists().get(0).getChannels();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Returns null for a position that is not laid out, so callers must call host.idle() after any
     * change before using a row.
     */
    private static ChannelViewHolder row(SingleCategoryFragment single, int position) {
        return (ChannelViewHolder) single.channelListView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Joins number, name and programme with single spaces, so one assertEquals checks a whole row.
     */
    private static String shown(ChannelViewHolder row) {
        return row.channelNumTv.getText() + " " + row.channelNameTv.getText() + " " + row.channelPlayNameTv.getText();
    }

    @Test
    public void channelsShowTheirProgrammeThePlayingOneIsMarkedAndAClickPicks() {
        SingleCategoryFragment single = host.show(new SingleCategoryFragment());
        // Subscribed before the channels are set, so the pick made by the later click is recorded.
        TestObserver<Channel> picks = single.observeChannel().test();
        single.setChannels(cctv);
        host.idle();

        // The expected programme comes from the host's guide service and is not written out, so
        // the check follows the guide data.
        assertEquals("1 CCTV-1 综合 " + host.guides.getNowEpg("cctv1").blockingSingle().getName(), shown(row(single, 0)));
        assertEquals("2 CCTV-2 财经 暂无节目信息", shown(row(single, 1))); // no guide
        assertEquals(View.VISIBLE, row(single, 0).playingIv.getVisibility()); // CCTV-1 plays
        assertEquals(View.GONE, row(single, 2).playingIv.getVisibility());

        row(single, 2).itemView.performClick();
        picks.assertValue(cctv.get(2));
        // The mark stays on the picked channel when the rows are bound again.
        single.channelAdapter.notifyDataSetChanged();
        host.idle();
        assertEquals(View.GONE, row(single, 0).playingIv.getVisibility());
        assertEquals(View.VISIBLE, row(single, 2).playingIv.getVisibility());
        // A switch made elsewhere moves it too.
        host.channels.switchChannel(cctv.get(1)).test().assertValueCount(1);
        host.idle();
        assertEquals(View.GONE, row(single, 2).playingIv.getVisibility());
        assertEquals(View.VISIBLE, row(single, 1).playingIv.getVisibility());
    }

    @Test
    public void callsBeforeTheViewTakeEffectAndTheKeysMoveTheFocus() {
        // Everything up to host.show runs on a fragment with no view, so the test proves the
        // settings are held and applied once the view exists.
        SingleCategoryFragment single = new SingleCategoryFragment();
        int[] focusRequests = {0};
        // A one-element array lets the lambda count focus requests.
        single.setCallback(() -> focusRequests[0]++);
        single.setSelectionEnabled(true);
        single.start();
        single.setChannels(cctv);
        single.selectPosition(2);
        TestObserver<KeyEvent> keys = single.observeChanges().test();
        host.show(single);
        host.idle();

        // CCTV-5 is chosen and its guide shown, the programme on now marked live.
        assertSame(row(single, 2), single.channelAdapter.getFocusedHolder());
        // The guide is fetched from the same service the fragment uses, so list size and now-index
        // are compared against real data.
        EpgList guide = host.guides.getEpgList("cctv5").blockingSingle();
        assertEquals(View.VISIBLE, single.epgListView.getVisibility());
        assertEquals(guide.getEpgs().size(), single.epgAdapter.getItemCount());
        EpgViewHolder now = (EpgViewHolder) single.epgListView.findViewHolderForAdapterPosition(guide.getNowIndex());
        assertEquals(View.VISIBLE, now.epgIconDv.getVisibility());

        // Focus must sit on the chosen row before the D-pad presses, or RIGHT has nowhere to leave
        // from.
        assertTrue(row(single, 2).itemView.requestFocus());
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(now.itemView.isFocused());
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(row(single, 2).itemView.isFocused());
        // Moving back from the guide into the list does not call the callback; only a LEFT press
        // on the list itself does.
        assertEquals(0, focusRequests[0]);
        host.press(KeyEvent.KEYCODE_DPAD_LEFT); // the list's left edge
        assertEquals(1, focusRequests[0]);
        // Three presses give six values on the key stream, which was subscribed before the
        // fragment was shown.
        keys.assertValueCount(6);
    }
}
