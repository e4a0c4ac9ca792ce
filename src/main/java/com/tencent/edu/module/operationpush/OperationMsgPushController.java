/*
 * Turns a raw push payload into a system notification. onNotify checks the app context and the
 * payload, then parsePushMessage decodes the bytes as a UTF-8 UniAttribute map and copies its
 * pushtype, title, message, time and url entries into a PushMessage. onNotify then builds an
 * auto-cancelling notification with sound whose tap opens CourseDetailActivity. Each notification
 * is posted under the same fixed id.
 */
package com.tencent.edu.module.operationpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.push.CSPush.PushInfo;
import com.tencent.edu.module.coursedetail.CourseDetailActivity;

/**
 * 运营消息推送 控制器。
 * 
 */
public class OperationMsgPushController {

	/**
	 * Reusing one id means a new push replaces any of these notifications still shown rather than
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 123456;

	private PushMessage parsePushMessage(byte[] data) {
		PushMessage pushMessage = null;
		UniAttribute uni = new UniAttribute();
		uni.setEncodeName("UTF-8");
		uni.decode(data);

		// A missing pushtype, or one that is not a decimal integer such as "abc", yields null, and
		// onNotify then shows nothing.
		String tmp = (String) uni.get("pushtype");
		if (tmp == null){
			return null;
		}else{
			pushMessage = new PushMessage();
			try {
				pushMessage.pushType = Integer.parseInt(tmp);
			} catch (NumberFormatException e) {
				return null;
			}
			pushMessage.title = (String) uni.get("title");
			pushMessage.message = (String) uni.get("message");
			pushMessage.time = (String) uni.get("time");
			pushMessage.url = (String) uni.get("url");
		}

		return pushMessage;
	}

	@SuppressWarnings("deprecation")
	public void onNotify(PushInfo pushInfo) {
		Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
		if (context == null) {
			return;
		}
		if (pushInfo == null || pushInfo.getData() == null) {
			return;
		}

		PushMessage pushMessage = this.parsePushMessage(pushInfo.getData());
		if (pushMessage == null) {
			return;
		}

		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.logo;// （必要）通知图标
		notification.tickerText = pushMessage.title;
		notification.defaults = Notification.DEFAULT_SOUND;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across pushes, and the
		// intent carries no data from the message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, CourseDetailActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, pushMessage.title, pushMessage.message, contentIntent);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

}
