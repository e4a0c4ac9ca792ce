/*
 * First request of the chain. It calls getvinfo for the vid and parses formats, file, sections and
 * CDN URLs into a VideoInfo, then decides whether a play URL can be built at once. setInput turns
 * a server time into the cKey that getQueryParams sends, so it must run before a request is built.
 * An em 85 reply with type -3 resets the server time and regenerates the cKey. Without a vkey or
 * HLS, the inherited chaining passes the VideoInfo to the constructor's MediaKeyProcessor.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pi.Log;

class VideoInfoProcessor extends LinkedProcessor<Integer, VideoInfo> {
	final MediaUrlProcessor outer;

	protected VideoInfoProcessor(MediaUrlProcessor outerObject, int playerID,
			AsyncHttpClient asyncHttpClient,
			MediaKeyProcessor mediaKeyProcessor) {
		super(playerID, asyncHttpClient, mediaKeyProcessor);
		this.outer = outerObject;
	}

	private boolean parseErrCode85(String response) throws JSONException {
		boolean isErr85 = false;
		JSONObject json = new JSONObject(response);
		// Only replies whose s is "f" are checked; em 85 without type -3 returns false.
		if ("f".equals(json.getString("s"))) {
			// em 85 with type -3: take over the server's current time for the cKey
			if (json.getInt("em") == 85 && json.getInt("type") == -3) {
				isErr85 = true;
				ServerTimeProcessor.setServerTime(json.getInt("curTime"));
				// The value is read back from ServerTimeProcessor.mServerTime after setServerTime,
				// so the cKey uses whatever that field holds.
				setInput(ServerTimeProcessor.mServerTime);
			}
		}
		return isErr85;
	}

	private VideoInfo parseJson(String response) throws JSONException {
		int vidFormatCnt = 0, videoUrlCnt = 0;
		VideoInfo info = new VideoInfo();
		info.setXml(response);
		JSONObject json = new JSONObject(response);
		if ("o".equals(json.getString("s"))) {
			// Each fl.fi entry becomes a ReferFormat. id and name are required, and a missing sl
			// gives 0 through optInt.
			JSONArray jsonArr = json.getJSONObject("fl").getJSONArray("fi");
			for (int i = 0; i < jsonArr.length(); i++) {
				VideoInfo.ReferFormat refFormat = new VideoInfo.ReferFormat();

				refFormat.setId(jsonArr.getJSONObject(i).getInt("id"));
				refFormat.setName(jsonArr.getJSONObject(i).getString("name"));
				refFormat.setSl(jsonArr.getJSONObject(i).optInt("sl"));
				info.addReferFormat(refFormat);
			}
			info.setDownloadType(json.getInt("dltype"));
			JSONArray jsonArray = json.getJSONObject("vl").getJSONArray("vi");
			// Only the first vl.vi entry is read, though the count is still stored. With zero
			// entries the result has formats but no vid, file or URLs.
			vidFormatCnt = jsonArray.length();
			info.setCnt(vidFormatCnt);
			if (vidFormatCnt > 0) {
				JSONObject jsonVl = jsonArray.getJSONObject(0);
				info.setVid(jsonVl.getString("vid"));
				info.setBitrate(jsonVl.getString("br"));
				info.setTitle(jsonVl.getString("ti"));
				info.setDuration(jsonVl.getDouble("td"));
				info.setWidth(jsonVl.getInt("vw"));
				info.setHeight(jsonVl.getInt("vh"));
				info.setFileSize(jsonVl.getLong("fs"));
				info.setPayCh(jsonVl.getInt("ch"));
				info.setSt(jsonVl.getInt("st"));
				info.setType(jsonVl.getInt("type"));
				if (jsonVl.has("token"))
					info.setDRMToken(jsonVl.getString("token"));
				// A present fvkey lets getNextProcessor build the play URL without the getvkey
				// request.
				if (jsonVl.has("fvkey"))
					info.setvKey(jsonVl.getString("fvkey"));
				if (jsonVl.has("fsha"))
					info.setSha(jsonVl.getString("fsha"));
				if (jsonVl.has("level"))
					info.setLevel(jsonVl.getString("level"));
				if (jsonVl.has("sp"))
					info.setSp(jsonVl.getString("sp"));
				if (jsonVl.has("videotype"))
					info.setVideoType(jsonVl.getInt("videotype"));
				String fileName = jsonVl.getString("fn");
				info.setFileName(fileName);

				// Sections are built only when cl exists and fc is positive; the loop then follows
				// the length of ci, not fc.
				if (jsonVl.has("cl") && jsonVl.getJSONObject("cl").getInt("fc") > 0) {
					JSONArray clArr = jsonVl.getJSONObject("cl").getJSONArray("ci");
					int len = clArr.length();
					for (int i = 0; i < len; i++) {
						VideoInfo.Section section = new VideoInfo.Section();
						section.setDuration(clArr.getJSONObject(i).getDouble("cd"));
						String tmpstr = fileName.replace(".mp4", "");

						// Every ".mp4" is removed from the file name, e.g. "abc.mp4" with idx "1"
						// gives "abc.1.mp4".
						section.setIndexName(tmpstr + "." + clArr.getJSONObject(i).getString("idx")
								+ ".mp4");
						info.addSectionItem(section);
					}
				}

				JSONObject jsonUl = jsonArray.getJSONObject(0).getJSONObject(
						"ul");
				JSONArray jsonUi = jsonUl.getJSONArray("ui");

				videoUrlCnt = jsonUi.length();
				// Each ul.ui entry keeps its url, dt and vt, plus an HlsNode when an hls object is
				// present.
				for (int j = 0; j < videoUrlCnt; j++) {
					VideoInfo.ReferUrl refUrl = new VideoInfo.ReferUrl();
					refUrl.setUrl(jsonUi.getJSONObject(j).getString("url"));
					refUrl.setDt(jsonUi.getJSONObject(j).getInt("dt"));
					refUrl.setVt(jsonUi.getJSONObject(j).getInt("vt"));
					if (jsonUi.getJSONObject(j).has("hls")) {
						refUrl.setHlsNode(parserHlsNode(jsonUi.getJSONObject(j).getJSONObject(
								"hls")));
					}
					info.addReferUrlItem(refUrl);
				}

			}
		} else {
			// For any s other than "o", only em and the optional msg are kept; getNextProcessor
			// treats a nonzero em as failure.
			info.setCgiCode(json.getInt("em"));
			if (json.has("msg"))
				info.setErrMsg(json.getString("msg"));
		}
		return info;
	}

	private VideoInfo.HlsNode parserHlsNode(JSONObject json) throws JSONException {
		VideoInfo.HlsNode hlsNode = new VideoInfo.HlsNode();
		if (json.has("pt"))
			hlsNode.setPt(json.getString("pt"));
		if (json.has("st"))
			hlsNode.setSt(json.getInt("st"));
		if (json.has("hk"))
			hlsNode.setHk(json.getString("hk"));
		if (json.has("stype"))
			hlsNode.setStype(json.getString("stype"));
		return hlsNode;
	}

	@Override
	protected Header[] getHeaders() {
		Header[] headers = new Header[] {
				new BasicHeader("Cookie",
						outer.cookie),
				new BasicHeader("User-Agent",
						"qqlive") };
		return headers;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Processor<VideoInfo, ?> getNextProcessor(VideoInfo output) {
		Processor next = null;
		if (output.getCgiCode() == 0) {
			// HLS replies and replies that already hold a vkey skip getvkey: the play URL is built
			// here, and null is returned as the next processor.
			if (output.isHLSDownloadType()
					|| !TextUtils.isEmpty(output.getvKey())) {
				String tmpurl = MediaUrlProcessor.comprisePlayUrl(output);
				output.setPlayUrl(tmpurl);
				if (!outer.callback.isCancelled()) {
					outer.callback.onSuccess(outer.mPlayerID, output);
				}
			} else {
				next = super.getNextProcessor(output);
			}
		} else {
			// Failure code 1303 carries the getvinfo em as its detail code; a cancelled callback
			// is not told.
			if (!outer.callback.isCancelled()) {
				outer.callback
						.onFailure(outer.mPlayerID,
								1303,
								output.getCgiCode(), "getvinfo failed", null);
			}
		}
		return next;
	}

	@Override
	protected int getModuleId() {
		return 230;
	}

	protected Map<String, String> getQueryParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", outer.vid);
		params.put("otype", "json");
		if (outer.isCharge) {
			params.put("charge", "1");
		}
		params.put("platform", MediaUrlProcessor.strPlatform);
		params.put("newplatform", MediaUrlProcessor.strPlatform);
		params.put("sdtfrom", MediaUrlProcessor.sdtfrom);
		params.put("defn", outer.defn);
		// DRM sends drm=1, clip=0 and dtype=dlType. dlType 0 sends clip=1 with no dtype, and 1, 4
		// or 5 send clip=4 with dtype=1. Any other value sends clip=0 with dtype=dlType. For
		// example, dlType 4 without DRM gives clip=4, dtype=1.
		if (outer.isDrm) {
			params.put("drm", "1");
			params.put("clip", "0");
			params.put("dtype", String.valueOf(outer.dlType));
		} else if (outer.dlType == 0) {
			params.put("clip", "1");
		} else if (outer.dlType == 1 || outer.dlType == 4 || outer.dlType == 5) {
			params.put("clip", "4");
			params.put("dtype", "1");
		} else {
			params.put("clip", "0");
			params.put("dtype", String.valueOf(outer.dlType));
		}
		params.put("defn", outer.defn);
		if (outer.uin != null)
			params.put("uin", outer.uin);
		// device is sent only for platforms other than "10603" and a positive player level.
		if (!"10603".equals(MediaUrlProcessor.strPlatform)
				&& VcSystemInfo.getPlayerLevel() > 0)
			params.put("device", String.valueOf(VcSystemInfo.getPlayerLevel()));
		params.put("guid", TencentVideo.getStaGuid());
		params.put("randnum", String.valueOf(Math.random()));
		params.put("thirdAppVer", VcSystemInfo.getAppVersionName(TencentVideo.getContext()));
		// The cKey params carry whatever cKey setInput produced, which is null before setInput has
		// run.
		outer.addCKeyParams(params);
		return params;
	}

	@Override
	protected String getRequestUrl(Urlstate type) {
		Uri.Builder builder;
		// Master and any other state use vv.video.qq.com; only ReserverUrl uses bkvv.video.qq.com.
		if (type == Urlstate.MasterUrl) {
			builder = Uri.parse("http://vv.video.qq.com/getvinfo")
					.buildUpon();
		} else if (type == Urlstate.ReserverUrl) {
			builder = Uri.parse("http://bkvv.video.qq.com/getvinfo")
					.buildUpon();
		} else {
			builder = Uri.parse("http://vv.video.qq.com/getvinfo")
					.buildUpon();
		}
		MediaUrlProcessor.appendQueryParams(builder, getQueryParams());
		Log.printTag("MdediaUrlProcessor.java", 477, 40, "MediaPlayerMgr",
				"[getvInfo] Request Url = " + builder.toString());
		return builder.toString();
	}


	@Override
	protected boolean isErrCode85(String response) throws ParseException {
		try {
			return parseErrCode85(HttpUtils.escapeQZOutputJson(response));
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}

	@Override
	protected VideoInfo parseOutput(String response) throws ParseException {
		VideoInfo result;
		try {
			Log.printTag("MdediaUrlProcessor.java", 679, 40, "MediaPlayerMgr",
					"[getvInfo]return videoInfo = " + response);
			result = parseJson(HttpUtils.escapeQZOutputJson(response));
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return result;
	}

	@Override
	public void setInput(Integer serverTime) {
		// Unboxing throws NullPointerException for a null server time.
		int time = serverTime;
		// 0x41 for config version 4 and 0x51 otherwise, matching the "4.1" or "5.1" string
		// addCKeyParams sends.
		if (4 == MediaPlayerConfig.PlayerConfig.getEncrypt_ver()) {
			outer.ENCRYPT_VER_CODE = 0x41;
		} else {
			outer.ENCRYPT_VER_CODE = 0x51;
		}
		Log.printTag(
				"MdediaUrlProcessor.java",
				522,
				40,
				"MediaPlayerMgr",
				"GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d",
				"V2.7.111.0213", time,
				outer.vid, MediaUrlProcessor.platform);
		// Stored on the shared MediaUrlProcessor, where both this request and the getvkey request
		// read it.
		outer.cKey = CKeyFacade.GenCKey("V2.7.111.0213", time,
				outer.vid, outer.ENCRYPT_VER_CODE, MediaUrlProcessor.platform);
		Log.printTag("MdediaUrlProcessor.java", 525, 40, "MediaPlayerMgr",
				"ckey5 = %s", outer.cKey);
	}
}
