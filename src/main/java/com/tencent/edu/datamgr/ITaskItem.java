/*
 * Base for the four lesson task kinds. It stores a type code and the raw task message, and
 * subclasses supply the id and name. getUrl and getSize return null and 0 unless a subclass
 * overrides them.
 */
package com.tencent.edu.datamgr;

public abstract class ITaskItem {
    private final Object rawTask;
    private final int type;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VIDEO_RECORD = 2;
    public static final int TYPE_MATERIAL = 3;
    public static final int TYPE_EXAM = 4;

    public ITaskItem(int type, Object rawTask) {
        this.type = type;
        this.rawTask = rawTask;
    }

    public Object getRawTask() {
        return rawTask;
    }

    public abstract String getTaskId();

    public abstract String getTaskName();

    public int getType() {
        return type;
    }

    public String getUrl() {
        return null;
    }

    public long getSize() {
        return 0;
    }
}
