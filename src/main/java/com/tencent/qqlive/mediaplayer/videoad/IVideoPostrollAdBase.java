package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

/**
 * Post-roll counterpart of IVideoPreAdBase with the same control and state calls, plus
 * havePostrollAd and preparedAd, but without remaining time or preloading of the next ad.
 */
public interface IVideoPostrollAdBase {
	
	/*
	 * interface to notify PlayerView play ad event
	 */
	public interface VideoPostrollAdListener{
		/**
		 * num is passed alongside the name list; the name list may hold more than one entry.
		 */
		public void OnReceivedAd(List<String> postfixNameList , int num);
		public void OnGetAdError(int errno);
		public void OnPlayAdError(int type, int errno);
		public boolean IsSurfaceReady(int num);
		/**
		 * PlayerView should change state from END to PLAY
		 * PlayerView should show loading View
		 */
		public void OnAdPrepared();
		/**
		 * PlayerView should change state from END to NEXT
		 * PlayerView should set play state to END after check
		 */
		@SuppressWarnings("unused")
		public void OnAdCompletion(int adType);
		public void OnClickDetail();
		public void OnReturnClick(int adType);
		/**
		 * adType, isClickByUser and isFullScreen are reported as they were when the skip happened.
		 */
		public void OnClickSkip(int adType, boolean isClickByUser, boolean isFullScreen);
		public void OnFullScreenClick();
		public void OnExitFullScreenClick();
	};
	
	/**
	 * return video ID after load ad
	 */
	public int getViewID();
	
	/**
	 * check whether video have postroll ad
	 */
	public boolean havePostrollAd();
	
	/**
	 * pre load ad data
	 */
	public void preparedAd();
	
	
	/**
	 * start play ad (if fail show play it)
	 */
	public void startAd();
	
	/**
	 * pause play ad
	 */
	public void pauseAd();
	
	/**
	 * resume play ad
	 */
	public void resumeAd();
	
	/**
	 * skip ad
	 */
	public void SkipAd();
	
	/**
	 * load video ad data
	 * @param videoPlayerInfo: video info to receive ad data(vid)
	 * @param requestID: produced by PlayerView to represent one 'play request' to mark received data and play request
	 * @param userInfo: user info used for spread advertise data
	 */
	public void loadAd(TVK_PlayerVideoInfo videoPlayerInfo, String requestID, TVK_UserInfo userInfo);
	
	/**
	 * set ad listener to notify event
	 * @param videoAdListener: ad listener instance to notify event to PlayerView
	 */
	public void setVideoAdListener(VideoPostrollAdListener videoAdListener);
	
	/**
	 * update user info
	 * @param userInfo: update user info data used to request video ad data
	 */
	public void updateUserInfo(TVK_UserInfo userInfo);
	
	/**
	 * post cut information to inform finish play ad (unlock phone)
	 */
	public void informVideoFinish();
	
	/**
	 * whether or not in play ad state
	 */
	public boolean isPlayState();
	
	/**
	 * whether or not in pause ad state
	 */
	public boolean isPauseState();
	
	/**
	 * whether or not in playing first loading state
	 */
	public boolean isFirstPlaying();
	
	/**
	 * whether or not need continue play regular video
	 */	
	public boolean IsContinuePlaying();
	
	/**
	 * notify to continue play ad after ad's click jump page or after ad's pause dialog press back
	 */
	public void CloseAd();
	
	/**
	 * click play without ad
	 */
	public void onClickPlayWithoutAd();
	
	/**
	 * click return without ad
	 */
	public void onClickReturnWithoutAd();
	
	/**
	 * is mid page present
	 */
	public boolean IsAdMidPagePresent();
	
	/**
	 * remove mid page
	 */
	public void RemoveAdMidPage();
	
	/**
	 * close ad video by surface destroy
	 */
	public void CloseAdVideoBySurfaceDestroy();
	
	/**
	 * release resource
	 */
	public void release();
	
	/**
	 * on surface create, need close ad video activity
	 */
	public void OnSurfaceCreate(); 
}
