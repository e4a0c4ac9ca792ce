// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi.android;

import android.content.Context;

import java.io.File;

/** The app's own folders for the player's files, made when missing; null when a folder cannot be made. */
public class FileSystem {
    public static File getInternalDirectory(Context context) {
        return context == null ? null : context.getFilesDir();
    }

    public static File getInternalDirectory(Context context, String name) {
        return sub(getInternalDirectory(context), name);
    }

    public static File getProperDirectory(Context context, String name) {
        if (context == null) {
            return null;
        }
        File ext = context.getExternalFilesDir(null);
        return sub(ext != null ? ext : context.getFilesDir(), name);
    }

    public static File getProperCacheDirectory(Context context, String name) {
        if (context == null) {
            return null;
        }
        File ext = context.getExternalCacheDir();
        return sub(ext != null ? ext : context.getCacheDir(), name);
    }

    private static File sub(File parent, String name) {
        if (parent == null) {
            return null;
        }
        File dir = name == null ? parent : new File(parent, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
