package com.tencent.edu.module.webapi.JSPlugin;

import com.tencent.edu.module.studytribe.misc.StudyTribeWebPlugin;
import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;

/**
 * The plugins of the IReactAndWebPluginBase form. Course detail, course management, teacher agency
 * pages, study materials, user action paths and unread messages are served in the newer form by
 * the "edu" component (JSDefaultComponent), which ReactAndWebPluginMgr falls back to.
 */
@Deprecated
public class CommonReactAndWebPluginList {
    public static IReactAndWebPluginBase[] plugins = {new StudyTribeWebPlugin(), new WNSWebTransferPlugin()};
}
