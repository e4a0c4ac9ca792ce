/*
 * Contract a view gives presenters: its launch Intent, Activity, views by id, and a finish hook.
 */
package com.tencent.edu.mvp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public interface IBaseView {
    // 获取扩展Intent
    Intent getExIntent();

    // 获取Activity
    Activity getActivity();

    // 获取控件
    View getViewById(int viewId);

    // 界面结束
    void onFinish();
}
