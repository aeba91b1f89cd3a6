/*
 * Runs the update path end to end against a local HTTP server. FC_Update_Version gets a
 * semicolon-separated value: patch name, patch URL, MD5, new size and full-package URL. On success
 * the game patches the installed APK and starts the installer on the result. Every failure instead
 * opens the full-package URL and shows a status message in a dialog. servePatch builds a real
 * bsdiff patch, so the success case yields exactly NEW_APK.
 */
package com.smartUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.CalleNo.CalleNo;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.GameLauncher;
import com.selmeria.smartupdate.R;
import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SmartHelperTest {

    private static final byte[] INSTALLED_APK = "old APK: the game as installed, version 1.2.0".getBytes();
    private static final byte[] NEW_APK = "new APK: the game after its update, version 1.2.1".getBytes();
    /**
     * The MD5 handed to the update as the new package's checksum; with it, the patch case is
     * expected to install.
     */
    private static final String NEW_APK_MD5 = "0561a88bbe4ec25d5899e7a394ac48d9";

    private HttpServer server;
    private String base;
    private Defence3D game;

    @Before
    public void servePatch() throws Exception {
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(INSTALLED_APK, NEW_APK, patch);
        final byte[] patchBytes = patch.toByteArray();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.patch", exchange -> {
            exchange.sendResponseHeaders(200, patchBytes.length);
            exchange.getResponseBody().write(patchBytes);
            exchange.close();
        });
        // Serves the new APK's raw bytes instead of a patch, so the download succeeds but applying
        // it fails.
        server.createContext("/damaged.patch", exchange -> {
            exchange.sendResponseHeaders(200, NEW_APK.length);
            exchange.getResponseBody().write(NEW_APK);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        game = Robolectric.buildActivity(Defence3D.class).setup().get();
        File installed = File.createTempFile("installed", ".apk");
        installed.deleteOnExit();
        Files.write(installed.toPath(), INSTALLED_APK);
        // Pointing sourceDir at this temp file makes INSTALLED_APK the base that the patch in
        // /update.patch was built against.
        game.getApplicationInfo().sourceDir = installed.getPath();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Intent update(String patchPath, String md5) throws Exception {
        CalleNo.FuncCall(CalleNo.FC_Update_Version,
                "update.patch;" + base + patchPath + ";" + md5 + ";" + NEW_APK.length + ";" + base + "/full.apk");
        GameLauncher.settle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void patchWithTheRightMd5StartsTheInstallerOnTheNewApk() throws Exception {
        Intent install = update("/update.patch", NEW_APK_MD5);

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(NEW_APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    private void assertFullPackage(String patchPath, String md5, int message) throws Exception {
        Intent full = update(patchPath, md5);
        assertEquals(Intent.ACTION_VIEW, full.getAction());
        assertEquals(base + "/full.apk", full.getDataString());
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.statusText);
        assertEquals(game.getString(message), status.getText().toString());
    }

    @Test
    public void failedDownloadPatchOrMd5GetsTheFullPackage() throws Exception {
        // The server has no /missing.patch context, so the download fails. /damaged.patch fails
        // when applied, and the last case has a good patch but a mismatching MD5.
        assertFullPackage("/missing.patch", NEW_APK_MD5, R.string.downloanFailedRetry);
        assertFullPackage("/damaged.patch", NEW_APK_MD5, R.string.installFailed);
        assertFullPackage("/update.patch", "0123456789abcdef0123456789abcdef", R.string.signature);
    }

    @Test
    public void valueWithFourFieldsStartsNothing() throws Exception {
        // Without the fifth field, the full-package URL, no activity is started at all, not even
        // the installer.
        CalleNo.FuncCall(CalleNo.FC_Update_Version, "update.patch;" + base + "/update.patch;" + NEW_APK_MD5 + ";50");
        GameLauncher.settle();

        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
