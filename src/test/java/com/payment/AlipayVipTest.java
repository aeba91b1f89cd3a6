/*
 * Buys a month card through CalleNo.FuncCall while AlipayClient answers unpaid or paid, then
 * checks the order string, the toast and whether the purchase reaches the engine. Each test runs
 * with user id u1 notified and an empty engine log. A paid card reaches the engine only once the
 * game state is StateGaming.
 */
package com.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.CalleNo.CalleNo;
import com.alipay.AlipayClient;
import com.engine.ShadowIdeal;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.GameLauncher;
import com.melsaDex.Snake.Qihoo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayVipTest {

    private Defence3D game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Defence3D.class).setup().get();
        CalleNo.FuncCall(CalleNo.FC_NotifyUserId, "u1");
        ShadowIdeal.reset();
    }

    @After
    public void unpaid() {
        // AlipayClient.paid is static, so it is put back to unpaid; otherwise it would leak into
        // later tests.
        AlipayClient.paid = false;
    }

    private void buyMonthCard() throws Exception {
        CalleNo.FuncCall(CalleNo.FC_BuyGem, "x#cube_month");
        GameLauncher.settle();
    }

    @Test
    public void unpaidMonthCardIsCancelledAndNeverReachesTheEngine() throws Exception {
        buyMonthCard();

        // orders is static and grows across tests, so its last entry is this purchase.
        String order = AlipayClient.orders.get(AlipayClient.orders.size() - 1);
        assertTrue(order, order.contains("product_id=cube_month") && order.contains("total_fee=3000") && order.contains("user_id=u1"));
        assertEquals(game.getString(R.string.dlg_msg_payment_cancelled), ShadowToast.getTextOfLatestToast());
        CalleNo.FuncCall(CalleNo.FC_StateGame, "StateGaming");
        assertEquals("[]", ShadowIdeal.calls.toString());
    }

    @Test
    public void paidMonthCardReachesTheEngineOnceWhileGaming() throws Exception {
        AlipayClient.paid = true;
        buyMonthCard();
        assertEquals(game.getString(R.string.dlg_msg_payment_success), ShadowToast.getTextOfLatestToast());

        CalleNo.FuncCall(CalleNo.FC_StateGame, "StateMenu");
        assertEquals("[]", ShadowIdeal.calls.toString());
        CalleNo.FuncCall(CalleNo.FC_StateGame, "StateGaming");
        // A second StateGaming still yields exactly one AddJniObject 36, so the paid card is
        // delivered once, not on every switch to gaming.
        CalleNo.FuncCall(CalleNo.FC_StateGame, "StateGaming");
        assertEquals("[AddJniObject 36 cube_month]", ShadowIdeal.calls.toString());
    }
}
