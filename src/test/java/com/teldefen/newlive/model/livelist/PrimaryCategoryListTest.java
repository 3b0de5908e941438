package com.teldefen.newlive.model.livelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldefen.newlive.model.livelist.bean.ChannelBean;
import com.teldefen.newlive.model.livelist.bean.PrimaryCategory;
import com.toyl.utils.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import liveserver.LiveServer;

@RunWith(RobolectricTestRunner.class)
public class PrimaryCategoryListTest {

    @Test
    public void channelTreeMapsWithTheFavouritesCategoryFirst() throws Exception {
        PrimaryCategoryList tree;
        String address;
        try (LiveServer server = LiveServer.start()) {
            address = server.address();
            tree = HttpUtils.get().url("http://" + address + "/live/channels.json").build().get(PrimaryCategoryList.class);
        }

        PrimaryCategory favourites = tree.getPrimaryCategoryList().get(0);
        assertEquals("收藏", favourites.getName());
        assertFalse(favourites.isMulti());
        assertTrue(favourites.getCategoryChannelLists().get(0).getChannels().isEmpty());
        PrimaryCategory multi = null;
        for (PrimaryCategory category : tree.getPrimaryCategoryList()) {
            if (category.isMulti()) {
                multi = category;
            }
        }
        assertTrue(multi.getCategoryChannelLists().size() > 1);
        ChannelBean channel = multi.getCategoryChannelLists().get(1).getChannels().get(0);
        assertFalse(channel.getId().isEmpty());
        assertFalse(channel.getNum().isEmpty());
        assertFalse(channel.getEpgId().isEmpty());
        assertTrue(channel.getStreams().size() >= 2);
        assertFalse(channel.getStreams().get(0).getDefinition().isEmpty());
        assertTrue(channel.getStreams().get(0).getUrl().contains("://" + address + "/"));
    }
}
