package com.tencent.edu.kernel;

import org.greenrobot.eventbus.NamedEvent;

/**
 * data is public and can be replaced after construction.
 */
public class EduEvent implements NamedEvent {

    private String eventName;
    public Object data;

    /**
     * Both name and data stay null, and getEventName then returns null.
     */
    public EduEvent() {
        this(null, null);
    }

    public EduEvent(String eventName) {
        this(eventName, null);
    }

    public EduEvent(String eventName, Object data) {
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

}
