package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$pagerFragment {
    /**
     * The only key here; it carries the name of the fragment after a page switch.
     */
    public static final String CURRENT_FRAGMENT_NAME = "current_fragment_name";//页面切换的fragment名字
}
