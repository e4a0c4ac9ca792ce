/*
 * Wraps a native WebSocket channel whose handle is held in mChannel. The constructor loads the
 * native library, creates the handle and registers this object to receive native events. Native
 * code calls back onOpen, onClose, onMessage and onError, and each one reposts delivery to the
 * main looper so listeners run on the main thread. The open, send, close and query methods do
 * nothing when the library failed to load or after close has zeroed the handle.
 */
package com.tencent.tiny;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.tiny.base.CalledByNative;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TinySocketChannel {

    public interface WebSocketChannelListener {

        /**
         * 连接成功
         */
        void onOpen();

        /**
         * 连接关闭
         */
        void onClose();

        /**
         * push到一个消息
         */
        void onMessage(byte[] msg);

        /**
         * 发生错误
         */
        void onError(int error, int subError);

    }

    private static final String TAG = "TinySocketChannel";
    /**
     * False when the native library could not be loaded; every native-backed method then returns
     * early, and no handle or handler is ever created.
     */
    private boolean soLoaded = false;
    /**
     * Native channel pointer; zero means the channel was never created or is already closed, and
     * the guards treat that state as a no-op.
     */
    private long mChannel = 0l;
    private Handler mMainHandler;
    /**
     * Copy-on-write set, so posted callbacks can iterate while listeners are added or removed from
     * other threads; registering the same listener twice has no extra effect.
     */
    private Set<WebSocketChannelListener> listeners = new CopyOnWriteArraySet<>();

    public TinySocketChannel() {
        soLoaded = TinyChannel.loadSo();
        if (!soLoaded) {
            return;
        }
        mMainHandler = new Handler(Looper.getMainLooper());
        // The handle must exist before nSetEventListener, which binds this instance so native code
        // can invoke the CalledByNative methods.
        mChannel = nCreateChannel();
        nSetEventListener(mChannel, this);
        log(Log.INFO, String.format("TinySocketChannel init:%s", mChannel));
    }

    private static void log(int type, String log) {
        TinyChannel.log(type, log);
    }

    public void addEventListener(WebSocketChannelListener listener) {
        listeners.add(listener);
    }

    public void close() {
        if (!soLoaded) {
            return;
        }
        if (mChannel == 0) {
            return;
        }
        // Closes the connection before freeing the native object; resetting mChannel afterwards
        // makes a second close return early instead of destroying the same handle twice.
        nClose(mChannel);
        nDestroyChannel(mChannel);
        log(Log.INFO, String.format("channel:%s, close", mChannel));
        mChannel = 0;
    }

    public boolean isConnected() {
        if (!soLoaded) {
            return false;
        }
        if (mChannel == 0) {
            return false;
        }
        return nIsConnected(mChannel);
    }

    @CalledByNative
    public void onClose() {
        log(Log.INFO, String.format("channel:%s, onClose", mChannel));
        // Callbacks arrive on a native thread; posting moves listener delivery onto the main
        // looper.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketChannelListener listener : listeners) {
                    listener.onClose();
                }
            }
        });
    }

    @CalledByNative
    public void onError(final int code, final int subCode) {
        log(Log.INFO, String.format("channel:%s, onError, code:%s subCode:%s", mChannel, code, subCode));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketChannelListener listener : listeners) {
                    listener.onError(code, subCode);
                }
            }
        });
    }

    @CalledByNative
    public void onMessage(final byte[] msg) {
        // The same byte array reference is handed to every listener, so all listeners share one
        // buffer.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketChannelListener listener : listeners) {
                    listener.onMessage(msg);
                }
            }
        });
    }

    @CalledByNative
    public void onOpen() {
        log(Log.INFO, String.format("channel:%s, onOpen", mChannel));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketChannelListener listener : listeners) {
                    listener.onOpen();
                }
            }
        });
    }

    public void openPureWebSocket(String url, String cookies) {
        if (!soLoaded) {
            return;
        }
        if (mChannel == 0) {
            return;
        }
        // The cookies argument reaches native code as its extra parameter.
        nOpen(mChannel, url, cookies);
        // cookies are credentials and are not written to the log
        log(Log.INFO, String.format("channel:%s, open url:%s", mChannel, url));
    }

    public void removeEventListener(WebSocketChannelListener listener) {
        listeners.remove(listener);
    }

    public void sendBinary(byte[] msg) {
        if (!soLoaded) {
            return;
        }
        if (mChannel == 0) {
            return;
        }
        nSendBinary(mChannel, msg);
    }

    public void sendText(String msg) {
        if (!soLoaded) {
            return;
        }
        if (mChannel == 0) {
            return;
        }
        nSendText(mChannel, msg);
    }

    public native void nClose(long pChan);

    public native long nCreateChannel();

    public native void nDestroyChannel(long pChan);

    public native boolean nIsConnected(long pChan);

    public native void nOpen(long pChan, String url, String extra);

    public native void nSendBinary(long pChan, byte[] msg);

    public native void nSendText(long pChan, String msg);

    public native void nSetEventListener(long pChan, Object pEvent);

}
