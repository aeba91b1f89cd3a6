/*
 * Plays the engine's side under Robolectric. After starting a local game server and the activity,
 * it reads the call file line by line, sends each code and value to CalleNo.FuncCall, waits with
 * settle for background threads and the main looper, then prints what appeared since the call.
 * Counts of toasts, dialogs and notifications are taken before each call so only new ones are
 * shown; started services are run by hand, and started activities are drained and described. The
 * tests also use settle to wait for the app's threads.
 */
package com.melsaDex.Snake.Qihoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleNo.CalleNo;
import com.gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the game under Robolectric and plays the engine's part: each line "<code> <value>" of
 * the file named by -Dcalls goes to CalleNo.FuncCall, and what the call caused is printed.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void run() throws Exception {
        GameServer.start();
        Defence3D game = Robolectric.buildActivity(Defence3D.class).setup().get();
        // Created up front, since the save-time command writes into this folder.
        new File("/data/data/" + game.getPackageName()).mkdirs();
        settle();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            // "12 x#cube_500" gives code 12 and value "x#cube_500"; a line with no space, such as
            // "12", is trimmed and sent with an empty value.
            int code = Integer.parseInt(space < 0 ? line.trim() : line.substring(0, space));
            String value = space < 0 ? "" : line.substring(space + 1);
            List<Toast> toasts = shadowOf(game.getApplication()).getShownToasts();
            int toastsBefore = toasts.size();
            int dialogsBefore = ShadowDialog.getShownDialogs().size();
            int notificationsBefore = shadowOf(notifications).getAllNotifications().size();

            System.out.println("> FuncCall " + code + " \"" + value + "\"");
            System.out.println("  returns " + CalleNo.FuncCall(code, value));
            settle();
            Intent intent;
            while ((intent = shadowOf(game.getApplication()).getNextStartedService()) != null) {
                System.out.println("  service started: " + describe(intent));
                // Robolectric only records started services, so each is built and given one start
                // command here; this lets a service such as ToastService post its notification
                // before the notifications are listed.
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
            while ((intent = shadowOf(game.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("  activity started: " + describe(intent));
            }
            for (Toast toast : toasts.subList(toastsBefore, toasts.size())) {
                // The toast text is read from the shadow's private field by reflection.
                System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
            }
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (Dialog dialog : dialogs.subList(dialogsBefore, dialogs.size())) {
                TextView status = dialog.findViewById(R.id.statusText);
                // A dialog with a statusText view, such as the update dialog, shows its current
                // status, and (closed) marks one already dismissed.
                System.out.println("  dialog: " + shadowOf(dialog).getTitle() + (status == null ? "" : status.getText())
                        + (dialog.isShowing() ? "" : " (closed)"));
            }
            List<Notification> posted = shadowOf(notifications).getAllNotifications();
            for (Notification notification : posted.subList(notificationsBefore, posted.size())) {
                System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + ", opens " + describe(shadowOf(notification.contentIntent).getSavedIntent()));
            }
            if (game.isFinishing()) {
                System.out.println("  the game's activity is finishing");
            }
        }
    }

    /**
     * Runs the main looper and waits for the app's background threads (new Thread, so named
     * "Thread-N"), until both are done or ten seconds have passed.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean busy;
        do {
            // Checked both before and after idling, since posted UI work can start new threads and
            // a finishing thread can post more UI work; the loop ends only when both checks find
            // nothing and the looper is idle, or at the ten-second limit.
            busy = backgroundWork();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= backgroundWork() || !shadowOf(Looper.getMainLooper()).isIdle();
            if (busy) {
                Thread.sleep(20);
            }
        } while (busy && System.currentTimeMillis() < end);
    }

    private static boolean backgroundWork() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // new Thread without a name gives names of the form Thread-N; daemon threads are
            // ignored so they cannot hold settle for the full ten seconds.
            if (thread.getName().startsWith("Thread-") && thread.isAlive() && !thread.isDaemon()) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getComponent() != null) {
            text.append(" ").append(intent.getComponent().getClassName());
        }
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type ").append(intent.getType());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object extra = intent.getExtras().get(key);
                text.append(" ").append(key).append("=").append(extra instanceof String[] ? String.join(",", (String[]) extra) : extra);
            }
        }
        return text.toString();
    }
}
