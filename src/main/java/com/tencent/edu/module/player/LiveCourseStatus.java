/*
 * Tracks the state of a live lesson. setCourseInfo fixes course, term and lesson start, then
 * updateStatus sends a GetTermStreamState request. MyReceivedListener parses the reply into
 * onDataCome, which derives the status with checkLessonStatus and notifies the listener. An error
 * or an unparsable reply passes null, which sets resting_lesson. The listener is called after
 * every reply, even when the status is unchanged.
 */
package com.tencent.edu.module.player;

import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.kernel.CSMessageImp.IReceivedListener;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursestreaminfo.PbCourseStreamInfo;

public class LiveCourseStatus {

	private static final String TAG = "LiveCourseStatus";
	private String CMD = "GetTermStreamState";

	public static enum LivingStatus {
		before_Lesson, // 未开始
		attend_lesson, // 已报到
		talking_lesson, // 讲课中
		resting_lesson, // 休息中
		finish_lesson // 已下课
	}

	/**
	 * Holds this object only weakly, so a pending reply does not keep it alive; replies arriving
	 * after collection are dropped.
	 */
	private MyReceivedListener mIReceivedListener = new MyReceivedListener(this, this);

	private LivingStatus mLivingStatus = LivingStatus.before_Lesson;
	private OnLivingStatusListener mOnLivingStatusListener;

	private String mCourseID;

	private String mTermID;

	/**
	 * Seconds, compared with server time in seconds.
	 */
	private long mCurLessonStartTime;

	/**
	 * Status stays before_Lesson unless the last attend falls after 30 minutes before start.
	 * Example with start 10000 (threshold 8200): attend 9000 gives attend_lesson; with a stream
	 * that becomes talking_lesson; without one, leave 9500 and now 9600 give finish_lesson. Attend
	 * 0 stays before_Lesson even with a stream.
	 */
	private LivingStatus checkLessonStatus(boolean isHasStream, int attendTime, int leaveTime) {
		LivingStatus livingStatus = LivingStatus.before_Lesson;
		long curServerTime = KernelUtil.currentTimeMillis() / 1000;
		if (curServerTime < mCurLessonStartTime - 30 * 60) {
			livingStatus = LivingStatus.before_Lesson;
		}

		if (attendTime > mCurLessonStartTime - 30 * 60) {
			livingStatus = LivingStatus.attend_lesson;
		}

		if (livingStatus != LivingStatus.before_Lesson) {
			if (isHasStream) {
				livingStatus = LivingStatus.talking_lesson;
			} else {
				// Finished only if the last leave came after the last attend and is already in the
				// past; otherwise it stays attend_lesson.
				if (leaveTime > attendTime && curServerTime > leaveTime) {
					livingStatus = LivingStatus.finish_lesson;
				}
			}
		}
		return livingStatus;
	}

	final void onDataCome(PbCourseStreamInfo.GetTermStreamStateRsp rsp) {
		boolean isHasStream = false;
		// Null means the request failed or its reply did not parse.
		if (rsp == null) {
			mLivingStatus = LivingStatus.resting_lesson;
			onLivingStatusChanged(isHasStream);
			return;
		}

		// Only a stream state of exactly 1 counts as streaming.
		if (rsp.uint32_stream_state.get() == 1) {
			isHasStream = true;
		}
		int attendTime = rsp.uint32_classroom_last_attend.get();
		int leaveTime = rsp.uint32_classroom_last_leave.get();
		UtilsLog.i(TAG, "attendTime:" + attendTime + " leaveTime:" + leaveTime);
		mLivingStatus = checkLessonStatus(isHasStream, attendTime, leaveTime);
		onLivingStatusChanged(isHasStream);
	}

	public LivingStatus getLivingStatus() {
		return mLivingStatus;
	}

	/**
	 * The callback carries no status, so listeners read getLivingStatus.
	 */
	public void onLivingStatusChanged(boolean isHasStream) {
		UtilsLog.i(TAG, "isHasStream is" + isHasStream);
		if (mOnLivingStatusListener != null) {
			mOnLivingStatusListener.onLivingStatusChange();
		}
	}

	public void setCourseInfo(String courseID, String termID, long curLessonStartTime) {
		mCourseID = courseID;
		mTermID = termID;
		mCurLessonStartTime = curLessonStartTime;
	}

	public void setOnLivingStatusListener(OnLivingStatusListener onLivingStatusListener) {
		mOnLivingStatusListener = onLivingStatusListener;
	}

	/**
	 * Uses the term and course ids stored by setCourseInfo, so that must be called first. If send
	 * throws, the error is only logged, no callback follows and the status is unchanged.
	 */
	public void updateStatus() {
		PbCourseStreamInfo.GetTermStreamStateReq getTermUserLessonStatusReq = new PbCourseStreamInfo.GetTermStreamStateReq();

		getTermUserLessonStatusReq.string_term_id.set(mTermID);
		getTermUserLessonStatusReq.string_course_id.set(mCourseID);

		PBMsgHelper sender = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithoutAuth, CMD,
				getTermUserLessonStatusReq);
		sender.setOnReceivedListener(mIReceivedListener);
		try {
			sender.send();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public interface OnLivingStatusListener {
		public void onLivingStatusChange();
	}

	static class MyReceivedListener implements IReceivedListener {

		LiveCourseStatus owner;
		WeakReference<LiveCourseStatus> mHostRef;

		public MyReceivedListener(LiveCourseStatus host, LiveCourseStatus out) {
			mHostRef = new WeakReference<LiveCourseStatus>(out);
		}

		@Override
		public void onError(int errorCode, String errorMessage) {
			LiveCourseStatus target = mHostRef.get();
			// The owner has been collected, so there is nothing left to update.
			if (target == null) {
				return;
			}
			UtilsLog.i(TAG, " update stream status fail error = " + errorCode);
			target.onDataCome(null);
		}

		@Override
		public void onReceived(int requestId, byte[] response) {
			LiveCourseStatus target = mHostRef.get();
			if (target == null) {
				return;
			}
			PbCourseStreamInfo.GetTermStreamStateRsp rsp = new PbCourseStreamInfo.GetTermStreamStateRsp();
			try {
				UtilsLog.i(TAG, " update stream status suc");
				rsp.mergeFrom(response);
				target.onDataCome(rsp);
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
				UtilsLog.i(TAG, "sth wrong with parse stream status pb");
				target.onDataCome(null);
			}
		}

	}
}
