/*
 * Carries one image component's display data: its address, size, type codes and a nested set of
 * per-platform jump links. Every field is public, so callers can reach the fields directly as well
 * as through the getters and setters. Only getJumpUrl adds logic, replacing a missing link object
 * with an empty one.
 */
package com.tencent.edu.module.campaign.bean;

import java.io.Serializable;

public class CommonImageBean implements Serializable {
    public String componentId;  // 组件ID组件唯一标识
    public int componentType;   // 该对象所属组件类型：卡片：默认等于1，常用图片：默认等于2
    /**
     * Width and height are stored as Strings rather than numbers, so any arithmetic on them
     * requires the caller to parse them first.
     */
    public String imgHeight;  // 图片高度
    public int imgType;  // 图片来源
    public String imgUrl;   // 图片CDN
    public String imgWidth;  // 图片宽度
    public int jumpType;   // 跳转主题枚举：0，不跳转 1 ，新页面打开 2 当前页面跳转
    public JumpUrl jumpUrl;  // 跳链地址对象
    public String robotSceneId;

    public String getComponentId() {
        return componentId;
    }

    public int getComponentType() {
        return componentType;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public int getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public int getJumpType() {
        return jumpType;
    }

    /**
     * When no link object is set, this returns a new empty JumpUrl so callers can read app, h5, mp
     * or pc without a null check. That instance is not stored, so setting its fields changes
     * nothing in this bean. Code that reads the public jumpUrl field directly still sees null.
     */
    public JumpUrl getJumpUrl() {
        if (jumpUrl == null) {
            return new JumpUrl();
        }
        return jumpUrl;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(JumpUrl jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public static class JumpUrl implements Serializable {
        public String app; // app端跳链
        public String h5; // H5
        public String mp; // 小程序
        public String pc; // PC端跳链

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
}
