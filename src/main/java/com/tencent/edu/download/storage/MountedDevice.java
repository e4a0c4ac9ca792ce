/*
 * Describes one storage volume, identified by its root path, with a display name, a removable flag
 * and a mount state string. Space figures are not stored but queried from StorageUtils on every
 * call, giving 0 when the path cannot be read.
 */
package com.tencent.edu.download.storage;

import com.tencent.edu.utils.AssertUtils;

public class MountedDevice {
    private String mounted;
    private String name;        // 名称
    private boolean removable;  // 可移除
    private String rootPath;    // 配置在手机上的文件路径

    private long reservedLongA;
    private long reservedLongB;

    public MountedDevice(String name, String rootPath) {
        this.name = AssertUtils.assertNonNull(name);
        this.rootPath = AssertUtils.assertNonNull(rootPath);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use rootPath only, so a HashSet keeps a single entry per volume
        // path even when names differ.
        return (o != null && o instanceof MountedDevice) ? rootPath.equals(((MountedDevice) o).rootPath) : super.equals(o);
    }

    public long getAvailableSize() {
        return StorageUtils.getAvailableSize(rootPath);
    }

    public String getMounted() {
        return mounted;
    }

    public String getName() {
        return name;
    }

    public boolean getRemovable() {
        return removable;
    }

    public String getRootPath() {
        return rootPath;
    }

    public long getTotalSize() {
        return StorageUtils.getTotalSize(rootPath);
    }

    @Override
    public int hashCode() {
        return rootPath.hashCode();
    }

    /**
     * Returns the same field as getRemovable.
     */
    public boolean isRemovable() {
        return removable;
    }

    public void setMounted(String mounted) {
        this.mounted = mounted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    @Override
    public String toString() {
        return "name:" + name + " rootPath:" + rootPath;
    }
}
