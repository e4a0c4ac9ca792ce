package com.tencent.crossing.lighting;

/**
 * Failure of the lighting network engine, with the engine's error code.
 */
public class LightingException extends Exception {

    private final int code;

    public LightingException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
