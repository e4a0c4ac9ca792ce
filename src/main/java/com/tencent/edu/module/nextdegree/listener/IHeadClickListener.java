package com.tencent.edu.module.nextdegree.listener;

/**
 * <p>Description: 点击下载回调 </p>
 */
public interface IHeadClickListener {

    /**
     * Fired when the header's download control is tapped; it carries no arguments.
     */
    void onDownLoad();
}
