/*
 * Reads and writes whole text files in the platform default charset. Reading joins lines with
 * CRLF, and writing replaces any existing non-empty file. IO errors are swallowed, giving an empty
 * or partial string on a read and a silent return on a write.
 */
package com.tencent.reportsdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Returns "" only if the file cannot be opened. A read error partway through returns whatever
     * lines were read before it.
     */
    public static String getFileContent(File file) {
        try {
            InputStream is = new FileInputStream(file);
            String text = getFileContent(is);
            return text;
        } catch (IOException ex) {
            return "";
        }
    }

    public static boolean isFileExists(String file) {
        return isFileExists(new File(file));
    }

    private static String getFileContent(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Every line, including the last, gets CRLF appended, so lines a and b separated by LF
            // read back as a, CRLF, b, CRLF.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream passed in.
            IOUtil.close(reader);
        }
        return sb.toString();
    }

    public static void saveFile(String fileName, String text) {
        if (text == null) {
            return;
        }
        File file = new File(fileName);
        // isFileExists is false for an empty file, so an existing zero-length file is not deleted.
        // createNewFile then returns false without error, and the stream overwrites the file.
        if (isFileExists(file)) {
            file.delete();
        }
        try {
            file.createNewFile();//创建文件
        } catch (IOException e) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes());
            out.flush();
        } catch (IOException e) {
            return;
        } finally {
            IOUtil.close(out);
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(File file) {
        // A zero-length file counts as missing here.
        return file.exists() && file.length() > 0;
    }
}
