package com.tencent.qqlive.mediaplayer.report;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends debug log text to a file, one entry per line; a file that can't be written is skipped.
 */
public final class FileLog {

    private FileLog() {
    }

    public static synchronized void write(String path, String text) {
        if (path == null || text == null) {
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
            writer.write(text);
            writer.write('\n');
        } catch (IOException ignored) {
            // no storage: nothing logged
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
