/*
 * Asks for a reminder through CalleNo.FuncCall, runs the ToastService that the game started, and
 * checks the notification it posts: its small icon, and a content intent that opens Defence3D.
 */
package com.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.CalleNo.CalleNo;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToastServiceTest {

    @Test
    public void reminderPostsANotificationThatOpensTheGame() {
        Defence3D game = Robolectric.buildActivity(Defence3D.class).setup().get();

        CalleNo.FuncCall(CalleNo.FC_OpenToast, "");
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(ToastService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service without running it, so the test builds the
        // service from the same intent and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ToastService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.icon_toast, notification.getSmallIcon().getResId());
        // The content intent is a PendingIntent; its saved intent names the activity it opens.
        assertEquals(Defence3D.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
