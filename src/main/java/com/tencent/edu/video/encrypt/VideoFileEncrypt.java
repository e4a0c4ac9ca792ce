/*
 * Hides the start of downloaded video files and restores it later. It copies the first 128 bytes
 * of each eligible file into CacheManager, then overwrites those bytes on disk with random data;
 * decryptTransferTask writes the cached bytes back. Each entry is keyed by filePrefix plus the
 * task id, together with the file's canonical path. A task path is either one file or a directory
 * whose direct children are handled one by one. A file qualifies only if it is a regular file
 * longer than headerSize whose name does not start with a dot. The cache entry is the state every
 * method reads: its presence marks a file as encrypted, and its length fixes how many bytes are
 * randomized or restored.
 */
package com.tencent.edu.video.encrypt;

import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

/**
 * 视频加密解密组件，对文件进行加密处理
 *
 */
public class VideoFileEncrypt extends PersistentAppComponent {

    /**
     * Every cache key is this prefix followed by the task id, so all files of one task share a key
     * and are told apart by their canonical path.
     */
    public static final String filePrefix = "txv_encrypt_";
    private static final String logTag = "edu_VideoFileEncrypt";
    /**
     * Number of leading bytes moved into the cache; every task method skips files of this length
     * or shorter, so for example a 128-byte file is never touched.
     */
    private static final int headerSize = 128;

