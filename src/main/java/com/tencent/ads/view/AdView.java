/*
 * Plays video ads inside a FrameLayout that sits over the player. The flow is: queue a request
 * onto a private worker HandlerThread, process the response into an ordered list of playable
 * items, hand their video items to the listener, then add countdown, return, volume and detail
 * controls while a polling thread tracks the play position. The worker thread, the countdown
 * thread and the main looper all read and write the same fields, and UI changes are posted to
 * uiHandler as message codes. Teardown goes stopAd → destroyAd, which sends the monitor and error
 * pings once per request. A typical call order is loadAd, attachTo, informAdPrepared, then
 * informAdFinished or informAdSkipped.
 */
package com.tencent.ads.view;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdItemTypes;
import com.tencent.ads.data.AdLoadRecord;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.network.UrlBuilder;
import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdPlayStats;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdRecordManager;
import com.tencent.ads.service.AdRequestManager;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AdStatItem;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.CookieSyncHelper;
import com.tencent.ads.service.ErrorReporter;
import com.tencent.ads.service.MonitorRequest;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields are shared by the worker handler thread, the countdown thread and the main thread, but
 * only destroyAd is synchronized, so the order in which these threads touch state matters when
 * changing any method.
 */
public class AdView extends FrameLayout {
    /**
     * Only AD_TYPE_PRE_ROLL and AD_TYPE_MID_ROLL change behaviour here. startLoad fails every type
     * other than pre-roll with code 101, and close and the touch handlers branch on mid-roll.
     */
    public static final int AD_TYPE_PRE_ROLL = 0x01;
    public static final int AD_TYPE_MID_ROLL = 0x02;
    public static final int AD_TYPE_PAUSE = 0x03;
    public static final int AD_TYPE_POST_ROLL = 0x04;
    public static final int AD_TYPE_OVERLAY = 0x05;
    public static final int AD_TYPE_BANNER = 0x06;

    /**
     * Integer argument values for updateVisibility; these are separate from the ViewState enum
     * below.
     */
    public static final int VIEW_STATE_SHOW = 1;
    public static final int VIEW_STATE_HIDE = 2;

    private static final String TAG = "AdView";

    public static final String COPYRIGHT_TIP = "应版权方要求，会员无法跳过该片广告";
    public static final String CONTENT_PROVIDER_TIP = "应内容方要求，会员无法跳过该片广告";
    private static final String DETAIL_CLICK_TEXT = "详情点击";

    /**
     * Codes 1001 to 1014 are posted to uiHandler on the main looper, while MSG_LOAD_AD and
     * MSG_SKIP_AD are consumed by MessageHandler on the worker thread.
     */
    private static final int MSG_CLICK_AD = 1001;
    private static final int MSG_OPENED = 1002;
    private static final int MSG_SHOW = 1003;
    private static final int MSG_HIDE = 1004;
    private static final int MSG_REMOVE = 1005;
    private static final int MSG_START_PLAYBACK = 1006;
    private static final int MSG_SHOW_PROGRESS = 1007;
    private static final int MSG_AD_INDEX_CHANGED = 1008;
    private static final int MSG_LANDSCAPE = 1010;
    private static final int MSG_PORTRAIT = 1011;
    private static final int MSG_SPECIAL_ITEM = 1012;
    private static final int MSG_ORIENTATION_CHANGED = 1013;
    private static final int MSG_CLOSE_VIEW = 1014;
    private static final int MSG_LOAD_AD = 2000;
    private static final int MSG_SKIP_AD = 2001;
    /**
     * The ad plays at 60% of the user's music volume, rounded to nearest: an original level of 7
     * gives (int)(4.2 + 0.5) = 4, and restoreVolume recomputes the same value to detect user
     * changes.
     */
    private static final float VOLUME_RATIO = 0.6f;
    private static final int TOP_MARGIN_DP = 4;
    private static final int RIGHT_MARGIN_DP = 15;
    /**
     * 36 dp, applied as the countdown view's left margin so its full-width row keeps clear of the
     * return button at top left.
     */
    private static final int LEFT_MARGIN_DP = TOP_MARGIN_DP * 9;
    public static final float LANDSCAPE_SCALE = 1.5f;
    public static AdServiceHandler sharedServiceHandler;
    /**
     * Last failure for the current request; fireFailedEvent reports it, doMonitorPing records and
     * step-pings it, and prepareAdRequest clears it for the next load.
     */
    ErrorCode errorCode = null;

    /**
     * Makes doMonitorPing run once per request even though destroyAd can be reached from several
     * paths; prepareAdRequest resets it.
     */
    private boolean monitorPinged = false;

    /**
     * handleSkip maps PLAY_FAILED to 204, PLAY_STUCK to 207, REQUEST_TIMEOUT to 300 and
     * USER_RETURN to 208 (the last only while userReturned is false); the other causes set no
     * error code.
     */
    public enum SkipCause {
        USER_SKIP,
        USER_RETURN,
        REQUEST_TIMEOUT,
        APP_CLOSE,
        PLAY_FAILED,
        PLAY_STUCK,
        FORCE_SKIP,
        OTHER_REASON
    }

    /**
     * Within this class markOpened sets OPENED, removeAdView REMOVED, close CLOSED and destroyAd
     * DESTROYED; destroyAd returns at once when the state is already DESTROYED.
     */
    enum ViewState {
        DEFAULT,
        RESIZED,
        HIDDEN,
        OPENED,
        REMOVED,
        CLOSED,
        DESTROYED
    }

    /**
     * Registered once in addNormalAd while null and unregistered in destroyAd, which also nulls it
     * so a later show can register again.
     */
    private BroadcastReceiver mVolumeReceiver;
    private AudioManager audioManager;
    private boolean detailShown;

    private boolean initialized;

    /**
     * Worker-thread handler; destroyAd quits its looper and nulls it, loadAd then starts a fresh
     * thread, and informAdSkipped drops skips while it is null.
     */
    private android.os.Handler handler;
    private AdResponse mAdResponse;
    private AdRequest mAdRequest;
    AdMonitor mAdMonitor;
    private AdServiceHandler adServieListener;

    /**
     * The worker thread starts at construction so loadAd can post immediately; the stored context
     * may later be replaced by attachTo.
     */
    public AdView(Context context) {
        super(context);
        this.context = context;
        initWorkerThread();
    }

    /**
     * Starts a new thread running the shared mCountDownRunnable when there is no thread, the old
     * one has died, or the runnable reports it is not running. It relies on resetState having
     * created that runnable first.
     */
    private void startCountDownThread() {
        SLog.d("updateCountDown");
        if (mCountDownThread == null || !mCountDownThread.isAlive() || !mCountDownRunnable.isRunning()) {
            mCountDownThread = new Thread(mCountDownRunnable);
            mCountDownThread.start();
            SLog.d("updateCountDown start");
        }
    }

    /**
     * Teardown order matters: remove the view, put back the volume for non-live ads, stop polling,
     * close out the current item's play time, derive a 301 code if needed, then destroyAd, which
     * pings the monitor with whatever code ended up in errorCode.
     */
    private void stopAd() {
        SLog.d(TAG, "stopAd");
        removeAdView();
        if (!isLiveAd) {
            try {
                restoreVolume();
            } catch (Exception e) {
                SLog.e(TAG, e.getMessage());
            }
        }
        if (mCountDownRunnable != null) {
            mCountDownRunnable.stop();
        }
        // currentIndex is bounds-checked against the reports array, and startTime > 0 means
        // informAdPrepared or informCurrentAdIndex has started the clock for this item.
        if (mAdReports != null && currentIndex < mAdReports.length
                && startTime > 0) {
            mAdReports[currentIndex].recordPlayTime(System.currentTimeMillis()
                    - startTime);
        }
        // A response arrived but the poller never saw a positive position, so the ad never visibly
        // played; this becomes 301 unless a more specific code other than 101 is already stored.
        if (adResponseReceived && !positionTracked) {
            if (this.errorCode == null || this.errorCode.getCode() == 101) {
                SLog.d("EC301");
                this.errorCode = new ErrorCode(301, "");
            }
        }
        adResponseReceived = false;
        positionTracked = false;
        destroyAd();
    }

