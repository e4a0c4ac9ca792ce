// Stand-in for EventBus with named events (no served release has them): an event that subscribers can select by name.
package org.greenrobot.eventbus;

public interface NamedEvent {
    String getEventName();
}
