/*
 * Lists the plugin classes to register with the web view, each with a description and version. The
 * last entry routes calls into ReactAndWebPluginMgr.
 */
package com.tencent.edu.module.webapi.JSPlugin;

import com.tencent.edu.module.exam.webplugin.ExamWebPlugin;
import com.tencent.edu.course.lapp.oldplugin.WebRecordApiPlugin;
import com.tencent.edu.module.webapi.EduWebApiPlugin;
import com.tencent.edu.module.webapi.JSBridge.ReactNativePluginEntrance;
import com.tencent.edu.webview.plugin.PluginInfo;

@Deprecated
public class CommonWebPluginList {
    public static PluginInfo[] pluginInfos = {new PluginInfo(EduWebApiPlugin.class, "Edu Web JS API", "1.0"), new PluginInfo(WebRecordApiPlugin.class, "本地录音播放相关接口", "1.0"), new PluginInfo(ExamWebPlugin.class, "答题卡相关接口", "1.0"), new PluginInfo(ReactNativePluginEntrance.class, "ReactNative的回调入口", "1.0")};
}
