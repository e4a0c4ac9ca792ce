/*
 * Describes a storage location the app can use, identified by storageId and ordered by a sort
 * value. Size and removability come from an attached MountedDevice. Before attachMountedDevice is
 * called, both sizes report 0 and isRemovable reports false.
 */
package com.tencent.edu.download.storage;

import com.tencent.edu.utils.AssertUtils;

public class StorageDevice implements Comparable<StorageDevice> {
    private MountedDevice mountedDevice;
    private String name;
    private String dataPath;
    private String storageId;
    private String rootPath;
    private boolean writable;
    /**
     * Defaults to the largest int, so a device whose sort is never set orders after any device
     * given a smaller value.
     */
    private int sort = Integer.MAX_VALUE;

    public StorageDevice(String name, String storageId, String dataPath, String rootPath) {
        this.name = AssertUtils.assertNonNull(name);
        this.storageId = AssertUtils.assertNonNull(storageId);
        this.dataPath = AssertUtils.assertNonNull(dataPath);
        this.rootPath = AssertUtils.assertNonNull(rootPath);
    }

    /**
     * 绑定存储设备对象
     *
     * @param device 存储设备对象
     */
    public void attachMountedDevice(MountedDevice device) {
        mountedDevice = device;
    }

    @Override
    public boolean equals(Object o) {
        // Two devices with the same storageId are equal even when their paths or names differ;
        // hashCode follows the same field.
        return (o != null && o instanceof StorageDevice) ? storageId.equals(((StorageDevice) o).storageId) : super.equals(o);
    }

    public long getAvailableSize() {
        if (mountedDevice != null) {
            return mountedDevice.getAvailableSize();
        }

        return 0L;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getName() {
        return name;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getStorageId() {
        return storageId;
    }

    public long getTotalSize() {
        if (mountedDevice != null) {
            return mountedDevice.getTotalSize();
        }

        return 0L;
    }

    @Override
    public int hashCode() {
        return storageId.hashCode();
    }

    public boolean isRemovable() {
        return mountedDevice != null && mountedDevice.isRemovable();
    }

    public boolean isWritable() {
        return writable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    @Override
    public String toString() {
        return "name:" + name + " storageId:" + storageId + " dataPath:" + dataPath;
    }

    @Override
    public int compareTo(StorageDevice that) {
        // Orders by ascending sort: sort 1 against sort 3 yields -2, so the first comes earlier. A
        // null argument compares as equal.
        return that == null ? 0 : sort - that.sort;
    }
}
