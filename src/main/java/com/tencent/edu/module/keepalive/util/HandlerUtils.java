package com.tencent.edu.module.keepalive.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HandlerUtils {

    private static Map<HandlerId, Handler> handlerMap = Collections.synchronizedMap(new HashMap<HandlerId, Handler>());

    /**
     * Returns one Handler per id, each on its own HandlerThread named after the id. Returns null
     * if no looper could be obtained or a StackOverflowError was caught.
     */
    public static synchronized Handler getHandler(HandlerId id) {
        Handler h = null;
        if (handlerMap.containsKey(id)) {
            h = handlerMap.get(id);
        } else {
            try{
                HandlerThread handlerThread = new HandlerThread(id.name());
                handlerThread.start();
                // Blocks until the new thread has prepared its looper. It gives null if the thread
                // ended first.
                Looper looper = handlerThread.getLooper();
                if (looper != null) {
                    h = new Handler(looper);
                    handlerMap.put(id, h);
                }else {
                    handlerThread.quit();
                }
            }catch (StackOverflowError error){

            }
        }
        return h;
    }

    public enum HandlerId {
        DaemonProcessSynchronizedTempHandle,
        DaemonProcessContentProvideHandle,
        DaemonProcessHandle,
        DefaultHandler
    }

}
