/*
 * Runs one ad fetch for an AdRequest and turns the parsed AdRequestData into an AdResponse,
 * updating the request's AdMonitor along the way. doRequest attaches a fresh response to the
 * request before fetching, copies ids and flags into it, then ends in one of three ways: an
 * AdException carrying a numeric ErrorCode, null when canceled or when the ad type is not 1, or
 * the response with an AdVideoItem built for each item that has a vid. cancel only sets a flag,
 * which doRequest checks once, after all error checks.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdRequestData;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class AdLoad {
	private String vid;
	private String cid;
	private int adType;
	private boolean finished;
	private boolean canceled = false;
	private AdRequest request;
	private AdRequestListener requestListener;
	private AdMonitor adMonitor;

	public AdLoad(AdRequest request) {
		this.request = request;
		this.vid = request.getVid();
		this.cid = request.getCid();
		this.adType = request.getAdType();
		this.adMonitor = request.getAdMonitor();
	}

	/**
	 * Only marks the load; a canceled load whose data has an error still throws.
	 */
	public void cancel() {
		if (!finished) {
			canceled = true;
		}
	}

	public AdResponse doRequest() {
		adMonitor.startAdRequest(request.getVid());
		AdResponse response = new AdResponse(request, null,null, adType);
		// The response is attached before fetching, so whoever holds the request sees it even on
		// the error paths below.
		request.setAdResponse(response);
		request.setLviewRequested(true);
		// 1 拉取广告
		adMonitor.setRequestDuration(-1L);
		long start = System.currentTimeMillis();
		AdRequestData requestData = new AdRequestData(request);
		long end = System.currentTimeMillis();
		if (requestData.getError() != null) {
			adMonitor.setRequestDuration(end - start);
			response.setTpid(request.getTpid());
			throw new AdException(requestData.getError());
		}
		String aid = requestData.getAid();
		String oaid = requestData.getOaid();
		String durationStr = requestData.getVideoDuration();
		String isVip=requestData.getIsVip();
		String adFlag=requestData.getAdFlag();
		String tpid = requestData.getTpid();
		response.setAid(aid);
		response.setOaid(oaid);
		// Starts with the request's tpid; replaced below when the server returns a non-empty tpid.
		response.setTpid(request.getTpid());
		response.setIsVip(isVip);
		response.setAdFlag(adFlag);
		
		if(!TextUtils.isEmpty(tpid)) {
			request.setTpid(tpid);
			adMonitor.setTpid(tpid);
			response.setTpid(tpid);
		}

		// 广告ID,供后面上报使用
		request.setAid(aid);
		// 更新广告监测
		adMonitor.setAid(aid);

		// 是否无广告
		boolean noAd = false;
		// Counts as no ad only when both aid and oaid are empty; either one alone is an ad.
		if (TextUtils.isEmpty(aid) && TextUtils.isEmpty(oaid)) {
			noAd = true;
		}

		ErrorCode errorCode = null;
		// 暂无广告
		if (!finished && noAd) {
			boolean isAdnNoAd = false;
			// pu 2 or 6 yields code 200, any other pu yields 201.
			if (request != null&&(request.getPu() ==2||request.getPu()==6)) {
				isAdnNoAd = true;
			}
			if (isAdnNoAd) {
				errorCode = new ErrorCode(200, "");
			} else {
				errorCode = new ErrorCode(201, "");
			}
		}
		// 前贴时，检测视频时长是否小于下限
		int videoDurationLimit = AppAdConfig.getInstance()
				.getMinVideoDurationForAd();
		SLog.d("MinVideoDuration: " + videoDurationLimit);
		int duration = 0;
		// A missing or non-numeric duration becomes 0, which skips the minimum-duration check
		// below.
		if (AdUtils.isNumeric(durationStr)) {
			duration = Integer.parseInt(durationStr);
		}
		response.setVideoDuration(duration);
		adMonitor.setVideoDuration(duration);
		// Only for type 1 with a limit other than -99, and only if no code is set yet. Example:
		// limit 300, duration 120 gives 605; duration 0 or 400 gives none.
		if (adType == 1) {
			// 设置了视频时长下限
			if (videoDurationLimit != -99) {
				// 视频时长有效
				if (duration > 0 && duration < videoDurationLimit
						&& errorCode == null) {
					errorCode = new ErrorCode(605, "");
				}
			}
			}
		
		if(!"21".equals(aid)) {
			// 广告时间
			if (AdUtils.isNumeric(requestData.getAdInterval())) {
				adMonitor.setAdInterval(Long.parseLong(requestData.getAdInterval()));
			}
		}
		AdItem[] adItems = requestData.getAdItems();
		response.setAdItemArray(adItems);

		// Order matters: a null items array gives 202 even when a no-ad or duration code was set;
		// an empty array is not null and passes on.
		if (adItems == null) {
			throw new AdException(new ErrorCode(202, ""));
		} else if (errorCode != null) {
			response.setAdItemArray(adItems);
			throw new AdException(errorCode);
		} else if (isCanceled()) {
			SLog.d("cancel after Lview");
			return null;
		} else {
			adMonitor.setRequestDuration(end - start);
			adMonitor.setSessionId(String.valueOf(requestData.getSeq()));

			// The soid comes only from the first item's report URL.
			if (adItems.length > 0) {
				AdItem adItem = adItems[0];
				String url = adItem.getReportItem().getUrl();
				String soid = AdUtils.getUrlParam(url, "soid");
				adMonitor.setSoid(soid);
			}

			if (adType == 1) {

				// Play position: the numeric value if present, else 0 in play mode 3, else -1.
				long cbTime = -1;
				if (AdUtils.isNumeric(requestData.getPlayPosition())) {
					cbTime = Long.parseLong(requestData.getPlayPosition());
				} else if (AdConfigManager.getInstance().getPlayMode() == 3) {
					cbTime = 0;
				}
				adMonitor.setPlayPosition(cbTime);
				String definition = request.getFmt();
				String pt = requestData.getId();
				String video_brit = requestData.getCodeRate();
				// Non-numeric id and code rate fall back to 0.
				int definitionIndex = 0;
				if (AdUtils.isNumeric(pt)) {
					definitionIndex = Integer.parseInt(pt);
				}
				int format = 0;
				if (AdUtils.isNumeric(video_brit)) {
					format = Integer.parseInt(video_brit);
				}
				String realPlayUrl = requestData.getStreamUrl();
				// With a stream URL, every item shares one single-element list holding it instead
				// of its own URL list.
				boolean isStreaming = !TextUtils.isEmpty(realPlayUrl);
				List<String> playUrlList = new ArrayList<String>();
				playUrlList.add(requestData.getStreamUrl());
				if (null != adItems && adItems.length > 0) {
					// Items that are null or lack a vid get no AdVideoItem.
					for (int i = 0; i < adItems.length; i++) {
						AdItem ad = adItems[i];
						if (null != ad) {
							String playVid = ad.getVid();
							if (null != playVid) {
								AdVideoItem videoItem = new AdVideoItem(playVid, definition);
								videoItem.setDuration(ad.getDuration());
								videoItem.setFileSize(ad.getFileSize());
								videoItem.setSavePath("");
								if (isStreaming) {
									videoItem.setUrlList(playUrlList);
								} else {
									List<String> urlList = ad.getUrlList();
									videoItem.setUrlList(urlList);
								}
								videoItem.setCodeFormat(definitionIndex);
								videoItem.setCodeRate(format);
								videoItem.setIsCache(false);
								videoItem.setIsStreaming(isStreaming);
								ad.setAdVideoItem(videoItem);
							}
						}
					}
				}
			} else {
				// 非前贴不返回结果
				return null;
			}
		}
		return response;
	}

	public AdRequest getAdRequest() {
		return request;
	}

	public AdRequestListener getAdRequestListener() {
		return requestListener;
	}

	public String getCid() {
		return cid;
	}

	public int getType() {
		return adType;
	}

	public String getVid() {
		return vid;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setRequestListener(AdRequestListener requestListener) {
		this.requestListener = requestListener;
	}

}
