/*
 * Declares shared constants only: fd type keys, a key for a dump exception count, output file
 * names, ten numbered codes, and fd type names and labels.
 */
package com.tencent.rmonitor.fd;

public interface FdConstants {
    String FD_TYPE_SOCKET = "socket";
    String FD_TYPE_OTHER = "other";
    String FD_TYPE_ASHMEM = "ashmem";
    String FD_TYPE_DMABUF = "dmabuf";
    String FD_TYPE_CURSOR = "cursor";
    String FD_TYPE_WINDOW = "window";

    String FD_DUMP_EXCEPTION_COUNT = "fd_dump_exception_count";

    /**
     * These are bare file names with no directory part.
     */
    String FD_DUMP_FILE_NAME = "fd.txt";
    String THREADS_FILE_NAME = "threads.txt";
    String HEAP_DUMP_FILE_NAME = "heap.hprof";
    String FD_STACKS_FILE_NAME = "fd_stacks.txt";

    /**
     * Each code's value equals its numeric suffix, running from 1 to 10.
     */
    int FD_CODE_1 = 1;
    int FD_CODE_2 = 2;
    int FD_CODE_3 = 3;
    int FD_CODE_4 = 4;
    int FD_CODE_5 = 5;
    int FD_CODE_6 = 6;
    int FD_CODE_7 = 7;
    int FD_CODE_8 = 8;
    int FD_CODE_9 = 9;
    int FD_CODE_10 = 10;

    /**
     * Several names repeat strings from the other groups ("socket", "ashmem", "dmabuf" above;
     * "file", "system_file", "gpu", "pipe", "device" in the labels), so comparing by value matches
     * across groups.
     */
    String FD_TYPE_NAME_SOCKET = "socket";
    String FD_TYPE_NAME_EVENTFD = "eventfd";
    String FD_TYPE_NAME_ASHMEM = "ashmem";
    String FD_TYPE_NAME_DMABUF = "dmabuf";
    String FD_TYPE_NAME_FILE = "file";
    String FD_TYPE_NAME_PIPE = "pipe";
    String FD_TYPE_NAME_OTHERS = "others";
    String FD_TYPE_NAME_SYSTEM_FILE = "system_file";
    String FD_TYPE_NAME_GPU = "gpu";
    String FD_TYPE_NAME_DEVICE = "device";
    String FD_TYPE_NAME_THREAD = "thread";

    String FD_LABEL_FILE = "file";
    String FD_LABEL_SYSTEM_FILE = "system_file";
    String FD_LABEL_GPU = "gpu";
    String FD_LABEL_PIPE = "pipe";
    String FD_LABEL_DEVICE = "device";
}
