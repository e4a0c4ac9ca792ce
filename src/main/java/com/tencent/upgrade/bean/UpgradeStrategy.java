package com.tencent.upgrade.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An upgrade the server offers: how to remind the user (remind type, how often to pop the
 * dialog), the texts to show, extra keys and the apk.
 */
public class UpgradeStrategy implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The texts of the upgrade dialog. */
    public static class ClientInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title = "";
        private String description = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    private String tacticsId = "";
    private int remindType;
    private int popTimes;
    private ClientInfo clientInfo = new ClientInfo();
    private HashMap<String, String> extra = new HashMap<String, String>();
    private ApkBasicInfo apkBasicInfo = new ApkBasicInfo();

    public String getTacticsId() {
        return tacticsId;
    }

    public void setTacticsId(String tacticsId) {
        this.tacticsId = tacticsId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    /** How many times the dialog may pop for this strategy. */
    public int getPopTimes() {
        return popTimes;
    }

    public void setPopTimes(int popTimes) {
        this.popTimes = popTimes;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public ApkBasicInfo getApkBasicInfo() {
        return apkBasicInfo;
    }

    public void setApkBasicInfo(ApkBasicInfo apkBasicInfo) {
        this.apkBasicInfo = apkBasicInfo;
    }

    @Override
    public String toString() {
        return "UpgradeStrategy{id=" + tacticsId + ", remindType=" + remindType + ", popTimes=" + popTimes
                + ", title=" + clientInfo.getTitle() + ", apk=" + apkBasicInfo + "}";
    }
}
