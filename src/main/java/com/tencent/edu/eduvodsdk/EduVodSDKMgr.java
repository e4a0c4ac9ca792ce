/*
 * Holds process-wide settings for the on-demand video SDK as one framework component that callers
 * fetch through getInstance. Creating it loads the native libraries once, and initSDK then sets
 * the native log level and logs the SDK build version. Most setters only store a value for later
 * reads by getters. Listener, protocol and app-id setters instead forward to InternalApplication,
 * QCloudVodAuthInfo or the native player classes. report passes events to whichever reporter
 * setReport installed last.
 */
package com.tencent.edu.eduvodsdk;

import android.content.Context;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.eduvodsdk.Internal.IHardCodeConfigListener;
import com.tencent.edu.eduvodsdk.Internal.IHardToSofReportListener;
import com.tencent.edu.eduvodsdk.Internal.IRecVideoReportListener;
import com.tencent.edu.eduvodsdk.Internal.InternalApplication;
import com.tencent.edu.eduvodsdk.Internal.RecVideoProtocol;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

public class EduVodSDKMgr extends PersistentAppComponent {
    private static final String TAG = "EduVodSDKMgr";
    /**
     * By default, download while playing, background play, background download and downloading off
     * Wi-Fi are on. Accurate seek, the test environment and the downgrade token are off.
     */
    private boolean enableDownloadWhenPlay = true;
    private boolean enableBackgroundPlay = true;
    private boolean enableBackgroundDownload = true;
    private boolean enableNoWifiDownload = true;
    private boolean enableAccurateSeek;
    private Context context;
    /**
     * The defaults are HD definition and normal speed 1.0, and they are read back through the
     * matching getters.
     */
    private VideoDefinitionInfo defaultVideoDefinition = VideoDefinitionInfo.HD;
    private float defaultSpeedRatio = 1.0f;
    private IOnDownGradeInterface reporter;
    private ProductType productType = ProductType.COURSE;
    private boolean testEnvironment = false;
    private int qCloudAppId;
    private boolean downGradeToken = false;
    /**
     * Player business info handed over by a web page; when set it replaces the one built for
     * course playback.
     */
    private String tvkBizInfoFromWeb;

    /**
     * Native libraries are loaded here, so they are loaded before any ARM call made through this
     * component. The null argument is passed through unchanged.
     */
    public EduVodSDKMgr() {
        ARMLibLoaderMgr.loadLibrariesOnce(null);
    }

    /**
     * getInstance is called and its result is not used before the static native setter runs. Keep
     * this order when editing.
     */
    private void setArmLogLevel(int level) {
        EduLog.d(TAG, "initARMLogLevel" + level);
        ARMDownload.getInstance();
        ARMDownload.nativeSetLogLevel(level);
    }


    /**
     * Returns the instance registered with EduFramework, so all callers share one set of settings.
     */
    public static EduVodSDKMgr getInstance() {
        return EduFramework.getAppComponent(EduVodSDKMgr.class);
    }

    /**
     * Forwards to the static ARMPlayer setting. Nothing is stored here, so no getter reflects it.
     */
    public void armPlayerPreloadEnable(boolean preloadEnable) {
        ARMPlayer.setPreloadEnable(preloadEnable);
    }

    public void armPlayerPreloadInit(String filePath) {
        ARMPlayer.preloadInit(filePath);
    }

    public String getTvkBizInfoFromWeb() {
        return tvkBizInfoFromWeb;
    }

    /**
     * null or "" goes back to the built business info.
     */
    public void setTvkBizInfoFromWeb(String bizInfo) {
        tvkBizInfoFromWeb = bizInfo;
    }

    public float getDefaultSpeedRatio() {
        return defaultSpeedRatio;
    }

    public VideoDefinitionInfo getDefaultVideoDefinition() {
        return defaultVideoDefinition;
    }

    public boolean getEnableAccurateSeek() {
        return enableAccurateSeek;
    }

    public ProductType getProductType() {
        return productType;
    }

    public int getQCloudAppId() {
        return qCloudAppId;
    }

