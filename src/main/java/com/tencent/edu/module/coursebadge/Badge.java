package com.tencent.edu.module.coursebadge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * ShortcutBadge creates listed implementations with newInstance, so each one needs an accessible
 * no-argument constructor.
 */
public interface Badge {
    /**
     * 输出角标
     * @param context 建议使用Application.getContext()
     * @param componentName 首页组件信息
     * @param badgeCount 角标消息数
     * @throws ShortcutBadgeException 失败异常
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * 支持角标的launcher包名列表
     * @return 厂商包名
     */
    List<String> getSupportLaunchers();
}