    /**
     * Sends one extra report for the stored error code. Request-level codes go through
     * reportRequestError, playback codes through pingError, and item codes through
     * reportItemError. Codes not listed, such as 101, 207, 230 and 604, get no step ping;
     * doMonitorPing still records them in the monitor.
     */
    private void doStepPing() {
        SLog.d("doStepPing: " + errorCode);
        if (this.errorCode != null && mAdRequest != null) {
            int code = this.errorCode.getCode();
            switch (code) {
                case 111:
                case 112:
                case 115:
                case 116:
                case 119:
                case 120:
                case 121:
                case 122:
                case 130:
                case 131:
                case 132:
                case 133:
                case 206:
                case 601:
                case 603:
                    // Request errors are reported only when isLivewRequested() is false; otherwise
                    // nothing is sent for these codes.
                    if (mAdRequest != null && !mAdRequest.isLivewRequested()) {
                        ErrorReporter.reportRequestError(mAdRequest, code);
                    }
                    break;
                case 200:
                case 201:
                case 203:
                case 205:
                case 208:
                case 300:
                case 605:
                    pingError(code);
                    break;
                case 204:
                    // Code 204 is reported only while the first item is current, so failures on
                    // later items are left to the monitor record.
                    if (currentIndex == 0) {
                        ErrorReporter.reportItemError(currentAdItem, mAdRequest, code);
                    }
                    break;
                case 301:
                case 602:
                    ErrorReporter.reportItemError(currentAdItem, mAdRequest, code);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Items without a video whose oid is 1, collected by sortAdItems; reportPendingItems reports
     * them as playback passes their position and removes them from the list.
     */
    private ArrayList<AdItem> monitorItems;
    /**
     * Highest item index whose oid has been added to the monitor; -1 after prepareAdRequest so
     * index 0 is added on the first tick.
     */
    private int lastReportedIndex;

    private boolean prepared;

    private int adType = -1;

    /**
     * One stat record per playable item, in the same order as the filtered item array stored in
     * mAdResponse.
     */
    private AdStatItem[] mAdReports;
    /**
     * Wall-clock start of the current item in milliseconds; 0 means no item has started.
     */
    private long startTime = 0;

    int currentIndex;

    /**
     * Current ad volume as this view believes it to be, updated by the volume receiver; compared
     * against the computed ad level when restoring.
     */
    int volumeLevel;

    /**
     * Music-stream level read just before the ad lowered it, restored by restoreVolume.
     */
    int originalVolume;

    /**
     * Last non-zero level, used to unmute on headset plug-in.
     */
    int savedVolume;

    private boolean muted;

    /**
     * The first headset-plug broadcast after registration is dropped, which is what the receiver's
     * own comment relies on.
     */
    private boolean skipHeadsetEvent = true;

    ViewState viewState;

    CountDownView skipView;

    ImageView volumeIcon;

    private ImageView fullScreenIcon;

    private FrameLayout returnLayout;

    private FrameLayout fullScreenLayout;

    TextView detailButton;

    FrameLayout clickLayer;

    private AdShadowView shadowView;

    /**
     * While true, updateProgress does not post the automatic detail click; resetState clears it
     * per load.
     */
    boolean clickHandled;

    AdListener adListener;

    private boolean showDetailButton;

    private int detailShowTime;

    private boolean fullScreenAllowed;

    int adPlayedDuration;

    private int totalDuration;

    /**
     * Summed duration of WK-type items, which are left out of the on-screen countdown.
     */
    private int wkDuration;

    private int lastReportedPosition;

    /**
     * Starts at Integer.MAX_VALUE in resetState so the first positive countdown is always shown;
     * afterwards it only moves down.
     */
    private int lastCountdown;

    private AdPlayStats history;

    private AdConfigManager globalConfig;

    private AppAdConfig appConfig;

    /**
     * Guards doClick against re-entry while the landing page is being opened on the same thread.
     */
    private boolean clickInProgress;

    /**
     * Set when a response is processed; with positionTracked it lets stopAd tell "received but
     * never played" apart.
     */
    private boolean adResponseReceived;

    private boolean positionTracked;

    boolean isLiveAd = false;

    private boolean miniMode = false;

    private ViewGroup parentView = null;

    private String clickText;

    private AdItem currentAdItem;

    private boolean specialItemShown;

    private boolean trueViewAllowed;

    private int trueViewSkipSeconds;

    private int trueViewMaxDuration;

    boolean trueView;

    boolean countdownFinished;

    private SkipCause skipCause = null;

    boolean userReturned = false;

    /**
     * Set on every onSizeChanged to whether the view's area changed, in any orientation;
     * updateVisibility closes a mid-roll ad when it is true.
     */
    private boolean sizeChangedLandscape;

    private AdPage mAdPage = null;

    /**
     * Posts to the main looper so view work requested from the worker or countdown thread runs on
     * the UI thread.
     */
    private android.os.Handler uiHandler = new UiHandler(this, Looper.getMainLooper());

    // Restores the volume saved before the ad unless the user changed it meanwhile
    private void restoreVolume() {
        if (audioManager != null) {
            // Recomputes the level the ad set. If volumeLevel still equals it, the user left the
            // volume alone and the original is restored. If it differs (say original 10 gives 6
            // and the user raised it to 8), the user's choice is kept. When muted at 0, the volume
            // stays 0 unless savedVolume still equals the ad level, in which case the original
            // comes back.
            int adVolume = (int) (originalVolume * VOLUME_RATIO + 0.5f);
            if (volumeLevel == 0 && muted) {
                if (adVolume != savedVolume) {
                    if (volumeLevel == 0) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                volumeLevel, 0);
                    } else {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                savedVolume, 0);
                    }
                    return;
                }
            } else if (volumeLevel != adVolume) {
                return;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    originalVolume, 0);
        }
    }

