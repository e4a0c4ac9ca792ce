/*
 * A process-wide singleton owns one AsyncHttpClient, set up with a 10-second timeout and the
 * HttpUtils thread pool, and every media-URL request shares it. getMediaUrl picks a processor by
 * whether a UPC string is given and starts it. AuthParam carries either a cookie login or an
 * open-id and access-token login.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;

public class VideoServices {
	 private AsyncHttpClient httpClient;
	 private static VideoServices videoServices = null;
	 private VideoServices(){
		 httpClient = new AsyncHttpClient();
         // The timeout is given in milliseconds and applies to every request sent through this
         // shared client.
         httpClient.setTimeout(10000);
		 httpClient.setThreadPool(HttpUtils.THREAD_POOL_EXECUTOR);
	 }

	 /**
	  * The method is synchronized, so two callers arriving together at first use cannot build two
	  * clients.
	  */
	 public static synchronized VideoServices create(){
		 if(null == videoServices){
			 videoServices = new VideoServices();
		 }
		 return videoServices;
	 }
	 
	 
	 public void getMediaUrl(int mPlayerId, String strVID, String strCID, String strUPC,
				int streamID, String strLang, boolean bMarlinEncrypt, boolean bMarlinMultiScreen,
				AuthParam authParam, MediaUrlCallback callback){
				try{
					
					// A non-empty UPC selects MediaUrlProcessorForUpc, which also receives strUPC.
					// Otherwise MediaUrlProcessor gets the same arguments without it.
					if (!TextUtils.isEmpty(strUPC)) {
						MediaUrlProcessorForUpc processor = new MediaUrlProcessorForUpc(mPlayerId, httpClient,
								strVID, strCID,  strUPC, streamID, strLang, bMarlinEncrypt, bMarlinMultiScreen,
								authParam, callback);
						processor.execute();
					} else {
						MediaUrlProcessor processor = new MediaUrlProcessor(mPlayerId, httpClient,
								strVID, strCID, streamID, strLang, bMarlinEncrypt, bMarlinMultiScreen,
								authParam, callback);
						processor.execute();
					}
					
				}catch(Exception e){
					callback.onFailure(mPlayerId, 1002, 0,e.getMessage(), null);
				}
	 }

	/**
	 * A field that the chosen constructor leaves unset keeps its declared default: the cookie
	 * stays at its empty default for an open-id login, and the open-id fields stay null for a
	 * cookie login.
	 */
	public static class AuthParam {
		private String cookie = "";
		private boolean isWtLogin = true;
		private String openId;
		private String accessToken;
		private String oauthConsumerKey;
		private String pf;
		
		public AuthParam(String vcookie) {
			setCookie(vcookie);
		    this.isWtLogin = true;
		}
		
		public AuthParam(String openId, String accessToken, String oauthConsumerKey, String pf) {
			this.openId = openId;
			this.accessToken = accessToken;
			this.oauthConsumerKey = oauthConsumerKey;
			this.pf = pf;
			this.isWtLogin = false;
		}
		
		public String getOpenId() {
			return this.openId;
		}
		
		public String getAccessToken() {
			return this.accessToken;
		}
		
		public String getOauthConsumeKey() {
			return this.oauthConsumerKey;
		}
		
		public String getPf() {
			return this.pf;
		}
		
		public boolean isWtLogin() {
			return this.isWtLogin;
		}
		
		public String getCookie()
		{
			return this.cookie;
		}
		
		public void setCookie(String cookie)
		{
			this.cookie = cookie;
		}
	}
	
}
