/*
 * Robolectric tests for the 360 login and pay flow, run against a local game server started before
 * each test and stopped after it. login() sends the login command and settles, so the background
 * user request and its UI-thread follow-up finish. ShadowIdeal records each engine call as text,
 * which the tests compare after resetting it. Cases cover a good login, a server gone down, a
 * cancelled request, buying with and without a login, pay-callback errors and quitting.
 */
package com.Qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.CalleNo.CalleNo;
import com.engine.ShadowIdeal;
import com.gameserver.GameServer;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.GameLauncher;
import com.melsaDex.Snake.Qihoo.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class QihooTest {

    private HttpServer server;
    private Defence3D game;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        game = Robolectric.buildActivity(Defence3D.class).setup().get();
        // Reset after setup so the calls made while the activity starts are not counted.
        ShadowIdeal.reset();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void login() throws Exception {
        CalleNo.FuncCall(CalleNo.FC_91Click, "");
        GameLauncher.settle();
    }

    @Test
    public void loginHandsTheServersUserIdToTheEngine() throws Exception {
        login();

        QihooUserInfo user = PaymentHelper.Instance().mQihooUserInfo;
        assertTrue(user.isValid());
        assertEquals("[AddJniObject 42 " + user.getId() + "]", ShadowIdeal.calls.toString());
    }

    @Test
    public void loginWithTheServerDownFailsAndDropsThePreviousUser() throws Exception {
        login();
        server.stop(0);
        ShadowIdeal.reset();
        // The second login finds no server, so doGet returns null and the earlier user is dropped
        // instead of kept.
        login();

        assertEquals("从应用服务器获取用户信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals("[AddJniObject 210 ]", ShadowIdeal.calls.toString());
        assertNull(PaymentHelper.Instance().mQihooUserInfo);
    }

    @Test
    public void cancellingTheUserInfoDialogFailsTheLogin() throws Exception {
        // A socket with backlog 1 that never accepts: the connect succeeds but no answer ever
        // comes, so the request waits until it is cancelled or times out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("qihoo.server", "http://127.0.0.1:" + silent.getLocalPort() + "/QihooServer");
            CalleNo.FuncCall(CalleNo.FC_91Click, "");
            shadowOf(Looper.getMainLooper()).idle();
            // Cancelling reports the failure at once; closing the socket after the try lets the
            // request end, and the final settle checks that the cancel flag drops its late answer
            // rather than reporting a second time.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[AddJniObject 210 ]", ShadowIdeal.calls.toString());
        }
        GameLauncher.settle();
        assertEquals("[AddJniObject 210 ]", ShadowIdeal.calls.toString());
    }

    @Test
    public void buyAfterLoginOpens360PayUnpaid() throws Exception {
        login();
        CalleNo.FuncCall(CalleNo.FC_NotifyUserId, "u1");
        // Discards the activity started by the user-id command, so the next one read is the pay
        // intent.
        shadowOf(game).getNextStartedActivity();
        CalleNo.FuncCall(CalleNo.FC_BuyGem, "x#cube_500");
        GameLauncher.settle();

        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        assertEquals("3000", pay.getStringExtra("amount"));
        assertEquals("Pile of Energy Cubes", pay.getStringExtra("product_name"));
        assertEquals("u1", pay.getStringExtra("app_user_id"));
        assertEquals(game.getString(R.string.pay_callback_toast, 1, "unpaid"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyBeforeLoginAsksToLogIn() throws Exception {
        PaymentHelper.Instance().Init(game, null);
        CalleNo.FuncCall(CalleNo.FC_BuyGem, "x#cube_500");
        GameLauncher.settle();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payCallbackShowsTheSessionAndFormatErrors() {
        PaymentHelper.Instance().Init(game, null);
        // The callback is called directly with raw JSON; each error code is expected to map to its
        // own toast, and text that is not JSON to the data-format message.
        PaymentHelper.Instance().mPayCallback.onFinished("{\"error_code\":4010201}");
        assertEquals(game.getString(R.string.access_token_invalid), ShadowToast.getTextOfLatestToast());
        PaymentHelper.Instance().mPayCallback.onFinished("{\"error_code\":4009911}");
        assertEquals(game.getString(R.string.qt_invalid), ShadowToast.getTextOfLatestToast());
        PaymentHelper.Instance().mPayCallback.onFinished("not json");
        assertEquals(game.getString(R.string.data_format_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitFinishesTheGame() throws Exception {
        CalleNo.FuncCall(CalleNo.FC_UC_BackKey, "");
        GameLauncher.settle();

        assertTrue(game.isFinishing());
    }
}
