/*
 * Holds the configurable text, colors and codes for a coupon notice card and its coupon-package
 * area, with plain getters and setters and no logic. Every field is a String, including the
 * numeric codes receiveType and styleType and the coupon ID holder, so nothing here parses,
 * validates or defaults a value. An unset field reads null. A nested NoticeIcon type carries an
 * icon's type, address and jump type as separate values.
 */
package com.tencent.edu.module.campaign.bean;

import java.io.Serializable;

public class CouponNoticeBean implements Serializable {
    /**
     * Colors are free-form Strings with no format enforced, so whatever the caller stores is
     * returned unchanged.
     */
    private String couponBgColor;   //  优惠券卡片背景色
    private String couponBtnBgColor;   //  优惠券按钮背景色
    private String couponBtnFontColor;   // 优惠券按钮文字色
    private String couponBtnText;   // 优惠券按钮文字
    private String couponFontColor;   //  优惠券金额、使用门槛、优惠券描述、领取、提示文字
    /**
     * This is a single String despite the plural name. This class never splits it, so separating
     * several IDs is left to whoever reads it.
     */
    private String couponIds;   //  优惠券ID
    private String couponPkgDesc;   //  优惠包描述
    private String couponPkgTitle;   // 标题
    private String couponReceivedBtn;   // "已领取"按钮文案
    private String jumpUrl;   // 领取地址Url
    private String noticeBgColor;   // 提醒卡片背景色
    private String noticeDesc;   // 提醒描述
    private String noticeFontColor;   // 提醒描述文字色、关闭按钮色
    /**
     * This field holds only an address String, not a NoticeIcon object, so the icon type and jump
     * type of that nested class are not stored through it.
     */
    private String noticeIcon;   //  提醒卡片icon图标地址
    private String noticeTitle;   //  提醒Title
    private String primaryColor;
    /**
     * receiveType and styleType are Strings, so checks must compare text. Per the comment, "1"
     * means card claim and "2" means popup claim, and an integer 1 compared with equals will not
     * match.
     */
    private String receiveType;   // 前端展示优惠券的领取类型，1：卡片领取；2：弹窗领取
    private String secondaryColor;   //  次要样式的填充色
    private String styleType;   // 前端展示优惠券的气泡样式
    private String usageGuide;   // 使用指南

    public String getCouponBgColor() {
        return couponBgColor;
    }

    public String getCouponBtnBgColor() {
        return couponBtnBgColor;
    }

    public String getCouponBtnFontColor() {
        return couponBtnFontColor;
    }

    public String getCouponBtnText() {
        return couponBtnText;
    }

    public String getCouponFontColor() {
        return couponFontColor;
    }

    public String getCouponIds() {
        return couponIds;
    }

    public String getCouponPkgDesc() {
        return couponPkgDesc;
    }

    public String getCouponPkgTitle() {
        return couponPkgTitle;
    }

    public String getCouponReceivedBtn() {
        return couponReceivedBtn;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNoticeBgColor() {
        return noticeBgColor;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getNoticeFontColor() {
        return noticeFontColor;
    }

    public String getNoticeIcon() {
        return noticeIcon;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getUsageGuide() {
        return usageGuide;
    }

    public void setCouponBgColor(String couponBgColor) {
        this.couponBgColor = couponBgColor;
    }

    public void setCouponBtnBgColor(String couponBtnBgColor) {
        this.couponBtnBgColor = couponBtnBgColor;
    }

    public void setCouponBtnFontColor(String couponBtnFontColor) {
        this.couponBtnFontColor = couponBtnFontColor;
    }

    public void setCouponBtnText(String couponBtnText) {
        this.couponBtnText = couponBtnText;
    }

    public void setCouponFontColor(String couponFontColor) {
        this.couponFontColor = couponFontColor;
    }

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
    }

    public void setCouponPkgDesc(String couponPkgDesc) {
        this.couponPkgDesc = couponPkgDesc;
    }

    public void setCouponPkgTitle(String couponPkgTitle) {
        this.couponPkgTitle = couponPkgTitle;
    }

    public void setCouponReceivedBtn(String couponReceivedBtn) {
        this.couponReceivedBtn = couponReceivedBtn;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNoticeBgColor(String noticeBgColor) {
        this.noticeBgColor = noticeBgColor;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public void setNoticeFontColor(String noticeFontColor) {
        this.noticeFontColor = noticeFontColor;
    }

    public void setNoticeIcon(String noticeIcon) {
        this.noticeIcon = noticeIcon;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setUsageGuide(String usageGuide) {
        this.usageGuide = usageGuide;
    }

    /**
     * Describes an icon with int codes for image type and jump type, stored as given. An unset
     * imgUrl reads null and unset ints read 0.
     */
    public static class NoticeIcon implements Serializable {
        private int imgType;   // 提醒卡片icon图标类型
        private String imgUrl;   //  图标地址
        private int jumpType;   // 跳转类型

        public int getImgType() {
            return imgType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }
    }
}
