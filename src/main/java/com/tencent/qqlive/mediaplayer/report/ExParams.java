package com.tencent.qqlive.mediaplayer.report;

/**
 * Holds no members; every report key lives in one of the ExParams$ classes.
 */
public class ExParams {}
