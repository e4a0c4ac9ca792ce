/*
 * Extracts zip archives into a directory and lists the names of their entries. unZipFolder first
 * runs isSafeZip, which reads every name through getEntriesNames and getEntryName and rejects the
 * archive if any name contains "../". It then extracts with java.util.zip. unZipFolder2 instead
 * reads names as GBK through the Apache zip classes and uses isInsideDir to check each output path
 * against the target directory before writing. Both extractors create the target directory first,
 * print stack traces on errors and report failure as false instead of throwing.
 */
package com.tencent.edu.webview.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 验证zip文件是否安全（条目名不含"../"）
     */
    private static boolean isSafeZip(File zipFile) {
        // Any failure to open or read the archive counts as unsafe, so a missing or corrupt file
        // makes unZipFolder return false before extraction starts.
        try {
            ArrayList<String> entryNames = getEntriesNames(zipFile);
            for (String itr : entryNames) {
                // Only the forward-slash form is matched, and it is tested on the names after the
                // byte re-encoding done in getEntriesNames.
                if (itr.contains("../")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断目标文件是否位于指定目录内
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Canonical paths resolve ".." segments, so "a/../../b" under /data/out becomes /data/b
        // and fails the prefix test below.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // Appending the separator keeps a sibling with a shared prefix out: for base /data/out,
        // /data/outside/x fails because it does not start with /data/out/.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The directory itself counts as inside, so an entry that resolves exactly to the base is
        // accepted.
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 打开ZipFile并返回其条目枚举
     */
    public static Enumeration<?> getEntriesEnumeration(File zipFile) throws ZipException,
            IOException {
        // A failure to open the archive reaches the caller as ZipException or IOException.
        ZipFile zf = new ZipFile(zipFile);
        return zf.entries();
    }

    /**
     * 取得Zip文件内的文件列表
     */
    public static ArrayList<String> getEntriesNames(File zipFile) throws ZipException, IOException {
        ArrayList<String> entryNames = new ArrayList<>();
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // Each name passes through getEntryName and is then re-encoded from GB2312 to
                // ISO-8859-1 a second time, so the returned names are not the raw entry names.
                entryNames.add((new String(getEntryName(entry).getBytes("GB2312"), "8859_1")));
            }
        } finally {
            // The archive is closed even if reading a name throws, and that exception still
            // propagates.
            zf.close();
        }
        return entryNames;
    }

    /**
     * 从ZIP文件的ZipEntry中取得文件名
     */
    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        // The name is encoded as GB2312 bytes and those bytes are decoded as ISO-8859-1, one char
        // per byte. ASCII names come back unchanged, and each non-ASCII character becomes two
        // chars.
        return new String(entry.getName().getBytes("GB2312"), "8859_1");
    }

    /**
     * 解压缩zip文件到指定目录下，如果指定目录不存在可以自动创建，条目名含"../"的zip文件将被拒绝
     *
     * @param zipFilePath 要解压缩的zip文件(绝对路径)
     * @param folderPath  解压到的目录（绝对路径）
     */
    public static boolean unZipFolder(String zipFilePath, String folderPath) {
        // success stays true unless a step after opening the archive fails. Failures before that
        // point return false at once.
        boolean success = true;

        File disFile = new File(folderPath);
        if (!disFile.exists()) {
            // If the directory cannot be made, writing the first file entry fails later, and that
            // sets success to false.
            disFile.mkdirs();
        }

        File zipFile = new File(zipFilePath);
        // 不安全的zip文件
        if (!isSafeZip(zipFile)) {
            return false;
        }

        ZipFile zfile = null;
        try {
            zfile = new ZipFile(zipFile);
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            Enumeration<?> zList = zfile.entries();
            ZipEntry ze;
            // One 4 KB buffer is reused for every file entry.
            byte[] buf = new byte[4096];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                if (ze.isDirectory()) {
                    String dirstr = ze.getName();
                    // Output paths join folderPath, the platform separator and the raw entry name.
                    File f = new File(folderPath + File.separator + dirstr);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    OutputStream os;
                    InputStream is;
                    is = zfile.getInputStream(ze);
                    String filePath = folderPath + File.separator + ze.getName();
                    File disFileTmp = new File(filePath);

                    // Parent directories are created only when the target file does not exist yet.
                    // An existing file is overwritten by the FileOutputStream below.
                    if (!disFileTmp.exists()) {
                        File disParentFile = disFileTmp.getParentFile();
                        if ((disParentFile != null) && (!disParentFile.exists())) {
                            disParentFile.mkdirs();
                        } else if (disParentFile == null) { // 没有父目录,则跳过
                            is.close();
                            continue;
                        }
                        try {
                            disFileTmp.createNewFile();
                        } catch (IOException e) {
                            is.close();
                        }
                    }

                    os = new FileOutputStream(disFileTmp);
                    int readLen = 0;
                    try {
                        while ((readLen = is.read(buf)) > 0) {
                            os.write(buf, 0, readLen);
                        }
                    } catch (IOException e) {
                        // Rethrowing lets the finally block close both streams. The outer handler
                        // then sets success to false, and the remaining entries are not processed.
                        throw e;
                    } finally {
                        is.close();
                        os.close();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            success = false;
            e.printStackTrace();
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        try {
            // This close runs on both the success and the failure path, and a close error also
            // makes the result false.
            zfile.close();
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    public static boolean unZipFolder2(String zipFilePath, String saveFileDir) {
        File fileDir = new File(saveFileDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File zipFile = new File(zipFilePath);
        org.apache.tools.zip.ZipFile zipFileObj = null;
        try {
            // The Apache reader decodes entry names as GBK.
            zipFileObj = new org.apache.tools.zip.ZipFile(zipFile, "GBK");
            // isInsideDir resolves baseDir canonically, so the trailing slash has no effect on the
            // check.
            File baseDir = new File(saveFileDir + "/");
            Enumeration<?> enumeration = zipFileObj.getEntries();
            org.apache.tools.zip.ZipEntry zipEntry = null;
            while (enumeration.hasMoreElements()) {
                zipEntry = (org.apache.tools.zip.ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                // The decoded name is re-encoded as GBK bytes and decoded with the platform
                // default charset. The result replaces the name only if GBK can encode it.
                String utfName = new String(entryName.getBytes("GBK"));
                if (Charset.forName("GBK").newEncoder().canEncode(utfName)) { // 判断是否可用GBK编码
                    entryName = utfName;
                }
                String outPath = saveFileDir + "/" + entryName;
                // Every entry, directory or file, is checked before anything is created for it.
                // One entry outside saveFileDir aborts the whole extraction with false, and files
                // from earlier entries stay on disk.
                if (!isInsideDir(baseDir, new File(outPath))) {
                    zipFileObj.close();
                    return false;
                }
                if (zipEntry.isDirectory()) {
                    System.out.println("正在创建解压目录 - " + entryName);
                    File file = new File(outPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    System.out.println("正在创建解压文件 - " + entryName);
                    // The parent path is cut at the last "/". saveFileDir always contributes one
                    // "/", so lastIndexOf never returns -1.
                    String dirs = outPath.substring(0, outPath.lastIndexOf("/"));
                    File fileDirs = new File(dirs);
                    if (!fileDirs.exists()) {
                        fileDirs.mkdirs();
                    }
                    // Writes to the same path string that isInsideDir checked, and overwrites any
                    // existing file.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFileDir + "/" + entryName));
                    BufferedInputStream bis = null;
                    try {
                        bis = new BufferedInputStream(zipFileObj.getInputStream(zipEntry));
                        int readCount = -1;
                        byte[] buffer = new byte[1024];
                        while ((readCount = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, readCount);
                        }
                    } finally {
                        // The nested finally blocks close the output stream even if closing the
                        // input stream throws.
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } finally {
                            bos.close();
                        }
                    }
                }
            }
            zipFileObj.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (zipFileObj != null) {
                try {
                    zipFileObj.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }

        return true;
    }

}
