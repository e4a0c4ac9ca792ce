package com.tencent.edu.module.packagedetail.data;

/**
 * Result callback. onSuccess receives null for the accept, reject and apply requests.
 */
public interface PackageUtil$OnPackageListener {
    public void onSuccess(PackageInfo packageInfo);

    public void onFail(int failCode);
}
