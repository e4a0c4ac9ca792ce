package com.tencent.edu.module.exam.webplugin;

import com.tencent.edu.webview.plugin.WebViewPlugin;

/**
 * The answer-sheet entry of the exam web pages, listed in CommonWebPluginList. No page call of it
 * is known here, so it handles none: the engine's defaults pass each request on.
 */
public class ExamWebPlugin extends WebViewPlugin {
}
