/*
 * Checks that InfoFragment's banner shows what its setters give: the channel number and name, the
 * current and next programme, and the source as "源 n/m", where m is the channel's stream count.
 * The setters run after the view exists, and the main looper is idled so posted text updates land.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.Stream;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    @Test
    public void bannerShowsChannelProgrammesAndSource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoFragment info = new InfoFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        Channel channel = new Channel();
        channel.setNum("5");
        channel.setName("CCTV-5 体育");
        channel.setStreams(Arrays.asList(new Stream(), new Stream(), new Stream()));

        info.setChannel(channel);
        info.setCurrentProgram("足球之夜");
        info.setNextProgram("体育新闻");
        // The channel has three streams, so source 2 shows as 2/3.
        info.setSourceInfo(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", info.channelNumView.getText().toString());
        assertEquals("CCTV-5 体育", info.channelNameView.getText().toString());
        assertEquals("足球之夜", info.nowEpgView.getText().toString());
        assertEquals("体育新闻", info.nextEpgView.getText().toString());
        assertEquals("源 2/3", info.sourceInfoView.getText().toString());

        // Index 4 is past the three streams and shows as 1/3, so an index beyond the count
        // displays as the first source.
        info.setSourceInfo(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("源 1/3", info.sourceInfoView.getText().toString());
    }
}
