package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

/**
 * Pre-roll ad player controlled by PlayerView. requestID ties loaded ad data to a single play
 * request, so data for an older request can be told apart.
 */
public interface IVideoPreAdBase {
	
	/*
	 * interface to notify PlayerView play ad event
	 */
	public interface VideoPreAdListener{
		/**
		 * adDuration is the total length of the received ad.
		 */
		public void OnReceivedAd(List<String> fileNameList, long adDuration);
		/**
		 * Download completion is reported apart from reception, after the file names are known.
		 */
		public void OnAdDownloadDone();
		public void OnGetAdError(int errno);
		public void OnPlayAdError(int type, int errno);
		public void OnAdPrepared();
		public void OnClickDetail();
		/**
		 * PlayerView should change state from END to NEXT
		 * PlayerView should set play state to END after check
		 */
		@SuppressWarnings("unused")
		public void OnAdCompletion(int adType);
		public void OnReturnClick(int adType);
		public void OnClickSkip(int adType, boolean isClickByUser, boolean isFullScreen);
		public void OnFullScreenClick();
		public void OnExitFullScreenClick();
		public boolean IsNeedPlayAd();
		public boolean IsSurfaceReady(int num);
	};
	
	/**
	 * Plain int codes; other code may compare against these values, so keep them stable.
	 */
	public static final int AD_TYPE_LOADING = 1;
	public static final int AD_TYPE_PAUSEING = 2;
	
	/**
	 * set ad listener to notify event
	 * @param videoAdListener: ad listener instance to notify event to PlayerView
	 */
	public void setVideoAdListener(VideoPreAdListener videoAdListener);
	
	/**
	 * load video ad data
	 * @param videoPlayerInfo: video info to receive ad data(vid)
	 * @param requestID: produced by PlayerView to represent one 'play request' to mark received data and play request
	 * @param userInfo: user info used for spread advertise data
	 */
	public void loadAd(TVK_PlayerVideoInfo videoPlayerInfo, String requestID, TVK_UserInfo userInfo);
	
	/**
	 * when current video is playing and then read data of next video
	 * @param videoPlayerInfo: video info to receive ad data(vid)
	 * @param requestID: produced by PlayerView to represent one 'play request' to mark received data and play request
	 * @param userInfo: user info used for spread advertise data
	 */
	public void preLoadNextAd(TVK_PlayerVideoInfo videoPlayerInfo, String requestID, TVK_UserInfo userInfo);
	
	/**
	 * update user info
	 * @param userInfo: update user info data used to request video ad data
	 */
	public void updateUserInfo(TVK_UserInfo userInfo);
	
	/**
	 * return requestID
	 */
	public String getRequestID();
	
	/**
	 * return video ID after load ad
	 */
	public int getViewID();
	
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
	 * release resource
	 */
	public void release();
	
	/**
	 * get ad remain time
	 */
	public long getRemainTime();
	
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
	 * on surface create, need close ad video activity
	 */
	public void OnSurfaceCreate(); 
}
