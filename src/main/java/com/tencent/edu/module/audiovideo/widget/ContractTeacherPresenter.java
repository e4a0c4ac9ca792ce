/*
 * Loads contract-teacher info for a course, term and agency and passes it to an
 * IContractTeacherListener on the UI thread. It also reacts to two push channels. Chat-room pushes
 * raise a red dot when another user posts in this course's room. Pass-through pushes for the
 * current term carry teacher info that is shown at once. The constructor and updateData fetch
 * data, but only in refresh mode or when the remote config switch is on.
 * setContractTeacherListener must be called before results arrive, because callbacks use mListener
 * directly; push observers exist only between setRedDotListener and unInit.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcontractteacher.PbContractTeacher;

import java.util.List;

public class ContractTeacherPresenter {

    private ContractTeacherRequester mRequester;
    private IContractTeacherListener mListener;
    /**
     * Passed to every listener.show call so the view can choose its orientation layout.
     */
    private boolean mIsPortrait = true;
    private RedDotListener mRedDotListener;
    /**
     * While true, chat-room pushes are dropped; pass-through pushes are still handled.
     */
    private boolean mPaused;

    private String mCourseId;
    private String mTermId;
    private String mAgencyId;
    /**
     * 0 until the first chat push resolves it through the requester.
     */
    private long mRoomId;

    /**
     * MODE_REFRESH always fetches; the other modes fetch only when the "misc"/"contract_teacher"
     * config value is 1. The value is also passed to the requester as the fetch mode.
     */
    private int mFetchType;
    public static final int MODE_NONE = 0;
    public static final int MODE_ONCE = 1;
    public static final int MODE_REFRESH = 2;
    public static final int MODE_ALWAYS = 3;
    public static final String TAG = "ContractTeacherPresenter";

    interface RedDotListener {
        void showRedDot();
    }

    /**
     * With null ids, fetchData returns early until updateData supplies them.
     */
    public ContractTeacherPresenter(LifecycleOwner owner, int fetchType) {
        this(owner, null, null, null, fetchType);
    }

    public ContractTeacherPresenter(LifecycleOwner owner, String courseId, String termId, String agencyId, int fetchType) {
        mCourseId = courseId;
        mTermId = termId;
        mAgencyId = agencyId;
        mFetchType = fetchType;
        mRequester = new ContractTeacherRequester();
        // Registers the requester with the owner's lifecycle so it receives the owner's lifecycle
        // events.
        owner.getLifecycle().addObserver(mRequester);
        refreshData();
    }

    private void registerPushObservers() {
        // Same command ids as in unInit, so every registration made here is removed there.
        CSPush.register("22", mPushObserver);
        CSPush.register("5", mPassThroughObserver);
    }

    private CSPush.CSPushObserver mPushObserver = new CSPush.CSPushObserver(null) {
        @Override
        public void onPushCome(String identifier, CSPush.PushInfo pushInfo) {
            if (mPaused) {
                return;
            }
            LogUtils.e(TAG, "chat push recv." + "cmd=" + identifier);
            // The payload's "msg" attribute is a Base64 string holding a serialized PbChat.Room.
            if (pushInfo != null && pushInfo.getData() != null) {
                UniAttribute ua = new UniAttribute();
                ua.setEncodeName("UTF-8");
                ua.decode(pushInfo.getData());
                byte[] body_buffer = Base64.decode((String) ua.get("msg"), Base64.DEFAULT);
                final PbChat.Room room = new PbChat.Room();
                try {
                    room.mergeFrom(body_buffer);
                    // The first push resolves the room id and then handles the room; later pushes
                    // compare ids directly. Without course or agency ids, mRoomId stays 0 and
                    // handleRoom compares against 0.
                    if (mRoomId == 0 && !StringUtil.isEmpty(mCourseId) && !StringUtil.isEmpty(mAgencyId)) {
                        mRequester.getRoomId(mCourseId, mAgencyId, roomId -> {
                            mRoomId = roomId;
                            handleRoom(room);
                        });
                    } else {
                        handleRoom(room);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private S2CPassThroughPushObserver mPassThroughObserver = new S2CPassThroughPushObserver(null, "144") {
        @Override
        protected void onPassThroughMessage(String identifier, byte[] data) {
            // Only messages for the current term are used. The course, term and agency ids must be
            // decimal strings, since parseInt throws NumberFormatException otherwise.
            if (!TextUtils.equals(identifier, mTermId)) {
                return;
            }
            if (StringUtil.isEmpty(mCourseId) || StringUtil.isEmpty(mAgencyId)) {
                return;
            }
            PbContractTeacher.MsgBody msgbody = new PbContractTeacher.MsgBody();
            try {
                msgbody.mergeFrom(data);
                ContractTeacherInfo info = parseMsgBody(msgbody);
                info.setCourse_id(Integer.parseInt(mCourseId));
                info.setTerm_id(Integer.parseInt(mTermId));
                info.setAgency_id(Integer.parseInt(mAgencyId));
                // get data from server then show the view
                ThreadMgr.postToUIThread(() -> {
                    mListener.setInfo(info);
                    // Passing false for isShowDialog separates a pushed update from a
                    // user-requested fetch.
                    mListener.show(mIsPortrait, false);
                });
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    private void handleRoom(PbChat.Room room) {
        // Pushes for other rooms are ignored.
        if (mRoomId != room.room_id.get()) {  // not my room
            return;
        }
        ChatRoomEntity roomEntity = new ChatRoomEntity();
        ChatMsgParser.parseRoom(roomEntity, room);
        List<PbChat.Msg> msgs = room.msgs.get();
        if (msgs != null && !msgs.isEmpty()) {
            // Only the first message is checked; if the current user sent it, no red dot is shown.
            if (MiscUtils.isSelfUin(msgs.get(0).uid.get())) {  // self
                return;
            }
            if (mRedDotListener != null) {
                mRedDotListener.showRedDot();
            }
        }
    }

    /**
     * Fetches without a dialog, either in refresh mode or when the config switch equals 1.
     */
    private void refreshData() {
        if (mFetchType == MODE_REFRESH) {
            fetchData(false, mFetchType);
        } else {
            int mode = CSCMgr.getInstance().queryInt("misc", "contract_teacher");
            if (mode == 1) {
                fetchData(false, mFetchType);
            }
        }
    }

    private ContractTeacherInfo parseMsgBody(PbContractTeacher.MsgBody msgbody) {
        ContractTeacherInfo info = new ContractTeacherInfo();
        info.parse(msgbody);
        return info;
    }

    /**
     * Needs all three ids. Both callbacks switch to the UI thread. On error the listener is shown
     * only when showDialog is set; on success the info is stored first and then shown when
     * showDialog is set.
     */
    public void fetchData(boolean showDialog, int mode) {
        if (StringUtil.isEmpty(mCourseId) || StringUtil.isEmpty(mTermId) || StringUtil.isEmpty(mAgencyId)) {
            return;
        }
        mRequester.fetchContractTeacherInfo(mCourseId, mode, new ContractTeacherRequester.ContractInfoCallback() {
            @Override
            public void onError() {
                ThreadMgr.postToUIThread(() -> {
                    if (showDialog) {
                        mListener.show(mIsPortrait, true);
                    }
                });
            }

            @Override
            public void onSuccess(ContractTeacherInfo info) {
                ThreadMgr.postToUIThread(() -> {
                    info.setCourse_id(Integer.parseInt(mCourseId));
                    info.setTerm_id(Integer.parseInt(mTermId));
                    info.setAgency_id(Integer.parseInt(mAgencyId));
                    mListener.setInfo(info);
                    if (showDialog) {
                        mListener.show(mIsPortrait, true);
                    }
                });

            }
        });
    }

    /**
     * This is the only place the push observers get registered.
     */
    void setRedDotListener(RedDotListener listener) {
        mRedDotListener = listener;
        registerPushObservers();
    }

    void setPaused(boolean paused) {
        mPaused = paused;
    }

    void markNoMoreNotify() {
        // A no-op until a term id is known.
        if (mTermId == null) {
            return;
        }
        mRequester.setNoMoreNotify(mTermId);
    }

    public void setContractTeacherListener(IContractTeacherListener listener) {
        mListener = listener;
    }

    public void setIsPortrait(boolean isPortrait) {
        mIsPortrait = isPortrait;
    }

    public void unInit() {
        CSPush.unregister("22", mPushObserver);
        CSPush.unregister("5", mPassThroughObserver);
    }

    // for setting termId after we request GetTermStatus
    public void updateData(String courseId, String termId, String agencyId) {
        mCourseId = courseId;
        mTermId = termId;
        mAgencyId = agencyId;
        refreshData();
    }

    public interface IContractTeacherListener {
        void show(boolean isPortrait, boolean isShowDialog);

        void setInfo(ContractTeacherInfo info);
    }
}
