package com.tencent.ams.fusion.mosaic;

/**
 * Parameters of the mosaic (dynamic) splash that the host sets before an engine or view is made: the mosaic app and
 * template, a local script file, the template's look, and the debug switches. Unset values are null (false).
 */
public final class MosaicParams {
    private static volatile String appId;
    private static volatile String appName;
    private static volatile String templateId;
    private static volatile String jsFilePath;
    private static volatile String templateAppearance;
    private static volatile String debugIpAddress;
    private static volatile String debugJs;
    private static volatile String debugTemplate;
    private static volatile boolean innerDebugMode;

    private MosaicParams() {
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static String getTemplateId() {
        return templateId;
    }

    public static void setTemplateId(String value) {
        templateId = value;
    }

    public static String getJsFilePath() {
        return jsFilePath;
    }

    public static void setJsFilePath(String value) {
        jsFilePath = value;
    }

    public static String getTemplateAppearance() {
        return templateAppearance;
    }

    public static void setTemplateAppearance(String value) {
        templateAppearance = value;
    }

    public static String getDebugIpAddress() {
        return debugIpAddress;
    }

    public static void setDebugIpAddress(String value) {
        debugIpAddress = value;
    }

    public static String getDebugJs() {
        return debugJs;
    }

    public static void setDebugJs(String value) {
        debugJs = value;
    }

    public static String getDebugTemplate() {
        return debugTemplate;
    }

    public static void setDebugTemplate(String value) {
        debugTemplate = value;
    }

    public static boolean isInnerDebugMode() {
        return innerDebugMode;
    }

    public static void setInnerDebugMode(boolean value) {
        innerDebugMode = value;
    }
}
