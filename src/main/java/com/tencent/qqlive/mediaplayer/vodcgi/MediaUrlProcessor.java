/*
 * Resolves a vid into a playable URL. The constructor validates and normalises the request, and
 * execute wires a getvinfo processor to a getvkey processor, or their graph.qq.com variants, then
 * starts them directly or after a ServerTimeProcessor. Its package fields are shared state those
 * processors read, and cKey is written by VideoInfoProcessor.setInput before addCKeyParams sends
 * it. Static helpers compose queries, parse getvkey replies and build the final play URL.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUrlProcessor extends Processor<VideoInfo, VideoInfo> {
	private static final String FILE_NAME = "MdediaUrlProcessor.java";
	private static final String TAG = "MediaPlayerMgr";
	private static final String ENCRYPT_VER_4 = "4.1";
	private static final String ENCRYPT_VER_5 = "5.1";
	private static final int ENCRYPT_VER_CODE_4 = 0x41;
	private static final int ENCRYPT_VER_CODE_5 = 0x51;

	int mPlayerID;
	MediaUrlCallback callback;
	String cKey;
	String vid;
	boolean isCharge;
	boolean isDrm;
	int dlType;
	String defn;
	String uin;
	private String ENCRYPT_VER = null;
	int ENCRYPT_VER_CODE = 0;
	String cookie;
	String openId;
	String accessToken;
	String openPf;
	String oauthConsumerKey;
	/**
	 * Static, so every new instance overwrites these and all instances share them.
	 */
	static String strPlatform;
	static int platform;
	static String sdtfrom;

	public MediaUrlProcessor(int playerID, AsyncHttpClient asyncHttpClient, String vid, String uin, int dlType,
			String defn, boolean isCharge, boolean isDrm, VideoServices.AuthParam authParam, MediaUrlCallback aCallback) {

		super(playerID, asyncHttpClient, aCallback);
		this.mPlayerID = playerID;
		if (aCallback == null) {
			// A null callback, a null vid or a whitespace-only vid is rejected with
			// NullPointerException before any state is stored.
			throw new NullPointerException("callback is null");
		}
		if (vid == null) {
			throw new NullPointerException("vid is null");
		}
		vid = vid.trim();
		if (vid.length() == 0) {
			throw new NullPointerException("vid is blank");
		}
		if (TextUtils.isEmpty(defn)) {
			defn = "auto";
		}
		// A whitespace-only uin becomes null, so both requests then leave out the uin param.
		if (uin != null) {
			uin = uin.trim();
			if (uin.length() == 0)
				uin = null;
		}

		this.isDrm = isDrm;
		this.isCharge = isCharge;
		this.dlType = dlType;
		this.defn = defn;
		this.callback = aCallback;
		this.vid = vid;
		this.uin = uin;
		if (authParam != null) {
			cookie = authParam.getCookie();
			openId = authParam.getOpenId();
			accessToken = authParam.getAccessToken();
			openPf = authParam.getPf();
			oauthConsumerKey = authParam.getOauthConsumeKey();
		}
		strPlatform = PlayerStrategy.getPlatform();
		sdtfrom = PlayerStrategy.getSdtfrom();
		try {
			platform = Integer.parseInt(strPlatform);
		} catch (NumberFormatException e) {
			// A non-numeric platform string falls back to 0, which is then passed to
			// CKeyFacade.GenCKey.
			platform = 0;
			e.printStackTrace();
		}
	}

	final void addCKeyParams(Map<String, String> params) {
		params.put("appVer", "V2.7.111.0213");
		// Reads the same config value as the code VideoInfoProcessor.setInput passes to GenCKey: 4
		// gives "4.1", anything else gives "5.1".
		if (4 == MediaPlayerConfig.PlayerConfig.getEncrypt_ver()) {
			ENCRYPT_VER = ENCRYPT_VER_4;
		} else {
			ENCRYPT_VER = ENCRYPT_VER_5;
		}
		params.put("encryptVer", ENCRYPT_VER);
		params.put("cKey", cKey);
	}

	static void appendQueryParams(Uri.Builder builder, Map<String, String> params) {
		for (String key : params.keySet()) {
			builder.appendQueryParameter(key, params.get(key));
		}
	}

	static String comprisePlayUrl(VideoInfo result) {
		Uri.Builder builder;
		// Both branches read the first URL entry. An HLS URL carries only hlskey, and a hk that is
		// blank or the literal "empty" is sent as an empty hlskey.
		if (result.isHLSDownloadType()) {
			builder = Uri.parse(result.getFirstCdnHlsPlayUrl()).buildUpon();
			String hk = result.getUrlList().get(0).getHlsNode().getHk();
			if (!TextUtils.isEmpty(hk) && !"empty".equals(hk))
				builder.appendQueryParameter("hlskey", result.getUrlList().get(0).getHlsNode()
						.getHk());
			else
				builder.appendQueryParameter("hlskey", "");
		} else {
			builder = Uri.parse(result.getFirstCdnServer() + result.getFileName()).buildUpon();
			builder.appendQueryParameter("platform", strPlatform);
			builder.appendQueryParameter("br", result.getBitrate());
			builder.appendQueryParameter("fmt", result.getSelectedFormat());
			builder.appendQueryParameter("vkey", result.getvKey());
			builder.appendQueryParameter("level", result.getLevel());
			if (!TextUtils.isEmpty(result.getSha())) {
				builder.appendQueryParameter("sha", result.getSha());
			}
		}
		builder.appendQueryParameter("sdtfrom", sdtfrom);
		return builder.toString();
	}

	static MediaKey parserMediaKey(String response) throws JSONException {
		MediaKey mediaKey = new MediaKey();
		JSONObject json = new JSONObject(response);
		// Only s equal to "o" counts as success. Otherwise err takes em, and errMsg is "" when msg
		// is absent, since optString returns an empty string for missing keys.
		if ("o".equals(json.getString("s"))) {
			mediaKey.setCt(json.getInt("ct"));
			mediaKey.setKey(json.getString("key"));
			mediaKey.setLevel(json.getInt("level"));
			mediaKey.setLevelvalid(json.getInt("levelvalid"));
			if (json.has("sha"))
				mediaKey.setSha(json.getString("sha"));
			if (json.has("ch"))
				mediaKey.setCh(json.getInt("ch"));
		} else {
			mediaKey.setErr(json.getInt("em"));
			mediaKey.setErrMsg(json.optString("msg"));
		}
		return mediaKey;
	}

	/**
	 * execute does not use these request hooks; it builds and runs other processors instead.
	 */
	@Override
	protected boolean isErrCode85(String response) {
		return false;
	}

	@Override
	protected String getRequestUrl(Urlstate type) {
		return null;
	}

	@Override
	protected VideoInfo parseOutput(String response) {
		return null;
	}

	@Override
	protected int getModuleId() {
		return 0;
	}


	@Override
	public void execute() {
		VideoInfoProcessor nextProcessor;
		try {
			// The open-platform path is taken only for charged videos with no cookie but a
			// consumer key.
			if (isCharge && TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(oauthConsumerKey)) {
				MediaKeyProcessor openMediaKeyProcessor = new OpenMediaKeyProcessor(this,
						mPlayerID, HttpUtils.getAsyncHttpClient(), callback);
				nextProcessor = new OpenVideoInfoProcessor(this, mPlayerID,
						HttpUtils.getAsyncHttpClient(), openMediaKeyProcessor);
			} else {
				MediaKeyProcessor mediaKeyProcessor = new MediaKeyProcessor(this,
						mPlayerID, getAsyncHttpClient(), callback);
				nextProcessor = new VideoInfoProcessor(this,
						mPlayerID, getAsyncHttpClient(), mediaKeyProcessor);
			}
			// A cached server time lets the cKey be generated at once. Otherwise a
			// ServerTimeProcessor runs first, with the info processor as its successor.
			if (ServerTimeProcessor.mServerTime != 0) {
				nextProcessor.setInput(ServerTimeProcessor.currentServerTime());
				nextProcessor.execute();
			} else {
				new ServerTimeProcessor(
						mPlayerID, getAsyncHttpClient(),
						nextProcessor).execute();
			}
		} catch (Exception e) {
			// Any exception while building or starting the chain is reported as failure 1008.
			callback.onFailure(mPlayerID, 1008,
					0, "MediaUrlProcessor execute exception! ", e);
		}
	}
}
