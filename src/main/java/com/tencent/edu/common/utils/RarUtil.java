/*
 * Extracts RAR archives into a directory and checks whether a file opens as a non-empty RAR
 * archive, using the de.innosystec unrar Archive class. unrar makes sure the target ends in a
 * separator, then extractAll walks the archive's file headers in order. It skips any entry whose
 * canonical path leaves the target, as judged by isInsideDir, and writes the rest to disk.
 * Failures are logged and reported as false rather than thrown.
 */
package com.tencent.edu.common.utils;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;

public class RarUtil {

    private static final String TAG = "RARUtil";

    /**
     * Canonical paths resolve ".." segments and symbolic links first. The base gets a trailing
     * separator before the prefix test, so with a base of /data/out, /data/outer/a is rejected and
     * /data/out/a passes.
     */
    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    private static boolean extractAll(File rarArchiveFile, String distDir) {
        Archive archive = null;
        FileOutputStream fos = null;
        try {
            boolean result = true;
            archive = new Archive(rarArchiveFile);
            String basePath = new File(distDir).getCanonicalPath();
            FileHeader fileHeader = archive.nextFileHeader();
            while (fileHeader != null) {

                String fileName = fileHeader.isUnicode() ? fileHeader.getFileNameW().trim() :
                        fileHeader.getFileNameString().trim();

                // Backslashes become '/', so a stored name such as dir\a.txt creates a
                // subdirectory.
                fileName = fileName.replaceAll(Matcher.quoteReplacement("\\"),
                        Matcher.quoteReplacement("/"));
                // This is plain concatenation, so distDir must end in a separator, which unrar
                // guarantees.
                File entryFile = new File( distDir + fileName);
                LogUtils.li(TAG, "unrar entry file :" + entryFile.getPath());
                // An entry such as ../../x resolves outside the target; it is skipped and the loop
                // goes on.
                if (!isInsideDir(basePath, entryFile)) {
                    LogUtils.ld(TAG, "unrar entry file skipped, outside target dir :" + entryFile.getPath());
                    fileHeader = archive.nextFileHeader();
                    continue;
                }
                if (fileHeader.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    File parent = entryFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // Each stream is closed and cleared after its entry, so the finally block only
                    // closes one left open by an exception.
                    fos = new FileOutputStream(entryFile);
                    archive.extractFile(fileHeader, fos);
                    fos.close();
                    fos = null;
                }
                fileHeader = archive.nextFileHeader();
            }
            archive.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.ld(TAG, "unrar file error:" + e.getMessage());
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != archive) {
                try {
                    archive.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isEnable(String filePath) {
        return isEnable(new File(filePath));
    }

    public static boolean unrar(String rarFilePath, String targetDirPath) {
        File rarFile = new File(rarFilePath);
        if (targetDirPath == null || "".equals(targetDirPath)) {
            targetDirPath = rarFile.getParentFile().getPath();
        }
        // extractAll joins this path and the entry names by concatenation, so a target of
        // /sdcard/out becomes /sdcard/out/.
        char laChar = targetDirPath.charAt(targetDirPath.length() - 1);
        if (laChar != '/' && laChar != '\\') {
            targetDirPath = targetDirPath + File.separator;
        }
        LogUtils.li(TAG, "unrar file to :" + targetDirPath);
        return extractAll(rarFile, targetDirPath);
    }

    /**
     * Returns true only if the archive opens and yields at least one file header.
     */
    public static boolean isEnable(File rarFile) {
        boolean isEnable = true;
        try {
            Archive archive = new Archive(rarFile);
            if (archive.nextFileHeader() == null) {
                isEnable = false;
            }
            archive.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isEnable;
    }

}
