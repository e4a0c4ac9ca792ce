/*
 * Runs one download or one upload of a log file against a COS bucket, using temporary credentials
 * taken from a GetNewCosSignature response. Each call builds its own CosXmlService and
 * TransferManager from the region and transfer settings made once in the constructor. It then
 * attaches progress, result and state listeners and starts the task with resume(). Outcomes reach
 * the caller through ICosCallback. A finished upload is also recorded on the server through
 * LogFetcher.saveLogInfo, with the bucket path, the local file size and the file name.
 */
package com.tencent.edu.module.log;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.pblogmanager.PbLogManager;
import com.tencent.pbnewsignature.PbNewSignature;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

public class CosMgr {

	/**
	 * Receives the outcome of one transfer. Every use in this class checks for null first, so
	 * callers may pass null to ignore results.
	 */
	public interface ICosCallback {
		void onSuccess();

		void onProgress(long current, long totals);

		void onFailed(int errCode, String msg);
	}

	private Context mContext;
	private static final String logTag = "LogMgr.CosMgr";

	private static String appId = "YOUR_APP_ID"; // 腾讯云账户的appId
	private static String region = "ap-guangzhou"; // 存储桶所在的区域
	private static String bucketName = "v4edulogs-YOUR_APP_ID"; // 存储桶的名字

	/**
	 * Built once and reused by every service that downloadInternal and uploadInternal create. Only
	 * the region is set here; credentials are supplied separately on each call.
	 */
	private CosXmlServiceConfig serviceConfig;
	private TransferConfig transferConfig;

	public CosMgr(Context context) {
		mContext = context;
		serviceConfig = new CosXmlServiceConfig.Builder()
				.setRegion(region)
				.setDebuggable(true)
				.builder();

		transferConfig = new TransferConfig.Builder().build();
	}

