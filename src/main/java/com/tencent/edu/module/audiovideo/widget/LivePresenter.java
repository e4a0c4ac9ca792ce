/*
 * Runs the chat and side features of a live classroom screen. It builds the chat list adapter,
 * sends the user's own messages and merges incoming ones, and tracks the speech, flower and
 * message-rate limits the server pushes. It also wires up the lottery, marketing, share, answer
 * sheet, teacher sign-up and connect panels. Results from these helpers come back through listener
 * fields and go to the portrait and landscape views and to the activity-facing live view. Most
 * methods share the requestInfo, chatAdapter and eduSession fields, so initAdapt must run before
 * updateRequestInfo, and requestInfo and the session must be set before initControllers and
 * initCourseMembers can do their work. Teardown is split across unInit, closeMsgSession and
 * releaseResources.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.push.EduPushManager;
import com.tencent.edu.kernel.push.model.PushMsgInfo;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectNetHelper;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectPresenter;
import com.tencent.edu.module.audiovideo.connect.model.ConnectContact;
import com.tencent.edu.module.audiovideo.connect.model.LiveMsg;
import com.tencent.edu.module.audiovideo.controller.TeacherSighupController;
import com.tencent.edu.module.audiovideo.im.OnlineClassIMLogic;
import com.tencent.edu.module.audiovideo.livelottery.LiveLotteryPresenter;
import com.tencent.edu.module.audiovideo.livelottery.LotteryData;
import com.tencent.edu.module.audiovideo.marketing.MarketingPresenter;
import com.tencent.edu.module.audiovideo.operation.LiveOperationPresenter;
import com.tencent.edu.module.audiovideo.report.ClassRoomInviteReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.session.UserRealNameMgr;
import com.tencent.edu.module.audiovideo.topbar.InstInfoBean;
import com.tencent.edu.module.audiovideo.topbar.InstInfoPresenter;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.coursemsg.member.CourseMembers;
import com.tencent.edu.module.coursemsg.misc.ForbidSpeech;
import com.tencent.edu.module.coursemsg.misc.IForbidSpeechListener;
import com.tencent.edu.module.coursemsg.misc.KickUser;
import com.tencent.edu.module.coursemsg.misc.MarketCourseTools;
import com.tencent.edu.module.coursemsg.misc.PresentTools;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatAdapter;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.msg.LotteryMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.msg.MsgSession;
import com.tencent.edu.module.coursemsg.msg.MsgSessionMgr;
import com.tencent.edu.module.coursemsg.msg.NotifyMessage;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.module.exercisecard.AnswerSheetController;
import com.tencent.edu.module.ridewind.editCover.gallery.ValueOf;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LivePresenter {
    private static final String TAG = "AVLivePresenter";

    private OnlineClassIMLogic imLogic;
    private AnswerSheetController answerSheetController;
    private TeacherSighupController teacherSignUpController;
    private MarketingPresenter marketingPresenter;
    private LiveConnectPresenter connectPresenter;
    private CourseMembers courseMembers;
    private ForbidSpeech forbidSpeech;
    private CourseShare courseShare;
    private EduBaseSession eduSession;
    private CourseUserInfo courseUserInfo;
    private KickUser kickUser;
    private NotifyMessage notifyMessage;
    private MarketCourseTools marketCourseTools;
    private PresentTools presentTools;
    private LiveLotteryPresenter lotteryPresenter;
    private ClassroomUtils.MarketCourseInfo marketCourseInfo;
    private ClassroomActivity.ClassOverCallback classStatusListener;
    private ClassroomNetStateHandler netStateListener; // 网络状态监听。
    protected ChatAdapter chatAdapter;
    protected ClassroomPortrait portraitView;
    protected ClassroomLandscape landscapeView;

    private boolean classStarted = false;
    /**
     * Least time between the user's own messages, in seconds. 0 means no limit. It is set by
     * room-wide frequency pushes and by frequency pushes aimed at this user, and checked in
     * sendMsg.
     */
    private int msgFrequency = 0;
    /**
     * Wall-clock milliseconds of the last send that passed the rate check in sendMsg.
     */
    private long lastSendTime = 0;
    /**
     * Local sequence given to each outgoing ChatMessage and sent as the pack's remarkId. The send
     * callback and the echo handled in onMsgReceived use it to find the same list entry. It starts
     * at 1000 and goes up by one per message.
     */
    private long msgSeq = 1000;
    /**
     * Toggled by toggleTeacherOnly, which maps true to adapter see mode 1 and false to mode 0.
     */
    private boolean seeTeacherOnly = false;
    /**
     * Current orientation, kept by switchOrientation. It decides whether the landscape chat list
     * pops up after a local message and which view receives connect events.
     */
    private boolean portrait = true;

    /**
     * Stays null until updateRequestInfo runs, which is why most methods check it first.
     */
    protected RequestInfo requestInfo;
    private LiveBaseCourseContract.ILiveView liveView;
    private Activity activity; //使用中
    /**
     * Passed to most observers and to the member listener. kickLogoutObserver, msgComeListener and
     * hideMsgObserver are built with null instead.
     */
    protected EventObserverHost eventObserverHost = new EventObserverHost();
    private LiveOperationPresenter operationPresenter;
    private ILiveBaseView baseView;

    /**
     * Added under the kick-logout key in registerObservers and removed in unregisterObservers. It
     * only relays to the live view when one is set.
     */
    private EventObserver kickLogoutObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (liveView != null) {
                liveView.kickLogout();
            }
        }
    };

    /**
     * Makes closeMsgSession do its work at most once per presenter.
     */
    private boolean closed = false;

    /**
     * Only stores the collaborators. Nothing is registered or fetched until setupAll,
     * initControllers and the other init methods run.
     */
    public LivePresenter(Activity activity, LiveBaseCourseContract.ILiveView liveView, ILiveBaseView classroomBaseView) {
        this.activity = activity;
        this.liveView = liveView;
        this.baseView = classroomBaseView;
    }

    /**
     * Handed to the chat adapter in initAdapt. It reads the field at call time, so the adapter
     * always sees the requestInfo most recently stored by updateRequestInfo, and null before that.
     */
    public ClassroomInfoHolder infoHolder = new ClassroomInfoHolder() {
        @Override
        public RequestInfo getRequestInfo() {
            return requestInfo;
        }
    };
    /**
     * Both scopes are kept because the view needs the other one whenever one changes: a room-wide
     * change passes selfForbidden along, and a personal change passes allForbidden.
     */
    boolean selfForbidden = false;
    boolean allForbidden = false;
    /**
     * Receives forbid and frequency pushes from ForbidSpeech. Room-wide events apply directly. The
     * Single variants change state only when the uin is the current user's. Entries in
     * forbidListeners get scope 2 for a room-wide change and 1 for a personal one.
     */
    private ForbidSpeech.OnForbidSpeechListener forbidSpeechListener = new ForbidSpeech.OnForbidSpeechListener() {
        @Override
        public void onForbidSpeechAll(boolean forbid) {
            allForbidden = forbid;
            liveView.switchForbidModeForAll(forbid, selfForbidden);
            for (IForbidSpeechListener listener : forbidListeners) {
                if (forbid) {
                    listener.onForbidSpeech(2);
                } else {
                    listener.onAllowSpeech(2);
                }
            }
        }

        @Override
        public void onSetMsgFrequencyAll(boolean set, int frequency) {
            // A cleared limit is stored as 0, which sendMsg treats as no limit. For example
            // set=false with frequency 10 still stores 0.
            msgFrequency = set ? frequency : 0;
        }

        @Override
        public void onForbidPictureAll(boolean forbid) {

        }

        @Override
        public void onForbidFlowerAll(boolean forbid) {
            flowerForbidden = forbid;
        }

        @Override
        public void onForbidSpeechSingle(long uin, boolean forbid) {
            // Personal bans aimed at other users reach this client too, but they are dropped here.
            if (MiscUtils.isSelfUin(uin)) {
                selfForbidden = forbid;
                liveView.switchForbidModeForSelf(forbid, allForbidden);
                for (IForbidSpeechListener listener : forbidListeners) {
                    if (forbid) {
                        listener.onForbidSpeech(1);
                    } else {
                        listener.onAllowSpeech(1);
                    }
                }
            }
        }

        @Override
        public void onSetMsgFrequencySingle(long uin, boolean set, int frequency) {
            if (MiscUtils.isSelfUin(uin)) {
                msgFrequency = set ? frequency : 0;
            }
        }

        @Override
        public void onForbidPictureSingle(long uin, boolean forbid) {

        }

        @Override
        public void onForbidFlowerSingle(long uin, boolean forbid) {
            if (MiscUtils.isSelfUin(uin)) {
                flowerForbidden = forbid;
            }
        }

        @Override
        public void onForbidPhone(boolean isForbid) {
            // The dialog decision reads isForbidPhone from ForbidSpeech, not the pushed flag. When
            // UserRealNameMgr asks for it, the live view shows a change-name button.
            UserRealNameMgr.showChangeNameDialogIfNeed(activity, requestInfo, isForbidPhone(), new UserRealNameMgr.IUserRealNameCallback() {
                @Override
                public void isNeedShowChangeBtn() {
                    liveView.showChangeNameBtn();
                }
            });
        }
    };
    private boolean flowerForbidden = false;
    /**
     * Told about speech bans with scope 1 or 2. Being a HashSet, it holds any given listener only
     * once.
     */
    final Set<IForbidSpeechListener> forbidListeners = new HashSet<>();
    /**
     * Gets the result of giveFlower and the server's present pushes for the room.
     */
    private PresentTools.OnGivePresentToolListener presentToolListener = new PresentTools.OnGivePresentToolListener() {
        @Override
        public void onGivePresentCallback(int errorCode, int coolingTime) {
            // Code 0 adds the user's own flower to the chat at once, because showPresentMsg skips
            // pushes sent by the current user. Code 2 puts the cooling time into the toast format.
            // Any other code shows a general failure toast.
            if (errorCode == 0) {
                String teacherUin = eduSession.getCurrTeacherUin();
                // A missing or non-numeric teacher uin leaves the target at 0, and the message is
                // still shown.
                long teacherLUin = 0;
                try {
                    if (teacherUin != null) {
                        teacherLUin = Long.valueOf(teacherUin);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                FlowerMessage msg = new FlowerMessage(MiscUtils.getSelfUinLong(), teacherLUin, MiscUtils.getSelfNickName(), null);
                chatAdapter.updateAdapter(msg);
                // In landscape the chat list is hidden by default, so it is opened to show the new
                // entry.
                if (!portrait) {
                    landscapeView.showChatListView();
                }
            } else if (errorCode == 2) {
                Tips.showShortToast(String.format(activity.getString(R.string.flower_cooling), coolingTime));
            } else {
                Tips.showShortToast(R.string.give_flwoer_failed);
            }
        }

        @Override
        public void onRecvServerPush(PresentTools.PresentPushInfo info) {
            showPresentMsg(info);
        }
    };

    /**
     * Reads requestInfo as it is at call time, and the exercise card and landscape root from
     * baseView. setupAll calls this.
     */
    private void initAnswerSheet() {
        answerSheetController = new AnswerSheetController();
        answerSheetController.init(activity, requestInfo);
        answerSheetController.setExerciseCard(baseView.getExerciseCard(),
                baseView.getLandscapeRootLayout());
    }

    /**
     * The net-state handler is created once and reused, so calling this again adds the same
     * listener instance. The refresh-dialog observer is added only for self-study rooms, judged
     * from requestInfo at call time. The push manager starts last, after the hide-message push
     * observer is registered.
     */
    private void registerObservers() {
        if (netStateListener == null) {
            netStateListener = new ClassroomNetStateHandler();
            netStateListener.setActivity(activity);
        }
        EduFramework.getNetStateMonitor().addNetStateListener(netStateListener);
        EventMgr.getInstance().addEventObserver("ev_KickLogoutPush", kickLogoutObserver);
        EventMgr.getInstance().addEventObserver("ev_live_class_remind", classRemindObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().addEventObserver("ev_EDU_NOTICE_MSG_1000", noticeObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_user_name", userNameObserver);
        if (isSelfStudyRoom()) {
            EventMgr.getInstance().addEventObserver("ev_call_refresh_user_name_dialog", refreshDialogObserver);
        }
        EventMgr.getInstance().addEventObserver("ev_live_course_apply", courseApplyObserver);
        CSPush.register("5", hideMsgObserver);
        startPush();
    }

    /**
     * A change in member count gives both views the total and the head image URLs. An info update
     * recomputes the current user's role for the course, which is 0 when the cache has no entry.
     */
    private CourseMembers.OnMemberInfoChangeListener memberChangeListener
            = new CourseMembers.OnMemberInfoChangeListener(eventObserverHost) {
        @Override
        public void onCurTeacherChanged() {
            LogUtils.d(TAG, String.format("Current Teacher Changed! uin=%s", eduSession.getCurrTeacherUin()));
        }

        @Override
        public void onMemberNumChange() {
            portraitView.updateOnlineMembers(courseMembers.getAllUserNum(), courseMembers.getHeadUrls());
            landscapeView.updateOnlineMembers(courseMembers.getAllUserNum(), courseMembers.getHeadUrls());
        }

        @Override
        public void onMemberInfoUpdate() {
            requestInfo.memberRole = getMemberRole(requestInfo.courseId);
        }
    };
    /**
     * Set once showTeacherInfo has added a card, so at most one card is added per presenter.
     */
    private boolean teacherInfoShown = false;
    private ArrayList<ClassroomUtils.TeacherInfo> teacherInfos = null;


    /**
     * Ignores a reminder with no bundle, no course id, or the id of the current course. A reminder
     * for another course closes this screen, but only while classStarted is false. A null
     * requestInfo counts as a different course.
     */
    private EventObserver classRemindObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            Bundle bundle = (Bundle) value;
            if (bundle == null) {
                return;
            }

            String courseId = bundle.getString("CourseId");
            if (courseId == null || (requestInfo != null && courseId.equals(requestInfo.courseId))) {
                return;
            }

            if (!classStarted) {
                liveView.finish();
            }
        }
    };

    /**
     * Set to true by the first notice event whose payload is a String. Later events leave it as it
     * is.
     */
    private boolean noticeReceived = false;
    /**
     * Empty notice text hides the portrait notice tips bar. Non-empty text changes nothing here.
     */
    private NotifyMessage.INotifyListener notifyListener = new NotifyMessage.INotifyListener() {
        @Override
        public void onMsgCome(int code, String msg) {
            if (TextUtils.isEmpty(msg)) {
                LogUtils.e(TAG, "no notify come errorCode: " + code);
                portraitView.setNotifyTipsLayoutVisibility(View.GONE);
            }
        }
    };

    /**
     * Message sessions are keyed by term id, so the incoming key is compared with
     * requestInfo.termId, not courseId. Every handled pack refreshes the whole list, because
     * onMsgReceived itself does not.
     */
    private MsgSession.MsgComeEventListener msgComeListener = new MsgSession.MsgComeEventListener(null) {
        @Override
        public void onRecvMsgCome(String strCourseId, MsgItemDef.MsgPack pack) {
            if (requestInfo == null) {
                return;
            }
            if (requestInfo.termId.compareTo(strCourseId) == 0) {
                onMsgReceived(pack);
                chatAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returning to the foreground fetches every forbid setting again, so bans changed in the
     * meantime reach forbidSpeechListener.
     */
    private EventObserver foregroundObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            if (forbidSpeech != null) {
                forbidSpeech.fetchAllForbidInfo(false);
            }
        }
    };

    private EventObserver noticeObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            if (!noticeReceived
                    && "ev_EDU_NOTICE_MSG_1000".equals(key)
                    && (value instanceof String)
                    ) {
                noticeReceived = true;
            }
        }
    };


    /**
     * allow_phone equal to 1 means allowed. Any other value, or a missing key, means not allowed.
     * A missing phone becomes the empty string. Both views then re-run their own comment-prompt
     * checks.
     */
    private EventObserver userNameObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_refresh_user_name".equals(key) && value instanceof IExportedMap) {
                IExportedMap iExportedMap = (IExportedMap) value;
                String bundleKey = "phone";
                String phone = iExportedMap.getString(bundleKey, "");
                bundleKey = "allow_phone";
                boolean isAllowProtocol = iExportedMap.getInt(bundleKey, 0) == 1;

                UserRealNameMgr.setBindPhone(phone);
                UserRealNameMgr.setIsAllowProtocol(isAllowProtocol);
                portraitView.triggerCommentIfNeed();
                landscapeView.triggerCommentIfNeed();
            }
        }
    };

    /**
     * Opens the change-name dialog, with no click report, only in a self-study room where no real
     * name is stored yet.
     */
    private EventObserver refreshDialogObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_call_refresh_user_name_dialog".equals(key)) {
                if (isSelfStudyRoom() && TextUtils.isEmpty(UserRealNameMgr.getRealName())) {
                    showChangeNameDialog(false);
                }
            }
        }
    };

    /**
     * Skipped for JS courses. On success both orientations' top bars get the institution info.
     * Errors are ignored.
     */
    private void loadInstInfo() {
        if (isJsCourse()) {
            return;
        }
        InstInfoPresenter.fetchInstInfo(requestInfo.courseId, requestInfo.agencyId, "", "1", new Callback<InstInfoBean>() {
            @Override
            public void onSucc(InstInfoBean instInfoBean) {
                portraitView.updatePortraitTopActionBar(instInfoBean);
                landscapeView.updateLandscapeTopActionBar(instInfoBean);
            }

            @Override
            public void onError(int errCode, String msg) {
            }
        });
    }

    private EventObserver courseApplyObserver = new EventObserver(eventObserverHost) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_live_course_apply".equals(key)) {
                liveView.courseApply();
            }
        }
    };

    /**
     * A fresh connect presenter is built first, so requestContactPushEvent can use it. The
     * introduction and last-event requests need a numeric term id: an empty one skips both, and a
     * non-numeric one throws NumberFormatException. That exception is caught and logged, and it
     * also skips fetchConnectInfo. The contact fetch is skipped for JS courses.
     */
    private void initConnect() {

        connectPresenter = new LiveConnectPresenter();

        try {
            if (TextUtils.isEmpty(requestInfo.termId)) {
                LogUtils.e(TAG, "not req live introduce and last live event by termId is empty!");
            } else {
                long termId = Long.parseLong(requestInfo.termId);

                connectPresenter.requestLiveIntroduce(termId, new LiveConnectPresenter.LiveIntroduceListener() {
                    @Override
                    public void onSuccess(String mainTitle, String desc, long showTime) {
                        if (portraitView != null) {
                            portraitView.showLiveIntroduce(mainTitle, desc, showTime);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (portraitView != null) {
                            portraitView.onLiveIntroduceDismiss();
                        }
                        LogUtils.e(TAG, "requestNewLiveIntroduce errCode: " + errCode + " errMsg: " + errMsg);
                    }

                    @Override
                    public void onGetLiveChatMsg(ArrayList<LiveMsg> liveMsgs) {
                        addLiveChatMsgs(liveMsgs);
                    }
                });
                requestContactPushEvent(termId);
            }

            if (!isJsCourse()) {
                fetchConnectInfo();
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "parse termId err: " + e.getMessage());
        }
    }

    /**
     * Lottery pushes become chat entries. Status 1 appends a type-1 card. Status 3 attaches the
     * new data to every listed LotteryMessage whose msgSeq equals the lottery id, then appends a
     * type-2 card. Any other status replaces the entry keyed by the lottery id with a type-1 card.
     */
    private void initLottery() {
        lotteryPresenter = new LiveLotteryPresenter(activity, requestInfo, new LiveLotteryPresenter.ILotteryCallback() {
            @Override
            public void onLotteryPushCome(LotteryData data) {
                if (data == null) {
                    return;
                }

                int status = data.status;
                if (status == 1) {
                    chatAdapter.updateAdapter(LotteryMessage.build(1, data));

                } else if (status == 3) {
                    List<BaseMessage> Items = chatAdapter.getList();
                    if (Items != null) {
                        for (BaseMessage baseMessage : Items) {
                            if (baseMessage instanceof LotteryMessage) {
                                LotteryMessage mLotteryMessage = (LotteryMessage) baseMessage;
                                if (mLotteryMessage.msgSeq == data.lotteryId) {
                                    mLotteryMessage.lotteryData = data;
                                }
                            }

                        }
                    }

                    LotteryMessage mLottery = LotteryMessage.build(2, data);
                    chatAdapter.updateAdapter(mLottery);
                } else {
                    chatAdapter.updateAdapter(data.lotteryId, LotteryMessage.build(1, data));
                }

            }
        });
        // Unlike initConnect, which uses Long.parseLong, this parses the term id as an int and
        // gives 0 as the default.
        int termId = StringUtil.parseInt(requestInfo.termId, 0);
        lotteryPresenter.showLotteryIfNeed(termId);
    }

    /**
     * A missing view passes its cart button as null. Without requestInfo only the presenter is
     * built. Otherwise the server decides whether the cart shows, and the answer goes to whichever
     * views exist.
     */
    private void initMarketing() {
        marketingPresenter = new MarketingPresenter(activity,
                portraitView != null ? portraitView.welfareBtn : null,
                landscapeView != null ? landscapeView.mLiveCartButton : null);
        if (requestInfo != null) {
            marketingPresenter.setRequestInfo(requestInfo);
            marketingPresenter.fetchIsShowLiveCart(requestInfo.termId, new Callback<Boolean>() {
                @Override
                public void onSucc(Boolean data) {
                    LogUtils.d(TAG, "initMarketing fetchIsShowLiveCart result: " + data);
                    if (portraitView != null) {
                        portraitView.setLiveCartVisibility(data);
                    }
                    if (landscapeView != null) {
                        landscapeView.setLiveCartVisibility(data);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    LogUtils.e(TAG, "initMarketing fetch isShow cart err: " + errCode + " msg: " + msg);
                }
            });
        }
    }

    /**
     * Every sign-up status result is logged at error level. Only errCode 0 passes the sign-up info
     * on, so teacherSignUpController must exist when this fires; setupAll creates it two steps
     * later.
     */
    private void initImLogic() {

        imLogic = new OnlineClassIMLogic();
        imLogic.setListener((errCode, errMsg, infos) -> {
            LogUtils.e(TAG, "onSignUpStatus errCode: " + errCode + " errMsg: " + errMsg);
            if (errCode == 0) {
                teacherSignUpController.onShowSignUpBtn(imLogic.getSignUpInfo());
            }
        });
    }


    private void initOperation() {
        operationPresenter = new LiveOperationPresenter(activity);
    }

    /**
     * False while requestInfo is not yet set.
     */
    private boolean isJsCourse() {
        return requestInfo != null && CourseDetailUtil.isJsCourse(requestInfo.termBitFlag);
    }


    private void startPush() {
        /* push init */
        EduPushManager.getInstance().start();
    }


    /**
     * Returns true once the pack is handed to the message session. It returns false for text over
     * 200 characters, a missing requestInfo, no session for the term id, or no courseUserInfo. The
     * last two checks run after the message is already in the list.
     */
    private boolean doSendMsg(String msg, CheckBox typeBtn) {
        // A checked type box marks the message as a question. It is sent with msgType 3 instead of
        // 0, and the box is cleared after the message is added locally.
        boolean isSpecialMsg = typeBtn != null && typeBtn.isChecked();
        // Counts UTF-16 chars, so 200 passes and 201 is refused.
        if (msg.length() > 200) {
            Tips.showShortToast(R.string.msg_too_long_warn);
            return false;
        }

        if (requestInfo == null) {
            LogUtils.e(TAG, "send msg but requestInfo null");
            return false;
        }

        // The message is shown in the list before the server answers. A failed send is marked
        // afterwards through the callback, matched by msgSeq.
        final ChatMessage chatMessage = new ChatMessage(0);
        MsgItemDef.TextItem item = new MsgItemDef.TextItem();
        item.text = msg;
        chatMessage.msgItem = item;
        chatMessage.fromUin = MiscUtils.getSelfUin();
        chatMessage.msgSeq = msgSeq++;
        chatMessage.hasError = false;
        chatMessage.loginType = KernelUtil.getAssetLoginType();
        chatMessage.nickname = AppRunTime.getInstance().getCurrentAccountData().getNickName();
        chatMessage.isQuestion = isSpecialMsg;
        // Uses the uin string as the name when the account has no nickname.
        if (TextUtils.isEmpty(chatMessage.nickname)) {
            chatMessage.nickname = chatMessage.fromUin;
        }

        chatAdapter.updateAdapter(chatMessage);

        if (!portrait) {
            landscapeView.showChatListView();
        }

        if (typeBtn != null) {
            typeBtn.setChecked(false);
        }

        // remarkId carries the local msgSeq, so when the server echoes this pack back,
        // onMsgReceived can give the local entry its server sequence.
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        pack.remarkId = chatMessage.msgSeq;
        pack.courseId = requestInfo.termId;
        pack.roomId = requestInfo.abstractId;
        pack.items.addAll(UtilFaceCode.formatText(msg));
        pack.sessionKey = AppRunTime.getInstance().getCurrentAccountData().getNickName();
        pack.msgType = isSpecialMsg ? 3 : 0;

        // Listeners on this key get the pack before the network send starts.
        EventMgr.getInstance().notify("ev_SlefMsgSession_" + pack.courseId, pack);
        MsgSession msgSession = MsgSessionMgr.getInstance().getSession(pack.courseId);
        if (msgSession == null) {
            LogUtils.e("MsgSession", "MsgSession: " + pack.courseId + " is nullptr");
            return false;
        }

        if (courseUserInfo == null) {
            return false;
        }

        msgSession.sendMsg(pack, courseUserInfo, new MsgSession.OnMsgEventListener() {
            @Override
            public void onSendMsgResult(int code, String msg) {
                // On failure the entry is flagged and redrawn by its msgSeq. Codes 18, 13 and 19
                // also show a toast. For 18 and 19 the stored error text is replaced after the
                // redraw. The live view reports the send on success and on failure alike.
                if (code != 0) {
                    chatMessage.hasError = true;
                    chatMessage.errorMsg = msg;
                    chatAdapter.updateAdapter(chatMessage.msgSeq, chatMessage);
                    if (code == 18) {
                        Tips.showShortToast("请勿在课堂内发送网址链接");
                        chatMessage.errorMsg = "请勿在课堂内发送网址链接";
                    }
                    if (code == 13) {
                        Tips.showShortToast("错误(13):发送失败，你的发言包含了违规词汇");
                    }
                    if (code == 19) {
                        Tips.showShortToast(msg);
                        chatMessage.errorMsg = msg;
                    }
                }
                if (liveView != null) {
                    liveView.reportSendMessage();
                }
            }
        });
        return true;
    }


    /**
     * Fills and enables the portrait market entry, then reports that the market card was shown.
     */
    private void showMarketCourse(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
        portraitView.AddMarketCourseInfo(marketCourseInfo);
        portraitView.setIfHasClassMarket(true);
        portraitView.setClassMarketClickListener();

        EduAVActionReport.reportClassMarketPlay(marketCourseInfo, requestInfo);
    }


    /**
     * The receiver name is set only when the destination nick is not equal to the current teacher
     * uin string. Otherwise toName is left unset.
     */
    private void showPresentMsg(PresentTools.PresentPushInfo info) {
        if (MiscUtils.isSelfUin(info.fromUin)) {
            // 若是自己发送的礼物消息，则不用显示了，界面上已更新
            return;
        }
        FlowerMessage msg = new FlowerMessage();
        msg.fromUin = info.fromUin;
        msg.toUin = info.destUin;
        msg.fromName = info.fromUinNick;
        String teacherUin = eduSession.getCurrTeacherUin();
        if (!TextUtils.equals(teacherUin, info.destUinNick)) {
            msg.toName = info.destUinNick;
        }
        chatAdapter.updateAdapter(msg);
    }

    /**
     * Entries that ClassRoomGuideMessage turns into null are skipped. The list is refreshed once
     * at the end, posted to the UI thread so the refresh runs there whichever thread delivered the
     * messages.
     */
    private void addLiveChatMsgs(ArrayList<LiveMsg> liveMsgs) {
        for (LiveMsg liveMsg : liveMsgs) {
            ChatMessage msg = ClassRoomGuideMessage.buildLiveMsg(liveMsg);
            if (msg != null) {
                chatAdapter.addMsg(msg);
            }
        }
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Looks the members up again by course id instead of using the field. It then removes the
     * listener, stops the member object and clears the manager's cached entry, so a later
     * getCourseMember builds a new one.
     */
    private void releaseCourseMember() {
        if (requestInfo == null) {
            return;
        }

        CourseMembers courseMembers = CourseMemberMgr.getInstance().getCourseMember(requestInfo.courseId);
        if (courseMembers != null) {
            courseMembers.delOnMemberInfoChangeListener(memberChangeListener);
            courseMembers.stop();
            CourseMemberMgr.getInstance().clearCourseMember(requestInfo.courseId);
        }
    }

    /**
     * Asks for contact ids 24 and 25 with type 2. Both the success and the error callback carry a
     * contact list, and each list is applied the same way.
     */
    private void fetchConnectInfo() {
        List<Integer> connectContactIdList = new ArrayList<>();
        connectContactIdList.add(24);
        connectContactIdList.add(25);
        if (requestInfo == null) {
            LogUtils.e(TAG, "fetchCourseConnectInfo error : mRequestInfo is null");
            return;
        }
        connectPresenter.fetchCourseConnectInfo(requestInfo.courseId, requestInfo.agencyId, 2,
                connectContactIdList, new LiveConnectPresenter.LiveCourseConnectListener() {
                    @Override
                    public void onError(int errCode, String errMsg, List<ConnectContact> connectContacts) {
                        LogUtils.e(TAG, "fetchCourseConnectInfo onError: code = %d, errMsg = %s, connectContacts size = %d",
                                errCode, errMsg, connectContacts.size());
                        handleConnectContacts(connectContacts);
                    }

                    @Override
                    public void onSuccess(List<ConnectContact> connectContacts) {
                        LogUtils.i(TAG, "fetchCourseConnectInfo onSuccess: connectContacts size = %d"
                                , connectContacts.size());
                        handleConnectContacts(connectContacts);
                    }
                }
        );
    }

    /**
     * Id 25 shows or hides the portrait bottom consult entry. Id 24 shows or hides the top consult
     * entry in both orientations. Other ids are only logged.
     */
    private void handleConnectContacts(List<ConnectContact> connectContactLists) {
        for (ConnectContact info : connectContactLists) {
            int connectContactId = info.getConnectContactId();
            boolean isShowContact = info.getIsShowContact();
            LogUtils.i(TAG, "handleConnectContactList : connectContactId = %s, IsShowContact = %s"
                    , connectContactId, isShowContact);
            if (connectContactId == 25) {
                portraitView.setBottomConsultVisible(isShowContact);
            } else if (connectContactId == 24) {
                landscapeView.setTopConsultVisible(isShowContact);
                portraitView.setTopConsultVisible(isShowContact);
            }
        }
    }

    /**
     * Ignores pushes with no local push info, and pushes that arrive before requestInfo is set.
     * Bodies that PresentTools cannot turn into present info are dropped.
     */
    private void handlePresentPush(PushMsgInfo pushMsgInfo) {
        if (pushMsgInfo._local_pushInfo != null && requestInfo != null) {
            PresentTools.PresentPushInfo presentPushInfo = PresentTools.presentPushInfo(pushMsgInfo.body);
            if (presentPushInfo != null) {
                showPresentMsg(presentPushInfo);
            }
        }
    }

    /**
     * The app-wide current activity, not necessarily the one given to the constructor. share hosts
     * its dialog on it.
     */
    private Activity getCurrentActivity2() {
        return AppRunTime.getInstance().getCurrentActivity();
    }

    // 获取当前主讲老师的名字
    private String getTeacherName(String currTeacherUin) {
        // Without requestInfo or a cached entry for this uin, the fixed fallback name is returned.
        if (requestInfo != null) {
            // 从缓存中获取老师姓名
            CourseMembers.MemberInfo memberInfo = CourseMemberMgr.getInstance().getMemberInfo(requestInfo.courseId, currTeacherUin);
            if (memberInfo != null) {
                return memberInfo.nickName;
            }
        }
        return "老师";
    }

    /**
     * 0 means the current account has no cached member entry for the course. Otherwise the cached
     * role is returned.
     */
    private int getMemberRole(String courseId) {
        CourseMembers.MemberInfo memberInfo = CourseMemberMgr.getInstance().getMemberInfo(courseId, AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId());

        if (memberInfo == null) {
            return 0;
        } else {
            return memberInfo.role;
        }
    }

    /**
     * Has the same effect as setViews: both store the two views and do nothing else.
     */
    public void setClassroomViews(ClassroomPortrait portraitView, ClassroomLandscape landscapeView) {
        this.portraitView = portraitView;
        this.landscapeView = landscapeView;
    }

    public boolean hasBaseSession() {
        return eduSession != null;
    }

    public void setBaseSession(EduBaseSession session) {
        this.eduSession = session;
    }

    /**
     * Shows or hides the portrait small video window, e.g. while the user's own video is
     * previewed full size.
     */
    public void setPortraitPipEnabled(boolean enabled) {
        if (portraitView != null) {
            portraitView.setPipVideoContainerVisibility(enabled);
        }
    }

    /**
     * Opens the real-name dialog. From the menu the user may close it; when a message was refused
     * for a missing name, the close button is hidden for whitelisted users.
     */
    public void showUserNameDialog(boolean fromMenu) {
        UserRealNameMgr.showChangeNameDialog(activity, requestInfo, !fromMenu, !portrait, false);
    }

    /**
     * Null until updateRequestInfo has run.
     */
    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * Null checks let this run after a partial setup, such as when initControllers returned early
     * without requestInfo. UserRealNameMgr is reset in every case. courseMembers is only stopped
     * here; releaseResources removes its listener and clears it from the cache.
     */
    void uninitComponents() {
        if (courseShare != null) {
            courseShare.uninit();
        }

        if (kickUser != null) {
            kickUser.uninit();
        }

        if (forbidSpeech != null) {
            forbidSpeech.uninit();
        }

        if (presentTools != null) {
            presentTools.uninit();
        }

        if (notifyMessage != null) {
            notifyMessage.uninit();
        }

        if (courseUserInfo != null) {
            courseUserInfo.uninit();
        }

        if (courseMembers != null) {
            courseMembers.stop();
        }

        if (marketCourseTools != null) {
            marketCourseTools.uninit();
        }

        UserRealNameMgr.reset();

        if (lotteryPresenter != null) {
            lotteryPresenter.unInit();
        }

        if (operationPresenter != null) {
            operationPresenter.unInint();
        }

        if (marketingPresenter != null) {
            marketingPresenter.unInit();
        }

        if (teacherSignUpController != null) {
            teacherSignUpController.uninit();
        }

        if (answerSheetController != null) {
            answerSheetController.unInit();
        }
    }

    /**
     * Undoes registerObservers key by key and stops the push manager. The self-study check is
     * evaluated again here, so the refresh-dialog observer is removed only if requestInfo gives
     * the same answer as when it was registered.
     */
    void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_KickLogoutPush", kickLogoutObserver);
        EventMgr.getInstance().delEventObserver("ev_live_class_remind", classRemindObserver);
        EventMgr.getInstance().delEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().delEventObserver("ev_EDU_NOTICE_MSG_1000", noticeObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_user_name", userNameObserver);
        if (isSelfStudyRoom()) {
            EventMgr.getInstance().delEventObserver("ev_call_refresh_user_name_dialog", refreshDialogObserver);
        }
        EventMgr.getInstance().delEventObserver("ev_live_course_apply", courseApplyObserver);
        CSPush.unregister("5", hideMsgObserver);
        EduPushManager.getInstance().stop();
    }

    /**
     * Empty string when the forbid settings component was never created.
     */
    public String getEntryLimitTimeToast() {
        if (forbidSpeech != null) {
            return forbidSpeech.getEntryLimitTimeToast();
        }
        return "";
    }

    /**
     * Uses ForbidSpeech's check that takes the black list into account. False before
     * initControllers has run.
     */
    public boolean isForbidSpeech() {
        return forbidSpeech != null && forbidSpeech.isForbidSpeechWithBlackList();
    }

    public boolean isForbidSpeechByEntryRoom() {
        if (forbidSpeech != null) {
            return forbidSpeech.isForbidSpeechByEntryRoom();
        }
        return false;
    }

    public boolean isForbidPhone() {
        return forbidSpeech != null && forbidSpeech.isForbidPhone();
    }

    public boolean isDegradeService() {
        return requestInfo != null && requestInfo.isDegradeService;
    }

    public boolean isForbidFlower() {
        return forbidSpeech != null && forbidSpeech.isForbidFlower();
    }

    // bit 25 of the course flags marks a self-study room
    public boolean isSelfStudyRoom() {
        // False while requestInfo is null. For example, a termBitFlag of exactly 1 << 25 gives
        // true.
        return requestInfo != null && ((requestInfo.termBitFlag >> 25) & 1) == 1;
    }


    public boolean isJsOrKaOrWhite() {
        // && binds tighter than ||, so a whitelisted user gets true even while requestInfo is
        // null.
        return requestInfo != null && UserRealNameMgr.isJsOrKa(requestInfo.termBitFlag) || UserRealNameMgr.isWhite();
    }

    /**
     * Registered with the session in bindSession. Its one method relays to classStatusListener.
     */
    public interface ClassOverInterface {
        void onClassOver();
    }

    /**
     * A pack sent by the current account is the user's own message coming back. The local entry,
     * found by remarkId (the msgSeq set in doSendMsg), takes the server msgSeq, so no duplicate is
     * added. Other packs are converted by sender role and appended; packs the converter turns into
     * null are dropped. The caller refreshes the list.
     */
    protected void onMsgReceived(MsgItemDef.MsgPack pack) {
        String selfUin = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (String.valueOf(pack.fromUin).equals(selfUin)) {
            chatAdapter.updateSeq(pack.remarkId, pack.msgSeq);
            return;
        }

        BaseMessage msg = UtilMsg.transMsgPackToBaseMessage(pack.role, pack, Boolean.FALSE);
        if (msg == null) {
            return;
        }
        chatAdapter.addMsg(msg);
    }

    /**
     * Each call flips the filter, shows the matching toast, switches the adapter between see mode
     * 1 (on) and 0 (off), updates both views and reports the new state.
     */
    void toggleTeacherOnly() {
        if (seeTeacherOnly) {
            Tips.showShortToast(R.string.classroom_teacher_only_close);
            seeTeacherOnly = false;
            chatAdapter.setSeeMode(0);
            chatAdapter.notifyDataSetChanged();
        } else {
            Tips.showShortToast(R.string.classroom_teacher_only_open);
            seeTeacherOnly = true;
            chatAdapter.setSeeMode(1);
            chatAdapter.notifyDataSetChanged();
        }
        landscapeView.updateTeacherOnly(seeTeacherOnly);
        portraitView.updateTeacherOnly(seeTeacherOnly);
        if (liveView != null) {
            liveView.reportSeeTeacherOnly(seeTeacherOnly);
        }

    }


    /**
     * Needs a bound session and an entered room, where room id 0 means not entered. A teacher uin
     * that is missing or non-numeric targets 0. The outcome arrives in presentToolListener.
     */
    void giveFlower() {
        if (eduSession == null) {
            return;
        }

        long currentRoomId = requestInfo.abstractId;
        if (currentRoomId == 0) {
            Tips.showShortToast(R.string.failed_not_enter_room);
            return;
        }

        String currTeacherUin = eduSession.getCurrTeacherUin();
        long currTeacherLUin = 0;
        try {
            if (currTeacherUin != null) {
                currTeacherLUin = Long.valueOf(currTeacherUin);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (presentTools != null) {
            presentTools.giveFlower(currentRoomId, currTeacherLUin, getTeacherName(currTeacherUin));
        }
    }

    void markClassBeginTime() {
        // Stamps the session with the current wall-clock time in milliseconds.
        eduSession.setClassBeginTime(System.currentTimeMillis());
    }


    /**
     * Handles withdrawal pushes for this term. The body gives the sequence of the withdrawn
     * message, which the adapter hides. The withdrawing uin is compared with the current account
     * so the report says 1 for the user's own action and 2 for anyone else's. A body that fails to
     * parse is printed and ignored.
     */
    private S2CPassThroughPushObserver hideMsgObserver = new S2CPassThroughPushObserver(null, "102") {
        @Override
        protected void onPassThroughMessage(String termId, byte[] bytes) {
            if (!TextUtils.equals(termId, requestInfo.termId)) {
                return;
            }
            try {
                PbCoursePushMsg.HideBody body = new PbCoursePushMsg.HideBody();
                body.mergeFrom(bytes);
                chatAdapter.hideMsg(body.withdraw_seq.get());
                String currentUin = AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId();
                EduAVActionReport.report(activity, "exposure", "hide_message_notice",
                        portrait, TextUtils.equals(currentUin, body.withdraw_uin.get()) ? "1" : "2");
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    void onPause() {
        // Each lifecycle relay forwards to the session, and only logs when no session is bound
        // yet.
        if (eduSession == null) {
            EduLog.e(TAG, "onPause mBaseSession is null");
            return;
        }
        eduSession.onPause();
    }

    void onResume() {
        if (eduSession == null) {
            EduLog.e(TAG, "onResume mBaseSession is null");
            return;
        }
        eduSession.onResume();
    }

    void onStart() {
        if (eduSession == null) {
            EduLog.e(TAG, "onStart mBaseSession is null");
            return;
        }
        eduSession.onStart();
    }

    protected void onStop() {
        if (eduSession == null) {
            EduLog.e(TAG, "onStop mBaseSession is null");
            return;
        }
        eduSession.onStop();
    }

    /**
     * With requestInfo null, closed still becomes true, so a later call closes nothing even after
     * requestInfo is set.
     */
    public void closeMsgSession() {
        if (closed) {
            return;
        }
        closed = true;

        //try close msg session
        if (requestInfo != null) {
            MsgSession msgSession = MsgSessionMgr.getInstance().getSession(requestInfo.termId);
            if (msgSession != null) {
                // The chat listener is removed before the session is deleted, so that session no
                // longer calls into this presenter.
                msgSession.delOnMsgComeListener(msgComeListener);
            }
            // Deletes by term id even when no session was found above.
            MsgSessionMgr.getInstance().deleteSession(requestInfo.termId);
        }

    }

    void showFloatView(boolean isMidClass) {
        if (operationPresenter != null) {
            operationPresenter.showFloatView(isMidClass);
        }
    }

    void notifyLotteryH5() {
        if (lotteryPresenter != null) {
            lotteryPresenter.notifyH5AfterApply();
        }
    }


    //---------- presenter ----
    void bindSession(EduBaseSession session) {
        // Stores the session, calls its onCreate, then registers a class-over callback. The
        // callback reads classStatusListener when the class ends, so registerClassStatusListener
        // may be called after this.
        this.eduSession = session;
        session.onCreate();
        eduSession.register(new ClassOverInterface() {
            @Override
            public void onClassOver() {
                if (classStatusListener != null) {
                    classStatusListener.onClassOver();
                }
            }
        });
    }

    /**
     * Must get a non-null RequestInfo. It points the push manager at this term id and, except for
     * JS courses, refreshes the chat list, so initAdapt has to run first.
     */
    protected void updateRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;

        EduPushManager.getInstance().setFetchInfo("edu", requestInfo.termId);
        if (!CourseDetailUtil.isJsCourse(requestInfo.termBitFlag)) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    void setViews(ClassroomPortrait portraitView, ClassroomLandscape landscapeView) {
        this.portraitView = portraitView;
        this.landscapeView = landscapeView;
    }


    /**
     * Undoes the member tracking and the net-state listener added in registerObservers.
     */
    void releaseResources() {
        releaseCourseMember();
        EduFramework.getNetStateMonitor().removeNetStateListener(netStateListener);
    }


    public MarketingPresenter getMarketingPresenter() {
        return marketingPresenter;
    }

    /**
     * Only a change triggered by a click is reported.
     */
    void showChangeNameDialog(boolean byClick) {
        UserRealNameMgr.showChangeNameDialog(activity, requestInfo, false, isForbidPhone(), byClick);
        if (byClick) {
            EduAVActionReport.reportChangeName(activity, "click");
        }
    }

    /**
     * Must run before any method that uses chatAdapter. The adapter's orientation comes from the
     * portrait flag at this point, and switchOrientation keeps it in step afterwards. Each added
     * message also goes to the landscape view when there is one.
     */
    public void initAdapt() {
        chatAdapter = new ChatAdapter(activity);
        chatAdapter.setInfoHolder(infoHolder);
        chatAdapter.setIsPortrait(portrait);
        chatAdapter.setMsgAddListener(new ChatAdapter.MsgAddListener() {
            @Override
            public void onMsgAdd() {
                if (landscapeView != null) {
                    landscapeView.onChatMsgAdd();
                }
            }
        });
    }

    /**
     * Adds the card whose teacherId matches the session's current teacher uin. It returns early
     * when a card was already shown, when no infos are loaded, or when there is no session or
     * teacher. The uin must be numeric, because Long.parseLong throws on anything else.
     */
    protected void showTeacherInfo() {
        if (teacherInfoShown) {
            return;
        }
        if (teacherInfos == null || teacherInfos.size() == 0) {
            return;
        }
        if (eduSession == null) {
            LogUtils.e(TAG, "mEduSession: is null");
            return;
        }
        if (eduSession.getCurrTeacherUin() == null) {
            LogUtils.d(TAG, "getCurrTeacherUin: " + eduSession.getCurrTeacherUin());
            return;
        }
        long teacherId = Long.parseLong(eduSession.getCurrTeacherUin());
        for (ClassroomUtils.TeacherInfo info : teacherInfos) {
            if (info.teacherId == teacherId) {
                LogUtils.w(TAG, String.format("found teacher info: id=%s, name=%s, desc=%s, image=%s", info.teacherId, info.teacherName, info.introduce, info.coverUrl));
                portraitView.addTeacherInfoToChatList(info);
                teacherInfoShown = true;
                break;
            }
        }
    }

    /**
     * The helpers take a landscape flag, hence the !isPortrait arguments. The real-name dialog
     * adjustment is posted to the UI thread.
     */
    void switchOrientation(boolean isPortrait) {
        this.portrait = isPortrait;
        chatAdapter.setIsPortrait(isPortrait);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                UserRealNameMgr.adjustDialog();
            }
        });
        if (lotteryPresenter != null) {
            lotteryPresenter.switchScreenOrientation(!isPortrait);
        }
        if (operationPresenter != null) {
            operationPresenter.switchScreenOrientation(!isPortrait);
        }
        if (marketingPresenter != null) {
            marketingPresenter.switchScreenOrientation(!isPortrait);
        }
        if (answerSheetController != null) {
            answerSheetController.switchOrientation(!isPortrait);
        }
        if (teacherSignUpController != null) {
            teacherSignUpController.switchOrientation(!isPortrait);
        }
    }

    public boolean isSeeTeacherOnly() {
        return seeTeacherOnly;
    }

    /**
     * Uses the RequestInfo passed in, not the field, and converts each id with ValueOf.toLong
     * before reporting.
     */
    public void reportClassRoomShareId(RequestInfo requestInfo) {
        ClassRoomInviteReport.reportInvite(ValueOf.toLong(requestInfo.courseId), ValueOf.toLong(requestInfo.taskId),
                ValueOf.toLong(requestInfo.termId), ValueOf.toLong(requestInfo.shareId));

    }

    public void registerClassStatusListener(ClassroomActivity.ClassOverCallback classStatusObserver) {
        this.classStatusListener = classStatusObserver;
    }


    /**
     * Does nothing before initConnect has created connectPresenter. The last event goes to the
     * view for the orientation that is current when the response arrives.
     */
    public void requestContactPushEvent(long termId) {
        if (connectPresenter == null) {
            return;
        }
        connectPresenter.requestLiveLastEvent(termId, new LiveConnectNetHelper.OnLiveNetListener<PbLiveLastEvent.LiveEventInfo>() {
            @Override
            public void onSuccess(PbLiveLastEvent.LiveEventInfo eventInfo) {
                if (eventInfo == null) {
                    return;
                }

                if (portrait) {
                    if (portraitView != null) {
                        portraitView.onConnectPushCome(eventInfo);
                    }
                } else {
                    if (landscapeView != null) {
                        landscapeView.onConnectPushCome(eventInfo);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "requestLiveLastEvent errCode: " + errCode + " errMsg: " + errMsg);
            }
        });
    }

    /**
     * The click is reported even when no marketing presenter exists.
     */
    public void requestMarketingDialogData(boolean forceUpdate) {
        EduAVActionReport.reportPageV2(activity, "click_shelf", "liveshelf", requestInfo, null);
        if (marketingPresenter != null) {
            marketingPresenter.requestDialogData(forceUpdate);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Empty text is refused without a toast. With msgFrequency 5 and a last send at 10000 ms, a
     * send at 13000 ms is refused because 10000 + 5000 > 13000; one at 15000 ms passes.
     * lastSendTime moves whenever the rate check passes, even if doSendMsg then refuses the
     * message.
     */
    public boolean sendMsg(String def, CheckBox typeBtn) {
        if (TextUtils.isEmpty(def)) {
            return false;
        }
        boolean canSend = true;

        long now = System.currentTimeMillis();
        if (msgFrequency > 0 && (lastSendTime + msgFrequency * 1000 > now)) {
            Tips.showCenterToast("发言频率过快");
            canSend = false;
        }

        if (canSend) {
            lastSendTime = now;
            return doSendMsg(def, typeBtn);
        }
        return false;
    }

    /**
     * Never sent as a question, because no type box is passed.
     */
    public boolean sendMsg(EditText editText) {
        String msg = editText.getText().toString();
        return sendMsg(msg, null);
    }

    public void hideShareDialog() {
        if (courseShare != null) {
            courseShare.hideShareDialog();
        }
    }

    /**
     * The click is reported before the null check, so it is sent even when no sharing happens.
     * Each call builds a new CourseShare and replaces the field that hideShareDialog uses. Each
     * option maps to a method and an action for the two reports; Cancel has no method, so null is
     * reported. The share info object in requestInfo is itself marked as a live course.
     */
    public void share(boolean isPortrait) {
        EduAVActionReport.reportPageV2(activity, "click_liveshare", "liveshare", requestInfo, null);
        if (requestInfo == null) {
            return;
        }

        courseShare = new CourseShare(getCurrentActivity2(), isPortrait);
        courseShare.setClickListener(new CourseShare.ClickListener() {
            @Override
            public void click(ShareSelector.ShareEnum newlyEnum) {
                String method = null, action = null;
                switch (newlyEnum) {
                    case Cancel:
                        action = "click_cancel";
                        break;

                    case Friends:
                        method = "wxmoment";
                        action = "click_wxfriends";
                        break;

                    case QQ:
                        method = "qqfriend";
                        action = "click_qq";
                        break;

                    case QZone:
                        method = "qzone";
                        action = "click_qqzone";
                        break;

                    case CopyLink:
                        method = "copyLA";
                        action = "click_url";
                        break;
                    case Wx:
                        method = "wxfriend";
                        action = "click_wx";
                        break;
                }
                EduAVActionReport.report(activity, "share", isPortrait, method);
                EduAVActionReport.reportPageV2(activity, action, "liveshare", requestInfo, null);
            }
        });
        courseShare.setShareUIType(ShareSelector.ShareUIType.SHARE_LINK);
        CourseShare.ShareInfo info = requestInfo.shareInfo;
        info.courseType = "live";
        courseShare.updateShareInfo(info);
        courseShare.setShareTitle("将视频分享至");
        courseShare.share();

        EduAVActionReport.reportPageV2(activity, "exposure", "liveshare", requestInfo, null);
    }

    /**
     * Observers are registered before the IM logic, answer sheet and teacher sign-up controller
     * are built. The answer sheet takes requestInfo as it is at this point.
     */
    void setupAll() {
        registerObservers();
        initImLogic();
        initAnswerSheet();
        initTeacherSignUp();
    }

    /**
     * baseView supplies the video container and root view the controller attaches to.
     */
    private void initTeacherSignUp() {
        teacherSignUpController = new TeacherSighupController();
        teacherSignUpController.init(activity, baseView.getVideoContainer(), baseView.getRootView());
    }

    /**
     * The lottery and operation float views share the same portrait bottom margin.
     */
    public void updateFloatViewMargin(int bottomMargin) {
        if (lotteryPresenter != null) {
            lotteryPresenter.updateBottomMarginPortrait(bottomMargin);
        }
        if (operationPresenter != null) {
            operationPresenter.updateBottomMarginPortrait(bottomMargin);
        }
    }

    /**
     * KickUser is set up even without requestInfo. Everything after the null check needs
     * requestInfo and is skipped when it is missing. User info is requested and all forbid
     * settings are fetched right away, so forbidSpeechListener can fire before this method
     * returns.
     */
    public void initControllers() {
        // 设置kickUser组件
        kickUser = new KickUser();
        kickUser.setOnKickUserListener(new KickUser.OnKickUserListener() {
            @Override
            public void onGetOut(String uin) {
                if (liveView != null) {
                    liveView.onGetOut(uin);
                }
            }
        });
        if (requestInfo == null) {
            return;
        }

        courseUserInfo = new CourseUserInfo(requestInfo.termId);
        courseUserInfo.request();

        // 设置禁言组件。
        forbidSpeech = new ForbidSpeech(requestInfo.termId);
        forbidSpeech.setListener(forbidSpeechListener);
        forbidSpeech.fetchAllForbidInfo(false);


        notifyMessage = new NotifyMessage(requestInfo.termId);
        notifyMessage.setNotifyListener(notifyListener);

        initConnect();

        marketCourseTools = new MarketCourseTools(requestInfo.termId, requestInfo.courseId, requestInfo.lessonId);
        // A market course pull copies the fields into marketCourseInfo, adds the portrait layout
        // if it is not there yet, stores the info and shows it. A push shows a toast and fetches
        // the notice again through notifyMessage.
        marketCourseTools.setOnGetMarketCourseListener(new MarketCourseTools.OnGetMarketCourseListener() {
            @Override
            public void OnPullMarketCourseCallBack(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
                if (!portraitView.getIfHasClassMarket()) {
                    portraitView.addMarketCourseLayout();
                }

                LivePresenter.this.marketCourseInfo = new ClassroomUtils.MarketCourseInfo();
                LivePresenter.this.marketCourseInfo.courseCoverUrl = marketCourseInfo.courseCoverUrl;
                LivePresenter.this.marketCourseInfo.marketStartTime = marketCourseInfo.marketStartTime;
                LivePresenter.this.marketCourseInfo.marketDes = marketCourseInfo.marketDes;
                LivePresenter.this.marketCourseInfo.termId = marketCourseInfo.termId;
                LivePresenter.this.marketCourseInfo.courseName = marketCourseInfo.courseName;
                LivePresenter.this.marketCourseInfo.marketCid = marketCourseInfo.marketCid;
                portraitView.setStoreMarketClassInfo(marketCourseInfo);
                showMarketCourse(marketCourseInfo);
            }

            @Override
            public void RecvPush() {
                Tips.showToast("老师更新了公告");
                notifyMessage.fetchNotify();
            }
        });

        if (requestInfo != null && liveView != null) {
            // The change-name button is shown for courses that UserRealNameMgr.isJsOrKa accepts.
            if (UserRealNameMgr.isJsOrKa(requestInfo.termBitFlag)) {
                liveView.showChangeNameBtn();
            }
        }
        initLottery();
        initOperation();
        loadInstInfo();
        initMarketing();
    }

    /**
     * Requires requestInfo and eduSession, and expects the manager to return a member object for
     * the course id. The member object is started with the session's current teacher uin.
     */
    void initCourseMembers() {
        //
        // CourseMembers实例获取，启动
        //
        courseMembers = CourseMemberMgr.getInstance().getCourseMember(requestInfo.courseId);
        courseMembers.addOnMemberInfoChangeListener(memberChangeListener);
        courseMembers.setCurTearcherUin(eduSession.getCurrTeacherUin()).setEduSession(eduSession).start();
        presentTools = new PresentTools(requestInfo.abstractId, requestInfo.termId, requestInfo.courseId);
        presentTools.setListener(presentToolListener);

        MsgSession msgSession = MsgSessionMgr.getInstance().getSession(requestInfo.termId);
        if (msgSession != null) {
            // Removing before adding keeps a single registration of the chat listener when this
            // method runs more than once.
            msgSession.delOnMsgComeListener(msgComeListener);
            msgSession.addOnMsgComeListener(msgComeListener);
        }
        if (imLogic != null) {
            // The term id must be a decimal that fits an int, because Integer.parseInt throws
            // otherwise.
            imLogic.update(Integer.parseInt(requestInfo.termId));
        }
    }

    boolean hasEduSession() {
        return eduSession != null;
    }

    public void updateSignUpBtn(boolean isFullScreen) {
        if (teacherSignUpController != null) {
            teacherSignUpController.updateSignUpBtn(isFullScreen);
        }
    }

    /**
     * Drops baseView after removing observers and releasing components. closeMsgSession and
     * releaseResources are separate calls.
     */
    public void unInit() {
        unregisterObservers();
        uninitComponents();
        baseView = null;
    }


    /**
     * Reports the click, then opens the portrait more-menu.
     */
    void onMoreClick() {
        EduAVActionReport.reportPageV2(activity, "click_more", "more", requestInfo, null);
        portraitView.showMoreMenu();
    }

}
