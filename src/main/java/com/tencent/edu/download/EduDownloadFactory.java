/*
 * App component, looked up from EduFramework by class, that builds an EduDownloadManagerImpl from
 * the Context in onCreate. getDownloadManager returns that instance, or null if onCreate has not
 * run.
 */
package com.tencent.edu.download;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class EduDownloadFactory extends PersistentAppComponent {
    private IEduDownloadManager downloadManager;

    private static EduDownloadFactory getFactory() {
        return EduFramework.getAppComponent(EduDownloadFactory.class);
    }

    public static IEduDownloadManager getDownloadManager() {
        return getFactory().downloadManager;
    }

    @Override
    public void onCreate(Context application) {
        downloadManager = new EduDownloadManagerImpl(application);
    }
}
