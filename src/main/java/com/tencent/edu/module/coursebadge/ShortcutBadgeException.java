/*
 * Checked exception signalling that a launcher badge could not be resolved or applied.
 */
package com.tencent.edu.module.coursebadge;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
