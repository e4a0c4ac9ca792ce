/*
 * Open-platform form of the getvkey stage. It sends the parent's params plus openid, access_token,
 * pf and oauth_consumer_key to graph.qq.com. It rejects a reply that the escaping helper leaves
 * unchanged, and otherwise reuses the parent's parsing.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OpenMediaKeyProcessor extends MediaKeyProcessor {

	final MediaUrlProcessor outer;

	protected OpenMediaKeyProcessor(MediaUrlProcessor p, int playerID,
			AsyncHttpClient asyncHttpClient, MediaUrlCallback callback) {
		super(p, playerID, asyncHttpClient, callback);
		this.outer = p;
	}

	@Override
	protected Map<String, String> getQueryParams() {
		Map<String, String> params = super.getQueryParams();
		params.put("openid", outer.openId);
		params.put("access_token", outer.accessToken);
		params.put("pf", outer.openPf);
		// String.valueOf turns a null key into the text "null"; execute picks this path only when
		// the key is non-empty.
		params.put("oauth_consumer_key", String.valueOf(outer.oauthConsumerKey));
		return params;
	}

	@Override
	protected String getRequestUrl(Urlstate type) {
		// The same endpoint is used whatever the Urlstate, so master and reserve requests are
		// identical.
		Uri.Builder builder = Uri
				.parse("https://graph.qq.com/v3/video/get_v_info")
				.buildUpon();
		Map<String, String> params = getQueryParams();

		try {
			MediaUrlProcessor.appendQueryParams(builder, params);
		} catch (Exception e) {
			throwFailureException(1008,
					1008, "OpenVideoInfoProcessor getrequesturl error!"
							+ e.getMessage(), e);
		}
		return builder.toString();

	}

	@Override
	protected VideoInfo parseOutput(String response) throws ParseException {
		try {
			String _response=HttpUtils.escapeQZOutputJson(response);
			// An unchanged reply is parsed as plain JSON and reported as failure 1304 with its ret
			// and msg fields.
			if(_response.equals(response)){
				JSONObject json = new JSONObject(response);
				throwFailureException(1304,
						String.format("ret=%s msg=%s", json.optString("ret"),
								json.optString("msg")), null);
			}
			return super.parseOutput(response);
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}

}
