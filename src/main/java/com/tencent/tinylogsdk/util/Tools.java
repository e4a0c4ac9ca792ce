/*
 * Static helpers for the log SDK's file handling: they pack files, folders or an Item tree into
 * zip archives, concatenate files, list and sort log files and date-named folders, and build
 * start/end time parameter maps. Log file listing strips a prefix and suffix from each name with
 * getLogFileName, requires the middle to parse as a past millisecond timestamp, and sorts by that
 * number. Each public zip method opens one ZipOutputStream, fills it directly or through recursive
 * addFileToZip or addItemToZip, then flushes, finishes and closes it in a finally block, returning
 * false when an exception reaches it. The two static fields are the padding bytes appended by
 * addPadding and a per-thread FastTimeFormat used by getTime.
 */
package com.tencent.tinylogsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tinylogsdk.file.Item;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * 工具类
 */
public class Tools {

    /**
     * Writes filePath/fileName into zos and uses the relative fileName as the entry name, so the
     * archive keeps paths relative to filePath. A directory recurses with fileName extended by
     * each child name: zipping parent /a with name logs gives entries such as logs/x.txt.
     * IOExceptions are printed and swallowed, so the caller's result does not change when an entry
     * fails here.
     */
    private static void addFileToZip(String filePath, String fileName,
                                     ZipOutputStream zos) {
        // With no stream there is nothing to write into, so the call is a silent no-op.
        if (zos == null) {
            return;
        }
        InputStream is = null;
        try {
            File file = new File(filePath, fileName);
            if (file.isFile()) {
                ZipEntry entry = new ZipEntry(fileName);
                is = new FileInputStream(file);
                zos.putNextEntry(entry);
                byte[] buffer = new byte[1024 * 4];
                // Copies in 4 KB chunks until read returns -1; len holds the bytes actually read,
                // so the last short chunk is written without stale buffer bytes.
                for (int len = -1; (len = is.read(buffer)) != -1; ) {
                    zos.write(buffer, 0, len);
                }
                // The entry must be closed before the next putNextEntry, which the recursion will
                // call.
                zos.closeEntry();
            } else {
                String[] fileList = file.list();
                if (fileList.length <= 0) {
                    // A trailing separator marks a directory entry, so an empty folder still
                    // appears in the archive.
                    ZipEntry entry = new ZipEntry(fileName + File.separator);
                    zos.putNextEntry(entry);
                    zos.closeEntry();
                    return;
                }
                for (String item : fileList) {
                    addFileToZip(filePath, fileName + File.separator + item, zos);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input is closed here whether copying finished or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a new array holding input followed by the padding bytes, e.g. 3 input bytes give 3 +
     * padding.length; for null or empty input it returns the shared padding array itself, so that
     * result must not be modified.
     */
    public static byte[] addPadding(byte[] input) {
        if (input == null || input.length == 0) {
            return padding;
        } else {
            byte[] padding_input = new byte[input.length + padding.length];
            System.arraycopy(input, 0, padding_input, 0, input.length);
            System.arraycopy(padding, 0, padding_input, input.length, padding.length);
            return padding_input;
        }
    }

    /**
     * Mirrors an Item tree into zos, naming each entry from the accumulated parent path plus the
     * last path component of item.name, so the tree shape rather than the on-disk location decides
     * the layout. Started with an empty filePath, a folder item /data/logs holding file
     * /data/logs/a.log yields the entry /logs/a.log.
     */
    private static void addItemToZip(String filePath, Item item, ZipOutputStream zos) {
        if (zos == null) {
            return;
        }

        InputStream is = null;
        try {
            // 2 marks a plain file, anything else is a folder
            if (item.type != 2) {
                List<Item> fileList = item.children;
                File file = new File(item.name);
                // A folder with no children becomes one entry ending in the separator so it is not
                // lost from the archive.
                if (fileList.size() <= 0) {
                    ZipEntry entry = new ZipEntry(filePath + File.separator + file.getName() + File.separator);
                    zos.putNextEntry(entry);
                    zos.closeEntry();
                    return;
                }
                for (Item childItem : fileList) {
                    addItemToZip(filePath + File.separator + file.getName(), childItem, zos);
                }

            } else {
                File file = new File(item.name);
                // Only the base name of the file is kept; its real directory is replaced by the
                // path built from its ancestors.
                ZipEntry entry = new ZipEntry(filePath + File.separator + file.getName());
                is = new FileInputStream(file);
                zos.putNextEntry(entry);
                byte[] buffer = new byte[1024 * 4];
                for (int len = -1; (len = is.read(buffer)) != -1; ) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the decimal value of each signed byte with no separator, so {1, -2, 30} gives
     * "1-230" and different arrays can produce the same text.
     */
    public static String byteToString(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : arr) {
            sb.append(b);
        }
        return sb.toString();
    }

    /**
     * Same as byteToString but each value is followed by a space, so {1, -2, 30} gives "1 -2 30 "
     * with a trailing space.
     */
    public static String byteToStringWithGap(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : arr) {
            sb.append(b).append(" ");
        }
        return sb.toString();
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete does not remove a
     * non-empty directory; delete results are not checked, so failures go unnoticed.
     */
    public static void deleteAllFiles(File f) {
        if (!f.isDirectory()) {
            f.delete();
        } else {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteAllFiles(file);
                }
            }
            f.delete();
        }
    }

    /**
     * A new SimpleDateFormat is built per call because instances are not thread-safe; the result
     * is local midnight of the yyyyMMdd date in epoch milliseconds, or 0 when the string does not
     * parse.
     */
    public static long getDateTimeStamp(String date) {
        long re = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            Date d = format.parse(date);
            re = d.getTime(); //获取get时间转化成的timestamp时间戳
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * The runtime type of defaultValue picks the JSON getter, so the default doubles as the type
     * hint; for any other type, or a null default, no getter runs and the default comes back.
     * Conversion errors are caught: {"n":true} read with default 0 makes getInt throw, so 0 is
     * returned.
     */
    public static <T> T getJsonValue(JSONObject jsonObject, String key, T defaultValue) {
        T result = defaultValue;
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                Object value = null;
                if (defaultValue instanceof Boolean) { // Boolean
                    value = jsonObject.getBoolean(key);
                } else if (defaultValue instanceof Integer) { // int
                    value = jsonObject.getInt(key);
                } else if (defaultValue instanceof String) { // String
                    value = jsonObject.getString(key);
                } else if (defaultValue instanceof Double) { // double
                    value = jsonObject.getDouble(key);
                } else if (defaultValue instanceof Long) { // long
                    value = jsonObject.getLong(key);
                }
                if (null != value) {
                    result = (T) value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the text between the prefix length and the first occurrence of suffix; the prefix is
     * skipped by length only, not matched. Example: "log_123.txt" with prefix "log_" and suffix
     * ".txt" gives start 4, end 7 and "123".
     */
    public static String getLogFileName(String fileName, String prefix, String suffix) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        int start = 0;
        if (!TextUtils.isEmpty(prefix)) {
            start = prefix.length();
        }
        int end = fileName.length();
        if (!TextUtils.isEmpty(suffix)) {
            // indexOf gives -1 when the suffix is absent, which then fails the range check below
            // and yields null.
            end = fileName.indexOf(suffix);
        }
        String timeStamp = null;
        // An empty middle (start == end) or a suffix found before the prefix end also returns
        // null.
        if (start < end && start >= 0 && end <= fileName.length()) {
            timeStamp = fileName.substring(start, end);
        }
        return timeStamp;
    }

    /**
     * Returns -1 when the middle part is missing or empty, or when Long.parseLong throws because
     * it is not a whole number.
     */
    public static long getLogFileTimeStamp(String fileName, String prefix, String suffix) {
        try {
            String timeStampStr = getLogFileName(fileName, prefix, suffix);
            if (TextUtils.isEmpty(timeStampStr)) {
                return -1;
            }
            return Long.parseLong(timeStampStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passes a null path so getPath falls back to its default base directory.
     */
    public static String getPath(Context context) {
        return getPath(null, context);
    }

    /**
     * Finds this process's name by matching its own pid in the running process list; returns null
     * when the list is null or no entry has that pid.
     */
    public static String getProcessName(Context context) {
        //获取唯一标识
        int pid = android.os.Process.myPid();
        //获取当前app的进程相关信息
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        //可能为空
        if (runningAppProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess.pid == pid) {
                return runningAppProcess.processName;
            }
        }
        return null;
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits in base; a length of 0 or
     * less gives an empty string.
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Returns null rather than an empty array when path is missing, is not a directory, or nothing
     * passes the filter, so callers must null-check; the raw comparator must accept File objects.
     */
    public static File[] getSortedFiles(String path, FileFilter filter, Comparator comparator) {
        File[] fileList = null;
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            fileList = folder.listFiles(filter);
            if (fileList != null && fileList.length > 0) {
                Arrays.sort(fileList, comparator);
            } else {
                // An empty listing is normalised to null so callers test one case only.
                fileList = null;
            }
        }
        return fileList;
    }

    /**
     * Keeps entries whose names are valid yyyyMMdd dates and sorts them oldest first, since
     * numeric order of yyyyMMdd equals calendar order.
     */
    public static File[] getSortedFolderList(String path) {
        return getSortedFiles(path, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return isDate(file.getName());
            }
        }, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Subtraction is safe here because names are at most eight digits, so the
                // difference cannot overflow an int.
                return Integer.parseInt(lhs.getName()) - Integer.parseInt(rhs.getName());
            }
        });
    }

    /**
     * Keeps files that carry the given prefix and suffix and whose middle part is a timestamp,
     * sorted ascending by that timestamp.
     */
    public static File[] getSortedLogList(String path, final String prefix, final String suffix) {
        return getSortedFiles(path, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (!TextUtils.isEmpty(suffix) && !name.endsWith(suffix)) {
                    return false;
                }

                if (!TextUtils.isEmpty(prefix) && !name.startsWith(prefix)) {
                    return false;
                }
                // The middle must parse as a non-negative number no later than the current time,
                // so names with a future timestamp are skipped.
                return isTimeStamp(getLogFileName(name, prefix, suffix));
            }
        }, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long l = getLogFileTimeStamp(lhs.getName(), prefix, suffix);
                long r = getLogFileTimeStamp(rhs.getName(), prefix, suffix);
                // An explicit three-way comparison is used because subtracting longs and casting
                // to int could flip the sign.
                return l < r ? -1 : (l == r ? 0 : 1);
            }
        });
    }

