/*
 * Serves as the base for index-list items, each carrying the name of the group it belongs to. The
 * same tag is returned as the floating header title, and the setter returns this so calls can be
 * chained.
 */
package com.tencent.edu.module.login.nationdialog.indexlib.indexbar.bean;

import com.tencent.edu.module.login.nationdialog.indexlib.suspension.ISuspensionInterface;

public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;    // 所属区组名称

    /**
     * 返回所属区组名称
     */
    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * 悬浮状态下：显示的标题文本
     */
    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        // Every item shows a floating header by default; subclasses may override this.
        return true;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }
}