    /**
     * Writes the cached header back at offset 0 and returns true. It returns false when no entry
     * exists for this key and path, or when an IOException is caught. The entry stays in the
     * cache, so the file can be randomized again later.
     */
    private boolean decryptFileFromCache(String cacheKey, File file) {
        boolean isDecrypt = false;
        try {
            CacheData cacheData = CacheManager.getInstance().get(cacheKey, file.getCanonicalPath());
            if (cacheData != null) {
                writeFileBytes(file, 0, cacheData.data);
                isDecrypt = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isDecrypt;
    }

    public static VideoFileEncrypt getInstance() {
        return EduFramework.getAppComponent(VideoFileEncrypt.class);
    }


    private void encryptFileAndCache(String cacheKey, File file) {
        try {
            // 将文件前headerSize字节保存到缓存，保存成功后用随机数据覆盖文件头。
            byte[] dataBytes = new byte[headerSize];
            // A single read call, so it may return fewer than headerSize bytes, or -1 for an empty
            // file, in which case nothing is cached or changed.
            int actualReadByte = readFileBytes(file, 0, headerSize, dataBytes);
            if (actualReadByte < 0) {
                return;
            }
            CacheData cacheData = new CacheData();
            // Trims the buffer to the bytes actually read; for example, 100 bytes read give a
            // 100-byte entry, so a later restore writes back only real data.
            if (actualReadByte < headerSize) {
                cacheData.data = new byte[actualReadByte];
                System.arraycopy(dataBytes, 0, cacheData.data, 0, actualReadByte);
            } else {
                cacheData.data = dataBytes;
            }
            // The file is overwritten only after the put succeeds; writing first would lose the
            // original header whenever the cache refused the entry.
            if (!CacheManager.getInstance().put(cacheKey, file.getCanonicalPath(), cacheData)) {
                return;
            }
            // The random block has the cached length, so exactly the region the cache can restore
            // is overwritten.
            byte[] randData = new byte[cacheData.data.length];
            new Random().nextBytes(randData);
            writeFileBytes(file, 0, randData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites random bytes over the header of a file that already has a cache entry, using the
     * cached length; files without an entry are left unchanged, and the cached bytes are neither
     * read for content nor modified.
     */
    private void randomizeFileContent(String cacheKey, File file) {
        try {
            CacheData cacheData = CacheManager.getInstance().get(cacheKey, file.getCanonicalPath());
            if (cacheData != null) {
                byte[] randData = new byte[cacheData.data.length];
                new Random().nextBytes(randData);
                writeFileBytes(file, 0, randData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to count bytes from the start of the file into buffer and returns the count read;
     * the stream is closed in the finally block even when the read throws.
     */
    private int readFileBytes(File file, int offset, int count, byte[] buffer) throws IOException {
        FileInputStream fSteam = null;
        try {
            fSteam = new FileInputStream(file);
            int n = fSteam.read(buffer, 0, count);
            return n;
        } finally {
            IoUtils.close(fSteam);
        }
    }

    /**
     * Mode "rws" makes each write go to the device synchronously; the write overwrites
     * buffer.length bytes from offset without truncating the rest of the file.
     */
    private void writeFileBytes(File file, int offset, byte[] buffer) throws IOException {
        RandomAccessFile outFile = null;
        try {
            outFile = new RandomAccessFile(file, "rws");
            outFile.seek(offset);
            outFile.write(buffer, 0, buffer.length);
        } finally {
            IoUtils.close(outFile);
        }
    }

    /**
     * Restores every eligible file of the task from the cache and counts the files restored. The
     * toast shows the elapsed milliseconds and that count, and only appears when at least one file
     * was restored and developer debugging is on.
     */
    public void decryptTransferTask(TransferTask transferTask) {
        EduLog.d(logTag, "decryptTransferTask()" + transferTask);
        int decryptCount = 0;
        long startDecrypt = System.currentTimeMillis();

        File taskFile = new File(transferTask.getFileAbsolutePath());

        // 任务是文件夹，列出文件夹下的文件
        if (taskFile.exists() && taskFile.isDirectory()) {
            File[] fileList = taskFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (file.isFile() && file.length() > headerSize && !file.getName().startsWith(".")) {
                        if (decryptFileFromCache(filePrefix + transferTask.geTid(), file)) {
                            ++decryptCount;
                        }
                    }
                }
            }
        } else if (taskFile.exists() && !taskFile.isDirectory() && taskFile.isFile() &&
                taskFile.length() > headerSize && !taskFile.getName().startsWith(".")) {
            // 任务是文件
            if (decryptFileFromCache(filePrefix + transferTask.geTid(), taskFile)) {
                decryptCount++;
            }
        }
        long endDecrypt = System.currentTimeMillis();
        if (decryptCount > 0 && EduFramework.isDeveloperDebugging()) {
            ToastUtil.showToast("解码时间:" + String.valueOf(endDecrypt - startDecrypt) + "ms 分片:" + (decryptCount));
        }
    }

    /**
     * A task with no cached header at all is encrypted. One with any cached header only gets fresh
     * random bytes on files that already have entries, because encrypting again would read the
     * random bytes and store them over the real header.
     */
    public void encryptEncryptOnce(TransferTask transferTask) {
        EduLog.d(logTag, "encryptEncryptOnce()");
        if (!getInstance().isTransferTaskEncrypted(transferTask)) {
            getInstance().encryptTransferTask(transferTask);
        } else {
            getInstance().randomEncryptEncryptTask(transferTask);
        }
    }

    /**
     * Caches and randomizes the header of each eligible file; each file's exceptions are caught
     * inside encryptFileAndCache, so a failure on one file does not stop the loop.
     */
    public void encryptTransferTask(TransferTask transferTask) {
        EduLog.d(logTag, "encryptTransferTask()" + transferTask);
        File taskFile = new File(transferTask.getFileAbsolutePath());
        // 任务是文件夹，列出文件夹下的文件
        if (taskFile.exists() && taskFile.isDirectory()) {
            File[] fileList = taskFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (file.isFile() && file.length() > headerSize && !file.getName().startsWith(".")) { // 文件大小必须大于headerSize
                        encryptFileAndCache(filePrefix + transferTask.geTid(), file);
                    }
                }
            }
        } else if (taskFile.exists() && !taskFile.isDirectory() && taskFile.isFile() &&
                taskFile.length() > headerSize && !taskFile.getName().startsWith(".")) {
            encryptFileAndCache(filePrefix + transferTask.geTid(), taskFile);
        }
    }

    /**
     * Returns true as soon as one eligible file has a cache entry, so a directory where only some
     * files are cached still counts as encrypted. An IOException from resolving a canonical path
     * keeps the result found so far.
     */
    public boolean isTransferTaskEncrypted(TransferTask transferTask) {
        boolean isEncrypted = false;
        try {
            File taskFile = new File(transferTask.getFileAbsolutePath());
            // 任务是文件夹，列出文件夹下的文件
            if (taskFile.exists() && taskFile.isDirectory()) {
                File[] fileList = taskFile.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File file : fileList) {
                        if (file.isFile() && file.length() > headerSize && !file.getName().startsWith(".")) { // 文件大小必须大于headerSize
                            if (CacheManager.getInstance().get(filePrefix + transferTask.geTid(), file.getCanonicalPath()) != null) {
                                isEncrypted = true;
                                break;
                            }
                        }
                    }
                }
            } else if (taskFile.exists() && !taskFile.isDirectory() && taskFile.isFile() &&
                    taskFile.length() > headerSize && !taskFile.getName().startsWith(".")) {
                if (CacheManager.getInstance().get(filePrefix + transferTask.geTid(), taskFile.getCanonicalPath()) != null) {
                    isEncrypted = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        EduLog.d(logTag, "isTransferTaskEncrypted()" + transferTask + ", isEncrypted:" + isEncrypted);
        return isEncrypted;
    }

    /**
     * Gives fresh random headers only to eligible files that already have cache entries; it never
     * adds entries.
     */
    public void randomEncryptEncryptTask(TransferTask transferTask) {
        EduLog.d(logTag, "randomEncryptEncryptTask()" + transferTask);
        File taskFile = new File(transferTask.getFileAbsolutePath());
        // 任务是文件夹，列出文件夹下的文件
        if (taskFile.exists() && taskFile.isDirectory()) {
            File[] fileList = taskFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (file.isFile() && file.length() > headerSize && !file.getName().startsWith(".")) { // 文件大小必须大于headerSize
                        randomizeFileContent(filePrefix + transferTask.geTid(), file);
                    }
                }
            }
        } else if (taskFile.exists() && !taskFile.isDirectory() && taskFile.isFile() &&
                taskFile.length() > headerSize && !taskFile.getName().startsWith(".")) {
            randomizeFileContent(filePrefix + transferTask.geTid(), taskFile);
        }
    }

    /**
     * Drops the task's cache data by its key, passing null for the path; the files on disk are not
     * restored by this call.
     */
    public void removeTaskEncryptInfo(TransferTask transferTask) {
        EduLog.d(logTag, "removeTaskEncryptInfo()" + transferTask);
        CacheManager.getInstance().remove(filePrefix + transferTask.geTid(), null);
    }

}
