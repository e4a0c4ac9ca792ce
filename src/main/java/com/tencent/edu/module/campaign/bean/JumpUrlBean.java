/*
 * Holds jump links for app, H5, mini program and PC as public Strings. It matches
 * CommonImageBean.JumpUrl in shape but is a separate type, so converting between them needs a
 * field-by-field copy.
 */
package com.tencent.edu.module.campaign.bean;

import java.io.Serializable;

public class JumpUrlBean implements Serializable {
    public String app;
    public String h5;
    public String mp;
    public String pc;

    public String getApp() {
        return app;
    }

    public String getH5() {
        return h5;
    }

    public String getMp() {
        return mp;
    }

    public String getPc() {
        return pc;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }
}
