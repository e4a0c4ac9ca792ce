/*
 * Carries one AVTransport event as four strings: service id, uuid, event name and event value. It
 * is built either from those strings directly or by reading a Bundle under the private keys. The
 * public constants give the TransportState name and the STOPPED, PAUSED_PLAYBACK and PLAYING
 * values that eventName and eventValue can be matched against.
 */
package com.tencent.edu.dlna.model;

import android.os.Bundle;

public class AVTransportModel {

    public static final String SERVICE_TYPE = "urn:upnp-org:serviceId:AVTransport";

    public static final String TRANSPORT_STATE_KEY = "TransportState";

    public static final String STATE_STOPPED = "STOPPED";
    public static final String STATE_PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    public static final String STATE_PLAYING = "PLAYING";

    private static final String KEY_SERVICE_ID = "serviceId";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_EVENT_VALUE = "eventValue";

    private String serviceId;
    private String uuid;
    private String eventName;
    private String eventValue;

    public AVTransportModel(String serviceId, String uuid, String eventName, String eventValue) {
        this.serviceId = serviceId;
        this.uuid = uuid;
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    /**
     * Missing or null Bundle entries become empty strings, so a model built here never returns
     * null from its getters.
     */
    public AVTransportModel(Bundle bundle) {
        serviceId = bundle.getString(KEY_SERVICE_ID, "");
        uuid = bundle.getString(KEY_UUID, "");
        eventName = bundle.getString(KEY_EVENT_NAME, "");
        eventValue = bundle.getString(KEY_EVENT_VALUE, "");
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getUuid() {
        return uuid;
    }
}
