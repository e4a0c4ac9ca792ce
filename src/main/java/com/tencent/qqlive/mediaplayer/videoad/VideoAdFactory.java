package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * Every factory method here returns null, and IsUseMMA returns false.
 */
public class VideoAdFactory {
	/**
	 * create pre-roll ad player
	 * @param context: used to new object, can help to jump ad page
	 * @param videoView: player engine, used to notify event
	 * @return return class known to IVideoPreAdBase instance
	 */
	public static IVideoPreAdBase CreateVideoPreAdBase(Context context, IVideoViewBase videoView){
		// Always returns null; callers must check before use.
		return null;
	}
	
	/**
	 * create post-roll ad player
	 * @param context: used to new object, can help to jump ad page
	 * @param videoView: player engine, used to notify event
	 * @return return class known to IVideoPostrollAdBase instance
	 */
	public static IVideoPostrollAdBase CreateVideoPostrollAdBase(Context context, IVideoViewBase videoView){
		return null;
	}
	
	/**
	 * create pause ad player
	 * @param context: used to new object, can help to jump ad page
	 * @param videoView: player engine, used to notify event
	 * @return return class known to IVideoPauseAdBase instance
	 */
	public static IVideoPauseAdBase CreateVideoPauseAdBase(Context context, IVideoViewBase videoView){
		return null;
	}
	
	/**
	 * whether support MMA framework
	 */
	public static boolean IsUseMMA(){
		// Always returns false.
		if(!PlayerStrategy.IS_USE_AD){
			
		}
		return false;
	}
}
