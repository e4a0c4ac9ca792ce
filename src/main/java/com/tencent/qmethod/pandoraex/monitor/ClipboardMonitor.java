package com.tencent.qmethod.pandoraex.monitor;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Entry points to the clipboard.
 */
public class ClipboardMonitor {

    public static ClipData getPrimaryClip(ClipboardManager manager) {
        return manager.getPrimaryClip();
    }

    public static boolean hasPrimaryClip(ClipboardManager manager) {
        return manager.hasPrimaryClip();
    }

    public static void setPrimaryClip(ClipboardManager manager, ClipData clip) {
        manager.setPrimaryClip(clip);
    }

    @SuppressWarnings("deprecation")
    public static void setText(ClipboardManager manager, CharSequence text) {
        manager.setText(text);
    }

    @SuppressWarnings("deprecation")
    public static CharSequence getText(ClipboardManager manager) {
        return manager.getText();
    }

    public static void addPrimaryClipChangedListener(ClipboardManager manager,
            ClipboardManager.OnPrimaryClipChangedListener listener) {
        manager.addPrimaryClipChangedListener(listener);
    }

    public static void removePrimaryClipChangedListener(ClipboardManager manager,
            ClipboardManager.OnPrimaryClipChangedListener listener) {
        manager.removePrimaryClipChangedListener(listener);
    }
}
