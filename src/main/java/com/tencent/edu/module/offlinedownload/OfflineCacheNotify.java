/*
 * Tells the user about offline cache events in one of two ways. When the app is in the background
 * or the screen is locked, it posts a system notification that opens the offline cache screen.
 * Otherwise it shows a short toast. Both forms join the info and warning strings as "info:warn".
 */
package com.tencent.edu.module.offlinedownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.def.NotifyDef;

public class OfflineCacheNotify {
	private Context context;

	public OfflineCacheNotify(Context context) {
		this.context = context;
	}

	private void showToast(String info, String warn) {
		String tips = info + ":" + warn;
		// The toast is tied to the current foreground activity rather than the stored context.
		Context context = AppRunTime.getInstance().getCurrentActivity();
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
	}

	private void showNotification(String info, String warn) {
		Intent intent = new Intent(context, OfflineCacheActivity.class);
		// Request code 0 with no flags; tapping the notification starts OfflineCacheActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.common_notify_icon)
				.setTicker(info + ":" + warn).setContentTitle(info)
				.setContentText(warn).setWhen(KernelUtil.currentTimeMillis())
				.setAutoCancel(true).setContentIntent(pendingIntent);
		Notification notification = builder.getNotification();

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every post uses the same fixed ID, so a newer offline-cache notification replaces the
		// earlier one instead of stacking.
		manager.notify(NotifyDef.OFFLINE_CACHE_NOTIFY_ID, notification);
	}

	public void notify(String info, String warn) {
		// 安全锁，或灭屏,用通知
		if (!AppRunTime.getInstance().getAppLife().isForeground()
				|| MiscUtils.isScreenLocked(context)) {
			showNotification(info, warn);
		} else {
			showToast(info, warn);
		}
	}
}
