package com.tencent.edu.common.misc;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory. Each entry has a key and valueCount values; value
 * i of key k is the file "k.i". The least recently used entries are deleted when the total size
 * exceeds maxSize. The access order is kept in memory and rebuilt from the files' modification
 * times when the cache is opened, so it survives restarts roughly.
 *
 * <p>Writes go to "k.i.tmp" files and become visible only on {@link Editor#commit()}, so readers
 * never see half-written values. A different appVersion than the one stored in the directory
 * empties the cache.
 */
public final class DiskLruCache implements Closeable {
    private static final String VERSION_FILE = "cache.version";
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;

    /** Access-ordered: the first entry is the least recently used. */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);
    private long size = 0;
    private boolean closed = false;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens (creating when needed) the cache in directory.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (!cache.checkVersion()) {
            deleteContents(directory);
            cache.writeVersion();
        }
        cache.load();
        cache.trimToSize();
        return cache;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized long size() {
        return size;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * The committed values of key, or null when there is none.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.cleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A value file went missing behind our back: drop the entry.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            removeEntry(entry);
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            // Keeps the on-disk order in step with the in-memory one for the next open.
            entry.cleanFile(i).setLastModified(now);
        }
        return new Snapshot(key, ins, entry.lengths.clone());
    }

    /**
     * An editor for key, or null when another edit of key is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    /**
     * Deletes the entry of key. Returns false when there was none or it is being edited.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        removeEntry(entry);
        return true;
    }

    /**
     * Trims the cache to its size bound. Values are written through, so nothing else is pending.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        for (Entry entry : new ArrayList<>(entries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        closed = true;
    }

    /**
     * Closes the cache and deletes all of its files.
     */
    public void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    private void removeEntry(Entry entry) {
        for (int i = 0; i < valueCount; i++) {
            File f = entry.cleanFile(i);
            f.delete();
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        entries.remove(entry.key);
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Entry entry = it.next().getValue();
            if (entry.currentEditor != null) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                entry.cleanFile(i).delete();
                size -= entry.lengths[i];
            }
            it.remove();
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("edit already completed");
        }
        if (success && !entry.readable) {
            // A first commit must supply every value.
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.dirtyFile(i).exists()) {
                    editor.abortUnlocked();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.cleanFile(i);
                    clean.delete();
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot rename " + dirty + " to " + clean);
                    }
                    long newLength = clean.length();
                    size = size - entry.lengths[i] + newLength;
                    entry.lengths[i] = newLength;
                }
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        if (success) {
            entry.readable = true;
        } else if (!entry.readable) {
            entries.remove(entry.key);
        }
        trimToSize();
    }

    private boolean checkVersion() {
        File f = new File(directory, VERSION_FILE);
        if (!f.exists()) {
            return false;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[64];
            int n = in.read(buf);
            String stored = n > 0 ? new String(buf, 0, n, "UTF-8").trim() : "";
            return stored.equals(appVersion + "," + valueCount);
        } catch (IOException e) {
            return false;
        }
    }

    private void writeVersion() throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(directory, VERSION_FILE))) {
            out.write((appVersion + "," + valueCount).getBytes("UTF-8"));
        }
    }

    /**
     * Rebuilds the entries from the files: complete entries (all values present) are kept in
     * modification-time order, leftovers of unfinished edits and partial entries are deleted.
     */
    private void load() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Map<String, Entry> found = new LinkedHashMap<>();
        Map<String, Long> lastUse = new LinkedHashMap<>();
        for (File f : files) {
            String name = f.getName();
            if (name.equals(VERSION_FILE)) {
                continue;
            }
            if (name.endsWith(TMP_SUFFIX)) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            int index;
            try {
                index = Integer.parseInt(name.substring(dot + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            if (index < 0 || index >= valueCount) {
                f.delete();
                continue;
            }
            Entry entry = found.get(key);
            if (entry == null) {
                entry = new Entry(key);
                found.put(key, entry);
            }
            entry.lengths[index] = f.length();
            Long prev = lastUse.get(key);
            lastUse.put(key, prev == null ? f.lastModified() : Math.max(prev, f.lastModified()));
        }
        List<Entry> complete = new ArrayList<>();
        for (Entry entry : found.values()) {
            boolean all = true;
            for (int i = 0; i < valueCount; i++) {
                if (!entry.cleanFile(i).exists()) {
                    all = false;
                    break;
                }
            }
            if (all) {
                entry.readable = true;
                complete.add(entry);
            } else {
                for (int i = 0; i < valueCount; i++) {
                    entry.cleanFile(i).delete();
                }
            }
        }
        final Map<String, Long> use = lastUse;
        Entry[] sorted = complete.toArray(new Entry[0]);
        Arrays.sort(sorted, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return Long.compare(use.get(a.key), use.get(b.key));
            }
        });
        for (Entry entry : sorted) {
            entries.put(entry.key, entry);
            for (long l : entry.lengths) {
                size += l;
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void validateKey(String key) {
        if (key == null || key.isEmpty() || !key.matches("[a-z0-9_-]{1,120}")) {
            throw new IllegalArgumentException("keys must match regex [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /**
     * The values of one entry at the time get() was called.
     */
    public final class Snapshot implements Closeable {
        private final String key;
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(String key, InputStream[] ins, long[] lengths) {
            this.key = key;
            this.ins = ins;
            this.lengths = lengths;
        }

        public String getKey() {
            return key;
        }

        public Editor edit() throws IOException {
            return DiskLruCache.this.edit(key);
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes the values of one entry; nothing is visible before commit().
     */
    public final class Editor {
        private final Entry entry;
        private final boolean[] written;
        private boolean hasErrors;

        private Editor(Entry entry) {
            this.entry = entry;
            this.written = new boolean[valueCount];
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException("edit already completed");
                }
                written[index] = true;
                return new FilterOutputStream(new FileOutputStream(entry.dirtyFile(index))) {
                    @Override
                    public void write(byte[] b, int off, int len) {
                        try {
                            out.write(b, off, len);
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }

                    @Override
                    public void write(int b) {
                        try {
                            out.write(b);
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }

                    @Override
                    public void flush() {
                        try {
                            out.flush();
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }

                    @Override
                    public void close() {
                        try {
                            out.close();
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }
                };
            }
        }

        /**
         * Publishes the written values; a failed write turns this into an abort and removes the
         * entry.
         */
        public void commit() throws IOException {
            if (hasErrors) {
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }

        private void abortUnlocked() {
            for (int i = 0; i < valueCount; i++) {
                entry.dirtyFile(i).delete();
            }
            entry.currentEditor = null;
            if (!entry.readable) {
                entries.remove(entry.key);
            }
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        File cleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File dirtyFile(int i) {
            return new File(directory, key + "." + i + TMP_SUFFIX);
        }
    }
}
