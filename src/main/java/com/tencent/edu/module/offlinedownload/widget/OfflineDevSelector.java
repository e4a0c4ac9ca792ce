/*
 * Groups three public, non-final static int values, 1, 2 and 3, in a nested class.
 */
package com.tencent.edu.module.offlinedownload.widget;

public class OfflineDevSelector {
    public static class OfflineDevEnum {
        public static int typeOne = 1;
        public static int typeTwo = 2;
        public static int typeThree = 3;
    }
}
