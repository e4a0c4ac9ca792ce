// Stand-in for the Flutter embedding (not served): a named channel of method calls between native code and Dart.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;

public class MethodChannel {
    private static final String TAG = "MethodChannel";

    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Sends the call to Dart; the reply reaches callback (no handler there: notImplemented). */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)),
                callback == null ? null : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(ByteBuffer reply) {
                        if (reply == null) {
                            callback.notImplemented();
                            return;
                        }
                        try {
                            callback.success(codec.decodeEnvelope(reply));
                        } catch (FlutterException e) {
                            callback.error(e.code, e.getMessage(), e.details);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "Failed to handle method call result", e);
                        }
                    }
                });
    }

    /** Calls from Dart on this channel go to handler; null removes it. */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
                final MethodCall call;
                try {
                    call = codec.decodeMethodCall(message);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Failed to decode method call on " + name, e);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                    return;
                }
                try {
                    handler.onMethodCall(call, new Result() {
                        private boolean done;

                        @Override
                        public void success(Object result) {
                            if (check()) {
                                reply.reply(codec.encodeSuccessEnvelope(result));
                            }
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            if (check()) {
                                reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                            }
                        }

                        @Override
                        public void notImplemented() {
                            if (check()) {
                                reply.reply(null);
                            }
                        }

                        private synchronized boolean check() {
                            if (done) {
                                Log.e(TAG, "Reply already submitted for " + call.method + " on " + name);
                                return false;
                            }
                            done = true;
                            return true;
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e(TAG, "Failed to handle method call " + call.method + " on " + name, e);
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), e));
                }
            }
        });
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
