/*
 * Exposes a separate EduWebApiPlugin instance to web pages under the name "qbizApi" through
 * ExportedComponentHost.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.lapp.core.impl.ExportedComponentHost;

import java.io.Closeable;

public class QBizApiComponent extends ExportedComponentHost {
    public QBizApiComponent() {
        super("qbizApi", new Closeable[]{new EduWebApiPlugin()});
    }
}
