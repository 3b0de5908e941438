/*
 * Tests MultiCategoryFragment, which lists categories beside the channels of the selected
 * category, using the satellite branch of the host's channel tree. One test makes the selection
 * calls before the view exists and checks that the view opens on the playing channel and then
 * follows category focus. The other test checks D-pad moves between the two lists and the callback
 * fired when left leaves the fragment. Switching channel through the view model marks the playing
 * row, which the fragment shows with playingIv.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.teldefen.newlive.model.livelist.bean.CategoryChannelList;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.ChannelBean;
import com.teldefen.newlive.view.adapter.ChannelAdapter.ChannelViewHolder;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class MultiCategoryFragmentTest {

    private FragmentHost host;
    /** 卫视: 华东 (21 东方卫视, 22 浙江卫视, 23 江苏卫视) and 华南 (24 湖南卫视, 25 广东卫视). */
    private List<CategoryChannelList> satellite;

    @Before
    public void setUp() throws IOException {
        host = new FragmentHost();
        // Index 2 of the top-level tree is the satellite branch described above.
        satellite = host.tree().get(2).getCategoryChannelLists();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static View categoryRow(MultiCategoryFragment multi, int position) {
        // findViewHolderForAdapterPosition gives no holder for rows not laid out, so these helpers
        // only work after show and idle.
        return multi.categoryListView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ChannelViewHolder channelRow(MultiCategoryFragment multi, int position) {
        return (ChannelViewHolder) multi.channelListView.findViewHolderForAdapterPosition(position);
    }

    private static String chosenChannel(MultiCategoryFragment multi) {
        return ((ChannelViewHolder) multi.channelAdapter.getFocusedHolder()).channelNumTv.getText().toString();
    }

    private void play(ChannelBean channel) {
        // switchChannel emits the channel it switched to, and idle delivers the change to the
        // fragment.
        host.channels.switchChannel(channel).test().assertValue(channel);
        host.idle();
    }

    @Test
    public void callsBeforeTheViewLandOnThePlayingChannelAndACategoryShowsItsChannels() {
        play(satellite.get(1).getChannels().get(1)); // 25 广东卫视
        MultiCategoryFragment multi = new MultiCategoryFragment();
        multi.setSelectionEnabled(true);
        multi.start();
        multi.setCategories(satellite);
        // As the category panel does for the playing channel: its index in its list, then its list.
        multi.selectItem(1);
        multi.selectGroup(1);
        TestObserver<Channel> picks = multi.observeChannel().test();
        host.show(multi);

        // 华南 (position 1) is selected with its two channels, focus is on 25, and its playing icon
        // is visible.
        assertEquals(1, multi.categoryAdapter.getPosition());
        assertEquals(2, multi.channelAdapter.getItemCount());
        assertEquals("25", chosenChannel(multi));
        assertEquals(View.VISIBLE, channelRow(multi, 1).playingIv.getVisibility());

        // Choosing 华东 shows its channels, from the playing one when it is among them.
        play(satellite.get(0).getChannels().get(1)); // 22 浙江卫视
        // Focusing a category row selects it. With 22 now playing and listed in 华东, the focused
        // channel is 22 rather than the first channel.
        assertTrue(categoryRow(multi, 0).requestFocus());
        host.idle();
        assertEquals(3, multi.channelAdapter.getItemCount());
        assertEquals("22", chosenChannel(multi));

        // Clicking a channel row emits its channel on observeChannel; position 2 is 23 江苏卫视.
        channelRow(multi, 2).itemView.performClick();
        picks.assertValue(satellite.get(0).getChannels().get(2));
    }

    @Test
    public void upAndDownWrapRightGoesToTheChannelsAndLeftBack() {
        MultiCategoryFragment multi = new MultiCategoryFragment();
        // A one-element array, so the lambda can increment it.
        int[] focusRequests = {0};
        multi.setCallback(() -> focusRequests[0]++);
        multi.setSelectionEnabled(true);
        multi.start();
        host.show(multi);
        TestObserver<KeyEvent> keys = multi.observeChanges().test();
        multi.setCategories(satellite);
        host.idle();

        assertTrue(categoryRow(multi, 0).requestFocus());
        // Up from the first of two rows wraps to the last row, which shows 华南's two channels.
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(categoryRow(multi, 1).isFocused());
        assertEquals(2, multi.channelAdapter.getItemCount());
        // While a row holds the focus, its category stays the one shown.
        multi.selectGroup(0);
        host.idle();
        assertEquals(2, multi.channelAdapter.getItemCount());
        // Down from the last row wraps to the first.
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(categoryRow(multi, 0).isFocused());

        // Right moves focus into the channel list, onto the adapter's focused holder.
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(multi.channelAdapter.getFocusedHolder().itemView, multi.channelListView.getFocusedChild());
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(categoryRow(multi, 0).isFocused());
        assertEquals(0, focusRequests[0]);
        // Left on the category list reaches the edge, so the callback runs once.
        host.press(KeyEvent.KEYCODE_DPAD_LEFT); // the fragment's left edge
        assertEquals(1, focusRequests[0]);
        // Five presses, each a down and an up, all reach observeChanges: 5 × 2 = 10.
        keys.assertValueCount(10);
    }
}
