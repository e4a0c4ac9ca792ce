package com.tencent.bugly.library;

/**
 * Stub Resource file
 */
public final class R {
    private R() {

    }

    public static final class string {
        private string() {

        }

        public static final int androidx_startup = 2131624040;

        public static final int app_name = 2131624047;
    }

    public static final class array {
        private array() {

        }

        public static final int rmonitor_app_launch_monitor_activity_before_landing =
                2130903046;
        public static final int rmonitor_app_launch_monitor_landing_activity =
                2130903047;
    }
}
