/*
 * Shows a toast whose internal handler is replaced by one that catches exceptions thrown while its
 * messages are dispatched. The static block looks up, once and by reflection, the toast's mTN
 * field and that object's mHandler field. hookToastHandler then swaps the handler on each new
 * toast before show runs.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastForSafe {
    private static Field handlerField;
    private static Field toastTnField;

    /**
     * The implicit no-argument Handler constructor binds it to the looper of the thread that
     * creates it.
     */
    private static class SafeHandler extends Handler {
        private Handler target;

        public SafeHandler(Handler handler) {
            this.target = handler;
        }

        public void dispatchMessage(Message message) {
            try {
                super.dispatchMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void handleMessage(Message message) {
            // Messages reach the original handler's handleMessage through super.dispatchMessage,
            // inside the try above.
            this.target.handleMessage(message);
        }
    }

    static {
        try {
            Field declaredField = Toast.class.getDeclaredField("mTN");
            toastTnField = declaredField;
            declaredField.setAccessible(true);
            Field declaredField2 = toastTnField.getType().getDeclaredField("mHandler");
            handlerField = declaredField2;
            declaredField2.setAccessible(true);
        } catch (Exception e) {
            // If the lookup fails, the fields stay null, so hookToastHandler throws inside its own
            // try and logs, and the toast is shown without the wrapper.
            e.printStackTrace();
        }
    }

    // Wraps the toast's internal handler so exceptions during message dispatch are swallowed.
    private static void hookToastHandler(Toast toast) {
        try {
            Object obj = toastTnField.get(toast);
            handlerField.set(obj, new SafeHandler((Handler) handlerField.get(obj)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, CharSequence charSequence, int i) {
        Toast makeText = Toast.makeText(context, charSequence, i);
        hookToastHandler(makeText);
        makeText.show();
    }
}
