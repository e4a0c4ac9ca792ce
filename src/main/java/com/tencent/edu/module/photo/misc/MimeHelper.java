package com.tencent.edu.module.photo.misc;

/**
 * Splits mime types.
 */
public final class MimeHelper {
    private MimeHelper() {
    }

    /**
     * "image/jpeg" gives {"image", "jpeg"}; null or a value without '/' gives null.
     */
    public static String[] getMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int index = mimeType.indexOf('/');
        if (index <= 0 || index == mimeType.length() - 1) {
            return null;
        }
        return new String[]{mimeType.substring(0, index), mimeType.substring(index + 1)};
    }
}
