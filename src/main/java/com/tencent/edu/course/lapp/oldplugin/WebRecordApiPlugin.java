package com.tencent.edu.course.lapp.oldplugin;

import java.io.Closeable;

/**
 * The "edu" namespace entry for local recording and playback on web pages (registered by
 * JSDefaultComponent). It holds no recorder until a page starts one; close releases what it holds.
 */
public class WebRecordApiPlugin implements Closeable {

    @Override
    public void close() {
    }
}
