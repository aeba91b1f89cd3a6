/*
 * A started service that posts one notification opening Defence3D and then stops itself; it keeps
 * no state and cannot be bound.
 */
package com.toast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.R;

/**
 * Posts the reminder notification, which opens the game when tapped, then stops.
 */
public class ToastService extends Service {

	/**
	 * A fixed id, so a later reminder replaces one still showing instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Defence3D.class), 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon_toast)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.message))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		// Stopping with this startId ends the service only if no newer start has arrived, and
		// START_NOT_STICKY keeps the system from restarting it.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
