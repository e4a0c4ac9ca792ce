package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

/**
 * Pause-ad player controlled by PlayerView.
 */
public interface IVideoPauseAdBase {
	
	/*
	 * interface to notify PlayerView play ad event
	 */
	public interface VideoPauseAdListener{
		public boolean IsNeedPlayAd();
	};
	
	/**
	 * load video ad data
	 * @param playerVideoInfo: video info to receive ad data(vid)
	 * @param requestID: produced by PlayerView to represent one 'play request' to mark received data and play request
	 * @param userInfo: user info used for spread advertise data
	 */
	public void loadAd(TVK_PlayerVideoInfo playerVideoInfo, String requestID, TVK_UserInfo userInfo);
	
	/**
	 * set ad listener to notify event
	 * @param videoAdListener: ad listener instance to notify event to PlayerView
	 */
	public void setVideoPauseAdLisntener(VideoPauseAdListener videoAdListener);
	
	/**
	 * update user info
	 * @param userInfo: update user info data used to request video ad data
	 */
	public void updateUserInfo(TVK_UserInfo userInfo);
	
	/**
	 * close ad
	 */
	public void CloseAd();
	
	/**
	 * release resource
	 */
	public void release();
}
