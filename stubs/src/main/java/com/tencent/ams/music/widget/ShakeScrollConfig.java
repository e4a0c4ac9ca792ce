// Stand-in for the ad SDK's shake-scroll widget configuration (a device sensor widget, not rebuilt): values the host
// sets; unset sizes and colors are 0, texts empty, the sensor the orientation one.
package com.tencent.ams.music.widget;

import android.graphics.Bitmap;

public class ShakeScrollConfig {
    private static volatile boolean appOnForeground = true;

    private int widgetWidth;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowMargin;
    private int guideIconMargin;
    private int backgroundHighLightColor;
    private int buttonLeftMargin;
    private int buttonRightMargin;
    private int buttonBottomMargin;
    private int scrollButtonHeight;
    private int degreeA;
    private int degreeB;
    private int scrollTotalTime;
    private int shakeScrollGuideIconType;
    private int shakeScrollJumpType;
    private String mainContent = "";
    private String subContent = "";
    private Bitmap scrollIcon;
    private SensorType sensorType = SensorType.ORIENTATION;
    private boolean enableOrientationInitDegreeProtect;
    private boolean enableOrientationMinXProtect;
    private boolean enableOrientationMinYProtect;

    /** Whether the host app is in the foreground; sensors are only read then. The host sets it. */
    public static boolean isAppOnForeground() {
        return appOnForeground;
    }

    public static void setAppOnForeground(boolean onForeground) {
        appOnForeground = onForeground;
    }

    public int getWidgetWidth() {
        return widgetWidth;
    }

    public void setWidgetWidth(int widgetWidth) {
        this.widgetWidth = widgetWidth;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    public int getArrowMargin() {
        return arrowMargin;
    }

    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin = arrowMargin;
    }

    public int getGuideIconMargin() {
        return guideIconMargin;
    }

    public void setGuideIconMargin(int guideIconMargin) {
        this.guideIconMargin = guideIconMargin;
    }

    public int getBackgroundHighLightColor() {
        return backgroundHighLightColor;
    }

    public void setBackgroundHighLightColor(int backgroundHighLightColor) {
        this.backgroundHighLightColor = backgroundHighLightColor;
    }

    public int getButtonLeftMargin() {
        return buttonLeftMargin;
    }

    public void setButtonLeftMargin(int buttonLeftMargin) {
        this.buttonLeftMargin = buttonLeftMargin;
    }

    public int getButtonRightMargin() {
        return buttonRightMargin;
    }

    public void setButtonRightMargin(int buttonRightMargin) {
        this.buttonRightMargin = buttonRightMargin;
    }

    public int getButtonBottomMargin() {
        return buttonBottomMargin;
    }

    public void setButtonBottomMargin(int buttonBottomMargin) {
        this.buttonBottomMargin = buttonBottomMargin;
    }

    public int getScrollButtonHeight() {
        return scrollButtonHeight;
    }

    public void setScrollButtonHeight(int scrollButtonHeight) {
        this.scrollButtonHeight = scrollButtonHeight;
    }

    public int getDegreeA() {
        return degreeA;
    }

    public void setDegreeA(int degreeA) {
        this.degreeA = degreeA;
    }

    public int getDegreeB() {
        return degreeB;
    }

    public void setDegreeB(int degreeB) {
        this.degreeB = degreeB;
    }

    public int getScrollTotalTime() {
        return scrollTotalTime;
    }

    public void setScrollTotalTime(int scrollTotalTime) {
        this.scrollTotalTime = scrollTotalTime;
    }

    public int getShakeScrollGuideIconType() {
        return shakeScrollGuideIconType;
    }

    public void setShakeScrollGuideIconType(int shakeScrollGuideIconType) {
        this.shakeScrollGuideIconType = shakeScrollGuideIconType;
    }

    public int getShakeScrollJumpType() {
        return shakeScrollJumpType;
    }

    public void setShakeScrollJumpType(int shakeScrollJumpType) {
        this.shakeScrollJumpType = shakeScrollJumpType;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public Bitmap getScrollIcon() {
        return scrollIcon;
    }

    public void setScrollIcon(Bitmap scrollIcon) {
        this.scrollIcon = scrollIcon;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }

    public boolean isEnableOrientationInitDegreeProtect() {
        return enableOrientationInitDegreeProtect;
    }

    public void setEnableOrientationInitDegreeProtect(boolean enable) {
        this.enableOrientationInitDegreeProtect = enable;
    }

    public boolean isEnableOrientationMinXProtect() {
        return enableOrientationMinXProtect;
    }

    public void setEnableOrientationMinXProtect(boolean enable) {
        this.enableOrientationMinXProtect = enable;
    }

    public boolean isEnableOrientationMinYProtect() {
        return enableOrientationMinYProtect;
    }

    public void setEnableOrientationMinYProtect(boolean enable) {
        this.enableOrientationMinYProtect = enable;
    }
}
