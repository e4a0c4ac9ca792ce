/*
 * Collects the parameters of one report event and flattens them into a string map. A Builder
 * starts with defaults and fills event time, app version, a23 and uin in its constructor. build()
 * then copies its fields into a new ReportExtraInfo that keeps a reference back to that builder.
 * Most setters on the built object write both locally and into the builder, so
 * getBuilder().build() yields another instance carrying those edits. paramsToMap produces the
 * outgoing key/value pairs, with custom data merged on top.
 */
package com.tencent.edu.framework.data;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.FixedConcurrentHashMap;
import com.tencent.edu.framework.utils.StringUtil;
import com.tencent.edu.framework.utils.VersionUtils;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 上报参数抽象
 */
public class ReportExtraInfo {

    private static final String DEFAULT_OPER_NAME = "edu";
    private static final String DEFAULT_EVENT_CODE = "pageview";
    private static final String DEFAULT_PRODUCT_ID = "00000Z7TLT0O5ZXE";
    private static final String DEFAULT_PHONE_TYPE = "android";

    /**
     * operName, productId and phoneType are never copied from the builder, and their getters
     * return the constants directly.
     */
    private String operName = DEFAULT_OPER_NAME;
    private String eventCode = DEFAULT_EVENT_CODE;
    private String productId = DEFAULT_PRODUCT_ID;
    private String phoneType = DEFAULT_PHONE_TYPE;


    /**
     * These fields receive the builder's values in the private constructor, so they inherit its
     * defaults: mostly empty strings, and null for a3, uin, testId, urlTestId and uinType unless
     * set.
     */
    private String eventTime;
    private String appVersion;
    private String pageName;
    private String refer;
    private String page;
    private String module;
    private String position;
    private String uin;

    private String urlPage;
    private String urlModule;
    private String urlPosition;
    private String auin;

    private String a23;
    private String sourceFrom;
    private String sourceType;
    private String a3;

    private String testId;
    private String urlTestId;
    private String uinType;

    private Map<String, String> params;
    /**
     * Created lazily by getCustomDatas, or replaced by a filtered copy in setCustomDatas; right
     * after build() it is the same map object the builder holds.
     */
    private FixedConcurrentHashMap<String, String> customDatas;
    private ABTestInfo abTestInfo;
    /**
     * Never null, because the private constructor dereferences it and is the only way to create an
     * instance; every write-through setter relies on this.
     */
    private Builder builder;

    private void initialize() {
    }

