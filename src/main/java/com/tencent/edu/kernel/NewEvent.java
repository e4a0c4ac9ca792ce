/*
 * Defines string constants, each prefixed "ev_", naming events such as next degree, catalog
 * opening, video visibility and app foreground or background. Being compile-time constants, their
 * values are inlined into classes that use them, so a changed value takes effect only once those
 * classes are rebuilt.
 */
package com.tencent.edu.kernel;

public class NewEvent {
    public static final String nextDegreeEvent = "ev_next_degree";
    public static final String nextDegreeSubTaskEvent = "ev_next_degree_sub_task";
    public static final String nextDegreeDrawerClickEvent = "ev_next_degree_drawer_click";
    public static final String openCatalogEvent = "ev_open_catalog";
    public static final String finishActivityEvent = "ev_finish_activity";
    public static final String videoVisibilityEvent = "ev_video_visibility";
    public static final String nextVideoTaskEvent = "ev_next_video_task";
    public static final String svideoLastPlayPositionEvent = "ev_svideo_last_play_position";
    public static final String appForegroundEvent = "ev_app_foreground";
    public static final String appBackgroundEvent = "ev_app_background";
    public static final String flutterDialogShowEvent = "ev_flutter_dialog_show";
}
