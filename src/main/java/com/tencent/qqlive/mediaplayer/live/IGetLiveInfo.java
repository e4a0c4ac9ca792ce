/*
 * Contract for fetching a live program's play information: the caller sets a listener, calls
 * getLiveInfo, and the outcome arrives through one of the two callbacks.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface IGetLiveInfo {

	public int getLiveInfo(TVK_UserInfo userinfo, String progId,
			String defnitionInfo, boolean isHls, boolean isOnlyAudio,
			String uuc, Context mContext);

	void setOnGetLiveInfoListener(OnGetLiveInfoListener liveLis);

	public interface OnGetLiveInfoListener {

		void onGetLiveInfoSucceed(final LiveProgInfo progInfo);

		void onGetLiveInfoFailed(LiveProgInfo progInfo);
	}
}
