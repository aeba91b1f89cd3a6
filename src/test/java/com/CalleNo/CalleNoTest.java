/*
 * Robolectric tests that drive CalleNo.FuncCall with command codes and check the answers it
 * returns or the activities it starts. Each test gets a freshly set-up Defence3D with a fixed
 * secure Android id, and started() checks that a command returns null before picking up the intent
 * it launched. The tests cover device and date queries, a saved timestamp, mail, URL openers, a
 * background GET to a local HTTP server and the memory flag.
 */
package com.CalleNo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.GameLauncher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalleNoTest {

    private Defence3D game;

    @Before
    public void startGame() {
        // Written before the activity is built, so the device-id answer can be checked against a
        // known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        game = Robolectric.buildActivity(Defence3D.class).setup().get();
    }

    /**
     * Takes the next started activity from the shadow queue; a command that starts nothing gives
     * null, and the caller's asserts then fail.
     */
    private Intent started(int type, String value) {
        assertNull(CalleNo.FuncCall(type, value));
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void deviceAndDateAnswers() {
        TimeZone saved = TimeZone.getDefault();
        // St John's is three and a half hours behind UTC in standard time, so the expected -3
        // shows that the answer drops the half hour; the default zone is restored so other tests
        // are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        try {
            assertEquals("-3", CalleNo.FuncCall(CalleNo.FC_Get_Timezone, ""));
        } finally {
            TimeZone.setDefault(saved);
        }
        DisplayMetrics dm = game.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels + "," + dm.heightPixels + "," + dm.xdpi + "," + dm.ydpi + "," + dm.density,
                CalleNo.FuncCall(CalleNo.FC_DisplayMetrics, ""));
        assertEquals("a1b2c3d4e5f60718", CalleNo.FuncCall(CalleNo.FC_DeviceIdLogin, ""));
        // The expected text ties this test to the SDK level Robolectric runs it at.
        assertEquals("android 35", CalleNo.FuncCall(CalleNo.FC_OS_Version, ""));
        String uuid = CalleNo.FuncCall(CalleNo.FC_GET_uuid, "");
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        // Two calls must differ, so the uuid is made afresh on each call rather than cached.
        assertNotEquals(uuid, CalleNo.FuncCall(CalleNo.FC_GET_uuid, ""));
        assertEquals(Locale.getDefault().getCountry(), CalleNo.FuncCall(CalleNo.FC_Get_Region, ""));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH starts at zero, so March gives 2 and the expected answer "3".
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), CalleNo.FuncCall(CalleNo.FC_GetMonth, ""));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), CalleNo.FuncCall(CalleNo.FC_GetDay, ""));
    }

    @Test
    public void saveNowTimeWritesWholeSecondsIntoTheDataFolder() throws Exception {
        // The command writes into the app's data folder by file name, and the test creates that
        // folder first.
        File folder = new File("/data/data/" + game.getPackageName());
        folder.mkdirs();
        // Whole seconds taken before and after the call bracket it, so the saved value must lie
        // between them.
        long before = System.currentTimeMillis() / 1000;
        CalleNo.FuncCall(CalleNo.FC_SaveNowTime, "now.txt");

        long saved = Long.parseLong(new String(Files.readAllBytes(new File(folder, "now.txt").toPath()), "UTF-8"));
        assertTrue(saved >= before && saved <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void mailWithAndWithoutARecipient() {
        Intent mail = started(CalleNo.FC_Email, "me@example.org;x;hello");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "me@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("qihoo360 star conquer back", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // A value with only one semicolon is not split: the whole value becomes the text, and the
        // recipient list holds one empty string.
        mail = started(CalleNo.FC_Email, "just a note; no recipient");
        assertArrayEquals(new String[] { "" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("just a note; no recipient", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAgreementWebAndUpdateOpenTheirUrls() {
        Intent rate = started(CalleNo.FC_Rate, "");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(CalleNo.getAndroidUrl(game), rate.getDataString());
        assertEquals("http://example.org/agreement", started(CalleNo.FC_OpenAgreement, "http://example.org/agreement").getDataString());
        assertEquals("http://example.org/news", started(CalleNo.FC_OpenWeb, "http://example.org/news").getDataString());

        // An update link is wrapped in a chooser whose EXTRA_INTENT is the VIEW of the APK URL.
        Intent chooser = started(CalleNo.FC_Update_App, "http://example.org/game.apk");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/game.apk", view.getDataString());
    }

    @Test
    public void forgotPasswordGetsTheUrl() throws Exception {
        final List<String> requests = new ArrayList<String>();
        // Port 0 lets the system pick a free port; the handler records method and URI and answers
        // 200 with no body, given as length -1.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            CalleNo.FuncCall(CalleNo.FC_ForgetPwd, "http://127.0.0.1:" + server.getAddress().getPort() + "/forgot?user=u1");
            // The GET runs on a background thread, so settle waits for it before the request list
            // is checked.
            GameLauncher.settle();
            assertEquals("[GET /forgot?user=u1]", requests.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void memoryCheckAnswersTheInverseAndUnknownCodesAnswerNull() {
        // The answer is the inverse of m_bigMem, written as True or False with capitals.
        Defence3D.m_bigMem = true;
        assertEquals("False", CalleNo.FuncCall(CalleNo.FC_WP_MEM_512, ""));
        Defence3D.m_bigMem = false;
        assertEquals("True", CalleNo.FuncCall(CalleNo.FC_WP_MEM_512, ""));
        // An unknown code answers null.
        assertNull(CalleNo.FuncCall(999, ""));
    }
}
