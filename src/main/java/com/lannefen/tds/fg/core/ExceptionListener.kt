package com.lannefen.tds.fg.core

/**
 * Told of errors inside the foreground detection.
 */
interface ExceptionListener {
    fun onException(message: String, throwable: Throwable)
}
