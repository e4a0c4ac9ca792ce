// Stand-in for EventBus with named events (no served release has them): the thread a subscriber runs on.
package org.greenrobot.eventbus;

public enum ThreadMode {
    /** The posting thread. */
    POSTING,
    /** The main thread: at once when posted there, else queued to the main looper. */
    MAIN,
    /** Always queued to the main looper. */
    MAIN_ORDERED,
    /** A background thread: the posting thread unless it is the main thread, else one queue in order. */
    BACKGROUND,
    /** A pooled thread of its own. */
    ASYNC
}
