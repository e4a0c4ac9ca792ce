package com.tencent.edu.recorder.util;

import android.content.Context;

import com.tencent.edu.recorder.log.Logcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the recorder.
 */
public class FileUtil {

    /**
     * The recorder's directory in the app cache, ending with a separator.
     */
    public static String getLocalDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "audio_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Writes the mono PCM file inFilename as a WAV file outFilename (a 44-byte RIFF header, then the
     * samples).
     */
    public static void copyWaveFile(long sampleRate, int bitsPerSample, int bufferSize, String inFilename,
                                    String outFilename) {
        int channels = 1;
        long byteRate = sampleRate * channels * bitsPerSample / 8;
        byte[] data = new byte[Math.max(bufferSize, 1024)];
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            long totalAudioLen = in.getChannel().size();
            writeWaveFileHeader(out, totalAudioLen, totalAudioLen + 36, sampleRate, channels, byteRate, bitsPerSample);
            int n;
            while ((n = in.read(data)) != -1) {
                out.write(data, 0, n);
            }
        } catch (IOException e) {
            Logcat.e("copyWaveFile failed: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long sampleRate,
                                            int channels, long byteRate, int bitsPerSample) throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        putInt(header, 4, totalDataLen);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        putInt(header, 16, 16);
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        header[32] = (byte) (channels * bitsPerSample / 8);
        header[33] = 0;
        header[34] = (byte) bitsPerSample;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        putInt(header, 40, totalAudioLen);
        out.write(header, 0, 44);
    }

    private static void putInt(byte[] buf, int offset, long value) {
        buf[offset] = (byte) (value & 0xff);
        buf[offset + 1] = (byte) ((value >> 8) & 0xff);
        buf[offset + 2] = (byte) ((value >> 16) & 0xff);
        buf[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
