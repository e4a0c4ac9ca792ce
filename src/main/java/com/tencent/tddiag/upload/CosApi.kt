/*
 * Signs and sends object-storage requests for diagnostic log archives, either as one PUT of a
 * whole file or as a multipart upload. A multipart upload runs createMultipartUpload for an upload
 * id, then uploadPart for each numbered part (collecting ETags), optionally listMultipartUpload to
 * recover ETags already stored, and finally completeMultipartUpload with the ETags in part order.
 * Every request takes the same path: headers and query parameters are written both to the OkHttp
 * builder and to sorted maps, buildAuthorization signs those maps with the temporary ticket, and
 * the security token is attached when present. Non-success responses and unparsable replies
 * surface as IOException.
 */
package com.tencent.tddiag.upload

import android.net.Uri
import android.os.SystemClock
import android.util.Xml
import com.tencent.tddiag.protocol.TmpCosSecretInfo
import com.tencent.tddiag.util.AlgorithmUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import com.tencent.tddiag.util.RetryInterceptor
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * 对象存储服务API封装
 */
object CosApi {

    private const val TAG = "tddiag.cos"

    /**
     * 仅用于内部的签名参数
     */
    private object SignParams {
        /**
         * Keys of the Authorization header value assembled at the end of buildAuthorization.
         */
        const val SIGN_ALGORITHM = "q-sign-algorithm"
        const val ACCESS_KEY_ID = "q-ak"
        const val SIGN_TIME = "q-sign-time"
        const val KEY_TIME = "q-key-time"
        const val HEADER_LIST = "q-header-list"
        const val URL_PARAM_LIST = "q-url-param-list"
        const val SIGNATURE = "q-signature"
    }

    /**
     * These timeouts are applied only to the clients in uploadPart and simpleUpload, which carry
     * payload bodies; the other calls keep OkHttp's defaults.
     */
    private const val CONNECT_TIMEOUT_SECONDS = 30L
    private const val READ_TIMEOUT_SECONDS = 60L
    private const val WRITE_TIMEOUT_SECONDS = 60L

    /**
     * Passed to RetryInterceptor on every client built here.
     */
    private const val MAX_RETRY_COUNT = 3

    private const val MIME_TYPE_ZIP = "application/zip"
    private const val MIME_TYPE_XML = "application/xml"

    /**
     * Lower case because the method text goes straight into the signed format string.
     */
    private const val METHOD_PUT = "put"
    private const val METHOD_POST = "post"
    private const val METHOD_GET = "get"

    /**
     * Header names are lower-cased by addHeader before they enter the signed map, so case here
     * only matters for the outgoing request.
     */
    private const val HEADER_HOST = "Host"
    private const val HEADER_CONTENT_TYPE = "Content-Type"
    private const val HEADER_CONTENT_LENGTH = "Content-Length"
    private const val HEADER_CONTENT_MD5 = "Content-MD5"
    private const val HEADER_AUTHORIZATION = "Authorization"
    private const val HEADER_ETAG = "ETag"
    private const val HEADER_SECURITY_TOKEN = "x-cos-security-token"

    /**
     * Query parameter names; each is written into the URL by hand and separately into the signed
     * map, so both places must use the same name and value.
     */
    private const val PARAM_UPLOADS = "uploads"

    private const val PARAM_UPLOAD_ID = "uploadId"

    private const val PARAM_PART_NUMBER = "partNumber"

    /**
     * One shared formatter; the pattern gives year, month and day, an underscore, then time of day
     * down to milliseconds.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ENGLISH)

    /**
     * 生成对象存储key
     */
    fun getObjectKey(guid: String?): String {
        val calendar = Calendar.getInstance()
        val dateStr = DATE_FORMAT.format(calendar.time)
        // Only the first five characters of the guid are kept: "abcdefgh" becomes "abcde", "abc"
        // stays "abc", and null becomes the text "null".
        val id = if (guid != null && guid.length > 5) guid.substring(0, 5) else guid ?: "null"
        // Random suffix in 0..99999, so two keys made in the same millisecond for the same guid
        // can still differ.
        val random = (Math.random() * 100000).toInt()
        return "TDOSLog_${dateStr}_${id}_$random.zip"
    }

