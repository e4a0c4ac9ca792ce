package com.tencent.edu.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells when external storage is ejected or mounted.
 */
public class MediaDeviceReceiver extends BroadcastReceiver {

    public interface IMediaStateListener {
        void onEject();

        void onMounted();
    }

    private final IMediaStateListener listener;

    public MediaDeviceReceiver(IMediaStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            listener.onEject();
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            listener.onMounted();
        }
    }
}
