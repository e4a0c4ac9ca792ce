// Stand-in for the Flutter embedding (not served): the engine's Dart executor and messenger, backed by DartHost.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Set<String> channels = new HashSet<>();
    private DartEntrypoint entrypoint;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** Marks the isolate as running; a second call is ignored, as on a real engine. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartHost.sendToDart(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (channels) {
            if (handler == null) {
                channels.remove(channel);
            } else {
                channels.add(channel);
            }
        }
        DartHost.setNativeHandler(channel, handler);
    }

    /** Drops the handlers this executor registered (engine destroyed). */
    public void detach() {
        synchronized (channels) {
            for (String channel : channels) {
                DartHost.setNativeHandler(channel, null);
            }
            channels.clear();
        }
        entrypoint = null;
    }

    public static class DartEntrypoint {
        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