    /**
     * Meant to be called once the component exists. It sets the native log level first, then logs
     * the BuildConfig version string.
     */
    public void initSDK(int logLevel) {
        setArmLogLevel(logLevel);

        EduLog.i(TAG, "EDUVODSDK_AAR_VERSION:%s", BuildConfig.EDU_VOD_AAR_VERSION);
    }

    public boolean isDownGradeToken() {
        return downGradeToken;
    }

    public boolean isEnableBackgroundDownload() {
        return enableBackgroundDownload;
    }

    public boolean isEnableBackgroundPlay() {
        return enableBackgroundPlay;
    }

    public boolean isEnableDownloadWhenPlay() {
        return enableDownloadWhenPlay;
    }

    public boolean isEnableNoWifiDownload() {
        return enableNoWifiDownload;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public void report(String strEventID, String strEventDesc, int activityId, int apply_type) {
        // Copying the field to a local makes the null check and the call use the same reporter,
        // even if setReport swaps it in between. With no reporter set, events are dropped.
        IOnDownGradeInterface reporter = this.reporter;
        if (reporter != null) {
            reporter.report(strEventID, strEventDesc, activityId, apply_type);
        }
    }


    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity is not held.
        // A null argument throws.
        this.context = context.getApplicationContext();
    }

    public void setDefaultSpeedRatio(float defaultSpeedRatio) {
        this.defaultSpeedRatio = defaultSpeedRatio;
    }

    public void setDefaultVideoDefinition(VideoDefinitionInfo defaultVideoDefinition) {
        this.defaultVideoDefinition = defaultVideoDefinition;
    }

    public void setDownGradeToken(boolean downGradeToken) {
        this.downGradeToken = downGradeToken;
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
        this.enableAccurateSeek = enableAccurateSeek;
    }

    public void setEnableBackgroundDownload(boolean enableBackgroundDownload) {
        this.enableBackgroundDownload = enableBackgroundDownload;
    }

    public void setEnableBackgroundPlay(boolean enableBackgroundPlay) {
        this.enableBackgroundPlay = enableBackgroundPlay;
    }

    public void setEnableDownloadWhenPlay(boolean enableDownloadWhenPlay) {
        this.enableDownloadWhenPlay = enableDownloadWhenPlay;
    }

    public void setEnableNoWifiDownload(boolean enableNoWifiDownload) {
        this.enableNoWifiDownload = enableNoWifiDownload;
    }

    /**
     * Listener and protocol setters hand their value to the InternalApplication singleton and keep
     * no copy here.
     */
    public void setHardCodeConfigListener(IHardCodeConfigListener hardCodeConfigListener) {
        InternalApplication.get().setHardCodeConfigListener(hardCodeConfigListener);
    }

    public void setHardToSoftReportListener(IHardToSofReportListener hardToSoftReportListener) {
        InternalApplication.get().setHardToSoftReportListener(hardToSoftReportListener);
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    // 设置云点播APP ID
    public void setQCloudAppId(int appId) {
        // The id is stored locally for getQCloudAppId and also pushed to QCloudVodAuthInfo, so
        // both hold the same value only when they are set through this method.
        qCloudAppId = appId;
        QCloudVodAuthInfo.setQCloudAppId(appId);
    }

    public void setRecVideoProtocolRequest(RecVideoProtocol recVideoProtocol) {
        InternalApplication.get().setRecVideoProtocol(recVideoProtocol);
    }

    public void setRecVideoReportListener(IRecVideoReportListener recVideoReportListener) {
        InternalApplication.get().setRecVieoReportListener(recVideoReportListener);
    }

    public void setReport(IOnDownGradeInterface onDownGradeInterface) {
        // Passing null removes the reporter, and report then does nothing.
        this.reporter = onDownGradeInterface;
    }

    // 设置当前运行在测试环境中
    public void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
    }

    /**
     * Receives the events passed to report, with every argument forwarded unchanged.
     */
    public interface IOnDownGradeInterface {
        void report(String strEventID, String strEventDesc, int activityId, int apply_type);
    }

    /**
     * COURSE is the default until setProductType is called.
     */
    public enum ProductType {
        COURSE,
        K12,
    }
}
