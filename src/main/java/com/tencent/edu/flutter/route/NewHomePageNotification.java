package com.tencent.edu.flutter.route;

/**
 * Marks the native home page, which Flutter pages notify about their state (the home page is
 * found among the open activities by this type).
 */
public interface NewHomePageNotification {
    /** Shows the home tab at this position. */
    void handlePageSelected(int position);
}
