/*
 * Tinker entry Application whose constructor hands TinkerApplication the proxy class name and
 * loader class name to delegate to.
 */
package com.tencent.edu;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 入口 Application，实际逻辑委托给 EduApplicationProxy
 */
public class EduApplicationHotfix extends TinkerApplication {
public EduApplicationHotfix() {
super(15,
"com.tencent.edu.EduApplicationProxy",
"com.tencent.tinker.loader.TinkerLoader",
false);
}
}
