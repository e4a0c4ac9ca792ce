/*
 * Second request of the chain. It takes the VideoInfo parsed from getvinfo, asks getvkey for a key
 * for its selected format and first CDN, then writes key, level and sha back into that same
 * VideoInfo and builds its play URL. The shared MediaUrlProcessor supplies uin, platform and cKey
 * params, so the cKey must already be generated when the URL is built. A reply with a nonzero err
 * is reported as failure 1303.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import pi.Log;

class MediaKeyProcessor extends Processor<VideoInfo, VideoInfo> {
	final MediaUrlProcessor outer;
	/**
	 * Set by setInput and changed in place, then returned as the result; every request method
	 * dereferences it, so setInput must come first.
	 */
	private VideoInfo videoInfo;

	protected MediaKeyProcessor(MediaUrlProcessor outerObject, int playerID,
								AsyncHttpClient asyncHttpClient, MediaUrlCallback callback) {
		super(playerID, asyncHttpClient, callback);
		this.outer = outerObject;

	}

	@Override
	protected int getModuleId() {
		return 201;
	}

	protected Map<String, String> getQueryParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", videoInfo.getVid());
		params.put("filename", videoInfo.getFileName());
		params.put("format", String.valueOf(videoInfo.findMatchedFormatId(videoInfo
				.getSelectedFormat())));
		params.put("vt", String.valueOf(videoInfo.getFirstCdnId()));
		params.put("otype", "json");
		params.put("platform", MediaUrlProcessor.strPlatform);
		if (outer.uin != null)
			params.put("uin", outer.uin);
		// A new random value on each build, so each built URL differs.
		params.put("randnum", String.valueOf(Math.random()));
		params.put("guid", TencentVideo.getStaGuid());
		outer.addCKeyParams(params);
		return params;
	}


	@Override
	protected String getRequestUrl(Urlstate type) {
		String reqUrl = null;
		// When getvinfo reported an error code, no URL is built and null is returned.
		if (videoInfo.getCgiCode() == 0) {

			Uri.Builder builder;
			if (type == Urlstate.MasterUrl) {
				builder = Uri.parse("http://vv.video.qq.com/getvkey").buildUpon();
			} else if (type == Urlstate.ReserverUrl) {
				builder = Uri.parse("http://bkvv.video.qq.com/getvkey")
						.buildUpon();
			} else {
				builder = Uri.parse("http://vv.video.qq.com/getvkey").buildUpon();
			}

			MediaUrlProcessor.appendQueryParams(builder, getQueryParams());
			Log.printTag("MdediaUrlProcessor.java", 743, 40, "MediaPlayerMgr",
					"[getMediaKey] url = " + builder.toString());
			reqUrl = builder.toString();
		}
		return reqUrl;
	}

	@Override
	protected boolean isErrCode85(String response) {
		// This stage never treats a reply as the em 85 server-time case.
		return false;
	}

	@Override
	protected VideoInfo parseOutput(String response) throws ParseException {
		VideoInfo result = null;
		try {
			Log.printTag("MdediaUrlProcessor.java", 765, 40, "MediaPlayerMgr",
					"[getMediaKey]return MediaKey = " + response);
			MediaKey mediaKey = MediaUrlProcessor.parserMediaKey(HttpUtils
					.escapeQZOutputJson(response));
			if (mediaKey.getErr() != 0) {
				throwFailureException(
						1303,
						mediaKey.getErr(),
						String.format("em='%d' msg='%s'", mediaKey.getErr(),
								mediaKey.getErrMsg()), null);
			} else {
				videoInfo.setvKey(mediaKey.getKey());
				// The int level is stored as text, e.g. 2 becomes "2", because comprisePlayUrl
				// appends it as a query value.
				videoInfo.setLevel(String.valueOf(mediaKey.getLevel()));
				videoInfo.setSha(mediaKey.getSha());
				String playUrl = MediaUrlProcessor.comprisePlayUrl(videoInfo);
				videoInfo.setPlayUrl(playUrl);
				result = videoInfo;
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return result;
	}

	@Override
	public void setInput(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

}