    /**
     * 尝试分段上传
     */
    @Throws(IOException::class)
    fun createMultipartUpload(
        ticket: TmpCosSecretInfo,
        cosPath: String
    ): String {
        LogUtil.i(TAG, "create multipart upload")
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        // The query has no value, yet the signed params still need the "uploads" key with an empty
        // value so the server's signature matches.
        val url = "${cosPath}?$PARAM_UPLOADS"
        addQueryParam(PARAM_UPLOADS, "", params)
        val requestBuilder = Request.Builder().url(url)
        val parsedUri = Uri.parse(cosPath)
        // The signature needs the bare host and path; a cosPath that Uri cannot split fails before
        // any network call.
        val host = parsedUri.host ?: throw IOException("Invalid url $cosPath")
        val path = parsedUri.path ?: throw IOException("Invalid url $cosPath")
        // Host goes only into the signed map (null builder); OkHttp sends the Host header itself
        // from the URL.
        addHeader(HEADER_HOST, host, null, headers)
        addHeader(HEADER_CONTENT_TYPE, MIME_TYPE_ZIP, requestBuilder, headers)
        // Declares the empty POST body explicitly so it is covered by the signature.
        addHeader(HEADER_CONTENT_LENGTH, "0", requestBuilder, headers)
        val auth = buildAuthorization(METHOD_POST, path, params, headers, ticket)
        requestBuilder.header(HEADER_AUTHORIZATION, auth)
        // A missing or empty token simply leaves the x-cos-security-token header off.
        val token = ticket.securityToken ?: ""
        if (token.isNotEmpty()) {
            requestBuilder.header(HEADER_SECURITY_TOKEN, token)
        }
        requestBuilder.post(RequestBody.create(null, ""))

        val response: Response = with(OkHttpClient.Builder()) {
            addInterceptor(RetryInterceptor(MAX_RETRY_COUNT))
        }.build().newCall(requestBuilder.build()).execute()
        response.use {
            // The body must be read inside use, before the response is closed.
            val responseText = response.body()?.string()
            if (response.isSuccessful && !responseText.isNullOrEmpty()) {
                val uploadId = parseUploadId(responseText)
                LogUtil.i(TAG, "created id=$uploadId")
                return uploadId
            } else {
                val code = response.code()
                throw IOException("create multipart error code=$code rsp=$responseText")
            }
        }
    }

    private fun parseUploadId(responseText: String): String {
        var uploadId = ""
        try {
            with(Xml.newPullParser()) {
                setInput(StringReader(responseText))
                var tag = eventType
                // The label lets the START_TAG branch leave the whole loop as soon as UploadId has
                // been seen.
                outterLoop@ while (tag != XmlPullParser.END_DOCUMENT) {
                    when (tag) {
                        XmlPullParser.START_TAG -> {
                            if (name == "UploadId") {
                                // An empty UploadId element yields END_TAG instead of TEXT,
                                // leaving uploadId empty.
                                if (next() == XmlPullParser.TEXT) {
                                    val value = text
                                    if (!value.isNullOrEmpty()) {
                                        uploadId = value
                                    }
                                }
                                break@outterLoop
                            }
                        }
                    }
                    tag = next()
                }
            }
        } catch (ignored: XmlPullParserException) {

        } catch (ignored: IOException) {

        }
        // Parser errors are swallowed above, so a malformed reply and a reply without UploadId
        // both end here as one IOException carrying the raw text.
        if (uploadId.isEmpty()) {
            throw IOException("parse uploadId error $responseText")
        } else {
            return uploadId
        }
    }