	/**
	 * Downloads the object at downloadUrl from bucketName into the other-user log directory,
	 * naming the file localFileName. cosSignatureRsp is read directly, so it must not be null.
	 */
	public void downloadInternal(PbNewSignature.GetNewCosSignatureRsp cosSignatureRsp, String downloadUrl, String localFileName, final ICosCallback cosCallback) {
		EduLog.d(logTag, "downloadUrl:" + downloadUrl);

		// A new provider is made on each call, so each transfer signs with the credentials of the
		// response passed in, not with those of an earlier call.
		TempCredentialProvider credentialProvider = new TempCredentialProvider(cosSignatureRsp.tmp_secretid.get(),
				cosSignatureRsp.tmp_secretkey.get(),
				cosSignatureRsp.token.get(),
				cosSignatureRsp.expired_time.get());
		CosXmlService cosXmlService = new CosXmlService(mContext, serviceConfig, credentialProvider);
		TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

		// For localFileName "a.log", the file is written to the other-user log path followed by
		// "/a.log".
		String savePath = com.tencent.edu.common.utils.FileUtils.getOtherUserLogPath() + "/" + localFileName;
		COSXMLTask cosxmlTask = transferManager.download(mContext, bucketName, downloadUrl,
				savePath, localFileName);

		cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
			@Override
			public void onProgress(long complete, long target) {
				if (cosCallback != null) {
					cosCallback.onProgress(complete, target);
				}
			}
		});
		// 设置返回结果回调
		cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
				COSXMLDownloadTask.COSXMLDownloadTaskResult downloadTaskResult = (COSXMLDownloadTask.COSXMLDownloadTaskResult)result;
				EduLog.d(logTag, "download.Success: " + downloadTaskResult.printResult());

				if (cosCallback != null) {
					cosCallback.onSuccess();
				}
			}

			@Override
			public void onFail(CosXmlRequest request, CosXmlClientException clientException,
							   CosXmlServiceException serviceException) {
				// These defaults, code -999 and message "cos sdk", are reported only when the SDK
				// signals failure with both exceptions null.
				int errCode = -999;
				String errMsg = "cos sdk";

				if (clientException != null) {
					errCode = clientException.errorCode;
					errMsg = clientException.getMessage();
				} else if (serviceException != null) {
					// The service gives its error code as a string, so it goes through
					// StringUtil.parseInt, with the HTTP status code as the second argument.
					errCode = StringUtil.parseInt(serviceException.getErrorCode(), serviceException.getStatusCode());
					errMsg = serviceException.getMessage();
				}

				EduLog.d(logTag, "download.Failed.code:" + errCode + ",msg:" + errMsg);
				if (cosCallback != null) {
					cosCallback.onFailed(errCode, errMsg);
				}
			}
		});
		// 设置任务状态回调, 可以查看任务过程
		cosxmlTask.setTransferStateListener(new TransferStateListener() {
			@Override
			public void onStateChanged(TransferState state) {
				// todo notify transfer state
				EduLog.d(logTag, "Task state:" + state.name());
			}
		});

		// Nothing transfers until resume() is called. The listeners are attached before this, so
		// the first progress or result events are not lost.
		cosxmlTask.resume();
	}

	/**
	 * Uploads the local file at path to the object key cosFilePath in bucketName. The signature
	 * response supplies the credentials in the same way as in downloadInternal.
	 */
	public void uploadInternal(final String path, final String cosFilePath, final PbNewSignature.GetNewCosSignatureRsp cosSignatureRsp, final ICosCallback cosCallback) {
		EduLog.i(logTag, "uploadInternal.path:" + path);

		TempCredentialProvider credentialProvider = new TempCredentialProvider(cosSignatureRsp.tmp_secretid.get(),
				cosSignatureRsp.tmp_secretkey.get(),
				cosSignatureRsp.token.get(),
				cosSignatureRsp.expired_time.get());
		CosXmlService cosXmlService = new CosXmlService(mContext, serviceConfig, credentialProvider);
		TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

		final String cosPath = cosFilePath;

		// cosPath is the object key in the bucket. That key, not the access URL that is logged
		// below, is what gets stored as file_url.
		COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketName, cosPath, path, null);
		// 设置上传进度回调
		cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
			@Override
			public void onProgress(long complete, long target) {
				// todo Do something to update progress...
			}
		});
		// 设置返回结果回调
		cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
				COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
				EduLog.d(logTag, "Success: " + result.printResult() + ",url:" + cOSXMLUploadTaskResult.accessUrl);
				// Size and name are read from the local file only after the upload succeeds. If
				// the file is moved or deleted first, File.length() returns 0 and that value is
				// recorded.
				File file = new File(path);
				PbLogManager.LogInfo logInfo = new PbLogManager.LogInfo();
				logInfo.file_url.set(cosPath);
				logInfo.file_size.set(file.length());
				logInfo.file_name.set(file.getName());
				// The server record is sent before the caller is notified. saveLogInfo does not
				// wait for a reply, so onSuccess runs whether or not the save later fails.
				LogFetcher.saveLogInfo(logInfo);

				if (cosCallback != null) {
					cosCallback.onSuccess();
				}
			}

			@Override
			public void onFail(CosXmlRequest request, CosXmlClientException clientException,
							   CosXmlServiceException serviceException) {

				// The same defaults and the same decoding of client and service errors as in the
				// download path apply here.
				int errCode = -999;
				String errMsg = "cos sdk";

				if (clientException != null) {
					errCode = clientException.errorCode;
					errMsg = clientException.getMessage();

					EduLog.e(logTag, "Failed code:" + errCode + ",msg:" + clientException.getMessage());
				} else if (serviceException != null) {
					errCode = StringUtil.parseInt(serviceException.getErrorCode(), serviceException.getStatusCode());
					errMsg = serviceException.getMessage();

					EduLog.e(logTag, "Failed.code:" + errCode + ",msg:" + errMsg);
				}

				if (cosCallback != null) {
					cosCallback.onFailed(errCode, errMsg);
				}
			}
		});
		// 设置任务状态回调, 可以查看任务过程
		cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
			@Override
			public void onStateChanged(TransferState state) {
				// todo notify transfer state
				EduLog.d(logTag, "Task state:" + state.name());
			}
		});

		cosxmlUploadTask.resume();
	}

	/**
	 * 利用临时签名初始化 TempCredentialProvider
	 */
	private class TempCredentialProvider extends BasicLifecycleCredentialProvider {

		private String secretId;
		private String secretKey;
		private String token;
		private long expiredTime;

		TempCredentialProvider(String secretId, String secretKey, String token, long expiredTime) {
			this.secretId = secretId;
			this.secretKey = secretKey;
			this.token = token;
			this.expiredTime = expiredTime;
		}

		/**
		 * Returns the same fixed session credentials each time the SDK asks for them. Nothing is
		 * refreshed here, so once expiredTime passes a transfer needs a new provider built from a
		 * new signature response.
		 */
		@Override
		protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
			return new SessionQCloudCredentials(secretId, secretKey, token, expiredTime);
		}
	}
}
