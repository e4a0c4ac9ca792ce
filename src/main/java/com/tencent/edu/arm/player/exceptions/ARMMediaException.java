package com.tencent.edu.arm.player.exceptions;

/**
 * ARM Media Exception
 */
public class ARMMediaException extends Exception {
}
