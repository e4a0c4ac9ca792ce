/*
 * Runs as a bound Android service that receives log items from RelyLogger clients on one
 * background HandlerThread and hands each one to every logger registered under a key a client
 * bound with. onBind records the client's key and returns the binder of a Messenger built in
 * onCreate, which the system runs before any onBind.
 */
package com.tencent.tinylogsdk.log;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tinylogsdk.TinyLog;

import java.util.ArrayList;
import java.util.List;

public class ServiceLogger extends Service {

    public static final String EXTRA_KEY = "key";

    public static final int MESSAGE_WHAT_LOG = 1;

    private HandlerThread thread;

    private Handler handler;

    private Messenger messenger;

    private List<String> keys = new ArrayList<>();

    public ServiceLogger() {
        // Created here but started in onCreate, whose Looper the handler needs.
        thread = new HandlerThread("ServiceLogger");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        String key = intent.getStringExtra(EXTRA_KEY);
        if (!TextUtils.isEmpty(key)) {
            // Keys are only ever added here, so the list keeps a key for the life of the service.
            keys.add(key);
        }
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MESSAGE_WHAT_LOG) {
                    try {
                        // A bundle lacking tag or message yields null and is skipped; keys whose
                        // lookup returns null are skipped as well.
                        LogItem item = LogItem.fromBundle(msg.getData());
                        if (item != null) {
                            // Forward the item to every logger registered by a bound client
                            for (String key : keys) {
                                LogInterface logger = TinyLog.getLogger(key);
                                if (logger != null) {
                                    logger.logItem(item);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        messenger = new Messenger(handler);
    }
}
