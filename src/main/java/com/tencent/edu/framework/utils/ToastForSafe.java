/*
 * Shows a Toast after replacing the Handler inside its private TN object, which it reaches by
 * reflection, with a wrapper that catches exceptions thrown while dispatching messages. The static
 * block resolves the two private fields once. showToast then builds the toast, hooks it and shows
 * it. If the fields cannot be resolved, hookToast's own catch prints the failure and the toast
 * still shows with its original handler.
 */
package com.tencent.edu.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

//兼容 7.1 系统
public class ToastForSafe {

    private static Field toastTnField;
    private static Field handlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast); // 获取 Toast 内部的 TN 对象
            Handler handler = (Handler) handlerField.get(tn); // 获取 TN 对象内部的 Handler
            // SafeHandler passes handleMessage on to the original handler, so the toast behaves
            // the same except that dispatch exceptions are swallowed and printed.
            handlerField.set(tn, new SafeHandler(handler)); // 给 TN 对象内部的 Handler 设置自己的 Handler
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        hookToast(toast);
        toast.show();
    }


    private static class SafeHandler extends Handler {
        private Handler target; // 原 Handler

        public SafeHandler(Handler target) {
            super();
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg); // 这里执行原 Handler 的方法
        }
    }
}
