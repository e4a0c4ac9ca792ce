package com.tencent.edu.kernel.http.data

import java.io.Serializable

/**
 * 标准返回值，包括retcode和result
 *  retcode是返回值，0是成功，其他是错误
 *  result对应json的result字段
 */
data class HttpResponse<out T>(val retcode: Int, val result: T) : Serializable
