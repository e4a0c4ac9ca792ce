package com.tencent.rdelivery.dependencyimpl

/**
 * Sets the folder the storages keep their files in; call before the SDK is created.
 */
fun initMMKV(rootDir: String) {
    MmkvStorage.initRootDir(rootDir)
}
