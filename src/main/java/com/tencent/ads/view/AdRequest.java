/*
 * Holds the parameters of one ad request: video and channel ids, format, login and device values,
 * and an integer play mode chosen from named constants. The constructor assigns a unique request
 * id and creates an AdMonitor, which then receives vid, pu, offline and that id. Several setters
 * (uin, guid, login cookie, mid) also write into the AdConfig singleton, so the shared config
 * holds whatever the most recent caller set. toJsonString and fromString carry eight of the fields
 * through a JSON string; the rest must be set again after restoring.
 */
package com.tencent.ads.view;

import android.text.TextUtils;

import com.tencent.ads.data.AdParam;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.ErrorReporter;
import com.tencent.ads.utility.NetworkUtils;
import com.tencent.ads.utility.SLog;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AdRequest {
	/**
	 * Integer modes stored in playMode; PLAY_MODE_NORMAL_CACHED has no name below and is reached
	 * only through the cached flag, in setCache or setPlayMode.
	 */
	public static final int PLAY_MODE_NORMAL = 1;
	public static final int PLAY_MODE_NORMAL_CACHED = 2;
	public static final int PLAY_MODE_CONTROL = 3;
	public static final int PLAY_MODE_SHORT_VIDEO = 4;
	public static final int PLAY_MODE_LONG_VIDEO = 5;
	public static final int PLAY_MODE_WHY_ME_DETAIL_VIDEO = 6;
	public static final int PLAY_MODE_TV_NBA = 7;

	public static final String NORMAL_MODE_NAME = "NORMAL";
	public static final String CONTROL_MODE_NAME = "CONTROL";
	public static final String SHORT_VIDEO_MODE_NAME = "SHORT_VIDEO";
	public static final String LONG_VIDEO_MODE_NAME = "LONG_VIDEO";
	public static final String WHY_ME_DETAIL_VIDEO_MODE_NAME = "WHY_ME_DETAIL_VIDEO";
	public static final String TV_NBA_MODE_NAME = "TV_NBA";

	private String vid;
	private String cid;
	private String tpid;
	private String fmt;
	/**
	 * Set in the constructor and copied into adMonitor there; setRequestId later replaces only
	 * this field.
	 */
	private String requestId;
	private int adType;

	/** 用户uin */
	private String uin;
	private int videoDura;
	private String dtype;
	private String loginCookie;
	/** 附加参数Map */
	private Map<String, String> otherInfoMap;

	private AdMonitor adMonitor;
	private int pu;
	private int live;
	private int playMode;
	private String sdtfrom;

	private String platform;
	private String aid;
	private String guid;

	private boolean lviewRequested;

	private AdListener adListener;
	private AdResponse adResponse;

	private boolean cached;
	private boolean preload = false;

	private int zcIndex;
	private int offline;

	public AdRequest(String vid, String cid, int adType) {
		this.adType = adType;
		// The monitor must exist before setVid runs, because setVid forwards the vid to it.
		adMonitor = new AdMonitor();

		setVid(vid);
		setCid(cid);
		initDefaults();
		try {
			this.requestId = UUID.randomUUID().toString();
		} catch (Throwable t) {
			this.requestId = System.currentTimeMillis() + "_" + NetworkUtils.getDeviceId() + "_" + Math.random();
			ErrorReporter.report(t, requestId);
		}
		this.adMonitor.setRequestId(this.requestId);
	}

	private void initDefaults() {
		fmt = "hd";
		dtype = "1";
		pu = -1;
		live = 0;
		playMode = PLAY_MODE_NORMAL;
		platform = AdParam.DEFAULT_PLATFORM;
		aid = "";
		guid = "";
		this.cached = false;
	}

	/**
	 * Rebuilds a request from toJsonString output: it starts from empty vid and cid, adType 1 and
	 * the defaults, then applies only the keys that are present. A null string, malformed JSON or
	 * a key of the wrong type returns null.
	 */
	public static AdRequest fromString(String str) {
		if (str != null) {
			try {
				JSONObject jsonObject = new JSONObject(str);

				AdRequest adRequest = new AdRequest("", "", 1);

				if (jsonObject.has("adType")) {
					adRequest.setAdType(jsonObject.getInt("adType"));
				}
				if (jsonObject.has("uin")) {
					// When both keys are present, uin is applied before loginCookie, so AdConfig
					// ends up with the uin parsed from the cookie (or empty if it has none), while
					// the request's own uin field keeps the JSON value.
					adRequest.setUin(jsonObject.getString("uin"));
				}
				if (jsonObject.has("loginCookie")) {
					adRequest.setLoginCookie(jsonObject.getString("loginCookie"));
				}
				if (jsonObject.has("fmt")) {
					adRequest.setFmt(jsonObject.getString("fmt"));
				}
				if (jsonObject.has("sdtfrom")) {
					adRequest.setSdtfrom(jsonObject.getString("sdtfrom"));
				}
				if (jsonObject.has("platform")) {
					adRequest.setPlatform(jsonObject.getString("platform"));
				}
				if (jsonObject.has("pu")) {
					adRequest.setPu(jsonObject.getInt("pu"));
				}
				if (jsonObject.has("guid")) {
					adRequest.setGuid(jsonObject.getString("guid"));
				}

				return adRequest;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/** Splits the cookie into name=value pairs and hands the known login values to the shared config. */
	public static void handleLoginCookie(String loginCookie) {
		// Each value stays empty unless a matching pair is found, so a null cookie clears all five
		// values in AdConfig.
		String uin = "";
		String skey = "";
		String openid = "";
		String oauth_consumer_key = "";
		String appid = "";
		if (loginCookie != null) {
			String[] token = loginCookie.split(";");
			for (String tk : token) {
				// Only pieces with exactly one '=' count; a value that itself contains '=' splits
				// into three parts and is skipped. Names are not trimmed, so ' skey' still
				// matches.
				String[] nv = tk.split("=");
				if (nv.length == 2 && nv[0] != null) {
					// Names match by suffix and the first matching branch wins, e.g. 'p_skey=abc'
					// sets skey to 'abc'; a later pair with the same suffix overwrites an earlier
					// one.
					if (nv[0].endsWith("skey")) {
						skey = nv[1];
					} else if (nv[0].endsWith("openid")) {
						openid = nv[1];
					} else if (nv[0].endsWith("oauth_consumer_key")) {
						oauth_consumer_key = nv[1];
					} else if (nv[0].endsWith("appid")) {
						appid = nv[1];
					} else if (nv[0].endsWith("uin")) {
						uin = nv[1];
					}
				}
			}
		}
		AdConfig.getInstance().setUin(uin);
		AdConfig.getInstance().setSkey(skey);
		AdConfig.getInstance().setOpenId(openid);
		AdConfig.getInstance().setOauthConsumerKey(oauth_consumer_key);
		AdConfig.getInstance().setAppId(appid);
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public AdMonitor getAdMonitor() {
		return adMonitor;
	}

	public AdResponse getAdResponse() {
		return adResponse;
	}

	public int getAdType() {
		return adType;
	}

	public String getAid() {
		return aid;
	}

	public String getCid() {
		return cid;
	}

	public String getDtype() {
		return dtype;
	}

	public String getFmt() {
		return fmt;
	}

	public String getGuid() {
		return guid;
	}

	public int getLive() {
		return live;
	}

	public String getLoginCookie() {
		return loginCookie;
	}

	public int getOffline() {
		return offline;
	}

	public Map<String, String> getOtherInfoMap() {
		return otherInfoMap;
	}

	public String getPlatform() {
		return platform;
	}

	public int getPlayMode() {
		return playMode;
	}

	public int getPu() {
		return pu;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public String getSdtfrom() {
		return sdtfrom;
	}

	public String getTpid() {
		return tpid;
	}

	public String getUin() {
		return uin;
	}

	public String getVid() {
		return vid;
	}

	public int getVideoDura() {
		return videoDura;
	}

	public int getZCIndex() {
		return zcIndex;
	}

	public boolean isCached() {
		return cached;
	}

	public boolean isLivewRequested() {
		return lviewRequested;
	}

	public boolean isPreload() {
		return preload;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdResponse(AdResponse adResponse) {
		this.adResponse = adResponse;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * Turning the flag off does not move playMode back from NORMAL_CACHED to NORMAL.
	 */
	public void setCache(boolean b) {
		this.cached = b;
		// a cached request in normal mode switches to the cached play mode
		if (b && playMode == PLAY_MODE_NORMAL) {
			this.playMode = PLAY_MODE_NORMAL_CACHED;
		}
	}

	public void setCid(String cid) {
		// Null becomes empty, so cid is never null.
		this.cid = cid == null ? "" : cid;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public void setFmt(String fmt) {
		if (!TextUtils.isEmpty(fmt)) {
			// Null or empty input keeps the current format; 'mp4' in any case is stored as 'hd',
			// any other value as given.
			this.fmt = fmt.equalsIgnoreCase("mp4") ? "hd" : fmt;
		}
	}

	public void setGuid(String guid) {
		// Also written to the AdConfig singleton, which every request shares.
		this.guid = guid;
		AdConfig.getInstance().setGuid(this.guid);
	}

	public void setLive(int live) {
		this.live = live;
	}

	public void setLoginCookie(String loginCookie) {
		// The raw cookie goes to AdConfig before parsing; handleLoginCookie then overwrites the
		// config's uin, skey, openid, consumer key and app id, replacing any uin set earlier
		// through setUin.
		this.loginCookie = loginCookie;
		AdConfig.getInstance().setLoginCookie(this.loginCookie);
		handleLoginCookie(this.loginCookie);
	}

	public void setLviewRequested(boolean b) {
		this.lviewRequested = b;
	}

	public void setMid(String mid) {
		if (mid != null) {
			AdConfig.getInstance().setMid(mid);
		}
	}

	public void setOffline(int offline) {
		// Ignored unless adType is 1 and playMode is NORMAL_CACHED, so setCache(true) must come
		// first; otherwise offline keeps its last value (0 initially) and the monitor is not told.
		if (adType == 1 && playMode == PLAY_MODE_NORMAL_CACHED) {
			this.offline = offline;
			this.adMonitor.setOffline(String.valueOf(offline));
		}
	}

	public void setOtherInfoMap(Map<String, String> otherInfoMap) {
		this.otherInfoMap = otherInfoMap;
	}

	public void setPlatform(String platform) {
		if (!TextUtils.isEmpty(platform)) {
			this.platform = platform;
		}
	}

	public void setPlayMode(String playMode) {
		if (!TextUtils.isEmpty(playMode)) {
			// A recognised name sets the mode; an unrecognised one returns early and keeps the
			// current mode, as does null or empty input.
			int mode = PLAY_MODE_NORMAL;
			if (playMode.equalsIgnoreCase(NORMAL_MODE_NAME)) {
				mode = PLAY_MODE_NORMAL;
				// NORMAL becomes NORMAL_CACHED when the cached flag is already set, giving the
				// same result as calling setCache in the other order.
				if (cached) {
					mode = PLAY_MODE_NORMAL_CACHED;
				}
			} else if (playMode.equalsIgnoreCase(SHORT_VIDEO_MODE_NAME)) {
				mode = PLAY_MODE_SHORT_VIDEO;
			} else if (playMode.equalsIgnoreCase(CONTROL_MODE_NAME)) {
				mode = PLAY_MODE_CONTROL;
			} else if (playMode.equalsIgnoreCase(LONG_VIDEO_MODE_NAME)) {
				mode = PLAY_MODE_LONG_VIDEO;
			} else if (playMode.equalsIgnoreCase(WHY_ME_DETAIL_VIDEO_MODE_NAME)) {
				mode = PLAY_MODE_WHY_ME_DETAIL_VIDEO;
			} else if (playMode.equalsIgnoreCase(TV_NBA_MODE_NAME)) {
				mode = PLAY_MODE_TV_NBA;
			} else {
				return;
			}
			this.playMode = mode;
		}
	}

	public void setPreload(boolean load) {
		this.preload = load;
	}

	public void setPu(int pu) {
		this.pu = pu;
		this.adMonitor.setPu(pu);
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSdtfrom(String sdtfrom) {
		this.sdtfrom = sdtfrom;
	}

	public void setTpid(String tpid) {
		this.tpid = tpid;
	}

	public void setTypeId(int typeId) {
		// Stores the number as a decimal string in tpid, e.g. 12 becomes "12", replacing any value
		// from setTpid.
		tpid = String.valueOf(typeId);
	}

	public void setUin(String uin) {
		this.uin = uin;
		AdConfig.getInstance().setUin(this.uin);
	}

	public void setVid(String vid) {
		this.vid = vid;
		this.adMonitor.setVid(vid);
	}

	public void setVideoDura(int timeDistance) {
		SLog.d("setVideoDura: " + timeDistance);
		videoDura = timeDistance;
	}

	public void setZCIndex(int zcIndex) {
		SLog.v("setZCIndex: " + zcIndex);
		this.zcIndex = zcIndex;
	}

	/**
	 * Writes the same eight keys fromString reads. Android's JSONObject.put drops a key whose
	 * value is null, so a null uin or cookie is left out and stays null after fromString. Returns
	 * null if writing fails.
	 */
	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("adType", adType);
			jsonObject.put("uin", uin);
			jsonObject.put("loginCookie", loginCookie);
			jsonObject.put("fmt", fmt);
			jsonObject.put("sdtfrom", sdtfrom);
			jsonObject.put("platform", platform);
			jsonObject.put("pu", pu);
			jsonObject.put("guid", guid);
			return jsonObject.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		// Lists vid, cid, ids and playback values but not tpid, platform, sdtfrom or aid; the
		// login cookie appears in full.
		StringBuffer sb = new StringBuffer();
		sb.append("AdRequest[");
		sb.append("vid=").append(vid).append(",cid=").append(cid).append(",fmt=").append(fmt).append(",id=")
				.append(requestId).append(",dtype=").append(dtype).append(",adType=").append(adType);
		sb.append(",uin=").append(uin);
		sb.append(",guid=").append(guid);
		sb.append(",loginCookie=").append(loginCookie);
		sb.append(",pu=").append(pu);
		sb.append(",live=").append(live);
		sb.append(",playMode=").append(playMode);
		sb.append(",vDura=").append(videoDura);
		sb.append(",offline=").append(offline).append("]");
		return sb.toString();
	}
}