    /**
     * The window ends at the current time and starts hours earlier, both as decimal millisecond
     * strings; hours = 2 gives start_time = end_time - 7,200,000.
     */
    public static Map<String, String> getStartAndEnd(int hours) {
        Map<String, String> params = new HashMap<>();
        long to = System.currentTimeMillis();
        params.put("start_time", "" + getPreHourTimeStamp(hours, to));
        params.put("end_time", "" + to);
        return params;
    }

    /**
     * Each thread gets its own FastTimeFormat from timeFormats, so calls from different threads do
     * not share one formatter.
     */
    public static FastTimeFormat.Time getTime(long timeStamp) {
        return timeFormats.get().cal(timeStamp);
    }

    /**
     * The first pattern checks the shape: four digits, month 01-12, day 01-31. The second extracts
     * the parts so days above 28 can be checked against the real month length, e.g. a string
     * ending in 0230 gives d = 30 and a February maximum of 28 or 29, so false.
     */
    public static boolean isDate(String input) {
        Pattern pattern = Pattern.compile("([0-9]{4})(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])");
        Matcher matcher = pattern.matcher(input);
        if (matcher.matches()) {
            pattern = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})");
            matcher = pattern.matcher(input);
            if (matcher.matches()) {
                int y = Integer.valueOf(matcher.group(1));
                int m = Integer.valueOf(matcher.group(2));
                int d = Integer.valueOf(matcher.group(3));
                if (d > 28) {
                    Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, hence m - 1; using day 1 keeps the month
                    // from rolling over before getActualMaximum reads it.
                    c.set(y, m - 1, 1);
                    int lastDay = c.getActualMaximum(Calendar.DATE);
                    return (lastDay >= d);
                }
            }
            // Days 01 to 28 exist in every month, so no calendar check is needed for them.
            return true;
        }
        return false;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Accepts only names that parse as a long from 0 up to the current time in milliseconds; empty
     * or non-numeric names give false.
     */
    public static boolean isTimeStamp(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            long datas = Long.parseLong(name);
            if (datas >= 0 && datas <= System.currentTimeMillis()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Concatenates the files in list order into target, replacing any earlier contents of target.
     * An exception from a source propagates after the channels are closed, leaving whatever was
     * already copied in target.
     */
    public static void mergeFile(List<File> files, File target) throws Exception {
        if (files == null || files.size() == 0) {
            return;
        }
        if (!target.exists()) {
            target.createNewFile();
        }
        // Opening a FileOutputStream without append truncates target to zero length.
        FileChannel outChannel = new FileOutputStream(target).getChannel();
        try {
            for (File f : files) {
                // The target is skipped as a source, since it has just been truncated and reading
                // it would copy nothing useful.
                if (f.getAbsolutePath().equals(target.getAbsolutePath())) {
                    continue;
                }
                FileChannel inChannel = new FileInputStream(f).getChannel();
                try {
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                } finally {
                    // Each input channel is closed right after its copy so open handles do not
                    // pile up across a long list.
                    inChannel.close();
                }
            }
        } finally {
            outChannel.close();
        }
    }

    /**
     * An empty path makes the call a no-op; otherwise it delegates with a File built from the
     * path.
     */
    public static void mergeFile(List<File> files, String targetPath) throws Exception {
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        File target = new File(targetPath);
        mergeFile(files, target);
    }

    public static void mergeMap(Map<String, String> param, Map<String, String> other) {
        if (other == null) {
            return;
        }
        if (param == null) {
            param = new HashMap<>();
        }
        // Values from other replace existing values in param for the same key.
        for (Map.Entry<String, String> item : other.entrySet()) {
            param.put(item.getKey(), item.getValue());
        }
    }

    /**
     * Replaces every ':' with '#', e.g. "com.app:push" becomes "com.app#push"; null and empty
     * input are returned unchanged.
     */
    public static String repleaceProcessSymbol(String str) {
        String c = str;
        if (!TextUtils.isEmpty(str)) {
            c = c.replace(":", "#");
        }
        return c;
    }

    /**
     * Flushes before closing when the stream supports it; IOExceptions are printed rather than
     * thrown, and null is ignored.
     */
    public static void safeClose(Closeable io) {
        if (io == null) {
            return;
        }
        try {
            if (io instanceof Flushable) {
                ((Flushable) io).flush();
            }
            io.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a new mutable ArrayList, empty for a null or empty array, so callers may add
     * to it.
     */
    public static <T> List<T> toList(T[] array) {
        List<T> list = new ArrayList<>();
        if (array == null || array.length == 0) {
            return list;
        }
        for (T item : array) {
            list.add(item);
        }
        return list;
    }

    /**
     * 使用java 端的UUID方法生成随机的字符串
     */
    public static String usingUUID() {
        UUID uuid = UUID.randomUUID();
        // The 36-character UUID text contains four hyphens, so removing them leaves 32 hex
        // characters.
        String str = uuid.toString();
        //去掉"-"符号
        String temp
                = str.replaceAll("-", "");
        return temp;
    }

    /**
     * Stores one fixed key and value in the private preferences file named here.
     */
    static public void writeBuglyInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("6e0f7d964e", "3.0");
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Zips a single file or a whole directory tree, with entry names relative to the parent of
     * filePath. Returns false for empty arguments or when opening the target throws; errors inside
     * addFileToZip are printed and still give true.
     */
    public static boolean zip(String filePath, String targetPath) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            File f = new File(filePath);
            File target = new File(targetPath);
            // Missing parent directories are created first because FileOutputStream cannot create
            // them.
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            out = new ZipOutputStream(new FileOutputStream(target));
            addFileToZip(f.getParent(), f.getName(), out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    // finish writes the zip central directory, without which the archive cannot be
                    // read.
                    out.finish();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Builds a flat archive with each entry named by its base name only; null or missing sources
     * are skipped. Two sources with the same name make putNextEntry throw a duplicate entry
     * ZipException, which is caught and gives false.
     */
    public static boolean zip(List<File> sourceFileList, String targetPath) {
        if (sourceFileList == null || sourceFileList.size() <= 0 || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            File target = new File(targetPath);
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }

            out = new ZipOutputStream(new FileOutputStream(target));
            for (File sourceFile : sourceFileList) {
                if (sourceFile == null || !sourceFile.exists()) {
                    continue;
                }
                ZipEntry entry = new ZipEntry(sourceFile.getName());
                InputStream is = new FileInputStream(sourceFile);
                try {
                    out.putNextEntry(entry);
                    byte[] buffer = new byte[1024 * 4];
                    for (int len = -1; (len = is.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                    }
                    out.closeEntry();
                } finally {
                    // The source stream is closed even when writing the entry fails.
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.finish();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Zips an Item tree with addItemToZip; returns false for a null item, an empty target path, or
     * an exception while opening the target.
     */
    public static boolean zip(Item item, String targetPath) {
        if (item == null || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            File target = new File(targetPath);
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }

            out = new ZipOutputStream(new FileOutputStream(target));
            // The empty root path makes every entry name start with the separator.
            addItemToZip("", item, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.finish();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Uses path, or the app's external files directory plus "/tencent" when path is empty, then
     * appends "/tinylog/" and the process name; path "/sdcard/x" in process "com.app:push" gives
     * "/sdcard/x/tinylog/com.app:push".
     */
    public static String getPath(String path, Context context) {
        if (context == null) {
            return null;
        }
        return (TextUtils.isEmpty(path) ? context.getExternalFilesDir(null) + "/tencent" : path) + "/tinylog/" + getProcessName(context);
    }

    /**
     * Wraps the given bounds unchanged as decimal strings under the same keys as the other
     * overloads.
     */
    public static Map<String, String> getStartAndEnd(long from, long to) {
        Map<String, String> params = new HashMap<>();
        params.put("start_time", "" + from);
        params.put("end_time", "" + to);
        return params;
    }

    /**
     * Covers one day, from midnight of the yyyyMMdd date to 24 hours later; if the date does not
     * parse, from is 0 and to is 86,400,000.
     */
    public static Map<String, String> getStartAndEnd(String date) {
        Map<String, String> params = new HashMap<>();
        long from = getDateTimeStamp(date);
        long to = nextDay(from);
        params.put("start_time", "" + from);
        params.put("end_time", "" + to);
        return params;
    }

    /**
     * Lists every directory beside the one at currentPath, including that one itself; an empty
     * array is returned when it or its parent does not exist.
     */
    public static File[] getOtherFolder(String currentPath) {
        File currentDir = new File(currentPath);
        if (!currentDir.exists() || currentDir.getParentFile() == null || !currentDir.getParentFile().exists()) {
            return new File[]{};
        }
        File parent = currentDir.getParentFile();
        File[] fileList = parent.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (!pathname.isDirectory()) {
                    return false;
                }

                return true;
            }
        });
        return fileList;
    }

    /**
     * Like the overload above, but keeps only sibling folders whose names contain processName cut
     * at its first ':'. So "com.app:push" becomes "com.app" and matches the per-process folders
     * made by getPath for both "com.app" and "com.app:push".
     */
    public static File[] getOtherFolder(String currentPath, String processName) {
        File currentDir = new File(currentPath);
        if (TextUtils.isEmpty(processName)) {
            return new File[]{};
        }
        int index = processName.indexOf(":");
        // index > 0 leaves a name that starts with ':' unchanged, since cutting there would leave
        // an empty filter.
        if (index > 0) {
            processName = processName.substring(0, index);
        }
        if (!currentDir.exists() || currentDir.getParentFile() == null || !currentDir.getParentFile().exists()) {
            return new File[]{};
        }
        final String filterName = processName;
        File parent = currentDir.getParentFile();
        File[] fileList = parent.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (!pathname.isDirectory()) {
                    return false;
                }
                if (!pathname.getName().contains(filterName)) {
                    return false;
                }
                return true;
            }
        });
        return fileList;
    }

    //数据工具
    //获取前NH的时间戳
    public static long getPreHourTimeStamp(int hour, long timeStamp) {
        // The 60L literal forces long arithmetic; with int math, hour = 1000 would give
        // 3,600,000,000, which overflows an int.
        long result = timeStamp - hour * 60L * 60 * 1000;
        return result;
    }

    //获取第二天的时间戳
    public static long nextDay(long timeStamp) {
        // 86,400,000 ms fits in an int, so this product does not overflow before being added to
        // the long.
        long result = timeStamp + 24 * 60 * 60 * 1000; //24h
        return result;
    }

    //公共常量
    public static final byte[] padding = "$$$Tinylog###".getBytes();

    /**
     * Each thread lazily gets its own FastTimeFormat on its first get, so getTime needs no
     * locking.
     */
    private static ThreadLocal<FastTimeFormat> timeFormats = new ThreadLocal<FastTimeFormat>() {
        @Override
        protected FastTimeFormat initialValue() {
            return new FastTimeFormat();
        }
    };
}
