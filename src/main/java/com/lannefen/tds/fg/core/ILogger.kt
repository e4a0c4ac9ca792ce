package com.lannefen.tds.fg.core

/**
 * Where the foreground detection logs.
 */
interface ILogger {
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String, throwable: Throwable?)
    fun e(tag: String, msg: String, throwable: Throwable?)
    fun i(tag: String, msg: String, throwable: Throwable?)
}