    public String getOperName() {
        return DEFAULT_OPER_NAME;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getUin() {
        return uin;
    }

    public String getProduceId() {
        return DEFAULT_PRODUCT_ID;
    }

    public String getPhoneType() {
        return DEFAULT_PHONE_TYPE;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPage() {
        return page;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getModule() {
        return module;
    }

    public String getPosition() {
        return position;
    }

    public String getRefer() {
        return refer;
    }

    /**
     * Setters of this form update the field and mirror the value into the builder, keeping both in
     * step for a later build().
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        builder.setPageName(pageName);
    }

    public void setPage(String page) {
        this.page = page;
        builder.setPage(page);
    }

    public void setModule(String module) {
        this.module = module;
        builder.setModule(module);
    }

    public void setPosition(String position) {
        this.position = position;
        builder.setPosition(position);
    }

    public void setRefer(String refer) {
        this.refer = refer;
        builder.setRefer(refer);
    }

    public String getUrlPage() {
        return urlPage;
    }

    public String getUrlModule() {
        return urlModule;
    }

    public String getUrlPosition() {
        return urlPosition;
    }

    public void setUrlPage(String urlPage) {
        this.urlPage = urlPage;
        builder.setUrlPage(urlPage);
    }

    public void setUrlModule(String urlModule) {
        this.urlModule = urlModule;
        builder.setUrlModule(urlModule);
    }

    public void setUrlPosition(String urlPosition) {
        this.urlPosition = urlPosition;
        builder.setUrlPosition(urlPosition);
    }

    public String getAuin() {
        return auin;
    }

    public String getA23() {
        return a23;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getA3() {
        return a3;
    }

    /**
     * sourceFrom, sourceType and uinType are set only on this instance; a later build() from the
     * same builder still carries the builder's own values for them.
     */
    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
        builder.setEventCode(eventCode);
    }

    public ABTestInfo getABTestInfo() {
        return this.abTestInfo;
    }

    /**
     * Never returns null: the first call installs an empty map, so callers can put entries into
     * the returned map directly.
     */
    public Map<String, String> getCustomDatas() {
        if (customDatas == null) {
            customDatas = new FixedConcurrentHashMap<String, String>();
        }
        return customDatas;
    }

    public void setABTestInfo(ABTestInfo info) {
        this.abTestInfo = info;
        builder.setABTestInfo(abTestInfo);
    }

    /**
     * A null map leaves the current custom data untouched. Otherwise entries with a null key or
     * value are dropped, so {a=1, b=null} keeps only a=1. The result replaces the old map instead
     * of merging into it.
     */
    public void setCustomDatas(Map<String, String> map) {
        if (map == null) {
            return;
        }
        FixedConcurrentHashMap<String, String> cachedMap = new FixedConcurrentHashMap<String, String>();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (key == null) {
                continue;
            }

            String value = map.get(key);
            if (value == null) {
                continue;
            }

            cachedMap.put(key, value);
        }

        this.customDatas = cachedMap;
        // The builder gets the original map and filters it the same way itself, so the two end up
        // holding equal but separate maps.
        builder.setCustomDatas(map);
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
        builder.setTestId(testId);
    }

    public String getUrlTestId() {
        return urlTestId;
    }

    public void setUin(String uin) {
        this.uin = uin;
        builder.setUin(uin);
    }

    public String getUinType() {
        return uinType;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setUrlTestId(String urlTestId) {
        this.urlTestId = urlTestId;
        builder.setUrlTestId(urlTestId);
    }

    public void setUinType(String uinType) {
        this.uinType = uinType;
    }

    /**
     * Builds a new HashMap on each call. eventcode is the only value not passed through
     * StringUtil.getStringNotNull, so it is whatever setEventCode last stored.
     */
    public Map<String, String> paramsToMap() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("opername", StringUtil.getStringNotNull(getOperName()));
        stringMap.put("eventcode", getEventCode());
        stringMap.put("product_id", StringUtil.getStringNotNull(getProduceId()));
        stringMap.put("app_version", StringUtil.getStringNotNull(getAppVersion()));
        stringMap.put("phonetype", StringUtil.getStringNotNull(getPhoneType()));
        stringMap.put("page_name", StringUtil.getStringNotNull(getPageName()));
        stringMap.put("refer", StringUtil.getStringNotNull(getRefer()));
        stringMap.put("page", StringUtil.getStringNotNull(getPage()));
        stringMap.put("module", StringUtil.getStringNotNull(getModule()));
        stringMap.put("position", StringUtil.getStringNotNull(getPosition()));
        stringMap.put("url_page", StringUtil.getStringNotNull(getUrlPage()));
        stringMap.put("url_module", StringUtil.getStringNotNull(getUrlModule()));
        stringMap.put("url_position", StringUtil.getStringNotNull(getUrlPosition()));
        stringMap.put("a23", StringUtil.getStringNotNull(getA23()));
        stringMap.put("uin_type", StringUtil.getStringNotNull(getUinType()));
        stringMap.put("sourcetype", StringUtil.getStringNotNull(getSourceType()));
        stringMap.put("sourcefrom", StringUtil.getStringNotNull(getSourceFrom()));
        stringMap.put("a3", StringUtil.getStringNotNull(getA3()));
        stringMap.put("uin", StringUtil.getStringNotNull(getUin()));
        stringMap.put("test_id", StringUtil.getStringNotNull(getTestId()));
        stringMap.put("url_testid", StringUtil.getStringNotNull(getUrlTestId()));
        // Custom entries go in last, so one whose key matches a fixed key wins. For example,
        // custom "page"="x" replaces the page value put above.
        if (getCustomDatas() != null) {
            stringMap.putAll(getCustomDatas());
        }
        return stringMap;
    }

    @Override
    public String toString() {
        // Returns the text of the same map paramsToMap builds, custom data included; key order
        // follows HashMap and is not fixed.
        return paramsToMap().toString();
    }


    /**
     * Copies every builder field except context. customDatas and abTestInfo are shared references,
     * so entries put through getCustomDatas here also show up in the builder's map until either
     * side replaces it. If the builder had no custom data, this instance later creates its own
     * separate map.
     */
    private ReportExtraInfo(Builder builder) {
        this.builder = builder;
        this.eventCode = builder.eventCode;
        this.eventTime = builder.eventTime;
        this.appVersion = builder.appVersion;
        this.pageName = builder.pageName;
        this.refer = builder.refer;
        this.page = builder.page;
        this.module = builder.module;
        this.position = builder.position;
        this.urlPage = builder.urlPage;
        this.urlModule = builder.urlModule;
        this.urlPosition = builder.urlPosition;
        this.auin = builder.auin;
        this.a23 = builder.a23;
        this.sourceFrom = builder.sourceFrom;
        this.sourceType = builder.sourceType;
        this.uin = builder.uin;
        this.a3 = builder.a3;
        this.uinType = builder.uinType;
        this.abTestInfo = builder.abTestInfo;
        this.testId = builder.testId;
        this.urlTestId = builder.urlTestId;
        this.customDatas = builder.customDatas;
    }

    /**
     * Values meant for sourceType; NONE equals the Builder's default empty sourceType.
     */
    public static class SourceType {
        public static String NONE = "";
        public static String APP_PUSH = "apppush";
        public static String APP_LINK = "applink";
    }

    /**
     * Accumulates report fields through chaining setters that return this. The constructor runs
     * init to fill the fields that come from the device and account. build() may be called many
     * times, each call producing a new ReportExtraInfo.
     */
    public static class Builder {
        private Context context;

        /**
         * The empty-string defaults carry into every built instance until a setter passes
         * something else.
         */
        private String eventTime = "";
        private String appVersion = "";
        private String eventCode = DEFAULT_EVENT_CODE;
        private String pageName = "";
        private String refer = "";
        private String page = "";
        private String module = "";
        private String position = "";

        private String urlPage = "";
        private String urlModule = "";
        private String urlPosition = "";
        private String auin = "";
        private String a23 = "";
        private String sourceType = "";
        private String sourceFrom = "";
        private String a3;

        private String uin;
        private String testId;
        private String urlTestId;
        private String uinType;

        private ABTestInfo abTestInfo;
        private FixedConcurrentHashMap<String, String> customDatas;

        /**
         * context is used only by init, for the version code and channel id lookups.
         */
        public Builder(Context context) {
            this.context = context;
            init();
        }

        private void init() {
            // The four steps run in order, and any exception stops the rest and is only logged. If
            // the version lookup throws, for instance, appVersion stays "", a23 stays "" and uin
            // stays null, while eventTime is already set.
            try {

                // 需要设置一些基本的参数
                setEventTime(String.valueOf(System.currentTimeMillis()));
                setAppVersion(String.valueOf(VersionUtils.getVersionCode(context)));
                setA23(VersionUtils.getChannelIdFromIni(context));
                // uin is read once here, so a later change of account is not picked up unless
                // setUin is called.
                setUin(EduFramework.getAccountManager().getUin());
            } catch (Exception e) {
                EduLog.dumpStack(e);
            }
        }

        /**
         * Instances built from one builder share its customDatas and abTestInfo objects.
         */
        public ReportExtraInfo build() {
            return new ReportExtraInfo(this);
        }

        public Builder setEventTime(String eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        public Builder setA3(String a3) {
            this.a3 = a3;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setEventCode(String eventCode) {
            this.eventCode = eventCode;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setUrlPage(String urlPage) {
            this.urlPage = urlPage;
            return this;
        }

        public Builder setUrlModule(String urlModule) {
            this.urlModule = urlModule;
            return this;
        }

        public Builder setUrlPosition(String urlPosition) {
            this.urlPosition = urlPosition;
            return this;
        }

        public Builder setA23(String a23) {
            this.a23 = a23;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setSourceFrom(String sourceFrom) {
            this.sourceFrom = sourceFrom;
            return this;
        }

        public Builder setAuin(String auin) {
            this.auin = auin;
            return this;
        }

        public Builder setTestId(String testId) {
            this.testId = testId;
            return this;
        }

        public Builder setUrlTestId(String urlTestId) {
            this.urlTestId = urlTestId;
            return this;
        }

        public Builder setUin(String uin) {
            this.uin = uin;
            return this;
        }

        public Builder setUinType(String uinType) {
            this.uinType = uinType;
            return this;
        }

        public Builder setABTestInfo(ABTestInfo info) {
            this.abTestInfo = info;
            return this;
        }

        /**
         * Returns the stored map itself, or null if setCustomDatas was never called with a
         * non-null map.
         */
        public Map<String, String> getCustomDatas() {
            return customDatas;
        }

        /**
         * Uses the same null-key and null-value filtering as the instance setter. A null argument
         * keeps the current map and still returns this for chaining.
         */
        public Builder setCustomDatas(Map<String, String> map) {
            if (map == null) {
                return this;
            }
            FixedConcurrentHashMap<String, String> cachedMap = new FixedConcurrentHashMap<String, String>();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (key == null) {
                    continue;
                }

                String value = map.get(key);
                if (value == null) {
                    continue;
                }
                cachedMap.put(key, value);
            }

            this.customDatas = cachedMap;
            return this;
        }
    }
}
