/*
 * Named event carrying a payload of any type. The name is fixed at construction and returned by
 * getEventName, while data stays public and can be replaced.
 */
package com.tencent.edulivesdk.event;

import org.greenrobot.eventbus.NamedEvent;

public class EduInternalEvent implements NamedEvent {

    private String eventName ;

    public Object data;

    public EduInternalEvent() {
        this(null, null);
    }

    public EduInternalEvent(String eventName)
    {
        this(eventName, null);
    }

    public EduInternalEvent(String eventName, Object data)
    {
        // The no-argument and one-argument constructors both end here, passing null for whatever
        // they omit.
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
