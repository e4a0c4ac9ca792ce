/*
 * Acts as a Logger whose finished items, after Logger's level, enabled and formatting steps, are
 * sent to ServiceLogger over a Messenger instead of being printed locally. Each constructor binds
 * the service under the given key, and the service replays each item into the loggers registered
 * under the keys its clients bound with.
 */
package com.tencent.tinylogsdk.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.tencent.tinylogsdk.TinyLog;

public class RelyLogger extends Logger {

    private Messenger serviceMessenger;

    public RelyLogger(String key) {
        // The key goes only to the binding; super() leaves this logger's own key unset, so
        // getKey() generates one.
        super();
        bindService(key);
    }

    public RelyLogger(String key, LogConfig config) {
        super(config);
        bindService(key);
    }

    private void bindService(String key) {
        // Without an app context or a key no binding happens, so serviceMessenger stays null and
        // every item is dropped.
        if (TinyLog.appContext == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        final Intent intent = new Intent(TinyLog.appContext, ServiceLogger.class);
        intent.putExtra(ServiceLogger.EXTRA_KEY, key);
        // Bindings compare intents without their extras; the key as action gives each key its own
        // onBind in ServiceLogger.
        intent.setAction(key);
        TinyLog.appContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceMessenger = new Messenger(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceMessenger = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void logItem(LogItem item) {
        // Binding is asynchronous: items logged before onServiceConnected or after a disconnect
        // are discarded.
        if (serviceMessenger != null) {
            // MESSAGE_WHAT_LOG is the only code ServiceLogger's handler acts on, and the item
            // travels as the Bundle that LogItem.fromBundle reads back.
            Message message = Message.obtain();
            message.what = ServiceLogger.MESSAGE_WHAT_LOG;
            message.setData(item.toBundle());
            try {
                serviceMessenger.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
