/*
 * Relays scroll-state calls from light-app script, registered as "PageStatus", to the app's event
 * bus as a ScrollStatusEvent under "ev_rn_scrolling_status". There is no callback, so the script
 * gets no reply.
 */
package com.tencent.edu.course.lapp.modules;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

public class PageStatusComponent extends ExportedComponent {
    public PageStatusComponent() {
        super("PageStatus");
    }

    @Exported("scrollStatus")
    public void scrollStatus(String position, String status) {
        int scrollPosition = parseScrollPosition(position);
        ScrollStatusEvent event = new ScrollStatusEvent(scrollPosition, status);
        EventMgr.getInstance().notify("ev_rn_scrolling_status", event);
    }

    // 位置暂不解析，固定返回 -1
    private int parseScrollPosition(String position) {
        return -1;
    }

    /**
     * A non-static inner class, so each event also keeps a reference to the component that made
     * it.
     */
    public class ScrollStatusEvent {
        public int position;
        public String status;

        ScrollStatusEvent(int position, String status) {
            this.position = position;
            this.status = status;
        }
    }
}
