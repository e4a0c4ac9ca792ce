package com.tencent.edu.module.audiovideo.session;

/**
 * Codes of the live room shared by the session and the live presenter.
 */
public final class EduAVDef {

    /**
     * Room-entry error of a full interactive room: the classroom then falls back to the plain
     * video view and forbids interaction. The first commit names no value for it, so no code is
     * taken as this error until one is set here.
     */
    public static final int[] USER_TOO_MANY_CODES = {};

    private EduAVDef() {
    }

    public static boolean isUserTooManyCode(int code) {
        for (int c : USER_TOO_MANY_CODES) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
