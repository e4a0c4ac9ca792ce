/*
 * Holds the result of one ad request: the ids (aid, oaid, tpid), the request with its vid and cid,
 * the ad items, and the VIP, flag, duration and preload values. AdLoad.doRequest fills most of it
 * through setters.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.view.AdRequest;

public class AdResponse {

	private int type;
	private String aid;
	private String oaid;
	private String tpid;
	private String vid;
	private String cid;
	private AdRequest request;
	private AdItem[] adItems;
	/**
	 * Stays false unless setPreload is called.
	 */
	private boolean preload = false;
	private int videoDuration;
	private String isVip;
	private String adFlag;


	/**
	 * vid and cid are copied once here; a null request leaves them null, and setAdRequest does not
	 * refresh them.
	 */
	public AdResponse(AdRequest request, String aid, String oaid, int type) {
		this.request = request;
		if (request != null) {
			this.vid = request.getVid();
			this.cid = request.getCid();
		}
		this.aid = aid;
		this.oaid = oaid;
		this.type = type;
		this.request=request;
	}

	public String getAdFlag() {
		return adFlag;
	}

	/**
	 * Never returns null: a missing array is replaced by an empty one that is stored, so later
	 * calls return that same instance.
	 */
	public AdItem[] getAdItemArray() {
		if (adItems == null) {
			adItems = new AdItem[0];
		}
		return adItems;
	}

	public AdRequest getAdRequest() {
		return request;
	}

	public String getAid() {
		return aid;
	}

	public String getCid() {
		return cid;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getOaid() {
		return oaid;
	}

	/**
	 * Delegates to the request; null when there is none.
	 */
	public String getRequestId() {
		if (request != null) {
			return request.getRequestId();
		} else {
			return null;
		}
	}

	public String getTpid() {
		return tpid;
	}

	public int getType() {
		return type;
	}

	public String getVid() {
		return vid;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public boolean isPreload() {
		return preload;
	}

	public void setAdFlag(String adFlag) {
		this.adFlag = adFlag;
	}

	public void setAdItemArray(AdItem[] adItems) {
		this.adItems = adItems;
	}

	public void setAdRequest(AdRequest request) {
		this.request = request;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	public void setTpid(String tpid) {
		this.tpid = tpid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

}
