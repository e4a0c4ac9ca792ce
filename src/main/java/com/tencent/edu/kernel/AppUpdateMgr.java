/*
 * Checks for, downloads and installs app updates. requestUpdateInfo sends a "CheckUpdate" protobuf
 * request with an UpdateInfoListener. download() prepares course.apk in the temp path, creates an
 * ApkDownloader and posts a DownloadRunnable to the long-task thread. downloadFile streams the
 * file, reports progress, and posts its result to the UI thread. install opens the package
 * installer and finishes all activities. The stopped flag gates the UI notifications, and
 * download() clears it.
 */
package com.tencent.edu.kernel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.ThreadMgr;
import com.tencent.pbcheckupdate.pbCheckUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 应用程序自动更新管理器
 *
 */
public class AppUpdateMgr extends AppMgrBase {

	/**
	 * 获取更新
	 *
	 * @return 更新管理器实例
	 */
	public static AppUpdateMgr getInstance() {
		return (AppUpdateMgr) getAppCore().getAppMgr(AppUpdateMgr.class);
	}

	/**
	 * 发送Apk准备完成
	 */
	final void postApkReady(File apk) {
		// While stopped, the file is not recorded and no notification is posted.
		if (!stopped) {
			apkFile = apk;
			ApkReadyNotifier notifier = new ApkReadyNotifier(this);
			ThreadMgr.getInstance().getUIThreadHandler().post(notifier);
		}
	}

	/**
	 * 发送更新消息
	 */
	final void postUpdateMsg() {
		if (!stopped) {
			UpdateMsgNotifier notifier = new UpdateMsgNotifier(this);
			ThreadMgr.getInstance().getUIThreadHandler().post(notifier);
		}
	}

