/*
 * App-wide component that owns one CourseDatabaseHandler: it creates the handler in onCreate,
 * hands it out through the static getDatabaseHandler, and closes it in onDestroy.
 */
package com.tencent.edu.datamgr.database;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.utils.db.DatabaseHandler;

public class CourseDatabaseManager extends AppComponent {

    private CourseDatabaseHandler handler;

    public static DatabaseHandler getDatabaseHandler() {
        // handler stays null until onCreate assigns it.
        return getInstance().handler;
    }

    public static CourseDatabaseManager getInstance() {
        return EduFramework.getAppComponent(CourseDatabaseManager.class);
    }

    @Override
    protected void onCreate(Context context) {
        handler = new CourseDatabaseHandler(context);
    }

    @Override
    public void onDestroy() {
        handler.close();
    }
}