    /**
     * 查询已上传的分段
     */
    @Throws(IOException::class)
    fun listMultipartUpload(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        partCount: Int
    ): Array<String?> {
        LogUtil.i(TAG, "list multipart upload")
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        // The uploadId goes into the URL unencoded but into the signature URL-encoded by
        // addQueryParam.
        val url = "${cosPath}?${PARAM_UPLOAD_ID}=$uploadId"
        addQueryParam(PARAM_UPLOAD_ID, uploadId, params)
        val requestBuilder = Request.Builder().url(url)
        val parsedUri = Uri.parse(cosPath)
        val host = parsedUri.host ?: throw IOException("Invalid url $cosPath")
        val path = parsedUri.path ?: throw IOException("Invalid url $cosPath")
        addHeader(HEADER_HOST, host, null, headers)
        // The GET carries a Content-Type header only because it is part of the signed header set.
        addHeader(HEADER_CONTENT_TYPE, MIME_TYPE_ZIP, requestBuilder, headers)
        val auth = buildAuthorization(METHOD_GET, path, params, headers, ticket)
        requestBuilder.header(HEADER_AUTHORIZATION, auth)
        val token = ticket.securityToken ?: ""
        if (token.isNotEmpty()) {
            requestBuilder.header(HEADER_SECURITY_TOKEN, token)
        }
        requestBuilder.get()

        val response: Response = with(OkHttpClient.Builder()) {
            addInterceptor(RetryInterceptor(MAX_RETRY_COUNT))
        }.build().newCall(requestBuilder.build()).execute()
        response.use {
            val responseText = response.body()?.string()
            if (response.isSuccessful && !responseText.isNullOrEmpty()) {
                // partCount fixes the size of the returned array; parts the server does not list
                // stay null.
                return parsePartList(responseText, partCount)
            } else {
                val code = response.code()
                throw IOException("list multipart error code=$code rsp=$responseText")
            }
        }
    }

    private fun parsePartList(responseText: String, count: Int): Array<String?> {
        // Slot i holds the ETag of part number i + 1.
        val eTagList = arrayOfNulls<String>(count)
        try {
            with(Xml.newPullParser()) {
                setInput(StringReader(responseText))
                var tag = eventType
                while (tag != XmlPullParser.END_DOCUMENT) {
                    when (tag) {
                        XmlPullParser.START_TAG -> {
                            if (name == "Part") {
                                val (id, etag) = parsePartEntry(this)
                                // Part numbers map one-based to slots: with count 3, PartNumber 2
                                // fills slot 1, while PartNumber 0 or 4, or an empty ETag, aborts
                                // the whole listing.
                                if (1 <= id && count >= id && etag.isNotEmpty()) {
                                    eTagList[id - 1] = etag
                                } else {
                                    throw IOException("parse upload list error")
                                }
                            }
                        }
                    }
                    tag = next()
                }
            }
        } catch (ignored: XmlPullParserException) {
            // Only XML syntax errors are converted here; an IOException from next() propagates
            // unchanged.
            throw IOException("parse upload list error")
        }
        return eTagList
    }

