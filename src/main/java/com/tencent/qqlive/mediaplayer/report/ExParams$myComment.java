package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$myComment {
    /**
     * A key only; the page values it takes are not declared in this class.
     */
    public static final String LOADER_PAGE = "loader_page"; //我的评论上报展示页面
}
