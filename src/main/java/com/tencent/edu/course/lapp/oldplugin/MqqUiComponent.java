/*
 * Exposes a new EduWebApiPlugin instance to web pages under the name "ui" through
 * ExportedComponentHost.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.lapp.core.impl.ExportedComponentHost;

import java.io.Closeable;

public class MqqUiComponent extends ExportedComponentHost {
    public MqqUiComponent() {
        super("ui", new Closeable[]{new EduWebApiPlugin()});
    }
}