    /**
     * 读取一个Part节点的分段序号和ETag，解析失败时返回已读到的值
     */
    private fun parsePartEntry(parser: XmlPullParser): Pair<Int, String> {
        // Zero is never a valid part number, so a Part whose PartNumber was not read is rejected
        // by parsePartList.
        var id = 0
        var etag = ""
        try {
            var tag = parser.next()
            // Reads forward from the current Part start tag, consuming events until the matching
            // Part end tag, so the caller's next() continues after this entry.
            while (tag != XmlPullParser.END_DOCUMENT) {
                when (tag) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "PartNumber" -> {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    // A non-numeric PartNumber throws NumberFormatException,
                                    // caught below, and the partial pair is returned.
                                    id = parser.text.toInt()
                                }
                            }
                            "ETag" -> {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    etag = parser.text
                                }
                            }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "Part") {
                            return Pair(id, etag)
                        }
                    }
                }
                tag = parser.next()
            }
        } catch (ignored: XmlPullParserException) {

        } catch (ignored: IOException) {

        } catch (ignored: NumberFormatException) {

        }
        // Reached only when the document ends or parsing fails before the Part end tag; the caller
        // then checks the returned values.
        return Pair(id, etag)
    }

    /**
     * 上传一个文件片段
     */
    @Throws(IOException::class)
    fun uploadPart(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        partId: String,
        part: ByteArray
    ): String {
        LogUtil.i(TAG, "upload part $partId of $cosPath")
        // Start of the timing used only for the log line on success.
        val startTime = SystemClock.elapsedRealtime()
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        // partId and uploadId appear raw in the URL and encoded in the signed params, so both must
        // describe the same part.
        val url = "${cosPath}?$PARAM_PART_NUMBER=$partId&$PARAM_UPLOAD_ID=$uploadId"
        addQueryParam(PARAM_PART_NUMBER, partId, params)
        addQueryParam(PARAM_UPLOAD_ID, uploadId, params)
        val requestBuilder = Request.Builder().url(url)
        val parsedUri = Uri.parse(cosPath)
        val host = parsedUri.host ?: throw IOException("Invalid url $cosPath")
        val path = parsedUri.path ?: throw IOException("Invalid url $cosPath")
        addHeader(HEADER_HOST, host, null, headers)
        addHeader(HEADER_CONTENT_TYPE, MIME_TYPE_ZIP, requestBuilder, headers)
        addHeader(HEADER_CONTENT_LENGTH, part.size.toString(), requestBuilder, headers)
        // Base64 of the MD5 of exactly the bytes sent, so the server can reject a corrupted part.
        addHeader(HEADER_CONTENT_MD5, AlgorithmUtil.toBase64(AlgorithmUtil.getMd5(part)), requestBuilder, headers)
        val auth = buildAuthorization(METHOD_PUT, path, params, headers, ticket)
        requestBuilder.header(HEADER_AUTHORIZATION, auth)
        val token = ticket.securityToken ?: ""
        if (token.isNotEmpty()) {
            requestBuilder.header(HEADER_SECURITY_TOKEN, token)
        }
        requestBuilder.put(RequestBody.create(null, part))

        val responseBody: Response = with(OkHttpClient.Builder()) {
            connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            addInterceptor(RetryInterceptor(MAX_RETRY_COUNT))
        }.build().newCall(requestBuilder.build()).execute()
        responseBody.use {
            val response = responseBody.isSuccessful
            // Success requires both a 2xx status and a non-empty ETag header, because
            // completeMultipartUpload needs that ETag for this part.
            val eTag = responseBody.header(HEADER_ETAG) ?: ""

            if (response && eTag.isNotEmpty()) {
                val cost = SystemClock.elapsedRealtime() - startTime
                LogUtil.i(TAG, "upload part finish $partId cost ${cost}ms")
                return eTag
            } else {
                val code = responseBody.code()
                // The body is read only on failure, to put the server's error text into the
                // exception.
                val rspText = responseBody.body()?.string()
                throw IOException("upload part error code=$code rsp=$rspText")
            }
        }
    }

    /**
     * 确认分段合并
     */
    @Throws(IOException::class)
    fun completeMultipartUpload(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        etagList: Array<String?>
    ) {
        LogUtil.i(TAG, "complete multipart upload of $cosPath")
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        val url = "${cosPath}?$PARAM_UPLOAD_ID=$uploadId"
        addQueryParam(PARAM_UPLOAD_ID, uploadId, params)
        val requestBuilder = Request.Builder().url(url)
        val parsedUri = Uri.parse(cosPath)
        val host = parsedUri.host ?: throw IOException("Invalid url $cosPath")
        val path = parsedUri.path ?: throw IOException("Invalid url $cosPath")
        addHeader(HEADER_HOST, host, null, headers)
        addHeader(HEADER_CONTENT_TYPE, MIME_TYPE_XML, requestBuilder, headers)
        // The body is built first because its length and MD5 are signed headers.
        val body = buildCompleteXml(etagList)
        // Uses the string's character count as Content-Length.
        addHeader(HEADER_CONTENT_LENGTH, body.length.toString(), requestBuilder, headers)
        addHeader(HEADER_CONTENT_MD5, AlgorithmUtil.toBase64(AlgorithmUtil.getMd5(body)), requestBuilder, headers)
        val auth = buildAuthorization(METHOD_POST, path, params, headers, ticket)
        requestBuilder.header(HEADER_AUTHORIZATION, auth)
        val token = ticket.securityToken ?: ""
        if (token.isNotEmpty()) {
            requestBuilder.header(HEADER_SECURITY_TOKEN, token)
        }
        // The same string that was hashed is sent, keeping Content-MD5 consistent with the body.
        requestBuilder.post(RequestBody.create(null, body))

        val response: Response = with(OkHttpClient.Builder()) {
            addInterceptor(RetryInterceptor(MAX_RETRY_COUNT))
        }.build().newCall(requestBuilder.build()).execute()
        response.use {
            // A success status is the only check; the response body is not inspected.
            if (response.isSuccessful) {
                LogUtil.i(TAG, "upload multipart finish")
            } else {
                val code = response.code()
                val responseText = response.body()?.string()
                throw IOException("complete multipart error code=$code rsp=$responseText")
            }
        }
    }

    /**
     * 构建确认合并的xml
     */
    private fun buildCompleteXml(etags: Array<String?>): String {
        val writer = StringWriter()
        writer.use {
            with(Xml.newSerializer()) {
                setOutput(writer)
                // Array position becomes the part number, so etags must be ordered by part:
                // ["a","b"] yields Part 1 with ETag a, then Part 2 with ETag b.
                startDocument("utf-8", null)
                startTag(null, "CompleteMultipartUpload")
                for ((index, etag) in etags.iterator().withIndex()) {
                    val id = index + 1
                    startTag(null, "Part")
                        .startTag(null, "PartNumber").text(id.toString()).endTag(null, "PartNumber")
                        .startTag(null, "ETag").text(etag).endTag(null, "ETag")
                        .endTag(null, "Part")
                }
                endTag(null, "CompleteMultipartUpload")
                endDocument()
            }
            // Flushed before toString so every buffered serializer output is in the result.
            writer.flush()
            return writer.toString()
        }
    }

    /**
     * 简单上传
     */
    @Throws(IOException::class)
    fun simpleUpload(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        src: File
    ) {
        LogUtil.i(TAG, "start upload")
        val startTime = SystemClock.elapsedRealtime()
        // There are no query parameters here; buildAuthorization receives null params, giving an
        // empty parameter line and an empty parameter list.
        val headers = TreeMap<String, String>()
        val uri = Uri.parse(cosPath)
        val host = uri.host ?: throw IOException("Invalid url $cosPath")
        val path = uri.path ?: throw IOException("Invalid url $cosPath")
        val requestBuilder = Request.Builder().url(cosPath)
        addHeader(HEADER_HOST, host, null, headers)
        addHeader(HEADER_CONTENT_TYPE, MIME_TYPE_ZIP, requestBuilder, headers)
        addHeader(HEADER_CONTENT_LENGTH, src.length().toString(), requestBuilder, headers)
        // The file is hashed once here and streamed again by the request body, so it must not
        // change between the two reads.
        addHeader(HEADER_CONTENT_MD5, AlgorithmUtil.toBase64(AlgorithmUtil.getMd5(src)), requestBuilder, headers)
        val auth = buildAuthorization(METHOD_PUT, path, null, headers, ticket)
        requestBuilder.header(HEADER_AUTHORIZATION, auth)
        val token = ticket.securityToken ?: ""
        if (token.isNotEmpty()) {
            requestBuilder.header(HEADER_SECURITY_TOKEN, token)
        }
        requestBuilder.put(RequestBody.create(null, src))

        val response: Response = with(OkHttpClient.Builder()) {
            connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }.addInterceptor(RetryInterceptor(MAX_RETRY_COUNT)).build().newCall(requestBuilder.build()).execute()
        response.use {
            // Nothing from a successful body is used.
            if (response.isSuccessful) {
                val cost = SystemClock.elapsedRealtime() - startTime
                LogUtil.i(TAG, "upload simple finish cost ${cost}ms")
            } else {
                val code = response.code()
                val rspText = response.body()?.string()
                throw IOException("simple upload error code=$code rsp=$rspText")
            }
        }
    }

    private fun buildAuthorization(
        method: String,
        path: String,
        params: TreeMap<String, String>?,
        headers: TreeMap<String, String>,
        secretId: TmpCosSecretInfo
    ): String {
        // Signing starts from server time, not the device clock, so a skewed device clock does not
        // matter; validity ends at the ticket's expiredTime.
        val curTime = RequestUtil.getServerTime()
        val startTime = curTime
        val endTime = secretId.expiredTime
        // The same start;end pair is used both as the key time and as the sign time.
        val keyTIme = "$startTime;$endTime"
        LogUtil.d(TAG, "keyTIme=$keyTIme")
        val formatString = StringBuilder()
        // The format string is method, path, sorted params and sorted headers, each ending in a
        // newline.
        formatString.append(method).append('\n')
        formatString.append(path).append('\n')
        // TreeMap iteration keeps keys in ascending order, e.g.
        // "content-length=0&content-type=application%2Fzip&host=..." for createMultipartUpload,
        // since 'l' sorts before 't'.
        val paramsString = params?.entries?.joinToString("&") {
            "${it.key}=${it.value}"
        } ?: ""
        formatString.append(paramsString).append('\n')
        val headersString = headers.entries.joinToString("&") {
            "${it.key}=${it.value}"
        }
        formatString.append(headersString).append('\n')
        LogUtil.d(TAG, "formatString=$formatString")
        val formatSha1 = AlgorithmUtil.toHexString(AlgorithmUtil.getSha1(formatString.toString()))
        LogUtil.d(TAG, "formatSha1=$formatSha1")
        // String-to-sign: algorithm name, key time, and hex SHA-1 of the format string, each
        // ending in a newline.
        val src = "sha1\n$keyTIme\n$formatSha1\n"
        LogUtil.d(TAG, "src=$src")
        // The signing key comes from getHmacSha1 of the key time and the secret key, hex-encoded;
        // a ticket without secretKey throws NullPointerException here.
        val signKey = AlgorithmUtil.toHexString(AlgorithmUtil.getHmacSha1(keyTIme, secretId.secretKey!!))
        // The hex signing key text, not its raw bytes, is what gets passed for the final HMAC.
        val signature = AlgorithmUtil.toHexString(AlgorithmUtil.getHmacSha1(src, signKey))
        // The key lists come from the same sorted maps, so their order matches the order used in
        // the format string.
        val paramKeys = params?.keys?.joinToString(";") ?: ""
        LogUtil.d(TAG, "paramKeys=$paramKeys")
        val headerKeys = headers.keys.joinToString(";")
        LogUtil.d(TAG, "headerKeys=$headerKeys")

        return "${SignParams.SIGN_ALGORITHM}=sha1&" +
                "${SignParams.ACCESS_KEY_ID}=${secretId.secretId}&" +
                "${SignParams.SIGN_TIME}=$keyTIme&" +
                "${SignParams.KEY_TIME}=$keyTIme&" +
                "${SignParams.HEADER_LIST}=$headerKeys&" +
                "${SignParams.URL_PARAM_LIST}=$paramKeys&" +
                "${SignParams.SIGNATURE}=$signature"
    }

    private fun addHeader(
        key: String,
        value: String,
        builder: Request.Builder?,
        map: TreeMap<String, String>?
    ) {
        // A null builder means the header is only signed, not set on the request.
        builder?.header(key, value)
        // Keys are lower-cased and values URL-encoded to form the signed header line; URLEncoder
        // turns spaces into '+' and '/' into %2F.
        map?.put(key.toLowerCase(Locale.US), URLEncoder.encode(value, "UTF-8"))
    }

    private fun addQueryParam(key: String, value: String, map: TreeMap<String, String>) {
        // A key that is already present is replaced, so each parameter appears once in the
        // signature.
        map.put(key.toLowerCase(Locale.US), URLEncoder.encode(value, "UTF-8"))
    }
}
