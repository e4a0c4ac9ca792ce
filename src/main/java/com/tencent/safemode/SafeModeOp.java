/*
 * Static helpers that wipe an Android app's stored data, one method per storage area. Each method
 * resolves a directory from the Context and passes it along with names to spare.
 * deleteFilesByDirectory removes only the direct children of a directory.
 * recursiveDeleteFilesByDirectory descends into subdirectories and removes each one once it is
 * empty. Both skip any entry whose name matches an ignore name, ignoring case. Each cleaning
 * method returns at once for a null Context and catches its own exceptions, printing the trace, so
 * cleanApplicationData moves on to the next area when one fails.
 */
package com.tencent.safemode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.util.FileUtils;

import java.io.File;

/**
 * The string codes below are not read anywhere in this class.
 */
public final class SafeModeOp {
    public static final String CLEAR_AD_SPLASH = "5";
    public static final String CLEAR_COVER_CACHE = "3";
    public static final String CLEAR_FEED_CACHE = "1";
    public static final String CLEAR_PUSH_BANNER = "4";
    public static final String CLEAR_TICKET = "2";
    public static final String ENABLE_AD_SPLASH = "207";
    public static final String ENABLE_FEEDS = "203";
    public static final String ENABLE_MINI_VIDEO = "206";
    public static final String ENABLE_PIC = "204";
    public static final String ENABLE_WATERMARK_CAMERA = "205";
    public static final String FORBID_AD_SPLASH = "107";
    public static final String FORBID_FEEDS = "103";
    public static final String FORBID_MINI_VIDEO = "106";
    public static final String FORBID_PIC = "104";
    public static final String FORBID_WATERMARK_CAMERA = "105";

    public SafeModeOp() {
    }

    /**
     * The recursive pass over the data root covers files, cache, databases and shared_prefs.
     * External files and external cache follow. Ignore names apply at every depth: passing
     * "shared_prefs" keeps that whole directory.
     */
    public static void cleanApplicationData(Context context, String... ignoreNames) {
        if (context != null) {
            cleanInstallDir(context, ignoreNames);
            cleanExternalFiles(context, ignoreNames);
            cleanExternalCache(context, ignoreNames);
        }
    }

    public static void cleanDatabases(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                // The name only serves to locate the databases directory through getParentFile; no
                // database is opened.
                File dir = context.getDatabasePath("test").getParentFile();
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void cleanDirFiles(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                // The parent of getDir is the app data root. Unlike cleanInstallDir this pass is
                // not recursive, so each subdirectory is handed whole to FileUtils.deleteFile.
                File dir = context.getDir("abc", 0).getParentFile();
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint({"NewApi"})
    public static void cleanExternalCache(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                // Returns null when shared storage is unavailable; deleteFilesByDirectory then
                // does nothing.
                File dir = context.getExternalCacheDir();
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void cleanExternalFiles(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                // A null type selects the root of the app's external files directory rather than a
                // typed subfolder.
                File dir = context.getExternalFilesDir((String)null);
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void cleanFiles(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                File dir = context.getFilesDir();
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void cleanInstallDir(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                File dir = context.getFilesDir().getParentFile();
                recursiveDeleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void cleanInternalCache(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                File dir = context.getCacheDir();
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void cleanSharedPreference(Context context, String... ignoreNames) {
        if (context != null) {
            try {
                File parentFile = context.getFilesDir().getParentFile();
                // The path is built by name under the data root, beside the files directory.
                File dir = new File(parentFile, "shared_prefs");
                deleteFilesByDirectory(dir, ignoreNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every deletion in this class passes through here, so the ignore check is applied to every
     * entry.
     */
    private static void deleteFile(File file, String... ignoreNames) {
        if (!ignoreName(file.getName(), ignoreNames)) {
            FileUtils.deleteFile(file);
        }
    }

    /**
     * A plain file passed in is itself deleted unless ignored. A null result from listFiles, on an
     * I/O error, ends the call silently.
     */
    private static void deleteFilesByDirectory(File file, String... ignoreNames) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }

                File[] children = files;
                int count = files.length;

                for(int i = 0; i < count; ++i) {
                    File child = children[i];
                    if (child != null) {
                        deleteFile(child, ignoreNames);
                    }
                }
            } else {
                deleteFile(file, ignoreNames);
            }
        }

    }

    /**
     * An empty name is never ignored, and a null array ignores nothing. A null entry never
     * matches, because equalsIgnoreCase returns false for null. Example: "Cache" matches an ignore
     * name of "cache".
     */
    private static boolean ignoreName(String name, String... ignoreNames) {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else if (ignoreNames != null) {
            String[] names = ignoreNames;
            int count = ignoreNames.length;

            for(int i = 0; i < count; ++i) {
                String ignored = names[i];
                if (name.equalsIgnoreCase(ignored)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    private static void recursiveDeleteFilesByDirectory(File file, String... ignoreNames) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }

                File[] children = files;
                int count = files.length;

                for(int i = 0; i < count; ++i) {
                    File child = children[i];
                    if (child != null) {
                        if (!child.isDirectory()) {
                            deleteFile(child, ignoreNames);
                        } else if (!ignoreName(child.getName(), ignoreNames)) {
                            recursiveDeleteFilesByDirectory(child, ignoreNames);
                            // Remove the directory itself only once it has been emptied
                            File[] remaining = child.listFiles();
                            // If an ignored file survives inside, the directory stays. For
                            // example, ignoring "a.db" keeps "databases" holding a.db.
                            if (remaining != null && remaining.length == 0) {
                                deleteFile(child, ignoreNames);
                            }
                        }
                    }
                }
            } else {
                deleteFile(file, ignoreNames);
            }
        }

    }
}
