package com.tencent.ams.music.widget.flipcard;

/**
 * A flip card that can't work, with its code (1003: the rotation sensor is missing).
 */
public class FlipCardError extends Exception {
    private final int code;

    public FlipCardError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
