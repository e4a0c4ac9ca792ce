/*
 * Payload types for live-session events, gathered as static nested classes of one outer class.
 * Each is a plain holder with public fields, filled through its constructor or by direct
 * assignment, and most override toString to give one-line log output. TlsRequestResult,
 * LiveSDKError, StuckReportEvent and TimeoutEvent keep final fields and cannot change after
 * construction; the others stay mutable. VideoStream defines its own equality and hashing over
 * account and type.
 */
package com.tencent.edulivesdk.event;

import android.text.TextUtils;

import com.tencent.edulivesdk.av.ErrorModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EduLiveEvent {
    public static class SubVideoStateChanged {
        public String mAccountId;
        public boolean mStart;
        public int mOldVideoSrc;
        public int mNewVideoSrc;

        /**
         * Starts with the stream marked stopped and both source values at
         * IEduLiveEvent.DEFAULT_VALUE, which is 0, until the sender assigns them after
         * construction.
         */
        public SubVideoStateChanged(String accountId) {
            mAccountId = accountId;
            mStart = false;
            mOldVideoSrc = IEduLiveEvent.DEFAULT_VALUE;
            mNewVideoSrc = IEduLiveEvent.DEFAULT_VALUE;
        }

        @Override
        public String toString() {
            return "SubVideoStateChanged[mAccountId:" + mAccountId + " mStart:" + mStart + " mOldVideoSrc:" + mOldVideoSrc + " mNewVideoSrc:" + mNewVideoSrc + "]";
        }
    }

    public static class MainVideoStateChanged {
        public String mAccountId;
        public boolean mStart;

        /**
         * Only the account is taken; mStart begins false and must be assigned to report a started
         * stream.
         */
        public MainVideoStateChanged(String accountId) {
            mAccountId = accountId;
            mStart = false;
        }

        @Override
        public String toString() {
            return "MainVideoStateChanged[mAccountId:" + mAccountId + " mStart:" + mStart + "]";
        }
    }

    /**
     * There is no constructor, so both fields start at 0 until assigned.
     */
    public static class RendVideoFrame {
        public int videoSrcType;
        /** The stream the frame was drawn for: 0 none, 1 main, others sub. */
        public int streamType;

        @Override
        public String toString() {
            return "RendVideoFrame[mVideoSrcType:" + videoSrcType + "]";
        }
    }

    /**
     * There is no constructor; videoSrcType starts at 0 until the sender assigns it.
     */
    public static class FirstFrame {
        public int videoSrcType;

        @Override
        public String toString() {
            return "FirstFrame[mVideoSrcType:" + videoSrcType + "]";
        }
    }

    /**
     * There is no constructor. Every flag starts false and every string null, so a reader cannot
     * tell an unset flag from a false one.
     */
    public static class VideoStateInfo {
        public String account;
        public boolean start;
        public int srcType;
        public boolean hasCameraVideo;
        public boolean hasMediaVideo;
        public boolean hasScreenVideo;
        public boolean hasAudio;
        public String playUrl;
        /** The same state as the TRTC layer reports it: the user, which streams are up, the type. */
        public String userId;
        public boolean cameraAvailable;
        public boolean subStreamAvailable;
        public boolean screenAvailable;
        public boolean audioAvailable;
        public boolean hasVideo;
        public int videoSrcType;

        public String toString() {
            return "VideoStateInfo[mAccount:" + account + " mStart:" + start + " mSrcType:" + srcType
                    +" mPlayUrl : " + playUrl+"hasCameraVideo:" + hasCameraVideo + " hasMediaVideo: " + hasMediaVideo
                    + " hasScreenVideo:" + hasScreenVideo + " hasAudio:" + hasAudio + " ]" ;
        }
    }

    public static class VideoStream {
        public String account;
        public int type;
        public String playUrl;

        /**
         * Leaves playUrl null; the three-argument form sets it as well.
         */
        public VideoStream(String account, int type) {
            this.account = account;
            this.type = type;
        }

        public VideoStream(String account, int type, String playUrl) {
            this.account = account;
            this.type = type;
            this.playUrl = playUrl;
        }

        // 判断相等时只比较account和type
        @Override
        public boolean equals(Object obj) {

            if(this == obj) {
                return true;
            }

            if(!(obj instanceof VideoStream)) {
                return false;
            }

            VideoStream otherVideoStream = (VideoStream)obj;

            // A null or empty account makes equals return false against any other object, so such
            // a stream equals itself only, through the identity check above.
            if(TextUtils.isEmpty(account)) {
                return false;
            }

            if(otherVideoStream.type != type) {
                return false;
            }

            if(!account.equals(otherVideoStream.account)) {
                return false;
            }

            return true;

        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares. Two streams that differ only in
            // playUrl therefore share a hash code and count as one entry in a HashSet.
            return Objects.hash(account, type);
        }

        @Override
        public String toString() {
            return "VideoStream[mAccount:" + account + " mType:" + type + "mPlayUrl: " + playUrl + "]";
        }
    }

    public static class VideoStateChanged {
        /**
         * Starts as an empty list rather than null, so senders can add entries and toString can
         * call size() without a null check.
         */
        public List<VideoStateInfo> videoStates = new ArrayList<>();
        public int liveType;

        public VideoStateChanged(int liveType) {
            this.liveType = liveType;
        }

        @Override
        public String toString() {
            // For two entries A and B the result is "VideoStateChanged[size:2##A,B,]", with a
            // comma after every entry, the last one included.
            StringBuilder builder = new StringBuilder();
            builder.append("size:") ;
            builder.append(videoStates.size());
            builder.append("##");
            for(VideoStateInfo info : videoStates){
                builder.append(info);
                builder.append(",");
            }
            return "VideoStateChanged[" +builder.toString() + "]";
        }
    }

    /**
     * 登录状态变更
     */
    public static class LoginStatusChange {
        /**
         * These are the two status values defined for this event; the constructor stores status
         * and reason as given, without checking them against these constants.
         */
        public static final int STATUS_LOGGED_OUT = 0 ;
        public static final int STATUS_LOGGED_IN = 1 ;

        public int status ;
        public int reason ;

        public LoginStatusChange(int status, int reason) {
            this.status = status;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "LoginStatusChange[status" + status + " reason:" + reason  + "]";
        }
    }

    public static class TabSwitched {
        public String accountId;
        public byte tabType;
        /**
         * The numeric account id is stored as its decimal text, so 12345L becomes "12345". This
         * matches the String type the other events here use for account ids.
         */
        public TabSwitched(long accountId, byte tabType) {
            this.accountId = String.valueOf(accountId);
            this.tabType = tabType;
        }

        @Override
        public String toString() {
            return "TabSwitched[mAccountId:" + accountId + " mTabType:" + tabType + "]";
        }
    }

    public static class PlayMedia {
        public String accountId;
        public String mediaName;

        /**
         * Same long-to-String conversion as TabSwitched; mediaName is stored as given and may be
         * null.
         */
        public PlayMedia(long accountId, String mediaName) {
            this.accountId = String.valueOf(accountId);
            this.mediaName = mediaName;
        }

        @Override
        public String toString() {
            return "PlayMedia[mAccountId:" + accountId + " mMediaName:" + mediaName + "]";
        }
    }

    public static class StopPlayMedia {
        public String accountId;
        /**
         * Same long-to-String conversion as TabSwitched.
         */
        public StopPlayMedia(long accountId) {
            this.accountId = String.valueOf(accountId);
        }

        @Override
        public String toString() {
            return "StopPlayMedia[mAccountId:" + accountId + "]";
        }
    }

    public static class ClassBegin {
        public String teacherUin;
        public long classBeginTimestamp;

        /**
         * Both values are stored as given; the timestamp is not checked or converted.
         */
        public ClassBegin(String teacherUin, long classBeginTimestamp) {
            this.teacherUin = teacherUin;
            this.classBeginTimestamp = classBeginTimestamp;
        }

        @Override
        public String toString() {
            return "ClassBegin[mTeacherUin:" + teacherUin + " mClassBeginTimestamp:" + classBeginTimestamp + "]";
        }
    }

    public static class ClassOver {
        public String teacherUin;

        public ClassOver(String teacherUin) {
            this.teacherUin = teacherUin;
        }

        @Override
        public String toString() {
            return "ClassOver[mTeacherUin:" + teacherUin +  "]";
        }
    }

    public static class RecordPermissionCheckResult {
        public boolean permitted;

        /**
         * Holds only a yes-or-no outcome; there is no separate error detail.
         */
        public RecordPermissionCheckResult(boolean permitted) {
            this.permitted = permitted;
        }

        @Override
        public String toString() {
            return "RecordPermissionCheckResult[mIsPermited:" + permitted + "]";
        }
    }

    public static class PIPOpt {
        public boolean isStart;
        public String accountId;
        public boolean isFirstFrame;
        public boolean isNeedToast;//是否需要toast提示

        /**
         * The parameter order (isStart, isFirstFrame, isNeedToast, accountId) differs from the
         * field order. Because the three booleans sit side by side, a swapped argument still
         * compiles without error.
         */
        public PIPOpt(boolean isStart, boolean isFirstFrame, boolean isNeedToast, String accountId) {
            this.accountId = accountId;
            this.isStart = isStart;
            this.isFirstFrame = isFirstFrame;
            this.isNeedToast = isNeedToast;
        }

        @Override
        public String toString() {
            return "PIPOpt[mAccountId:" + accountId + " mIsStart:" + this.isStart + " mIsFirstFrame:" + isFirstFrame + "mIsNeedToast:" + isNeedToast + "]";
        }
    }

    public static class RoomSwitchResult {
        public int result;
        public String msg;

        /**
         * result and msg are stored as given; no value of result is checked here.
         */
        public RoomSwitchResult(int result, String msg) {
            this.result = result;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "RoomSwitchResult[mResult:" + result + " msg:" + msg + "]";
        }
    }

    /**
     * Both fields are final, so a result is fixed once built.
     */
    public static class TlsRequestResult {
        public final int errorCode;
        public final String errorMessage;

        public TlsRequestResult(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        @Override
        public String toString() {
            return "TlsRequestResult{" +
                    "mErrorCode=" + errorCode +
                    ", mErrorMessage='" + errorMessage + '\'' +
                    '}';
        }
    }

    /**
     * All three fields are final and set once in the constructor.
     */
    public static class LiveSDKError {
        public final int errorCode;
        public final String errorMsg;
        public final int liveType;

        public LiveSDKError(int errorCode, String errorMsg, int liveType) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.liveType = liveType;
        }

        @Override
        public String toString() {
            return "LiveSDKError{" +
                    "mErrorCode=" + errorCode +
                    ", mErrorMsg='" + errorMsg + '\'' +
                    ", mLiveType=" + liveType +
                    '}';
        }
    }

    /**
     * Groups an ErrorModule value with a return code and message. The fields stay mutable, and
     * toString prints errorModule through its own toString.
     */
    public static class RoomCreateError {
        public ErrorModule errorModule;
        public int retCode;
        public String retMessage;

        public RoomCreateError(ErrorModule errorModule, int retCode, String retMessage) {
            this.errorModule = errorModule;
            this.retCode = retCode;
            this.retMessage = retMessage;
        }

        @Override
        public String toString() {
            return "RoomCreateError[mErrorModule:" + errorModule + " mRetCode:" + retCode + " mRetMessage:" + retMessage + "]";
        }
    }

    class Placeholder {

    }


    /**
     * Holds no fields, so an instance carries only its type.
     */
    public static class RoomCleaned {

    }

    public static class StuckReportEvent {
        public final String accountId;
        public final int srcType;
        public final int decodeTime;
        public final long stuckTime;

        /**
         * All four values are final and stored as given, with no range check.
         */
        public StuckReportEvent(String accountId, int srcType, int decodeTime, long stuckTime) {
            this.accountId = accountId;
            this.srcType = srcType;
            this.decodeTime = decodeTime;
            this.stuckTime = stuckTime;
        }

        public String toString() {
            return "StuckReportEvent[accountId=" + accountId + ", srcType=" + srcType + ", decodeTime=" + decodeTime + ", stuckTime=" + stuckTime + "]";
        }
    }

    public static class TimeoutEvent {
        public final int reason;
        public final String message;

        /**
         * Both fields are final and set once; message may be null.
         */
        public TimeoutEvent(int reason, String message) {
            this.reason = reason;
            this.message = message;
        }

        @Override
        public String toString() {
            return "TimeoutEvent[reason:" + reason + " message:" + message + "]";
        }
    }

    public static class EndPointChange {
        public String accountId;
        public int type;
        public boolean start;

        /**
         * The fields are mutable and set from the constructor. toString below overrides
         * Object.toString without the annotation.
         */
        public EndPointChange(String accountId, int type, boolean start) {
            this.accountId = accountId;
            this.type = type;
            this.start = start;
        }

        public String toString() {
            return "EndPointChange[mAccountId:" + accountId + " mType:" + type + " mStart:" + start + "]";
        }
    }

    /**
     * The four constants are fixed string labels. The class has no toString, so logging an
     * instance prints Object's default class name and hash.
     */
    public static class LiveDowngradeReasonEvent {
        public static final String DOWNGRADE_TO_RTC = "DownGradeToRTC";
        public static final String DOWNGRADE_TO_RTC_SUCCESS = "DownGradeToRTCSuccess";
        public static final String DOWNGRADE_TO_RTC_FAIL = "DownGradeToRTCFail";
        public static final String QWEBRTC_RETRY_REMOTE_STREAM = "QwebrtcRetryRemoteStream";

        public String reason;
        public String detail;
        public String extra;

        /**
         * All three strings are stored as given; any of them may be null.
         */
        public LiveDowngradeReasonEvent(String reason, String detail, String extra) {
            this.reason = reason;
            this.detail = detail;
            this.extra = extra;
        }

    }
}
