/*
 * Resolves a video id into a playable address by chaining HTTP requests: an optional server-time
 * fetch, a video-info request, and, for non-HLS results, a key request. execute builds the chain,
 * and each processor's parsed output becomes the next one's input. The video-info processor's
 * setInput generates cKey from the server time, and that cKey is sent by both the info and the key
 * requests, so setInput must run before either request's parameters are built. HLS results skip
 * the key request: the play URL is assembled locally and reported through the callback. Failures
 * reach the same callback.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.HlsNode;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.ReferFormat;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.ReferUrl;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.ReferUrlForUps;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pi.Log;

public class MediaUrlProcessorForUpc extends Processor<VideoInfo, VideoInfo> {
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "MediaUrlProcessorForUpc.java";
	
	/**
	 * Version strings sent as the encryptVer parameter, and the matching codes passed to
	 * CKeyFacade.GenCKey; configured version 4 selects the 4.1 pair and any other value selects
	 * the 5.1 pair.
	 */
	private static final String ENCRYPT_VER_5 = "5.1";
	private static final String ENCRYPT_VER_4 = "4.1";
	private static final int ENCRYPT_VER_CODE_5 = 0x51;
	private static final int ENCRYPT_VER_CODE_4 = 0x41;
	
	int mPlayerID;
	/**
	 * Rewritten on every addCKeyParams call from the current configuration, so the parameter
	 * follows config changes made between requests.
	 */
	private String ENCRYPT_VER = null;
	int ENCRYPT_VER_CODE = 0;
	String cookie;
	String vid;
	String defn;
	boolean isCharge;
	String uin;
	boolean isDrm;
	int dlType;
	String mUpc = null;
	/**
	 * Set only by VideoInfoProcessor.setInput; it stays null until that runs, and both request
	 * types then reuse the same value.
	 */
	String cKey;

	MediaUrlCallback callback;
	
	//ckey相关参数
	static int platform;
	/**
	 * These three fields are static, so every instance shares them and each constructor call
	 * overwrites them; comprisePlayUrl, which is static, reads the values from the most recent
	 * construction.
	 */
	static String strPlatform;
	static String sdtfrom;
	
	/**
	 * Validates and normalises the request inputs; throws NullPointerException for a null
	 * callback, a null vid, or a vid that is blank after trimming.
	 */
	public MediaUrlProcessorForUpc (int playerID, final AsyncHttpClient client, 
			String vid, String userUIN, String unicom, int dlType, String definition, 
			boolean isCharge, boolean isDrm, VideoServices.AuthParam param, final MediaUrlCallback callback) {
		super(playerID, client, callback);
		this.mPlayerID = playerID;
		if (callback == null) {
			throw new NullPointerException("callback is null");
		}
		
		if (vid == null) {
			throw new NullPointerException("vid is null");
		}
		String tempVid = vid.trim();
		if (tempVid.length() == 0) {
			throw new NullPointerException("vid is blank");
		}
		
		// An empty or null definition is sent as "auto".
		if (TextUtils.isEmpty(definition)) {
			definition = "auto";
		}
		
		// A UIN that is blank after trimming becomes null, and getQueryParams then leaves out the
		// uin parameter entirely.
		String tempUIN = userUIN;
        if (tempUIN != null) {
            tempUIN = tempUIN.trim();
            if (tempUIN.length() == 0) {
            	tempUIN = null;//为空的话，不设置进去
            }
        }

		this.isDrm = isDrm;
		this.isCharge = isCharge;
		this.dlType = dlType;
		this.defn = definition;
		this.callback = callback;
		this.vid = tempVid;
		this.uin = tempUIN;
		this.mUpc = unicom;
		// Without an AuthParam the cookie stays null, and that null is what the Cookie header
		// carries.
		if (param != null) {
			cookie = param.getCookie();
		}

		//获取平台信息
		strPlatform = PlayerStrategy.getPlatform();
		sdtfrom = PlayerStrategy.getSdtfrom();
		// A platform string that is not an integer, for example "abc", falls back to 0 for key
		// generation, while the raw string is still sent as the platform parameter.
		try {
			platform = Integer.parseInt(strPlatform);
		} catch (NumberFormatException e) {
			platform = 0;
			e.printStackTrace();
		}
	}

	/**
	 * Adds the fixed app version, the encryption version string and the current cKey to the shared
	 * query map; both processors call it last, after setInput has produced cKey.
	 */
	final void addCKeyParams(Map<String, String> params) {
		params.put("appVer", "V2.7.111.0213");
		if (4 == MediaPlayerConfig.PlayerConfig.getEncrypt_ver()) {
			ENCRYPT_VER = ENCRYPT_VER_4;
		}else{
			ENCRYPT_VER = ENCRYPT_VER_5;
		}
		params.put("encryptVer", ENCRYPT_VER);
		params.put("cKey", cKey);
	}

	/**
	 * The key processor is built first because the info processor needs it as its successor. When
	 * a server time is already cached, setInput generates cKey straight away and the info request
	 * runs; otherwise a ServerTimeProcessor runs first, with the info processor as its next step.
	 */
	@Override
	public void execute() {
		try {	
			
			final MediaKeyProcessor mediaKeyProcessor = new MediaKeyProcessor(mPlayerID,
					getAsyncHttpClient(), callback);
			final VideoInfoProcessor videoInfoProcessor = new VideoInfoProcessor(
					mPlayerID, getAsyncHttpClient(), mediaKeyProcessor);

			if (ServerTimeProcessor.mServerTime != 0) {
				videoInfoProcessor.setInput(Integer.valueOf(ServerTimeProcessor.currentServerTime()));
				videoInfoProcessor.execute();
			} else {
				ServerTimeProcessor timeProcessor = new ServerTimeProcessor(mPlayerID, getAsyncHttpClient(),
						videoInfoProcessor);
				timeProcessor.execute();
			}
		} catch (final Exception e) {
			callback.onFailure(mPlayerID, 1008, 0,
					"MediaUrlProcessor execute exception! ", e);
		}
	}
	
	/**
	 * Plain holder for a parsed key response; only err, errMsg and the URL list are read by the
	 * code shown.
	 */
	static class MediaKey {
		private int err;
		private int st;
		private int ct;
		private String key;
		private int level;
		private int levelvalid;
		private ArrayList<String> urlList;
		private String sha;
		private String errMsg;
		private int ch;
		
		public int getErr() {
			return err;
		}

		public int getSt() {
			return st;
		}

		public int getCt() {
			return ct;
		}

		public String getKey() {
			return key;
		}

		public int getLevel() {
			return level;
		}

		public int getLevelvalid() {
			return levelvalid;
		}

		public ArrayList<String>  getUrlList() {
			return urlList;
		}

		public void setErr(int err) {
			this.err = err;
		}

		public void setSt(int st) {
			this.st = st;
		}

		public void setCt(int ct) {
			this.ct = ct;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setLevelvalid(int levelvalid) {
			this.levelvalid = levelvalid;
		}

		public void setUrlList(ArrayList<String>  urlList) {
			this.urlList = urlList;
		}

		public String getSha() {
			return sha;
		}

		public void setSha(String sha) {
			this.sha = sha;
		}
	

		public String getErrMsg() {
			return errMsg;
		}

		public void setErrMsg(String errMsg) {
			this.errMsg = errMsg;
		}

		public int getCh() {
			return ch;
		}

		public void setCh(int ch) {
			this.ch = ch;
		}
		
	}

	/**
	 * A response whose "s" is "o" is a success: ct, key, level and levelvalid are required, sha
	 * and ch are optional, and only "ui" entries that have a "url" go into the list. Any other
	 * status stores "em" as the error and "msg" as the message, or "" if msg is absent.
	 */
	static MediaKey parserMediaKey(final String input) throws JSONException {
		final MediaKey output = new MediaKey();
		final JSONObject root = new JSONObject(input);
		if ("o".equals(root.getString("s"))) {
			output.setCt(root.getInt("ct"));
			output.setKey(root.getString("key"));
			output.setLevel(root.getInt("level"));
			output.setLevelvalid(root.getInt("levelvalid"));
			if(root.has("sha")){
				output.setSha(root.getString("sha"));
			}
			if(root.has("ch"))
			{
				output.setCh(root.getInt("ch"));
			}
			// A missing "ul" or "ui" throws JSONException, which the caller turns into a
			// ParseException.
			JSONArray jsonurlarray = root.getJSONObject("ul").getJSONArray("ui");
			int urlCount = jsonurlarray.length();
			ArrayList<String> urlArray = new ArrayList<String>();
			for (int urlIndex = 0; urlIndex < urlCount; urlIndex++) {
				if(jsonurlarray.getJSONObject(urlIndex).has("url"))
				urlArray.add(jsonurlarray.getJSONObject(urlIndex).getString("url"));
			}
			output.setUrlList(urlArray);
		} else {
			output.setErr(root.getInt("em"));
			output.setErrMsg(root.optString("msg"));
		}
		return output;
	}

	/**
	 * Sends the video-info request and turns its JSON into a VideoInfo; its input is a server
	 * time, which it only uses to regenerate cKey.
	 */
	class VideoInfoProcessor extends LinkedProcessor<Integer, VideoInfo> {
		protected VideoInfoProcessor(int playerId, final AsyncHttpClient client,
				MediaKeyProcessor nextProcessor) {
			super(playerId, client, nextProcessor);
		}

		@Override
		protected int getModuleId() {
			return 230;
		}

		@Override
		protected Header[] getHeaders() {
			return new Header[] { new BasicHeader("Cookie", cookie), new BasicHeader("User-Agent", "qqlive") };
		}

		/**
		 * The raw response is logged first and passed through escapeQZOutputJson before parsing;
		 * JSON errors are rethrown as ParseException.
		 */
		@Override
		protected VideoInfo parseOutput(String output) throws ParseException {
			try {
				Log.printTag(FILE_NAME, 679, 40, TAG, "[" + "getvInfo]return videoInfo = "+ output);
				output = HttpUtils.escapeQZOutputJson(output);
				return parseJson(output);
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
		}

		@Override
		protected boolean isErrCode85(String output) throws ParseException {
			try {
				output = HttpUtils.escapeQZOutputJson(output);
				return parseErrCode85(output);
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
		}
	    /**
	     * Matches only a failure with em 85 and type -3. It stores curTime as the server time and
	     * calls setInput, which regenerates cKey, so any later request built from getQueryParams
	     * carries a key based on the server's clock.
	     */
	    private boolean parseErrCode85(final String input) throws JSONException {
	        boolean errCode85Retrive = false;
	        final JSONObject root = new JSONObject(input);
	        if ("f".equals(root.getString("s")) && root.getInt("em") == 85 && root.getInt("type") == -3) {
	            ServerTimeProcessor.setServerTime(root.getInt("curTime"));
	            this.setInput(Integer.valueOf(ServerTimeProcessor.mServerTime));
	            errCode85Retrive = true;
	        }
	        return errCode85Retrive;
	    }

		/**
		 * Regenerates cKey from the given time, the vid, the configured version code and the
		 * numeric platform; it overwrites the outer cKey that the key processor will also send.
		 */
		@Override
		public void setInput(Integer input) {
			int serverTime = input;
			if (4 == MediaPlayerConfig.PlayerConfig.getEncrypt_ver()) {
				ENCRYPT_VER_CODE = ENCRYPT_VER_CODE_4;
			} else {
				ENCRYPT_VER_CODE = ENCRYPT_VER_CODE_5;
			}
			Log.printTag(FILE_NAME, 522, 40, TAG,
					"GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d", "V2.7.111.0213",
					serverTime, vid, platform);
			cKey = CKeyFacade.GenCKey("V2.7.111.0213", serverTime, vid, ENCRYPT_VER_CODE, platform);
			Log.printTag(FILE_NAME, 525, 40, TAG, "ckey5 = %s", cKey);
		}

		/**
		 * The raw text is kept with setXml before parsing. Formats come from fl.fi, but only the
		 * first vl.vi entry is read; the count of entries is still recorded with setCnt. A non-"o"
		 * status instead records em as the CGI code and msg if it is present.
		 */
		private VideoInfo parseJson(final String output) throws JSONException {
			final VideoInfo videoInfo = new VideoInfo();
			videoInfo.setXml(output);
			final JSONObject root = new JSONObject(output);
			if ("o".equals(root.getString("s"))) {
				// 解析fl节点
				JSONArray jsonFormatArray = root.getJSONObject("fl").getJSONArray("fi");
				for (int formatIndex = 0; formatIndex < jsonFormatArray.length(); formatIndex++) {
					ReferFormat referFormat = new ReferFormat();
					referFormat.setId(jsonFormatArray.getJSONObject(formatIndex).getInt("id"));
					referFormat.setName(jsonFormatArray.getJSONObject(formatIndex).getString("name"));
					referFormat.setSl(jsonFormatArray.getJSONObject(formatIndex).optInt("sl"));
					videoInfo.addReferFormat(referFormat);
				}
				// 解析dltype
				videoInfo.setDownloadType(root.getInt("dltype"));
				// 解析vl节点
				JSONArray videoArray = root.getJSONObject("vl").getJSONArray("vi");
				int count = videoArray.length();
				videoInfo.setCnt(count);
				// With zero video entries, only the formats, download type and count get filled
				// in.
				if (count > 0) {
					JSONObject firstVideoInfo = videoArray.getJSONObject(0);
					videoInfo.setVid(firstVideoInfo.getString("vid"));
					videoInfo.setBitrate(firstVideoInfo.getString("br"));
					videoInfo.setTitle(firstVideoInfo.getString("ti"));
					videoInfo.setDuration(firstVideoInfo.getDouble("td"));
					videoInfo.setWidth(firstVideoInfo.getInt("vw"));
					videoInfo.setHeight(firstVideoInfo.getInt("vh"));
					videoInfo.setFileSize(firstVideoInfo.getLong("fs"));
					videoInfo.setPayCh(firstVideoInfo.getInt("ch"));
					videoInfo.setSt(firstVideoInfo.getInt("st"));
					videoInfo.setType(firstVideoInfo.getInt("type"));
					if(firstVideoInfo.has("token")){
						videoInfo.setDRMToken(firstVideoInfo.getString("token"));
					}
					if(firstVideoInfo.has("fvkey")){
						videoInfo.setvKey(firstVideoInfo.getString("fvkey"));
					}
					if(firstVideoInfo.has("fsha")){
						videoInfo.setSha(firstVideoInfo.getString("fsha"));
					}
					if(firstVideoInfo.has("level")){
						videoInfo.setLevel(firstVideoInfo.getString("level"));
					}
					if(firstVideoInfo.has("sp")){
						videoInfo.setSp(firstVideoInfo.getString("sp"));
					}
					if(firstVideoInfo.has("videotype")){
						videoInfo.setVideoType(firstVideoInfo.getInt("videotype"));
					}
					String tempFileName = firstVideoInfo.getString("fn");
					videoInfo.setFileName(tempFileName);
					// 解析Cl节点
					if (firstVideoInfo.has("cl") && firstVideoInfo.getJSONObject("cl").getInt("fc") > 0) {
						// Clip section names are built from the file name: "abc.mp4" with idx "3"
						// becomes "abc.3.mp4". Because replace removes every ".mp4", a name like
						// "a.mp4x.mp4" would become "ax".
						JSONArray clipArray = firstVideoInfo.getJSONObject("cl").getJSONArray("ci");
						int clipCount = clipArray.length();
						for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
							Section sectionVideo = new Section();
							sectionVideo.setDuration(clipArray.getJSONObject(clipIndex).getDouble("cd"));
							String nameWithNoExt = tempFileName.replace(".mp4", "");
							sectionVideo.setIndexName(nameWithNoExt + "."
									+ clipArray.getJSONObject(clipIndex).getString("idx") + ".mp4");
							videoInfo.addSectionItem(sectionVideo);
						}
					}
					// 解析ul节点
					JSONArray jsonurlarray = firstVideoInfo.getJSONObject("ul").getJSONArray("ui");
					// Each "ui" entry adds exactly one item to both URL lists, even if it has none
					// of the optional keys, so the two lists stay index-aligned.
					int urlCount = jsonurlarray.length();
					for (int urlIndex = 0; urlIndex < urlCount; urlIndex++) {
						final ReferUrl referUrl = new ReferUrl();
						final ReferUrlForUps referUrlForUps = new ReferUrlForUps();
						if(jsonurlarray.getJSONObject(urlIndex).has("url")){
							referUrl.setUrl(jsonurlarray.getJSONObject(urlIndex).getString("url"));
							referUrlForUps.setUrl(jsonurlarray.getJSONObject(urlIndex).getString("url"));
						}						
						if(jsonurlarray.getJSONObject(urlIndex).has("dt")){
							referUrl.setDt(jsonurlarray.getJSONObject(urlIndex).getInt("dt"));
							referUrlForUps.setDt(jsonurlarray.getJSONObject(urlIndex).getInt("dt"));
						}
						if(jsonurlarray.getJSONObject(urlIndex).has("vt")){
							referUrl.setVt(jsonurlarray.getJSONObject(urlIndex).getInt("vt"));
							referUrlForUps.setVt(jsonurlarray.getJSONObject(urlIndex).getInt("vt"));
						}
						if(jsonurlarray.getJSONObject(urlIndex).has("hls")){
							referUrl.setHlsNode(parserHlsNode(jsonurlarray.getJSONObject(urlIndex).getJSONObject("hls")));
							referUrlForUps.setHlsNode(parserHlsNode(jsonurlarray.getJSONObject(urlIndex).getJSONObject("hls")));
						}
						// path, spip, spport and dtc exist only on the ReferUrlForUps copy;
						// MediaKeyProcessor later joins them into its query.
						if(jsonurlarray.getJSONObject(urlIndex).has("path")){
							referUrlForUps.setPath(jsonurlarray.getJSONObject(urlIndex).getString("path"));
						}
						if(jsonurlarray.getJSONObject(urlIndex).has("spip")){
							referUrlForUps.setSpip(jsonurlarray.getJSONObject(urlIndex).getString("spip"));
						}
						if(jsonurlarray.getJSONObject(urlIndex).has("spport")){
							referUrlForUps.setSpPort(jsonurlarray.getJSONObject(urlIndex).getInt("spport"));
						}
						if(jsonurlarray.getJSONObject(urlIndex).has("dtc")){
							referUrlForUps.setDtc(jsonurlarray.getJSONObject(urlIndex).getInt("dtc"));
						}
						videoInfo.addReferUrlItem(referUrl);
						videoInfo.addReferUrlItemForUps(referUrlForUps);
					}
				}
			} else {
				videoInfo.setCgiCode(root.getInt("em"));
				if(root.has("msg")){
					videoInfo.setErrMsg(root.getString("msg"));
				}
			}
			return videoInfo;
		}

		/**
		 * Copies only the keys that are present; absent keys leave the HlsNode defaults in place.
		 */
		private HlsNode parserHlsNode(JSONObject jsonObject)
				throws JSONException {
			final HlsNode hlsNode = new HlsNode();
			if(jsonObject.has("pt")){
				hlsNode.setPt(jsonObject.getString("pt"));
			}
			if(jsonObject.has("st")){
				hlsNode.setSt(jsonObject.getInt("st"));
			}
			if(jsonObject.has("hk")){
				hlsNode.setHk(jsonObject.getString("hk"));
			}
			if(jsonObject.has("stype")){
				hlsNode.setStype(jsonObject.getString("stype"));
			}
			return hlsNode;
		}
		
		/**
		 * Builds a new map on every call, so randnum and cKey reflect the moment the URL is built.
		 */
		protected Map<String, String> getQueryParams() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("vid", vid);
			params.put("otype", "json");
			if (isCharge) {
				params.put("charge", "1");
			}

				params.put("platform", strPlatform);
				params.put("newplatform", strPlatform);
				params.put("sdtfrom", sdtfrom);
			
			//upc增加
            params.put("unicom", mUpc);
            
			// The clip/dtype choice: DRM sends drm=1, clip=0, dtype=dlType; dlType 0 sends clip=1
			// with no dtype; dlType 1, 4 or 5 sends clip=4 and dtype=1; any other value sends
			// clip=0 and dtype=dlType. For example, dlType 4 gives clip=4 and dtype=1.
			if (isDrm) {
				params.put("drm", "1");
				params.put("clip", "0");
				params.put("dtype", String.valueOf(dlType));
			} else if (dlType == 0) {
				params.put("clip", "1");
			} else if (dlType == 1 || dlType == 4 || dlType == 5) {
				params.put("clip", "4");
				params.put("dtype", String.valueOf("1"));
			} else{
				params.put("clip", "0");
				params.put("dtype", String.valueOf(dlType));
			}
			
			params.put("defn", defn);

			if (uin != null) {
				params.put("uin", uin);
			}

			// The device level is sent only when the platform string is not "10603" and the level
			// is positive.
			if (!"10603".equals(strPlatform)) {
				if (VcSystemInfo.getPlayerLevel() > 0) {
					params.put("device", String.valueOf(VcSystemInfo.getPlayerLevel()));
				}
			}

		    params.put("guid", TencentVideo.getStaGuid());
		    params.put("randnum", String.valueOf(Math.random()));
		    params.put("thirdAppVer",
		    		VcSystemInfo.getAppVersionName(TencentVideo.getContext()));
		    // Must come last, because it relies on cKey having already been set by setInput.
		    addCKeyParams(params);
			
			return params;
		}

		/**
		 * MasterUrl and any unrecognised state both use the main getvinfo host; only ReserverUrl
		 * switches to the backup host.
		 */
		@Override
		protected String getRequestUrl(Urlstate urlstate) {
			Uri.Builder builder;
			if (urlstate == Urlstate.MasterUrl) {
				builder = Uri.parse("http://vv.video.qq.com/getvinfo").buildUpon();
			} else if (urlstate == Urlstate.ReserverUrl) {
				builder = Uri.parse("http://bkvv.video.qq.com/getvinfo").buildUpon();
			} else {
				builder = Uri.parse("http://vv.video.qq.com/getvinfo").buildUpon();
			}
			appendQueryParams(builder, getQueryParams());
			
			Log.printTag(FILE_NAME, 477, 40, TAG, "[" + "getvInfo] Request Url = "+ builder.toString());
			return builder.toString();
		}

		/**
		 * A nonzero CGI code reports failure 1303, unless the callback is cancelled, and ends the
		 * chain with null. A non-HLS result continues to the key processor through the base class.
		 * An HLS result gets its play URL built locally, reports success and ends the chain.
		 */
		@Override
		protected Processor<VideoInfo, ?> getNextProcessor(VideoInfo input) {
			if (input.getCgiCode() != 0) {
				if(!callback.isCancelled()){
					callback.onFailure(mPlayerID, 1303, input.getCgiCode(), 
							"getvinfo failed", null);	
				}		
			}else{
				if (!input.isHLSDownloadType()) {// 不是HLS请求getkey和普通点播一样
					return super.getNextProcessor(input);
				} else {
					//对于HLS需要重新拼装HLS url
					input.setPlayUrl(comprisePlayUrl(input));
					if (!callback.isCancelled()) {
						MediaUrlProcessorForUpc.this.callback.onSuccess(mPlayerID, input);
					}
					return null;	
				}		
			}
			return null;
		}
	}
	
	/**
	 * HLS: starts from the first CDN HLS URL and appends hlskey from the first URL's HLS node.
	 * Otherwise: joins the first CDN server with the file name and appends platform, br, fmt,
	 * vkey, level, and sha when that is non-empty. Both paths append sdtfrom last.
	 */
	static String comprisePlayUrl(VideoInfo input) {
		StringBuilder playUrlBuilder = null;
		Uri.Builder builder;
		if(input.isHLSDownloadType()){
			builder = Uri.parse(input.getFirstCdnHlsPlayUrl()).buildUpon();
			String hk = input.getUrlList().get(0).getHlsNode().getHk();
			// An empty key, or the literal "empty", is sent as an empty hlskey rather than leaving
			// the parameter out.
			if(TextUtils.isEmpty(hk) || "empty".equals(hk)){
				builder.appendQueryParameter("hlskey", "");
			}else{
				builder.appendQueryParameter("hlskey", input.getUrlList().get(0).getHlsNode().getHk());
			}
		}else{
			playUrlBuilder = new StringBuilder(String.valueOf(input.getFirstCdnServer()))
					.append(input.getFileName());
			builder = Uri.parse(playUrlBuilder.toString()).buildUpon();
			builder.appendQueryParameter("platform", strPlatform);
			builder.appendQueryParameter("br", input.getBitrate());
			builder.appendQueryParameter("fmt", input.getSelectedFormat());
			builder.appendQueryParameter("vkey", input.getvKey());
			builder.appendQueryParameter("level", input.getLevel());
			if (!TextUtils.isEmpty(input.getSha())) {
				builder.appendQueryParameter("sha", input.getSha());
			}
		}
		builder.appendQueryParameter("sdtfrom", sdtfrom);
		return builder.toString();
	}
	
    /**
     * Iterates a HashMap, so the order of the parameters in the URL is unspecified.
     */
    static void appendQueryParams(
            final Uri.Builder builder, final Map<String, String> params) {
        for (final String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
    }
    
    /**
     * Sends the key request for a VideoInfo that already has a zero CGI code and a chosen format,
     * then sets its play URL from the first URL returned.
     */
    class MediaKeyProcessor extends Processor<VideoInfo, VideoInfo>{
    	private VideoInfo videoInfo;
    	
		protected MediaKeyProcessor(int playerId, AsyncHttpClient client, MediaUrlCallback mediaCallback) {
			super(playerId, client, mediaCallback);
		}

		/**
		 * Reads the VideoInfo stored by setInput, so setInput must run first.
		 */
		protected Map<String, String> getQueryParams() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("vid", videoInfo.getVid());
			params.put("filename", videoInfo.getFileName());
			params.put("format", String.valueOf(videoInfo.findMatchedFormatId(videoInfo.getSelectedFormat())));
			params.put("vt", String.valueOf(videoInfo.getFirstCdnId()));
			params.put("otype", "json");
			params.put("platform", strPlatform);
			if(uin != null)
			{
				params.put("uin", uin);
			}
			
			params.put("randnum", String.valueOf(Math.random()));
			
			params.put("guid", TencentVideo.getStaGuid());

			String path = "";
			String spip = "";
			String spport = "";

			// Each UPS URL entry adds a "|"-prefixed segment to each joined field; two entries
			// with paths "a" and "b" give "|a|b", and a null path adds "|null".
			for (int i = 0; i < videoInfo.getUrlListForUps().size(); i++) {
				ReferUrlForUps referUrlForUps = videoInfo.getUrlListForUps().get(i);
				path = path + "|" + referUrlForUps.getPath();
				spport = spport + "|" + String.valueOf(referUrlForUps.getSpPort());
				spip = spip + "|" + referUrlForUps.getSpip();
			}
			params.put("path", path);
			params.put("spip", spip);
			params.put("spport", spport);
			
			//upc
            params.put("unicom", mUpc);
			addCKeyParams(params);
			return params;
		} 
		
		

		/**
		 * Retry on error 85 is handled only by the info request; the key request never reports it.
		 */
		@Override
		protected boolean isErrCode85(String output) {
			return false;
		}

		@Override
		protected int getModuleId() {
			return 201;
		}
		

		@Override
		protected VideoInfo parseOutput(String output) throws ParseException {
			try {
				Log.printTag(FILE_NAME, 765, 40, TAG, "[" + "getMediaKey]return MediaKey = "	+ output);
				output = HttpUtils.escapeQZOutputJson(output);
				MediaKey mediaKey = parserMediaKey(output);
				// A nonzero em is raised as failure 1303, with the code and message formatted into
				// the text.
				if (mediaKey.getErr() != 0) {
					final String errmsg = String.format("em='%d' msg='%s'", mediaKey.getErr(), mediaKey.getErrMsg());
					throwFailureException(1303, mediaKey.getErr(), errmsg, null);
					return null;
				} else {
					// On success, the stored VideoInfo is updated in place and returned as this
					// step's output.
					videoInfo.setPlayUrl(mediaKey.getUrlList().get(0).toString());
				}
				return videoInfo;
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
		}

		@Override
		protected String getRequestUrl(Urlstate urlstate) {
			String url = null;
			// Returns a null URL when the stored info has a nonzero CGI code.
			if(videoInfo.getCgiCode() == 0){
				Uri.Builder builder;
				if (urlstate == Urlstate.MasterUrl) {
					builder = Uri.parse("http://vv.video.qq.com/getvkey").buildUpon();
				}else if (urlstate == Urlstate.ReserverUrl) {
					builder = Uri.parse("http://bkvv.video.qq.com/getvkey").buildUpon();
				} else {
					builder = Uri.parse("http://vv.video.qq.com/getvkey").buildUpon();
				}
				appendQueryParams(builder, getQueryParams());
				Log.printTag(FILE_NAME, 743, 40, TAG, "[" + "getMediaKey] url = "
						+ builder.toString());
				url = builder.toString();
			}	
			return url;
		}

		@Override
		public void setInput(VideoInfo input) {
			videoInfo = input;
		}
    	
    }

	/**
	 * The outer processor issues no request of its own; execute delegates to the chain, so these
	 * overrides return neutral values.
	 */
	@Override
	protected VideoInfo parseOutput(String output) {
		return null;
	}

	@Override
	protected String getRequestUrl(Processor.Urlstate urlstate) {
		return null;
	}

	@Override
	protected boolean isErrCode85(String output) {
		return false;
	}

	@Override
	protected int getModuleId() {
		return 0;
	}

}
