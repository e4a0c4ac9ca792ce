package com.tencent.ads.service;

import com.tencent.ads.data.AdLoadRecord;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad loads that were preloaded for a video (by vid, ad type and format), the device the host plays on, and the
 * landing-page hosts that are intercepted.
 */
public class AdRecordManager {
    private static AdRecordManager sInstance;

    private final Map<String, AdLoadRecord> records = new HashMap<String, AdLoadRecord>();
    private final List<String> interceptList = new ArrayList<String>();
    private boolean interceptTest;
    private String device;

    public static synchronized AdRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdRecordManager();
        }
        return sInstance;
    }

    private static String key(AdRequest request) {
        return request.getVid() + "|" + request.getAdType() + "|" + request.getFmt();
    }

    public synchronized void addRecord(AdLoadRecord record) {
        if (record != null && record.getAdRequest() != null) {
            records.put(key(record.getAdRequest()), record);
        }
    }

    public synchronized boolean hasRecord(AdRequest request) {
        return request != null && records.containsKey(key(request));
    }

    public synchronized AdLoadRecord getRecord(AdRequest request) {
        return request != null ? records.get(key(request)) : null;
    }

    /** The device the host reports when it starts a load; a new device drops the records made for another. */
    public synchronized void setDevice(String device) {
        if (device != null && !device.equals(this.device)) {
            records.clear();
        }
        this.device = device;
    }

    public synchronized void registerDevice(String device) {
        this.device = device;
    }

    public synchronized String getDevice() {
        return device;
    }

    /** The hosts whose landing pages are intercepted; isTest marks a list set for testing. */
    public synchronized void setInterceptList(List<String> list, boolean isTest) {
        interceptList.clear();
        if (list != null) {
            interceptList.addAll(list);
        }
        interceptTest = isTest;
    }

    public synchronized boolean isInterceptTest() {
        return interceptTest;
    }

    /** True when the host is on the intercept list or is a subdomain of one on it. */
    public synchronized boolean isIntercepted(String host) {
        if (host == null) {
            return false;
        }
        for (String blocked : interceptList) {
            if (blocked != null && (host.equals(blocked) || host.endsWith("." + blocked))) {
                return true;
            }
        }
        return false;
    }
}
