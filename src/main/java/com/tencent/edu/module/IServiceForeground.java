/*
 * Declares the two calls for entering foreground with an id and notification, and for leaving it.
 */
package com.tencent.edu.module;

import android.app.Notification;

public interface IServiceForeground {
    void startForeground(int id, Notification notification);
    void stopForeground(boolean removeNotification);
}
