// Stand-in for the Flutter engine's Dart side (engine and Dart code are absent): the host that runs and tests play.
package io.flutter.embedding.engine.dart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Stands where the Dart isolate would be. Every messenger sends its messages here and registers its
 * native handlers here.
 * <ul>
 * <li>What Dart answers: a run or a test registers a handler per channel and method
 * ({@link #setMethodAnswer}) or per channel for plain messages ({@link #setMessageAnswer}). A call
 * nobody answers gets a null reply, which a MethodChannel reports as notImplemented, as with an
 * engine whose Dart code has no handler.</li>
 * <li>What Dart calls: {@link #invokeNativeMethod}, {@link #sendToNative} and
 * {@link #createPlatformView} reach the handlers and view factories that native code registered.</li>
 * </ul>
 * Messages and replies are delivered on the main looper, as the engine's platform thread does.
 */
public final class DartHost {
    private static final String TAG = "DartHost";

    private static final Map<String, Map<String, MethodChannel.MethodCallHandler>> methodAnswers = new HashMap<>();
    private static final Map<String, BinaryMessenger.BinaryMessageHandler> messageAnswers = new HashMap<>();
    private static final Map<String, BinaryMessenger.BinaryMessageHandler> nativeHandlers = new HashMap<>();
    private static final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();

    private DartHost() {
    }

    /** Sets what Dart answers to method on channel (null removes it). */
    public static synchronized void setMethodAnswer(String channel, String method, MethodChannel.MethodCallHandler answer) {
        Map<String, MethodChannel.MethodCallHandler> methods = methodAnswers.get(channel);
        if (methods == null) {
            methods = new HashMap<>();
            methodAnswers.put(channel, methods);
        }
        if (answer == null) {
            methods.remove(method);
        } else {
            methods.put(method, answer);
        }
    }

    /** Sets what Dart answers to any message on channel, before any method answer (null removes it). */
    public static synchronized void setMessageAnswer(String channel, BinaryMessenger.BinaryMessageHandler answer) {
        if (answer == null) {
            messageAnswers.remove(channel);
        } else {
            messageAnswers.put(channel, answer);
        }
    }

    /** Drops every answer set by setMethodAnswer and setMessageAnswer. */
    public static synchronized void clearAnswers() {
        methodAnswers.clear();
        messageAnswers.clear();
    }

    /**
     * Calls method on channel as Dart would; result gets the native handler's reply (no handler:
     * notImplemented).
     */
    public static void invokeNativeMethod(String channel, String method, Object arguments, final MethodChannel.Result result) {
        final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
        sendToNative(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                if (result == null) {
                    return;
                }
                if (reply == null) {
                    result.notImplemented();
                    return;
                }
                Object value;
                try {
                    value = codec.decodeEnvelope(reply);
                } catch (FlutterException e) {
                    result.error(e.code, e.getMessage(), e.details);
                    return;
                }
                result.success(value);
            }
        });
    }

    /** Sends a message to the native handler of channel as Dart would; reply gets null when there is none. */
    public static void sendToNative(final String channel, final ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BinaryMessenger.BinaryMessageHandler handler;
                synchronized (DartHost.class) {
                    handler = nativeHandlers.get(channel);
                }
                BinaryMessenger.BinaryReply once = once(reply);
                if (handler == null) {
                    once.reply(null);
                    return;
                }
                try {
                    handler.onMessage(rewind(message), once);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Uncaught exception in the native handler of " + channel, e);
                    once.reply(null);
                }
            }
        });
    }

    /**
     * Creates a platform view as Dart would: the factory registered for viewType gets args after a
     * round trip through its codec. Returns null when no factory is registered.
     */
    public static PlatformView createPlatformView(Context context, String viewType, int id, Object args) {
        PlatformViewFactory factory;
        synchronized (DartHost.class) {
            factory = viewFactories.get(viewType);
        }
        if (factory == null) {
            return null;
        }
        Object decoded = args == null ? null
                : factory.getCreateArgsCodec().decodeMessage(factory.getCreateArgsCodec().encodeMessage(args));
        return factory.create(context, id, decoded);
    }

    /** Used by the messengers: native code sends a message to Dart. */
    static void sendToDart(final String channel, final ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                final BinaryMessenger.BinaryReply once = once(reply == null ? null : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(final ByteBuffer answer) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                reply.reply(rewind(answer));
                            }
                        });
                    }
                });
                BinaryMessenger.BinaryMessageHandler raw;
                synchronized (DartHost.class) {
                    raw = messageAnswers.get(channel);
                }
                if (raw != null) {
                    raw.onMessage(rewind(message), once);
                    return;
                }
                if (message == null) {
                    once.reply(null);
                    return;
                }
                MethodCall call;
                try {
                    call = StandardMethodCodec.INSTANCE.decodeMethodCall(rewind(message));
                } catch (RuntimeException notAMethodCall) {
                    once.reply(null);
                    return;
                }
                MethodChannel.MethodCallHandler answer;
                synchronized (DartHost.class) {
                    Map<String, MethodChannel.MethodCallHandler> methods = methodAnswers.get(channel);
                    answer = methods == null ? null : methods.get(call.method);
                }
                if (answer == null) {
                    once.reply(null);
                    return;
                }
                answer.onMethodCall(call, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        once.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        once.reply(StandardMethodCodec.INSTANCE.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        once.reply(null);
                    }
                });
            }
        });
    }

    /** Used by the messengers: the native handler for channel (null removes it). */
    static synchronized void setNativeHandler(String channel, BinaryMessenger.BinaryMessageHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    /** Used by the engines' platform view registries. */
    public static synchronized void registerViewFactory(String viewType, PlatformViewFactory factory) {
        viewFactories.put(viewType, factory);
    }

    private static BinaryMessenger.BinaryReply once(final BinaryMessenger.BinaryReply reply) {
        return new BinaryMessenger.BinaryReply() {
            private boolean done;

            @Override
            public void reply(ByteBuffer answer) {
                synchronized (this) {
                    if (done) {
                        Log.e(TAG, "Reply already submitted");
                        return;
                    }
                    done = true;
                }
                if (reply != null) {
                    reply.reply(answer);
                }
            }
        };
    }

    private static ByteBuffer rewind(ByteBuffer buffer) {
        if (buffer != null) {
            buffer.rewind();
        }
        return buffer;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            postToMain(task);
        }
    }

    private static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
