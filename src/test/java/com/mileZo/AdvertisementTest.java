/*
 * Drives ads through CalleNo.FuncCall on a started game and checks them two ways: how far
 * AdService.shown rises, and which AddJniObject calls ShadowIdeal recorded. Each test starts from
 * a fresh engine log and a baseline show count.
 */
package com.mileZo;

import static org.junit.Assert.assertEquals;

import com.CalleNo.CalleNo;
import com.adservice.AdService;
import com.engine.ShadowIdeal;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    /**
     * AdService.shown is static and keeps counting across tests, so each test compares against
     * this count taken right after start-up.
     */
    private int shownAtStart;

    @Before
    public void startGame() {
        ShadowIdeal.reset();
        Robolectric.buildActivity(Defence3D.class).setup();
        shownAtStart = AdService.shown;
    }

    @Test
    public void videoAndScreenAdsPlayWhenReadyAndTheNextReadinessReachesTheEngine() throws Exception {
        assertEquals("[AddJniObject 301 null]", ShadowIdeal.calls.toString());

        ShadowIdeal.reset();
        CalleNo.FuncCall(CalleNo.FC_Video_Ad_Watch, "");
        GameLauncher.settle();
        assertEquals(shownAtStart + 1, AdService.shown);
        assertEquals("[AddJniObject 301 null]", ShadowIdeal.calls.toString());

        CalleNo.FuncCall(CalleNo.FC_Screen_Ad_Watch, "");
        GameLauncher.settle();
        assertEquals(shownAtStart + 2, AdService.shown);
    }

    @Test
    public void screenAdWhileAnotherIsReadyTellsTheEngineAScreenAdIsReady() {
        // Another full-screen ad is marked ready first, so the screen-ad request only reports type
        // 303 to the engine.
        Advertisement.instance().addFullScreenAdMap(Advertisement.vungleId, true);
        ShadowIdeal.reset();
        CalleNo.FuncCall(CalleNo.FC_Screen_Ad_Watch, "");
        assertEquals("[AddJniObject 303 null]", ShadowIdeal.calls.toString());
    }

    @Test
    public void videoAdWhileNoneIsReadyShowsNothing() throws Exception {
        CalleNo.FuncCall(CalleNo.FC_Video_Ad_Watch, "");
        // There is no settle between the calls. The first show clears the ready flag and only
        // posts the next readiness to the main looper, so the second request finds no ad.
        CalleNo.FuncCall(CalleNo.FC_Video_Ad_Watch, "");
        assertEquals(shownAtStart + 1, AdService.shown);
    }
}
