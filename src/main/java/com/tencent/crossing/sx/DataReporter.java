/*
 * Bridges protobuf messages into native reporting code. Each MessageLite overload serializes the
 * message to bytes, copies them into a direct ByteBuffer sized exactly to the data, and passes
 * that buffer to the native method of the same name. reportNow and enableDumpReportingIds carry no
 * payload.
 */
package com.tencent.crossing.sx;

import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;

public class DataReporter {

    public static void init(MessageLite config) {
        final byte[] data = config.toByteArray();
        // Direct allocation gives native code a buffer whose memory it can address. Capacity
        // equals the serialized length, so an empty message yields a zero-capacity buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        init(buffer);
    }

    public static void report(MessageLite data) {
        final byte[] buffer = data.toByteArray();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
        byteBuffer.put(buffer);
        report(byteBuffer);
    }

    public static void reportImmediately(MessageLite data) {
        final byte[] buffer = data.toByteArray();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
        byteBuffer.put(buffer);
        reportImmediately(byteBuffer);
    }

    public static void updateHeader(MessageLite header) {
        final byte[] data = header.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        updateHeader(buffer);
    }

    public static native void init(ByteBuffer config);

    public static native void report(ByteBuffer data);

    public static native void reportImmediately(ByteBuffer data);

    public static native void reportNow();

    public static native void enableDumpReportingIds(boolean enabled);

    public static native void updateHeader(ByteBuffer header);

}
