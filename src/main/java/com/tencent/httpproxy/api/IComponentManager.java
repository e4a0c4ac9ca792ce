package com.tencent.httpproxy.api;

import com.tencent.httpproxy.IDownloadFacade;

import android.content.Context;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets up and holds the proxy's components.
 */
public interface IComponentManager {

    void addStringTypeUserData(String key, String value);

    void appToBack();

    void appToFront();

    void clearCache();

    void deinit();

    int getCkeyVer();

    int getCurrentBatteryLevel();

    String getCurrentP2PProxyVersion();

    String getCurrentVersion();

    int getDWType();

    boolean getMPreferP2P();

    IDownloadFacade getP2PFacade();

    IQualityReport getQualityReport(int isP2PPlay);

    ITimecostReport getTimecostReport(int isP2PPlay);

    int init(String downloadRoot, String tempRoot, String logPath, Context ctx, ArrayList<UserDataClass> arrUserData);

    boolean isExistNonP2P();

    boolean isExistP2P();

    String makeRecordID(String strVid, String strDefn);

    void pushEvent(int range, int nEvent);

    void setCookie(String cookie);

    void setCurrentBatteryLevel(int level);

    void setCurrentSelectType(int currentSelectType);

    void setServerConfig(String serverUrl, String strDownloadCfg, Context context);

    void setUserData(List<UserDataClass> arrUserData);
}
