package com.yunos.tv.alitvasr.controller.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandInfoTest {

    @Test
    public void commandValueIsParsedAndBadJsonGivesNoParams() throws Exception {
        ProtocolExtra extra = new ProtocolExtra();
        extra.setCommandInfo("DEVICE", "setVolume", "{\"volume\":30}");
        assertEquals("DEVICE", extra.commandInfo.commandDomain);
        assertEquals("setVolume", extra.commandInfo.command);
        assertEquals(30, extra.commandInfo.commandParams.getInt("volume"));

        extra.setCommandInfo("DEVICE", "setMute", "{volume");
        assertEquals("setMute", extra.commandInfo.command);
        assertNull(extra.commandInfo.commandParams);
    }
}
