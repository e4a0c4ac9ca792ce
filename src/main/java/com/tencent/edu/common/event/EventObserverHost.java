/*
 * Holds strong references to observers registered with it, newest first; none are removed.
 */
package com.tencent.edu.common.event;

import java.util.LinkedList;

public class EventObserverHost {
    private LinkedList<EventObserver> observers = new LinkedList<EventObserver>();

    public void addEventObserver(EventObserver evt) {
        observers.push(evt);
    }
}
