package com.tencent.rdelivery.dependencyimpl;

import com.tencent.rdelivery.dependency.IRStorage;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Key-value storage kept as one JSON file per storage id in the root folder that
 * {@code initMMKV} set.
 */
public class MmkvStorage implements IRStorage {

    private static volatile File sRootDir;

    /**
     * Sets the folder all storages keep their files in.
     */
    public static void initRootDir(String rootDir) {
        File dir = new File(rootDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sRootDir = dir;
    }

    public static class MmkvStorageFactory implements IStorageFactory {
        @Override
        public IRStorage createIRStorage(String storageId) {
            return new MmkvStorage(storageId);
        }
    }

    private final File file;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public MmkvStorage(String storageId) {
        if (sRootDir == null) {
            throw new IllegalStateException("initMMKV has not been called");
        }
        file = new File(sRootDir, storageId.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
        load();
    }

    private synchronized void load() {
        if (!file.exists()) {
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = is.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, off, "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        } catch (Exception e) {
            values.clear();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        String value = values.get(key);
        return value != null ? value : defValue;
    }

    @Override
    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public synchronized void remove(String key) {
        values.remove(key);
    }

    @Override
    public synchronized Set<String> allKeys() {
        return new HashSet<String>(values.keySet());
    }

    @Override
    public synchronized void flush() {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(new JSONObject(values).toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // the next flush tries again
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }
}
