/*
 * Computes HMAC and message digests over strings, byte arrays and files, and renders the results
 * as Base64 or lowercase hex. Each public hash method hands off to one of three private helpers.
 * Each helper looks up the JCA algorithm by name and rethrows NoSuchAlgorithmException or
 * InvalidKeyException as IOException, so callers deal with one checked exception type. Strings are
 * turned into bytes with Kotlin's default UTF-8 charset before hashing.
 */
package com.tencent.tddiag.util

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AlgorithmUtil {
    @JvmStatic
    @Throws(IOException::class)
    fun getHmacSha1(msg: String, key: String): ByteArray = hmac("HmacSHA1", msg, key)

    @JvmStatic
    @Throws(IOException::class)
    fun getHmacSha256(msg: String, key: String): ByteArray = hmac("HmacSHA256", msg, key)

    @JvmStatic
    @Throws(IOException::class)
    fun getMd5(file: File): ByteArray = digestFile("MD5", file)

    @JvmStatic
    @Throws(IOException::class)
    fun getMd5(bytes: ByteArray): ByteArray = digestBytes("MD5", bytes)

    @JvmStatic
    @Throws(IOException::class)
    fun getMd5(data: String): ByteArray = data.toByteArray().run { digestBytes("MD5", this) }

    @JvmStatic
    @Throws(IOException::class)
    fun getSha1(data: String): ByteArray = data.toByteArray().run { digestBytes("SHA-1", this) }

    /**
     * NO_WRAP keeps the encoded result on one line with no trailing newline.
     */
    @JvmStatic
    fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

    /**
     * The JVM name differs because the extension above also compiles to a static method taking one
     * byte array, and the two signatures would clash.
     */
    @JvmName("toBase64Of")
    fun toBase64(bytes: ByteArray): String = bytes.toBase64()

    @JvmStatic
    fun toHexString(bytes: ByteArray): String = bytes.toHexString()

    /**
     * Renamed for the JVM for the same reason as toBase64Of, since toHexString above has the same
     * Java signature.
     */
    @JvmName("toHexStringOf")
    fun ByteArray.toHexString(): String = StringBuilder().also { sb ->
        forEach {
            // The high nibble is written first, and the mask drops sign extension: byte 0xFF
            // becomes -1 as an Int, shr 4 stays -1, and masking with 0xf gives 15, which is 'f'.
            // So 0xAB yields "ab".
            sb.append(HEX_DIGITS[(it.toInt() shr 4) and 0xf])
            sb.append(HEX_DIGITS[it.toInt() and 0xf])
        }
    }.run { toString() }

    @JvmStatic
    private fun digestFile(algorithm: String, file: File): ByteArray {
        val digest = try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            throw IOException(e)
        }
        return FileInputStream(file).use {
            // The file is streamed in 32 KiB chunks, so memory use stays fixed whatever the file
            // size.
            val buffer = ByteArray(32 * 1024)
            while (true) {
                val read = it.read(buffer)
                // Only -1 marks end of stream, and a zero-length read just feeds nothing to
                // update.
                if (read != -1) {
                    digest.update(buffer, 0, read)
                } else {
                    break
                }
            }
            digest.digest()
        }
    }

    @JvmStatic
    private fun digestBytes(algorithm: String, bytes: ByteArray): ByteArray {
        val digest = try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            throw IOException(e)
        }
        return digest.digest(bytes)
    }

    @JvmStatic
    private fun hmac(algorithm: String, msg: String, key: String): ByteArray {
        try {
            val mac = Mac.getInstance(algorithm)
            mac.init(SecretKeySpec(key.toByteArray(), algorithm))
            return mac.doFinal(msg.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw IOException(e)
        } catch (e: InvalidKeyException) {
            throw IOException(e)
        }
    }

    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
}