	/**
	 * 下载文件，结束后在UI线程通知下载结果
	 *
	 * @param url
	 *            下载地址
	 * @param apkDownloader
	 *            下载对象，用于进度通知和取消
	 * @param file
	 *            保存的文件
	 */
	final void downloadFile(String url, ApkDownloader apkDownloader, File file) {
		// -1 means the length is unknown; it stays -1 if the connection fails before the length is
		// read.
		int totalSize = -1;
		int downloadedSize = 0;
		boolean completed = false;
		OutputStream stream = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setReadTimeout(3000);
			inputStream = connection.getInputStream();
			// An existing file ends the download without writing; finally still runs with
			// totalSize -1 and completed false, so a failed finish is posted. download() deletes
			// the file beforehand so this normally does not trigger.
			if (file.exists()) {
				return;
			}
			file.createNewFile();
			stream = new FileOutputStream(file);
			// getContentLength returns -1 when the server sends no length, which switches the
			// success test to "read to the end".
			totalSize = connection.getContentLength();
			apkDownloader.onProgress(0, totalSize);
			byte[] buffer = new byte[4096];
			downloadedSize = 0;
			while (true) {
				int read = inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				stream.write(buffer, 0, read);
				downloadedSize += read;
				apkDownloader.onProgress(downloadedSize, totalSize);
				// Cancel is checked only after each chunk is written, so up to one more 4096-byte
				// buffer can land after cancel is requested.
				if (apkDownloader.isCancel()) {
					connection.disconnect();
					inputStream.close();
					break;
				}
			}
			stream.flush();
			completed = true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			// Exactly one notifier is posted from here on every path, including the early return
			// and caught exceptions; the error notifier is used only when closing the file stream
			// throws.
			try {
				if (stream != null) {
					stream.close();
				}
				// 下载的字节数与文件长度一致时才算下载成功；没有长度时以读完为准
				boolean isSuccess = totalSize < 0 ? completed : downloadedSize == totalSize;
				// Example: length 10240 and 10240 bytes read gives true; a dropped connection
				// after 8192 bytes raises IOException, leaving completed false and 8192 != 10240,
				// so false.
				DownloadFinishNotifier notifier = new DownloadFinishNotifier(this, isSuccess, apkDownloader, file);
				ThreadMgr.getInstance().getUIThreadHandler().post(notifier);
			} catch (IOException e) {
				DownloadErrorNotifier notifier = new DownloadErrorNotifier(this, apkDownloader, file);
				ThreadMgr.getInstance().getUIThreadHandler().post(notifier);
				e.printStackTrace();
			}
		}
	}

	/** 更新状态 */
	AppUpdateMgr.UpdateResult updateResult = AppUpdateMgr.UpdateResult.Res_Need_Requset_Info;
	/** 版本更新提示信息 */
	String updateMsg;
	/** 版本下载地址 */
	String downloadUrl;
	/** 下载的版本文件 */
	File apkFile;
	/** 是否在下载中标志 */
	boolean downloading = false;
	/** Apk下载对象指针 */
	ApkDownloader downloader;

	/** 模块停止标志 */
	private boolean stopped = false;

	/**
	 * 取消apk下载
	 */
	public void cancelDownload() {
		// Clearing the reference makes the next download() build a new ApkDownloader.
		if (downloader != null) {
			downloader.cancel();
			downloader = null;
		}
		System.gc();
	}

	/**
	 * 获取版本升级结果
	 *
	 * @return 版本升级结果
	 */
	public AppUpdateMgr.UpdateResult checkVersion() {
		return updateResult;
	}

	/**
	 * 下载新版本文件
	 */
	public void download() {
		// Returns silently while a download is flagged or before a download URL is known.
		if (downloading || TextUtils.isEmpty(downloadUrl)) {
			return;
		}

		String path = FileUtils.getAppCanUseTempPath() + '/' + "course.apk";
		apkFile = null;
		apkFile = new File(path);
		// Removes any earlier file so downloadFile's exists check does not end the new download
		// early.
		apkFile.delete();

		// An uncancelled downloader from a previous call is reused.
		if (downloader == null) {
			downloader = new ApkDownloader(this, apkFile);
		}
		// Re-enables postApkReady and postUpdateMsg after an earlier stop.
		stopped = false;

		DownloadRunnable dr = new DownloadRunnable(this);
		ThreadMgr.getInstance().getLongTaskThreadHandler().post(dr);
	}

	/**
	 * 版本更新消息文本
	 *
	 * @return 更新消息文本
	 */
	public String getUpdateMsg() {
		return updateMsg;
	}

	/**
	 * 进入安装程序
	 */
	public void install() {
		// No-op until apkFile is set; after starting the installer, all activities are finished.
		if (apkFile != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			AppRunTime.getInstance().getCurrentActivity().startActivity(intent);
			AppRunTime.getInstance().getAppLife().finishAll();
		}
	}

	/*
	 * (non Javadoc)
	 *
	 * @see com.tencent.edu.common.AppMgrBase#onTerminate()
	 */
	@Override
	protected void onTerminate() {

	}

	/**
	 * 获取新版本升级信息
	 */
	public void requestUpdateInfo() {
		pbCheckUpdate.CheckUpdateReq req = new pbCheckUpdate.CheckUpdateReq();
		// Sent as EitherAuth; the response goes to UpdateInfoListener, which receives this
		// manager.
		PBMsgHelper<pbCheckUpdate.CheckUpdateReq> helper = new PBMsgHelper<pbCheckUpdate.CheckUpdateReq>(PBMsgHelper.MsgType.MsgType_EitherAuth, "CheckUpdate", req);
		helper.setOnReceivedListener(new UpdateInfoListener(this));
		try {
			helper.send();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		// Resets the state so checkVersion reports that update info must be requested.
		updateResult = AppUpdateMgr.UpdateResult.Res_Need_Requset_Info;
	}

	/**
	 * 自动更新结果
	 *
	 */
	public static enum UpdateResult {
		/**
		 * 需要获取版本升级信息
		 */
		Res_Need_Requset_Info,
		/**
		 * 已经是最新版本，无需更新
		 */
		Res_Been_Newest,
		/**
		 * 有新版本，但是强制性升级
		 */
		Res_Force_Udpate,
		/**
		 * 有新版本，可以更新，也可以稍后更新
		 */
		Res_Can_Update_later
	}
}
