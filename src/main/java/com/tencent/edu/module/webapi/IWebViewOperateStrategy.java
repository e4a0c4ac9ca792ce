/*
 * Pluggable back and right-button click handlers; being Serializable lets an implementation travel
 * as an Intent extra.
 */
package com.tencent.edu.module.webapi;

import android.app.Activity;

import java.io.Serializable;

/**
 * 处理返回按钮和右侧按钮点击的操作策略
 */
public interface IWebViewOperateStrategy extends Serializable {

    boolean onBackClick(Activity activity);

    boolean onRightClick(Activity activity);
}
