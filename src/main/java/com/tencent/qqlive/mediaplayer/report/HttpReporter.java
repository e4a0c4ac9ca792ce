/*
 * Passes playback-duration and exception reports to the Statistic singleton. reportDuration may
 * drop most calls by random sampling before it forwards anything. The reportException overloads
 * shape the message text before handing it on. Each public method wraps its forwarding work in a
 * catch of Throwable, so reporting errors are swallowed there.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;

import org.apache.http.client.ClientProtocolException;

public class HttpReporter
{
	
	public static void reportDuration(Context context, int type,
			String vid, int duration, int playtime, int filetype, int httpcode)
	{
		// with sampling enabled only about one in ten durations gets reported
		if (TencentVideo.getRandomReportDuration() == 1)
		{
			int rd = (int) (Math.random() * 10);

			if (rd != 0) {
				return;
			}
		}

		// Any Throwable from Statistic is caught here, so a failed report does not interrupt
		// playback code.
		try
		{
			Statistic.getInstance().reportDuration(type, duration, playtime, filetype, vid);
			if (context == null) {
				context = TencentVideo.getContext();

			}

			if (!TextUtils.isEmpty(vid));
		}
		catch (Throwable e)
		{
		}
	}
	
	public static void reportException(int type, String code, Throwable t, boolean report2qq)
	{
		// A null throwable gives an empty text, and the error code is derived from the same
		// throwable.
		String errInfo = t == null ? "" : t.toString();
		// Here the code argument fills the errmsg slot and the throwable text fills the fileName
		// slot, which is the message that gets trimmed and sent.
		reportException(null, type, ErrorCodeHelper.getErrCodeByThrowable(t), code, errInfo, t, report2qq);
	}
	
	public static void reportException(Context context, int type, int errcode, String errmsg,
			String fileName, Throwable exception, boolean report2qq)
	{
		try
		{
			if (context == null) {
				TencentVideo.getContext();
			}
			// For a ClientProtocolException the underlying cause's text is put in front of the
			// message, because the wrapper alone says little.
			if ((exception != null) && ((exception instanceof ClientProtocolException)) && (exception.getCause() != null) && (exception.getCause().toString() != null)) {

				fileName = exception.getCause().toString() + fileName;

			}

			// Texts over 1002 characters are cut to their first 1000, so 1001- or 1002-character
			// texts pass unchanged.
			if (TextUtils.isEmpty(fileName)) {
				fileName = "android exception  msg is null";
			} else if (fileName.length() > 1002) {
				fileName = fileName.substring(0, 1000);
			}

			// Statistic takes the flag as an int, 1 for true and 0 for false.
			int report2qqint = report2qq ? 1 : 0;
			Statistic.getInstance().reportException(type, errcode, errmsg, fileName, report2qqint);
		}
		catch (Throwable e)
		{
		}
	}
}
