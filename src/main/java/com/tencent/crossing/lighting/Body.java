/*
 * Wraps a request or response payload as a stream plus a content type and a declared length.
 * Callers build it directly or through createJsonBody and read it once with asByteArray or
 * asString. They then call release to close the stream and dispose any native handle held in
 * nativeBody.
 */
package com.tencent.crossing.lighting;

import com.tencent.crossing.wrapper.InputStreamWrapper;
import com.tencent.crossing.wrapper.NativeStrongPointer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

/**
 * Payload read from inputStream. Reading drains it, so only the first of asByteArray or asString
 * sees the data.
 */
public class Body {

    private static final String TAG = "Body";

    public static final String MIME_JSON = "application/json";

    private InputStream inputStream;

    private InputStreamWrapper inputStreamWrapper;

    /**
     * Disposed by release when set; the constructor leaves it null.
     */
    NativeStrongPointer nativeBody;

    String contentType;

    /**
     * Stored as given; the read methods stop at end of stream, not at this length.
     */
    int contentLength;

    public Body(InputStream inputStream, String contentType, int contentLength) {
        this.inputStream = inputStream;
        this.contentType = contentType;
        this.contentLength = contentLength;

        // The wrapper is built around the same stream instance that the read methods consume.
        this.inputStreamWrapper = new InputStreamWrapper(this.inputStream);
    }

    public static Body createJsonBody(String json) {
        // getBytes uses the platform default charset, and contentLength is the byte count rather
        // than the character count: for "abc" it is 3.
        final byte[] bytes = json.getBytes();
        final InputStream inputStream = new ByteArrayInputStream(bytes);
        return new Body(inputStream, MIME_JSON, bytes.length);
    }

    public byte[] asByteArray() throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024 * 16];
        int length;
        // Copies in 16 KiB chunks until read returns -1; the stream is left open for release to
        // close.
        while ((length = inputStream.read(buf, 0, buf.length)) != -1) {
            outputStream.write(buf, 0, length);
        }
        return outputStream.toByteArray();
    }

    public String asString() throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int ret = 0;

        try {
            while ((ret = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, ret);
            }
            byteArrayOutputStream.flush();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the collected bytes.
            byteArrayOutputStream.close();
        }

        byte[] bytes = byteArrayOutputStream.toByteArray();
        // Decodes as UTF-8 whatever contentType says.
        String ret_string = new String(bytes, Charset.forName("UTF-8"));

        return ret_string;
    }

    public int getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public InputStreamWrapper getInputStreamWrapper() {
        return inputStreamWrapper;
    }

    public void release() {

        // The close error is swallowed so that the native handle below is still disposed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

        if (nativeBody != null) {
            nativeBody.dispose();
        }
    }

    @NotNull
    @Override
    public String toString() {
        // Shows the stream object without reading it, so the body stays readable afterwards.
        String Body = null;
        try {
            Body = String.valueOf(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "Body{" +
                "inputStream=" + Body +
                ", contentType='" + contentType + '\'' +
                ", contentLength=" + contentLength +
                '}';
    }
}
