package com.tencent.wns.util.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

/**
 * The compressions of WNS bodies: ZIP (zlib deflate) and GZIP.
 */
public final class CompressionFactory {

    public enum METHOD {
        ZIP, GZIP
    }

    private CompressionFactory() {
    }

    public static ICompression createCompression(METHOD method) {
        if (method == null) {
            return null;
        }
        switch (method) {
            case ZIP:
                return new ZipCompression();
            case GZIP:
                return new GzipCompression();
            default:
                return null;
        }
    }

    private static final class ZipCompression implements ICompression {
        @Override
        public byte[] compress(byte[] data) {
            if (data == null) {
                return null;
            }
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                out.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            return out.toByteArray();
        }

        @Override
        public byte[] decompress(byte[] data) {
            if (data == null) {
                return null;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
            byte[] buf = new byte[4096];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buf);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
                return inflater.finished() ? out.toByteArray() : null;
            } catch (DataFormatException e) {
                return null;
            } finally {
                inflater.end();
            }
        }
    }

    private static final class GzipCompression implements ICompression {
        @Override
        public byte[] compress(byte[] data) {
            if (data == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(data);
                gzip.close();
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public byte[] decompress(byte[] data) {
            if (data == null) {
                return null;
            }
            try {
                GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = gzip.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                gzip.close();
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
