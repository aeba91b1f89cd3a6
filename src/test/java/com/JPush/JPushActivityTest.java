/*
 * Checks that asking twice for the push registration id sends the same id of word characters to
 * the engine both times, after reset has cleared the calls made during setup.
 */
package com.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.CalleNo.CalleNo;
import com.engine.ShadowIdeal;
import com.melsaDex.Snake.Qihoo.Defence3D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JPushActivityTest {

    @Test
    public void registrationIdReachesTheEngineAndStaysTheSame() {
        Robolectric.buildActivity(Defence3D.class).setup();
        ShadowIdeal.reset();

        CalleNo.FuncCall(CalleNo.FC_JPush_RegisterId, "");
        CalleNo.FuncCall(CalleNo.FC_JPush_RegisterId, "");

        String first = ShadowIdeal.calls.get(0);
        // Only the shape is checked, since the id comes from the push client.
        assertTrue(first, first.matches("AddJniObject 255 \\w+"));
        assertEquals(first, ShadowIdeal.calls.get(1));
    }
}
