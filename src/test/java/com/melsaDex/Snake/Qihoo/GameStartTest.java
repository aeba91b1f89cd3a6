/*
 * Starts the game activity and checks that CalleNo.FuncCall answers the channel and version
 * queries with fixed strings; the version query returns the code or the name depending on its
 * value argument.
 */
package com.melsaDex.Snake.Qihoo;

import static org.junit.Assert.assertEquals;

import com.CalleNo.CalleNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void gameStartsAndAnswersTheManifestsChannelAndVersion() {
        Robolectric.buildActivity(Defence3D.class).setup();

        assertEquals("qihoo360", CalleNo.FuncCall(CalleNo.FC_Channel, ""));
        assertEquals("12", CalleNo.FuncCall(CalleNo.FC_Version, "code"));
        assertEquals("1.2.0", CalleNo.FuncCall(CalleNo.FC_Version, "name"));
    }
}
