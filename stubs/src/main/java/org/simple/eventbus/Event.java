// Stand-in for AndroidEventBus's Event (not served): only the members the app reads.
package org.simple.eventbus;

public class Event {
    /** The name of the event. */
    public String mEventId;
}