    /**
     * Synchronized and idempotent because it is reached from the worker thread, stopAd, close and
     * onDetachedFromWindow. When called from the worker thread itself, quitting the looper takes
     * effect after the current message finishes.
     */
    private synchronized void destroyAd() {
        SLog.d(TAG, "ad is destroyed");
        if (viewState == ViewState.DESTROYED) {
            return;
        }
        if (mCountDownRunnable != null) {
            mCountDownRunnable.stop();
        }
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
        if (mVolumeReceiver != null) {
            try {
                context.unregisterReceiver(mVolumeReceiver);
                mVolumeReceiver = null;
                SLog.v("unregister VolumeReceiver");
            } catch (Throwable e) {
            }
        }
        doMonitorPing();
        // Cookie sync is started in initSdk and stopped here only on API 9 and above, so both
        // sides use the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieSyncHelper.getInstance().stopCookieSync();
        }
        removeAdListener();
        parentView = null;
        viewState = ViewState.DESTROYED;
    }

    /**
     * Records and step-pings the error first, then sends the monitor JSON on a sampled basis.
     * getSampleRate is a percentage compared against a random integer in 0 to 99, so a rate of 30
     * sends about 30% of the time, 100 or more always, and 0 or less never.
     */
    private void doMonitorPing() {
        if (monitorPinged) {
            return;
        }
        if (errorCode != null && mAdMonitor != null) {
            mAdMonitor.recordError(errorCode);
            doStepPing();
        }
        SLog.d("doMonitorPing");
        if (mAdMonitor != null && !mAdMonitor.hasPinged(true)) {
            mAdMonitor.setMonitorTime(System.currentTimeMillis());
            JSONObject monitorJSON = mAdMonitor.toJson();
            if (null != monitorJSON) {
                int rate = AdConfigManager.getInstance().getSampleRate();
                if (rate > (int) (Math.random() * 100)) {
                    String url = AdConfigManager.getInstance().getMonitorUrl();
                    MonitorRequest mRequest = new MonitorRequest();
                    mRequest.setUrl(url);
                    mRequest.setBody(monitorJSON.toString());
                    AdRequestManager.getInstance().send(mRequest);
                }
            }
        }
        monitorPinged = true;
    }

    private void updateVisibility(int viewState) {
        // A mid-roll ad whose size changed is closed instead of re-laid out, unless the request is
        // to hide it or a landing page is open.
        if (this.adType == AD_TYPE_MID_ROLL && sizeChangedLandscape) {
            if (viewState != VIEW_STATE_HIDE && !hasLandingView()) {
                close();
            }
            return;
        }
        if (fullScreenLayout != null) {
            if (viewState == VIEW_STATE_SHOW) {
                fullScreenLayout.setVisibility(VISIBLE);
            } else if (viewState == VIEW_STATE_HIDE) {
                fullScreenLayout.setVisibility(GONE);
            }
        }
        if (getParent() != null) {
            int parentHeight = ((ViewGroup) getParent()).getHeight();
            int selfHeight = getHeight();
            SLog.d(TAG, "parent height: " + parentHeight + ", self height: " + selfHeight);
            // Stretches the view to the parent's current height, for example from 405 to 720
            // pixels, when the two differ after a visibility change.
            if (parentHeight != selfHeight) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                if (params != null) {
                    params.height = parentHeight;
                    requestLayout();
                }
            }
        }
    }

    private void initSdk(Context context) {
        AdUtils.init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieSyncHelper.getInstance().startCookieSync();
        }
    }

    /**
     * Filters in stages: sortAdItems drops items without a video, removePlayedAds drops recently
     * shown ones, limitAdAmount caps the count, and paid requests are then rejected. Each stage
     * writes the array back into the response so later index lookups use the filtered list. An
     * empty result gives codes 101, 602, 604 or 230 respectively and goes to fireFailedEvent;
     * success notifies the listener and returns.
     */
    private void handleAdResponse(AdResponse response) {
        if (response == null) {
            return;
        }
        mAdResponse = response;
        AdItem[] adItemArray = mAdResponse.getAdItemArray();
        SLog.d(TAG, "original adItemArray length: " + adItemArray.length);
        if (adItemArray != null && adItemArray.length > 0) {
            // currentAdItem comes from the unfiltered array, so item error reports name the first
            // returned item even if filtering later removes it.
            currentAdItem = adItemArray[0];
        }
        ErrorCode errorCode = null;
        adItemArray = sortAdItems(adItemArray);
        // For streaming, the listener gets a single AdVideoItem built from the first item's URL
        // list and the summed duration of all items, instead of one per item.
        boolean playStreaming = (adItemArray.length > 0 &&
                adItemArray[0].getAdVideoItem() != null) && adItemArray[0].getAdVideoItem().isStreaming();
        SLog.d(TAG, "valid adItemArray length: " + adItemArray.length);
        adResponseReceived = true;
        positionTracked = false;
        SLog.v("ad load suc");
        mAdResponse.setAdItemArray(adItemArray);
        if (adItemArray.length == 0) {
            errorCode = new ErrorCode(101, "");
        } else {
            adItemArray = removePlayedAds(adItemArray);
            SLog.d(TAG, "removePlayedAd adItemArray length: " + adItemArray.length);
            mAdResponse.setAdItemArray(adItemArray);
            if (adItemArray.length == 0) {
                errorCode = new ErrorCode(602, "");
            } else {
                adItemArray = limitAdAmount(adItemArray);
                SLog.d(TAG, "checkAdAmount adItemArray length: " + adItemArray.length);
                mAdResponse.setAdItemArray(adItemArray);
                if (adItemArray.length == 0) {
                    errorCode = new ErrorCode(604, "");
                } else {
                    // A paid request fails with 230 unless the video is a non-NORMAL type and the
                    // app config says such videos should still carry ads.
                    if (isPaidRequest() &&
                            ((!isSpecialVideo() || !appConfig.shouldWarnerHaveAd()) && adItemArray.length > 0)) {
                        SLog.d(TAG, "");
                        errorCode = new ErrorCode(230, "");
                    } else {
                        trueView = isTrueViewAllowed(adItemArray);
                        if (trueView && adItemArray.length > 0) {
                            mAdMonitor.trueViewInfo.enabled = true;
                            mAdMonitor.trueViewInfo.oid = String.valueOf(adItemArray[0]
                                    .getOid());
                            mAdMonitor.trueViewInfo.duration = adItemArray[0]
                                    .getDuration();
                        }
                        mAdReports = new AdStatItem[adItemArray.length];
                        for (int i = 0, size = adItemArray.length; i < size; i++) {
                            AdItem item = adItemArray[i];
                            // totalDuration and wkDuration accumulate, so resetState must have
                            // zeroed them; restartAd does that before sending the request.
                            totalDuration += item.getDuration();
                            if (AdItemTypes.WK.equals(item.getType())) {
                                wkDuration += item.getDuration();
                            }
                            mAdReports[i] = new AdStatItem(item
                                    .getVid(), item.getOid());
                        }
                        SLog.d(TAG, "mAdTotalDuration=" + totalDuration + ",WK="
                                + wkDuration);
                        mAdMonitor.setStatItems(mAdReports);
                        // -99 in the app config means unset, so the global value is used instead.
                        detailShowTime = appConfig.getAdDetailShowTime() != -99
                                ? appConfig.getAdDetailShowTime()
                                : globalConfig.getDetailShowTime();
                        showDetailButton = appConfig.isShowAdDetailButton()
                                && globalConfig.isShowDetailButton();

                        audioManager = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                        // audioManager is assigned just above; getCurrentVolume returns 0 without
                        // it. An original level of 9 gives an ad level of (int)(5.4 + 0.5) = 5,
                        // and savedVolume is only replaced by a non-zero level.
                        originalVolume = getCurrentVolume();
                        volumeLevel = (int) (originalVolume * VOLUME_RATIO + 0.5f);
                        if (volumeLevel > 0) {
                            savedVolume = volumeLevel;
                        }
                        setAdVolume(volumeLevel);
                        notifyPlaybackStarted();
                        // Makes item 0 current, starts its clock and posts the special-item
                        // message if the first item is WK.
                        informCurrentAdIndex(0);
                        AdVideoItem[] videoItems;
                        if (!playStreaming) {
                            videoItems = new AdVideoItem[adItemArray.length];

                            for (int i = 0; i < videoItems.length; i++) {
                                videoItems[i] = adItemArray[i].getAdVideoItem();
                            }
                        } else {
                            videoItems = new AdVideoItem[]{
                                    new AdVideoItem(true, adItemArray[0]
                                            .getAdVideoItem().getUrlList(),
                                            totalDuration)
                            };
                        }
                        SLog.d("mAdListener.onReceiveAd");
                        mAdMonitor.onReceiveAd();
                        if (adListener != null) {
                            adListener.onReceiveAd(videoItems, mAdResponse.getType());
                        }
                        return;
                    }
                }
            }
        }
        this.errorCode = errorCode;
        fireFailedEvent();
    }

    /**
     * Must run before any code uses mAdMonitor. A request with a cached load record reuses that
     * record's request id and monitor, so the earlier load's monitor keeps collecting; otherwise a
     * fresh load is started. The per-request fields at the end are reset in both cases.
     */
    private void prepareAdRequest(AdRequest request) {
        if (request == null) {
            return;
        }
        if (adListener != null) {
            request.setAdListener(adListener);
        }
        mAdRequest = request;
        mAdMonitor = mAdRequest.getAdMonitor();
        AdConfigManager.getInstance().update();
        AdRequestManager.getInstance().start();
        mAdMonitor.setRequestId(request.getRequestId());
        mAdMonitor.setOtherInfo(request.getOtherInfoMap());
        if (!AdRecordManager.getInstance().hasRecord(request)) {
            mAdMonitor.startNewLoad();
            mAdMonitor.setFromCache(false);
        } else {
            AdLoadRecord record = AdRecordManager.getInstance().getRecord(
                    request);
            if (record != null && record.getAdRequest() != null) {
                request.setRequestId(record.getAdRequest().getRequestId());
                mAdMonitor = record.getAdRequest().getAdMonitor();
            }
            mAdMonitor.setFromCache(true);
            mAdMonitor.setRequestId(request.getRequestId());
            mAdMonitor.setLoadStartTime(System.currentTimeMillis());
        }
        mAdResponse = null;
        mAdPage = null;
        errorCode = null;
        monitorPinged = false;
        userReturned = false;
        currentIndex = 0;
        lastReportedIndex = -1;
        currentAdItem = null;
    }

    /**
     * Runs on the worker thread via MSG_SKIP_AD. It sets the error code for the cause, marks the
     * monitor finished as skipped, then does the full stopAd teardown.
     */
    private void handleSkip(SkipCause skipCause) {
        SLog.d(TAG, "informAdSkipped: " + skipCause.toString());
        this.skipCause = skipCause;
        if (this.skipCause == SkipCause.PLAY_FAILED) {
            errorCode = new ErrorCode(204, "");
        } else if (this.skipCause == SkipCause.PLAY_STUCK) {
            errorCode = new ErrorCode(207, "");
        } else if (this.skipCause == SkipCause.REQUEST_TIMEOUT) {
            cancelLoading();
            errorCode = new ErrorCode(300, "");
        } else if (this.skipCause == SkipCause.USER_RETURN
                && !userReturned) {
            cancelLoading();
            errorCode = new ErrorCode(208, "");
        }
        if (mAdMonitor != null) {
            mAdMonitor.markFinished(true);
        }
        stopAd();
    }

    /**
     * Opens the URL with a generic VIEW intent and shows a toast when no activity can handle it.
     */
    private void openBrowser(String url) {
        if (url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AdUtils.showToast("您还没安装浏览器");
            }
        }
    }

    /**
     * Chooses between the system browser and the in-app AdPage. The browser is used when the
     * item's open type is "1" or the app config way is 0. Without overrideOpenWAY, a URL for which
     * isExternalUrl is true goes to the in-app page instead, and click items are reported. Needs a
     * response and a valid currentIndex.
     */
    private void openLandingPage(String url, boolean overrideOpenWAY) {
        SLog.v("openLandingPage: " + url);
        if (adListener != null) {
            adListener.onLandingViewWillPresent();
        }
        AdItem[] adItem = mAdResponse.getAdItemArray();
        AdItem item = adItem[currentIndex];
        int openLandingPageWay = appConfig.getOpenLandingPageWay();
        boolean openInBrowser = "1".equals(item.getOpenUrlType()) || openLandingPageWay == 0;
        if (!overrideOpenWAY) {
            openInBrowser &= !AdUtils.isExternalUrl(url);

            ErrorReporter.reportClickItems(item.getReportClickItems());
        }
        long position = 0;
        if (adListener != null) {
            // Converts the overall play position into the offset inside the current item: at 23000
            // ms with a 15000 ms first item, position is 8000 for item 1.
            position = adListener.reportPlayPosition() - sumDuration(currentIndex);
        }
        if (openInBrowser) {
            AdQuality quality = new AdQuality();
            quality.setAdShownTime(position);
            mAdReports[currentIndex].reportQuality(quality);
            openBrowser(url);
        } else {
            String oid = String.valueOf(item.getOid());
            ensureAdPage(false);
            mAdPage.setOid(oid);
            mAdPage.needStatQuality(position, currentIndex);
            mAdPage.attachToCurrentActivity();
            mAdPage.loadWebView(url);
        }
    }

    /**
     * Creates the page once per request, since prepareAdRequest nulls it; useCache has an effect
     * only on that first creation.
     */
    private void ensureAdPage(boolean useCache) {
        if (mAdPage != null) {
            return;
        }
        AdPageListener pageListener = new AdPageListener(this);
        mAdPage = new AdPage(context, pageListener, false, useCache, null);
    }

    /**
     * Recent means 0 < now − lastShown ≤ hours × 3,600,000 ms, so 2 hours allows up to 7,200,000
     * ms. The long literal keeps the product from overflowing int, and a last-shown time in the
     * future counts as not recent.
     */
    private boolean isRecentlyShown(long oid, int hours) {
        long lastShown = history.getLastShown(oid);
        long diff = System.currentTimeMillis() - lastShown;
        if (diff > 0 && diff <= hours * 3600000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * TrueView needs all of the following: the global flag, a pre-roll ad, a video no longer than
     * trueViewMaxDuration, exactly one remaining item flagged trueview, and an item type that is
     * not "WK" ignoring case.
     */
    private boolean isTrueViewAllowed(AdItem[] items) {
        if (!trueViewAllowed) {
            return false;
        }
        if (this.adType != AD_TYPE_PRE_ROLL) {
            return false;
        }
        if (this.mAdResponse.getVideoDuration() > this.trueViewMaxDuration) {
            return false;
        }
        if (items.length != 1) {
            return false;
        }
        if (!items[0].isTrueview()) {
            return false;
        }
        if (items[0].getType().equalsIgnoreCase("WK")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the start offset of item index `second`, which is the sum of the durations before
     * it, clamped to the array length. With durations [15000, 30000, 5000], sumDuration(2) is
     * 45000 and sumDuration(9) is 50000.
     */
    private int sumDuration(int second) {
        int duration = 0;
        if (this.mAdResponse != null) {
            AdItem[] items = this.mAdResponse.getAdItemArray();
            for (int i = 0; i < second && i < items.length; i++) {
                duration += items[i].getDuration();
            }
        }
        return duration;
    }

    private Button createImageButton(String fileName) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        // Images are loaded at half the device density.
        Drawable background = AdUtils.loadDrawable(fileName, AdUtils.DENSITY / 2.0f);
        button.setBackgroundDrawable(background);
        return button;
    }

    /**
     * Runs on the worker thread. Configuration is initialized once per view, then the request is
     * bound. Checks run in order: a missing vid gives 113, mini mode gives 121, then the play-mode
     * check. Only pre-roll goes on to the app-config check and restartAd; any other type ends with
     * 101, replacing the play-mode result.
     */
    private void startLoad(AdRequest request) {
        SLog.d(TAG, "loadAd: " + request);
        if (!initialized) {
            initConfig();
            initialized = true;
        }
        prepareAdRequest(request);
        setClickable(false);
        SLog.d("showNetNotice:" + (skipView != null ? skipView.isNetNoticeShown() : false));
        ErrorCode code = null;
        if (request == null || TextUtils.isEmpty(request.getVid())) {
            code = new ErrorCode(113, "");
            errorCode = code;
            fireFailedEvent();
            return;
        }
        adType = request.getAdType();
        mAdMonitor.setAdType(adType, false);
        mAdMonitor.setTpid(request.getTpid());
        if (miniMode) {
            code = new ErrorCode(121, "");
            errorCode = code;
            fireFailedEvent();
            return;
        }
        code = AdService.getInstance().checkPlayModeForAd(request);
        if (adType == AD_TYPE_PRE_ROLL) {
            if (code == null) {
                code = AdService.getInstance().preCheckAppConfig();
            }
            if (code == null) {
                restartAd(request);
                return;
            }
        } else {
            code = new ErrorCode(101, "");
        }
        errorCode = code;
        fireFailedEvent();
    }

    /**
     * With finished true, every pending item is reported. Otherwise only pending items of the
     * current item's type whose lcount is lower are reported: with the current normal item at
     * lcount 3, a pending normal item at lcount 2 is reported and one at 4 waits. The "1" added to
     * the monitor matches the oid that sortAdItems uses to collect these items.
     */
    private void reportPendingItems(boolean finished) {
        if (mAdResponse == null || monitorItems == null
                || monitorItems.size() == 0) {
            return;
        }
        if (finished) {
            for (AdItem item : monitorItems) {
                ErrorReporter.reportPendingItem(mAdResponse, item);
                mAdMonitor.addReportedOid("1");
            }
            monitorItems.clear();
            return;
        }
        if (mAdResponse.getAdItemArray().length > 0) {
            // Despite its name, this local holds the current item's lcount and shadows the field.
            int currentIndex = mAdResponse.getAdItemArray()[this.currentIndex].getLcount();

            String currentType = mAdResponse.getAdItemArray()[this.currentIndex].getType();

            Iterator<AdItem> iterator = monitorItems.iterator();
            while (iterator.hasNext()) {
                AdItem item = iterator.next();
                int index = item.getLcount();
                String type = item.getType();
                if (currentType.equals(type) && index < currentIndex) {
                    ErrorReporter.reportPendingItem(mAdResponse, item);
                    mAdMonitor.addReportedOid("1");
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Numbers items in two separate sequences starting at 1, one for WK and one for everything
     * else. It keeps items that have a video, normal ones first and WK ones after, each in their
     * original order. Example: [A, W(wk), B(no video, oid 1), C] gives lcounts A1, W1, B2, C3,
     * returns [A, C, W] and leaves monitorItems as [B]. monitorItems is recreated on each call.
     */
    private AdItem[] sortAdItems(AdItem[] adItemArray) {
        ArrayList<AdItem> list = new ArrayList<AdItem>();
        ArrayList<AdItem> wklist = new ArrayList<AdItem>();
        monitorItems = new ArrayList<AdItem>();
        int normalCount = 1;
        int wkCount = 1;
        int count;
        for (AdItem item : adItemArray) {
            if (AdItemTypes.WK.equals(item.getType())) {
                count = wkCount;
                wkCount++;
            } else {
                count = normalCount;
                normalCount++;
            }
            item.setLcount(count);
            if (item.getAdVideoItem() != null) {
                if (AdItemTypes.WK.equals(item.getType())) {
                    wklist.add(item);
                } else {
                    list.add(item);
                }
            } else {
                if (item.getOid() == 1) {
                    monitorItems.add(item);
                }
            }
        }
        if (!wklist.isEmpty()) {
            list.addAll(wklist);
        }
        return list.toArray(new AdItem[list.size()]);
    }

    private void restartAd(AdRequest request) {
        if (viewState == ViewState.OPENED) {
            // An opened view gets an OTHER_REASON skip posted to the worker queue, so it is
            // handled after the current message.
            informAdSkipped(SkipCause.OTHER_REASON);
        }
        removeAdView();
        resetState();
        sendAdRequest(request);
    }

    /**
     * Returns true only for a positive position different from the last one, so the poller ignores
     * 0 before playback starts and repeated values while paused.
     */
    private boolean updatePosition(int position) {
        if (position > 0 && position != lastReportedPosition) {
            lastReportedPosition = position;
            return true;
        } else {
            return false;
        }
    }

    private AdItem[] removePlayedAds(AdItem[] adItemArray) {
        int hours = appConfig.getMaxSameAdInterval();
        SLog.d(TAG, "MaxSameAdInterval: " + hours);
        // -99 turns the recent-ad filter off.
        if (hours == -99) {
            return adItemArray;
        }
        ArrayList<AdItem> items = new ArrayList<AdItem>();
        for (AdItem item : adItemArray) {
            if (!isRecentlyShown(item.getOid(), hours)) {
                items.add(item);
            }
        }
        AdItem[] array = items.toArray(new AdItem[items.size()]);
        return array;
    }

    /**
     * Each call starts a new HandlerThread; destroyAd quits the previous looper, and loadAd calls
     * this again when handler is null.
     */
    private void initWorkerThread() {
        HandlerThread mHandlerThread = new HandlerThread("AdViewThread");
        mHandlerThread.start();
        handler = new MessageHandler(mHandlerThread.getLooper());
    }

    /**
     * Handling load and skip on one thread means a skip can never interleave with startLoad.
     */
    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_LOAD_AD:
                        AdRequest request = (AdRequest) msg.obj;
                        startLoad(request);
                        break;
                    case MSG_SKIP_AD:
                        SkipCause skipCause = (SkipCause) msg.obj;
                        handleSkip(skipCause);
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                // errors on the worker thread are swallowed
            }
        }
    }

    /**
     * Takes the overall position in ms. The auto detail click fires once the current item's
     * rounded elapsed seconds reach detailShowTime. The countdown is round((totalDuration −
     * wkDuration − position) / 1000): 45000 total, 5000 WK and 12300 ms played give round(27.7) =
     * 28. It updates only when positive and lower than the last value, and skipView must exist by
     * then.
     */
    private void updateProgress(int position) {
        int currentDuration = position
                - sumDuration(currentIndex);
        int duration = (int) Math.round(currentDuration / 1000d);
        if (showDetailButton) {
            if (!detailShown
                    && !clickHandled
                    && duration >= detailShowTime) {
                String clickUrl = getAdClickUrl();
                if (isCurrentItemClicked() && clickUrl != null) {
                    uiHandler
                            .sendEmptyMessage(MSG_CLICK_AD);
                }
            }
        }

        int skipSeconds = 0;
        if (trueView) {
            // TrueView skip seconds count down from the configured value: with 5 s and a position
            // of 3200 ms, round(1.8) = 2. countdownFinished becomes true at 0 or below, but the
            // on-screen skip count only refreshes when the main countdown changes.
            int skipMilliSeconds = trueViewSkipSeconds * 1000;
            skipSeconds = (int) Math
                    .round((skipMilliSeconds - position) / 1000d);
            this.countdownFinished = skipSeconds <= 0;
        }
        int totalSurplus = totalDuration - wkDuration;
        totalSurplus = (int) Math
                .round((totalSurplus - position) / 1000d);
        if (totalSurplus > 0
                && totalSurplus < lastCountdown) {
            SLog.d(position + " countdown=" + totalSurplus
                    + ", last=" + lastCountdown
                    + ",index=" + currentIndex);
            lastCountdown = totalSurplus;
            skipView.setCountdown(totalSurplus);
            if (trueView) {
                skipView.setSkipCountdown(skipSeconds);
            }
        }
    }

    /**
     * AdRequestListener receives both this view and the load object, so the response can be tied
     * to this request.
     */
    private void sendAdRequest(AdRequest request) {
        AdLoad load = new AdLoad(request);
        load.setRequestListener(new AdRequestListener(this, load));
        AdService.getInstance().doRequest(load);
    }

    private AdItem[] limitAdAmount(AdItem[] adItemArray) {
        int count = appConfig.getMaxAdAmount();
        SLog.d(TAG, "MaxAdAmount: " + count);
        // -99 and negative counts leave the array unchanged. Otherwise it keeps the first count
        // items: 5 items with a limit of 2 keep two, and a limit of 0 empties it, which
        // handleAdResponse reports as 604.
        if (count == -99) {
            return adItemArray;
        } else if (adItemArray.length > count && count >= 0) {
            AdItem[] array = new AdItem[count];
            System.arraycopy(adItemArray, 0, array, 0, count);
            return array;
        } else {
            return adItemArray;
        }
    }

    /**
     * Starts as the constructor's context; attachTo replaces it with the parent's root view
     * context, which is then used for receivers, activities and child views.
     */
    private Context context;

    /**
     * Called once per view from startLoad, before the first request is bound.
     */
    private void initConfig() {
        initSdk(context);
        isLiveAd = false;
        history = AdPlayStats.getInstance();
        globalConfig = AdConfigManager.getInstance();
        appConfig = AppAdConfig.getInstance();
        loadGlobalConfig();
    }

    /**
     * Reports the play offset inside item currentIndex, with the last-frame flag set, when that
     * item ends.
     */
    private void checkLastFramePing(int currentIndex) {
        if (adListener != null) {
            SLog.d(TAG, "checkLastFramePing index " + currentIndex);
            int position = adListener.reportPlayPosition() - sumDuration(currentIndex);
            ErrorReporter.reportPosition(mAdRequest,
                    currentIndex, position, false, true);
        }
    }

    /**
     * Per-load counters are reset here. The countdown runnable is created once and reused, and
     * global config is reloaded before handleAdResponse overrides the detail settings.
     */
    private void resetState() {
        clickHandled = false;
        lastCountdown = Integer.MAX_VALUE;
        totalDuration = 0;
        adPlayedDuration = 0;
        wkDuration = 0;
        lastReportedPosition = 0;
        startTime = 0;
        volumeLevel = 0;
        skipCause = null;
        monitorItems = null;
        adResponseReceived = false;
        positionTracked = false;
        specialItemShown = false;
        countdownFinished = false;
        trueView = false;
        if (mCountDownRunnable == null) {
            mCountDownRunnable = new CountDownTask();
        }
        loadGlobalConfig();
    }

    /**
     * Ignores out-of-range indices. Moving to index > 0 closes out the previous item: pending
     * items, last-frame ping, history, UI index message, play time and full duration. The clock
     * then restarts for the new item. The first WK item of a load triggers MSG_SPECIAL_ITEM once,
     * and clickability follows the new item. It is called from the countdown thread and from
     * handleAdResponse.
     */
    private void informCurrentAdIndex(int index) {
        SLog.d(TAG, "informCurrentAdIndex: " + index);
        if (mAdResponse == null || AdUtils.isArrayEmpty(mAdResponse.getAdItemArray())) {
            return;
        }
        int length = mAdResponse.getAdItemArray().length;
        if (index < 0 || index >= length) {
            return;
        }
        int preIndex = index - 1;
        currentIndex = index;
        mAdMonitor.setCurrentIndex(currentIndex);
        if (index > 0) {
            reportPendingItems(false);
            checkLastFramePing(preIndex);
            history.recordShown(mAdResponse.getAdItemArray()[preIndex].getOid());
            uiHandler.sendEmptyMessage(MSG_AD_INDEX_CHANGED);
            mAdReports[preIndex].recordPlayTime(System.currentTimeMillis() - startTime);
            mAdReports[preIndex].recordDuration(mAdResponse.getAdItemArray()[preIndex].getDuration());
        }
        startTime = System.currentTimeMillis();
        AdItem item = mAdResponse.getAdItemArray()[currentIndex];
        if (!specialItemShown && AdItemTypes.WK.equals(item.getType())) {
            specialItemShown = true;
            uiHandler.sendEmptyMessage(MSG_SPECIAL_ITEM);
        }
        setClickable(isFullscreenClickable());
    }

    private void loadGlobalConfig() {
        fullScreenAllowed = globalConfig.isFullScreen();
        showDetailButton = globalConfig.isShowDetailButton();
        detailShowTime = globalConfig.getDetailShowTime();
        trueViewAllowed = globalConfig.isTrueViewAllowed();
        trueViewSkipSeconds = globalConfig.getTrueViewSkipSeconds();
        trueViewMaxDuration = globalConfig.getTrueViewMaxDuration();
    }

    /**
     * Reports against the request unless isLivewRequested() is true; in that case it reports
     * against the first item of the request's own response, if there is one.
     */
    private void pingError(int errorCode) {
        if (mAdRequest == null) {
            return;
        }
        if (!mAdRequest.isLivewRequested()) {
            ErrorReporter.reportRequestError(mAdRequest, errorCode);
        } else {
            AdResponse response = mAdRequest.getAdResponse();
            if (response != null && response.getAdItemArray() != null && response.getAdItemArray().length > 0) {
                ErrorReporter.reportItemError(response.getAdItemArray()[0], mAdRequest, errorCode);
            }
        }
    }

    /**
     * Returns null when there is no response or currentIndex is past the filtered array.
     */
    private String getAdClickUrl() {
        String clickUrl = null;
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > currentIndex) {
            clickUrl = mAdResponse.getAdItemArray()[currentIndex].getClickUrl();
        }
        return clickUrl;
    }

    /**
     * Falls back to the built-in label when the item's text is null or empty; the result is also
     * kept in clickText.
     */
    final String getClickTextDesc() {
        clickText = DETAIL_CLICK_TEXT;
        String txt = null;
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > currentIndex) {
            txt = mAdResponse.getAdItemArray()[currentIndex].getClickTextDesc();
        }
        if (!TextUtils.isEmpty(txt)) {
            clickText = txt;
        }
        return clickText;
    }

    private int getCurrentVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    private Drawable getFullScreenDrawable() {
        final Drawable d = AdUtils.loadDrawable(
                "images/ad_fullscreen.png", AdUtils.DENSITY / 2.0f);
        return d;
    }

    /**
     * Compares the display's dimensions, not this view's, so a letterboxed view still follows the
     * device orientation.
     */
    final int getScreenOrientation() {
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int orientation;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else if (display.getWidth() < display.getHeight()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * A stored 101 on a paid request for a NORMAL video is reported to the listener as 200, while
     * errorCode itself stays 101 for the monitor. The view is destroyed in every case except a
     * stored 101 on a pre-roll ad, which keeps it alive.
     */
    final void fireFailedEvent() {
        ErrorCode errorCode = this.errorCode;
        SLog.d(TAG, "fireFailedEvent: " + errorCode);
        if (errorCode != null && errorCode.getCode() == 101) {
            if (isPaidRequest() && !isSpecialVideo()) {
                errorCode = new ErrorCode(200, "");
            }
        }
        if (adListener != null && errorCode != null) {
            adListener.onFailed(errorCode);
        }
        if (this.errorCode == null || this.errorCode.getCode() != 101
                || this.adType != AD_TYPE_PRE_ROLL) {
            destroyAd();
        }
    }

    private void cancelLoading() {
        SLog.d(TAG, "cancelLoading");
        AdService.getInstance().cancelRequest();
    }

    /**
     * The item's isClicked flag gates both manual clicks and the automatic detail click.
     */
    private boolean isCurrentItemClicked() {
        return mAdResponse != null && mAdResponse.getAdItemArray().length > currentIndex
                && mAdResponse.getAdItemArray()[currentIndex].isClicked();
    }

    /**
     * Builds the click URL from the item's click URL, the click parameters for its lcount, a
     * "target" parameter set to the response aid, and the request id, then opens the landing page.
     * The flag is cleared at the end on the same thread, so it only blocks re-entry during that
     * call.
     */
    final void doClick() {
        if (clickInProgress) {
            return;
        }
        clickInProgress = true;
        String clickUrl = getAdClickUrl();
        if (isCurrentItemClicked() && clickUrl != null) {
            int orderId = mAdResponse.getAdItemArray()[currentIndex].getLcount();
            AdResponse res = this.mAdResponse;
            Map<String, String> params = ErrorReporter.buildClickParams(res, orderId);
            if (res != null) {
                params.put("target", res.getAid());
            }
            String url = UrlBuilder.build(clickUrl, params, true, mAdRequest.getRequestId());
            SLog.d(TAG, "doClick: " + url);
            openLandingPage(url, false);
        }
        clickInProgress = false;
    }

    /**
     * Live ads get only a countdown, added when the channel id is not 100 and the config allows
     * it. Other ads add the shadow first, because FrameLayout draws later children on top, then
     * each configured control.
     */
    final void setupOverlays() {
        if (isLiveAd) {
            if (AdSetting.getChid() != 100) {
                if (appConfig.isShowCountDown()) {
                    addCountDownView();
                }
            }
        } else {
            shadowView = new AdShadowView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(shadowView, params);
            if (appConfig.isShowReturn()) {
                addReturnButton();
            }
            if (appConfig.isShowCountDown() || appConfig.isShowSkip()) {
                addCountDownView();
            }
            if (appConfig.isShowVolume()) {
                addVolumeButton();
            }
            if (appConfig.isShowFullScrn() || appConfig.isShowAdDetailButton()) {
                addDetailAndFullScreenButtons();
            }

        }
    }

    /**
     * The skip threshold comes from the app config, or the global duration when it is -99. A
     * non-live ad may be skipped when its video is shorter than the threshold, for example 300
     * against 600, unless a non-NORMAL video must still show ads. TrueView always allows skipping.
     */
    private void addCountDownView() {
        boolean allowSkip = false;
        int threshold = AppAdConfig.getInstance().getSkipAdThreshold();
        if(threshold == -99)
        {
            threshold = AdConfigManager.getInstance().getDuration();
        }
        if (!isLiveAd) {
            if (this.mAdResponse != null && this.mAdResponse.getVideoDuration() < threshold) {
                SLog.d(TAG, "video duration: " + this.mAdResponse.getVideoDuration() + ", skip threshold: " + threshold);
                if (!isSpecialVideo() || !AppAdConfig.getInstance().shouldWarnerHaveAd()) {
                    allowSkip = true;
                }
            }
        }
        if (trueView) {
            allowSkip = true;
        }
        CountDownView skip = new CountDownView(getContext(), false,
                this.isLiveAd, true, isSpecialVideo(), isWarnerVideo(),
                isHBOVideo(), trueView, allowSkip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;

        params.topMargin = Math.round(TOP_MARGIN_DP * AdUtils.DENSITY);
        params.rightMargin = Math.round(RIGHT_MARGIN_DP * AdUtils.DENSITY);
        params.leftMargin = Math.round(LEFT_MARGIN_DP * AdUtils.DENSITY);
        addView(skip, params);
        skip.setOnSkipListener(new SkipListener(this));
        skip.setOnForceSkipListener(new ForceSkipListener(this));
        skipView = skip;
    }

    /**
     * Only pre-roll ads get the full overlay added here; mini mode keeps the view hidden.
     * Exceptions are logged rather than thrown to the caller.
     */
    final void showAd() {
        SLog.d("showAd");
        try {
            if (adType == AD_TYPE_PRE_ROLL) {
                addNormalAd();
            }

            if (!miniMode) {
                AdView.this.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, "AdView showAd");
        }
    }

    /**
     * Shows the initial countdown in whole seconds without WK items, starts the poller and adds
     * this view to the parent recorded by attachTo at full size. It takes focus, sets the click
     * listener and registers the volume and headset receiver once.
     */
    private void addNormalAd() {
        SLog.d("addNormalAd");

        int duration = (int) Math.round(
                (totalDuration - wkDuration) / 1000d);
        if (skipView != null) {
            skipView.setCountdown(duration);
        }

        startCountDownThread();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setFocusable(true);
        requestFocus();
        if (parentView != null) {
            parentView.addView(this, params);
        }
        setOnClickListener(new AdClickListener(this));
        setClickable(isFullscreenClickable());
        if (mVolumeReceiver == null) {
            mVolumeReceiver = new HeadsetVolumeReceiver();
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                context.registerReceiver(mVolumeReceiver, filter);
                SLog.v(TAG, "registerVolumeReceiver:");
            } catch (Throwable ex) {
            }
        }
    }

    private void notifyPlaybackStarted() {
        uiHandler.sendEmptyMessage(MSG_START_PLAYBACK);
    }

    /**
     * The message is posted before the state changes, so the UI handler may still see the old
     * state.
     */
    private void markOpened() {
        uiHandler.sendEmptyMessage(MSG_OPENED);
        viewState = ViewState.OPENED;
    }

    private void showView() {
        SLog.d("show");
        uiHandler.sendEmptyMessage(MSG_SHOW);
    }

    private void hideView() {
        SLog.d("hide");
        uiHandler.sendEmptyMessage(MSG_HIDE);
    }

    /**
     * Flag 0 changes the music volume without showing the system volume UI.
     */
    final void setAdVolume(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    volume, 0);
        }
    }

    /**
     * Full-screen clicks need the app config, the current item's flag and the global flag all to
     * be true. Any exception, such as an index beyond the array, gives false.
     */
    private boolean isFullscreenClickable() {
        try {
            SLog.v(TAG, "mcgi fullscreen: " + appConfig.isSupportFullscreenClick());
            if (!appConfig.isSupportFullscreenClick()) {
                return false;
            } else if (this.mAdResponse != null && this.mAdResponse.getAdItemArray() != null) {
                SLog.v(TAG, "silverlight fullscreen: " + this.fullScreenAllowed +
                        "\norder fullscreen: " + this.mAdResponse.getAdItemArray()[currentIndex].isFullScreenClickable());
                if (!this.mAdResponse.getAdItemArray()[currentIndex].isFullScreenClickable() ||
                        !this.fullScreenAllowed) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean isPaidRequest() {
        if (mAdRequest != null) {
            return (mAdRequest.getPu() == 2);
        } else {
            return false;
        }
    }

    /**
     * The state becomes REMOVED at once, while the actual view removal happens later on the UI
     * thread.
     */
    private void removeAdView() {
        this.viewState = ViewState.REMOVED;
        uiHandler.sendEmptyMessage(MSG_REMOVE);
    }

    /**
     * A 25 dp button is centred in a square 1.5 times its size at top left; at density 2 that is
     * 50 px inside 75 px, which gives a larger touch area.
     */
    private void addReturnButton() {
        returnLayout = new ReturnLayout(this, context);
        final Button button = createImageButton("images/ad_return.png");
        FrameLayout.LayoutParams btnParams;
        int size = 25;
        btnParams = new FrameLayout.LayoutParams((int) (size * AdUtils.DENSITY), (int) (size * AdUtils.DENSITY));
        btnParams.gravity = Gravity.CENTER;
        returnLayout.addView(button, btnParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (size * AdUtils.DENSITY * 1.5f),
                (int) (size * AdUtils.DENSITY * 1.5f));
        params.gravity = Gravity.TOP | Gravity.LEFT;

        params.topMargin = Math.round(1 * AdUtils.DENSITY);
        params.leftMargin = Math.round(4 * AdUtils.DENSITY);
        returnLayout.setOnClickListener(new ReturnClickListener(this));
        addView(returnLayout, params);
    }

    /**
     * The state list shows the mute image when the icon is selected, meaning volumeLevel is 0 or
     * below. Clicks go to the 35 dp bottom-left container, not to the icon.
     */
    private void addVolumeButton() {
        volumeIcon = new ImageView(context);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected},
                AdUtils.loadDrawable("images/ad_sound_mute.png", AdUtils.DENSITY / 2.0f));
        states.addState(new int[]{},
                AdUtils.loadDrawable("images/ad_sound.png", AdUtils.DENSITY / 2.0f));
        volumeIcon.setImageDrawable(states);
        volumeIcon.setSelected(audioManager != null && volumeLevel <= 0);
        FrameLayout layout = new FrameLayout(context);

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        layout.addView(volumeIcon, btnParams);
        layout.setPadding(4, 4, 4, 4);

        volumeIcon.setClickable(false);

        int size = (int) (35 * AdUtils.DENSITY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.bottomMargin = Math.round(4 * AdUtils.DENSITY);
        params.leftMargin = Math.round(10 * AdUtils.DENSITY);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        addView(layout, params);
        layout.setOnClickListener(new VolumeClickListener(this));
    }

    /**
     * The detail pill starts INVISIBLE so it keeps its space until shown. The full-screen button
     * is hidden outside portrait. Each control joins the bottom-right panel only if its own config
     * flag is set.
     */
    private void addDetailAndFullScreenButtons() {
        detailButton = new TextView(context);
        detailButton.setGravity(Gravity.CENTER);
        int radius = (int) (15 * AdUtils.DENSITY);
        RoundRectShape r = new RoundRectShape(new float[]{radius, radius,
                radius, radius, radius, radius, radius, radius}, null,
                null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(0xCCFF7000);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        detailButton.setBackgroundDrawable(drawable);
        detailButton.setTextColor(Color.WHITE);
        detailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        detailButton.setText(getClickTextDesc());
        detailButton.setOnClickListener(new DetailClickListener(this));
        detailButton.setOnTouchListener(new DetailTouchListener(this, drawable));
        detailButton.setVisibility(INVISIBLE);

        fullScreenLayout = new FrameLayout(context);
        fullScreenLayout.setOnClickListener(new FullScreenClickListener(this));
        if (getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            fullScreenLayout.setVisibility(GONE);
        }

        fullScreenIcon = new ImageView(context);
        fullScreenIcon.setImageDrawable(getFullScreenDrawable());
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        fullScreenLayout.addView(fullScreenIcon, btnParams);

        LinearLayout panel = new LinearLayout(context);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams detailParam = new LinearLayout.LayoutParams(
                (int) (80 * AdUtils.DENSITY),
                (int) (30 * AdUtils.DENSITY));
        if (appConfig.isShowDetail()) {
            panel.addView(detailButton, detailParam);
        }
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param2.leftMargin = (int) (AdUtils.DENSITY * 5);
        if (appConfig.isShowFullScrn()) {
            panel.addView(fullScreenLayout, param2);
        }

        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) (32 * AdUtils.DENSITY));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = Math.round(5 * AdUtils.DENSITY);
        params.rightMargin = Math.round(10 * AdUtils.DENSITY);
        container.addView(panel);
        container.setOnTouchListener(new FullScreenTouchListener(this));
        addView(container, params);
    }

    /**
     * Children are cleared before the view is detached from its parent.
     */
    final void removeFromParent() {
        if (getParent() != null) {
            removeAllViews();
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    void notifySkipClicked() {
        if (adListener != null) {
            adListener.onSkipAdClicked();
        }
    }

    /**
     * Records the parent and switches to its root context, marking the view opened only when the
     * parent is new or this view is not already inside it. The view itself is added later by
     * addNormalAd.
     */
    public void attachTo(ViewGroup parentView) {
        SLog.d(TAG, "attachTo");
        if (this.parentView == null || getParent() != this.parentView) {
            this.parentView = parentView;
            this.context = parentView.getRootView().getContext();
            markOpened();
        }
    }

    void notifyForceSkip() {
        if (adListener != null) {
            adListener.onForceSkipAd();
        }
    }

    void notifyWarnerTipClick() {
        if (adListener != null) {
            adListener.onWarnerTipClick();
        }
    }

    /**
     * Idempotent once CLOSED. Only mid-roll ads are destroyed here; other types wait for detach or
     * a finish or skip call.
     */
    public void close() {
        SLog.d(TAG, "close");
        if (viewState != ViewState.CLOSED) {
            SLog.d(TAG, "closed");
            removeAdView();

            if (adType == AD_TYPE_MID_ROLL) {
                destroyAd();
            }
            viewState = ViewState.CLOSED;
        }
    }

    /**
     * Detaching always tears down; destroyAd's DESTROYED check makes repeat calls harmless.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SLog.d(TAG, "onDetachedFromWindow");
        destroyAd();
    }

    /**
     * Live ads ignore size changes. The area comparison is true on the first layout (old size 0×0)
     * and on a rotation such as 1080×608 to 1920×1080.
     */
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        if (isLiveAd ) {
            return;
        }
        int orientation = getScreenOrientation();
        SLog.d(TAG, "onSizeChanged orientation: " + orientation +
                ", size w: " + newWidth + ", h: " + newHeight +
                ", oldw: " + oldWidth + ", oldh: " + oldHeight);
        sizeChangedLandscape = newWidth * newHeight != oldWidth * oldHeight;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            handlePortrait();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleLandscape();
        }
    }

    private void handleLandscape() {
        SLog.d(TAG, "handleLandscape");
        uiHandler.sendEmptyMessage(MSG_LANDSCAPE);
    }

    private void handlePortrait() {
        SLog.d(TAG, "handlePortrait");
        uiHandler.sendEmptyMessage(MSG_PORTRAIT);
    }

    public void closeLandingView() {
        if (mAdPage != null) {
            mAdPage.closeLandingView();
        }
    }

    /**
     * The last overall position in ms that the countdown thread read from the listener.
     */
    public int getAdPlayedDuration() {
        return adPlayedDuration;
    }

    public int getVideoDuration() {
        int duration = 0;
        if (mAdResponse != null) {
            duration = mAdResponse.getVideoDuration();
        }
        return duration;
    }

    /**
     * A numeric adFlag of 1 or 2 selects a special type; anything else, including non-numeric
     * text, stays NORMAL.
     */
    public VideoType getVideoType() {
        VideoType type = VideoType.NORMAL;
        if (mAdResponse != null) {
            String adFlag = mAdResponse.getAdFlag();
            if (AdUtils.isNumeric(adFlag)) {
                switch (Integer.parseInt(adFlag)) {
                    case 1:
                        type = VideoType.WARNER;
                        break;
                    case 2:
                        type = VideoType.HBO;
                        break;
                    default:
                        break;
                }
            }
        }
        return type;
    }

    public boolean hasLandingView() {
        if (mAdPage != null) {
            return mAdPage.hasLandingView();
        } else {
            SLog.d(TAG, "hasLandingView false");
            return false;
        }
    }

    /**
     * Needs a loaded request because mAdMonitor is used directly. Pending items are all reported,
     * the current item is closed out with a last-frame ping, and history records it inside
     * prepareFinish/completeFinish. Pre-roll clears the stored video info before the usual
     * teardown.
     */
    public void informAdFinished() {
        SLog.d(TAG, "informAdFinished");
        this.mAdMonitor.markFinished(false);
        reportPendingItems(true);
        if (mAdResponse != null &&
                mAdResponse.getAdItemArray().length > currentIndex) {
            checkLastFramePing(currentIndex);
            history.prepareFinish();
            history.recordShown(mAdResponse.getAdItemArray()[currentIndex].getOid());
            history.completeFinish();
            mAdReports[currentIndex].recordDuration(mAdResponse.getAdItemArray()[currentIndex].getDuration());
            globalConfig.reportAdFinished();
        }
        if (adType == AdView.AD_TYPE_PRE_ROLL) {
            AdPlayController.getInstance().updateVideoInfo(
                    mAdRequest.getVid(), null);
        }

        stopAd();
    }

    /**
     * Polling ignores positions until this sets prepared; the item clock restarts here so time
     * before playback is not counted.
     */
    public void informAdPrepared() {
        SLog.d(TAG, "informAdPrepared");
        prepared = true;
        startTime = System.currentTimeMillis();
        mAdMonitor.onPrepared();
    }

    /**
     * Asynchronous: the skip runs later on the worker thread, and it is dropped once destroyAd has
     * nulled the handler.
     */
    public void informAdSkipped(SkipCause skipCause) {
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_SKIP_AD, skipCause);
            message.sendToTarget();
        }
    }

    public void informAppStatus(int appStatus) {
    }

    /**
     * An end of the main video before the ad finished is treated as a REQUEST_TIMEOUT skip unless
     * userReturned is set.
     */
    public void informVideoFinished() {
        SLog.d(TAG, "informVideoFinished");
        if (!userReturned) {
            informAdSkipped(SkipCause.REQUEST_TIMEOUT);
        }
    }

    /**
     * For pre-roll, pending items are flushed and the view torn down directly, without stopAd's
     * volume restore or play-time record.
     */
    public void informVideoPlayed() {
        SLog.d(TAG, "informVideoPlayed");
        if (adType == AD_TYPE_PRE_ROLL) {
            reportPendingItems(true);
            destroyAd();
        }

    }

    public void informVideoResumed() {

    }

    public boolean isHBOVideo() {
        return getVideoType() == VideoType.HBO;
    }

    public boolean isSpecialVideo() {
        return getVideoType() != VideoType.NORMAL;
    }

    public boolean isWarnerVideo() {
        return getVideoType() == VideoType.WARNER;
    }

    /**
     * After destroyAd a fresh worker thread is created, so the same view can load again.
     */
    public void loadAd(AdRequest request) {
        if (handler == null) {
            initWorkerThread();
        }
        Message msg;
        msg = handler.obtainMessage(MSG_LOAD_AD, request);
        msg.sendToTarget();
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Pre-roll consumes every touch and stops parents from intercepting between down and up or
     * cancel, so scrolling containers cannot take the gesture. super is still called so the click
     * listener fires.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adType == AD_TYPE_PRE_ROLL) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                requestDisallowInterceptTouchEvent(false);
            }
            super.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

    /**
     * Lets a host forward touches from another view; only mid-roll ads dispatch them, and other
     * types report them unhandled.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        if (adType == AD_TYPE_MID_ROLL) {
            return dispatchTouchEvent(event);
        }
        return false;
    }

    public void removeAdListener() {

        SLog.d("removeAdListener");
        adListener = null;
    }

    /**
     * The listener's device is registered with the record manager whenever a non-null listener is
     * set.
     */
    public void setAdListener(AdListener adListener) {
        SLog.d("setAdListener: " + adListener);
        this.adListener = adListener;

        if (adListener != null) {
            AdRecordManager.getInstance().registerDevice(adListener.getDevice());
        }

    }

    public void setAdServieHandler(AdServiceHandler handler) {
        this.adServieListener = handler;
    }

    /**
     * While miniMode is set, startLoad fails with 121 and showAd leaves visibility alone.
     */
    public void setMiniView(boolean miniMode) {
        if (miniMode) {
            this.miniMode = true;
            hideView();
        } else {
            this.miniMode = false;
            showView();
        }
    }

    public void setPlayerCapture(Bitmap bitmap) {
    }

    /**
     * ACTION_HEADSET_PLUG carries "state" as 1 when plugged and 0 when unplugged; a missing extra
     * reads as -1, which counts as unplugged.
     */
    private boolean getState(Intent headPhones) {
        return headPhones.getIntExtra("state", -1) == 1;
    }

    /**
     * Unplugging saves a positive level and mutes. Plugging in restores savedVolume. A
     * music-stream volume change equal to volumeLevel is ignored, which includes the echo of this
     * view's own setAdVolume. A positive value becomes the new saved level, and 0 takes its muted
     * flag from the icon's selected state.
     */
    private class HeadsetVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // the sticky headset broadcast delivered on registration is ignored
                if (skipHeadsetEvent) {
                    skipHeadsetEvent = false;
                    return;
                }
                if (!getState(intent)) {
                    muted = true;
                    if (volumeLevel > 0) {
                        savedVolume = volumeLevel;
                    }
                    setAdVolume(0);
                    volumeLevel = 0;
                    if (volumeIcon != null) {
                        volumeIcon.setSelected(true);
                    }
                } else {
                    setAdVolume(savedVolume);
                    if (volumeIcon != null) {
                        volumeIcon.setSelected(savedVolume <= 0);
                    }
                    volumeLevel = savedVolume;
                }
            } else {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    int vl = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                    if (vl == volumeLevel) {
                        return;
                    }
                    if (vl > 0) {
                        savedVolume = vl;
                    } else {
                        if (volumeIcon != null) {
                            muted = volumeIcon.isSelected();
                        }
                    }
                    volumeLevel = vl;
                    if (volumeIcon != null) {
                        volumeIcon.setSelected(volumeLevel <= 0);
                    }
                }
            }
        }
    }

    /**
     * Calls onTick every 100 ms until stop() clears the volatile flag. Any exception, including an
     * interrupt during sleep, ends the loop and is logged.
     */
    abstract class CountDownRunnable implements Runnable {
        private volatile boolean running;

        private static final int TICK_INTERVAL_MS = 100;

        public synchronized boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            running = true;
            onStart();
            try {
                while (running) {
                    onTick();
                    Thread.sleep(TICK_INTERVAL_MS);
                }
                SLog.d("CountDownRunnable FINISH");
            } catch (Exception e) {
                ErrorReporter.logException(e, "CountDownRunnable");
                e.printStackTrace();
            }
        }

        public synchronized void stop() {
            running = false;
        }

        protected abstract void onStart();

        protected abstract void onTick();
    }

    /**
     * onStart sums every item's duration once when the thread starts, using the filtered array.
     */
    class CountDownTask extends CountDownRunnable {
        private int totalDuration;

        @Override
        protected void onStart() {
            SLog.v("CountDownRunnable started");
            if (AdView.this.mAdResponse != null &&
                    AdView.this.mAdResponse.getAdItemArray() != null) {
                totalDuration = sumDuration(AdView.this.mAdResponse.getAdItemArray().length);
            } else {
                totalDuration = 0;
            }
            SLog.d(TAG, "Total duration:"
                    + totalDuration);
        }

        @Override
        protected void onTick() {
            // Each tick handles a new position in order. The first tracked position on item 0
            // flushes pending items. The index advances when the position passes the current
            // item's end: with [15000, 30000], 15100 moves to item 1, at most one step per tick.
            // The item's oid is logged once, then progress, position and per-item duration are
            // updated.
            if (prepared && adListener != null && mAdResponse != null) {

                int position = adListener.reportPlayPosition();
                adPlayedDuration = position;
                if (updatePosition(position)) {
                    if (!positionTracked && currentIndex == 0) {
                        reportPendingItems(false);
                    }
                    positionTracked = true;

                    int indexPosition = sumDuration(currentIndex + 1);

                    int nextIndex = currentIndex + 1;
                    if (position > indexPosition && nextIndex < mAdResponse.getAdItemArray().length) {
                        informCurrentAdIndex(nextIndex);
                    }

                    if (lastReportedIndex < currentIndex) {
                        mAdMonitor.addReportedOid(String.valueOf(mAdResponse.getAdItemArray()
                                [currentIndex].getOid()));
                        lastReportedIndex = currentIndex;
                    }

                    int currentPosition = position
                            - sumDuration(currentIndex);

                    updateProgress(position);
                    ErrorReporter.reportPosition(mAdRequest, currentIndex,
                            currentPosition, false, false);
                    if (currentPosition >= 0) {
                        mAdReports[currentIndex].recordDuration(currentPosition);
                    }
                }
            } else {
                SLog.d(prepared
                        + " " + adListener + mAdResponse);
            }
        }
    }

    /**
     * Derived from the response's adFlag by getVideoType; anything other than NORMAL counts as a
     * special video.
     */
    public enum VideoType {
        NORMAL,
        WARNER,
        HBO
    }

    /**
     * Created once by resetState and shared by every countdown thread this view starts.
     */
    private CountDownRunnable mCountDownRunnable;

    private Thread mCountDownThread;
}
