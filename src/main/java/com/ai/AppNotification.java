/*
 * Posts one high-priority notification under id 0 as soon as it is built, and lets callers hide it
 * or post it again under the same id.
 */
package com.ai;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

@SuppressLint("NewApi")
public class AppNotification {

	Notification notification;
	NotificationManager notificationManager;
	Context context;

	// initialize
	@SuppressLint("NewApi")
	public AppNotification(Context conText) {
		context = conText;

		// build notification
		notification = new Notification.Builder(context)
				.setContentTitle("Ai is running").setContentText("")
				.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(false).setPriority(Notification.PRIORITY_HIGH).build();

		// start and show notification
		notificationManager = (NotificationManager) conText.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting happens in the constructor, so creating an instance already shows the
		// notification.
		notificationManager.notify(0, notification);
	}

	// show notification
	public void show() {
		// Cancelling first makes show() post the notification afresh rather than only updating one
		// that is already visible.
		hide();
		notificationManager.notify(0, notification);
	}
	
	// hide notification
	public void hide() {
		notificationManager.cancel(0);
	}
}
