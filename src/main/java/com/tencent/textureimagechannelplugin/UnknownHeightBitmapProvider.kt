/*
 * Splits a possibly very tall image into horizontal strips sized for a target width. start() runs
 * on an IO coroutine and reads the image bounds from the file supplied by common. For jpeg, png
 * and webp it only records strip rectangles in cropBitmaps; for other formats it compresses and
 * cuts the whole image up front. Callers then fetch strips with get(index), which region-decodes
 * missing strips. releaseIndex together with eviction from the four-slot LRU marks strips whose
 * bitmaps decodeRegion may reuse through inBitmap. release() recycles everything.
 */
package com.tencent.textureimagechannelplugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.util.Log
import android.util.LruCache
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 当高度未知时，对图片进行拆分处理
 * 1.Glide获取图片File
 * 2.拆分图片信息
 * 3.decodeRegion获取指定区域Bitmap(inSampleSize判断)
 * 4.复用LRUCache + inMutable + inBitmap -- 原始复用缓存Bitmap
 *
 * 使用LRU缓存机制，结合inBitmap、inMutable等技术，实现高效复用缓存Bitmap
 * 1.将所有Bitmap状态集中存储在cropBitmaps中
 * 2.LRU缓存只存储需要追踪的heavyBitmap（最多4个）
 * 3.List 只在初始切割和 getCropBitmaps() 方法调用时使用，不参与日常操作
 */
class UnknownHeightBitmapProvider(
    private val context: Context,
    private val url: String,
    fallbackUrl: String?,
    private val width: Int
) : BitmapProvider {

    /**
     * Wraps the Glide file request; its get() supplies the File that every decoding path reads.
     */
    private var common: BitmapProviderCommon<File>? = null
    private var errorFlag: Boolean = false

    // 当前下载图片能够被切割
    private var canDecodeRegion = true

    // 被切割的区域图片 -- 存放所有 Bitmap 状态
    private val cropBitmaps = mutableMapOf<Int, BitmapEntry>()

    /**
     * Only which keys are present matters, and each put counts as one slot, so the fifth distinct
     * index evicts the least recently used one.
     */
    private var cache: LruCache<Int, Boolean>? =
        object : LruCache<Int, Boolean>(DEFAULT_MEM_CACHE_SIZE) {
            override fun entryRemoved(evicted: Boolean, key: Int, oldValue: Boolean?, newValue: Boolean?) {
                // An evicted strip becomes reusable only if releaseIndex was called for it; a
                // released strip still held in the cache stays untouched.
                if (cropBitmaps[key]?.release == true) {
                    cropBitmaps[key]?.inMutable = true
                }
            }
        }

    // 切割后的图片个数
    private var maxItem = LOAD_ITEM_COUNT
    private var listener: OnPreparedListener? = null
    /**
     * Cancelled by release() so that preparation stops once the provider is torn down.
     */
    private var startJob: Job? = null

    companion object {
        const val TAG = "UnknownBitmapProvider"

        // 缓存4张图片
        const val DEFAULT_MEM_CACHE_SIZE = 4

        // 加载时前后额外加载的图片个数
        const val LOAD_ITEM_COUNT = 0
    }

    init {
        common = BitmapProviderCommon(context, Glide.with(context).asFile(), url, fallbackUrl)
    }

    override fun nextFrame() {
        // 接口暂时无用
    }

    override fun prepare(): Boolean {
        return true
    }


    /**
     * The strip width is rounded down to a multiple of MEMORY_ALIGNMENT_BITS; with an alignment of
     * 8, a width of 1081 becomes 1080.
     */
    private fun createBitmapEntry(startX: Int, startY: Int, width: Int, height: Int, targetWidth: Int, targetHeight: Int): BitmapEntry {
        return BitmapEntry().apply {
            // 调整宽度 Rect
            val correctedWidth = (width / BitmapUtils.MEMORY_ALIGNMENT_BITS) * BitmapUtils.MEMORY_ALIGNMENT_BITS
            rect = Rect(startX, startY, startX + correctedWidth, startY + height)
            this.height = targetHeight
            this.width = targetWidth
        }
    }


    /**
     * 能切割 true：仅记录了切割后的图片信息，未decodeRegion；否则自拆 常规decodeFile
     */
    private fun getConfig(): Boolean {
        // This only reads the dimensions and mime type, with no pixel allocation.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(common?.get()?.path, options)
        val outMimeType = options.outMimeType
        // getConfig error
        if (!(outMimeType.endsWith("jpeg") || outMimeType.endsWith("png") || outMimeType.endsWith("webp"))) {
            Log.i(TAG, "getConfig can not decode")
            return false
        }
        val outHeight = options.outHeight
        // Gives the source-pixel height of two thirds of a screen at the target width. With a 2400
        // screen and outWidth equal to width, it is 2400*2/3 = 1600.
        val splitHeight = (BitmapUtils.getScreenHeight(context) * options.outWidth) / width * 2 / 3
        // 图片真实高度 除以 图片预期压缩后高度 后的 整数商
        val count = (outHeight / splitHeight)
        // 不需要切割或者图片不足一屏高度不需要切割
        if (!(outHeight <= splitHeight || count == 1)) {
            for (i in 0 until count) {
                val curHeight = if (i == count - 1) {
                    // 长图最后一小截
                    outHeight - i * splitHeight
                } else {
                    splitHeight
                }
                val targetWidth = width
                // 真实图片宽度
                val actualWidth = options.outWidth
                // The strip is scaled to the target width; a 1600-tall strip at 1080 wide becomes
                // 800 tall at width 540.
                val targetHeight = (targetWidth * curHeight) / actualWidth
                val cropStartY = i * splitHeight
                val bitmapEntry = createBitmapEntry(0, cropStartY, actualWidth, curHeight, targetWidth, targetHeight)
                cropBitmaps[i] = bitmapEntry
            }
            // maxItem bounds the preload window in loadImageByIndex.
            maxItem = count
        } else {
            val curHeight = outHeight
            val targetWidth = width
            val actualWidth = options.outWidth
            val targetHeight = (targetWidth * curHeight) / actualWidth
            val bitmapEntry = createBitmapEntry(0, 0, actualWidth, curHeight, targetWidth, targetHeight)
            cropBitmaps[0] = bitmapEntry
            maxItem = 1
        }
        return true
    }

    /**
     * 自拆
     */
    private fun decodeBitMap() {
        // Fallback path: every strip is decoded here, and the entries get no rect. Because
        // loadImageByIndex returns early for this path, maxItem is not needed.
        val bitmap = BitmapUtils.compress(common?.get(), width)
        val cropCount = BitmapUtils.getCropBitmaps(context, bitmap, width)
        var i = 0
        cropCount.forEach {
            cropBitmaps[i] = BitmapEntry()
            cropBitmaps[i]?.bitmap = it
            cropBitmaps[i]?.height = it.height
            cropBitmaps[i]?.width = it.width
            i++
        }
    }

    /**
     * 区域解码
     */
    private fun decodeRegion(entry: BitmapEntry): Bitmap {
        // inMutable is required for the result to serve later as an inBitmap target.
        val options = BitmapFactory.Options().apply {
            inMutable = true
        }
        // 复用第一个可复用且高度相同的Bitmap
        for (it in cropBitmaps.keys) {
            if (cropBitmaps[it]?.bitmap != null && cropBitmaps[it]?.inMutable == true && entry.height == cropBitmaps[it]?.height) {
                options.inBitmap = cropBitmaps[it]?.bitmap
                cropBitmaps[it]?.bitmap = null
                cropBitmaps[it]?.release = false
                cropBitmaps[it]?.inMutable = false
                break
            }
        }

        // A fresh decoder is opened per call and recycled in finally, even when decoding throws.
        val decoder = BitmapRegionDecoder.newInstance(common?.get()?.path, false)
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, entry.width, entry.height)
        // RGB_565 uses two bytes per pixel and keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        try {
            return decoder.decodeRegion(entry.rect, options)
        } finally {
            decoder.recycle()
        }
    }


    /**
     * Always null; strips are obtained through get(index).
     */
    override fun get(): Bitmap? {
        return null
    }

    private fun loadImageByIndex(index: Int, moreItem: Int): BitmapEntry? {
        // 不支持分块decode便按照单Bitmap 处理
        if (!canDecodeRegion) {
            return cropBitmaps[index]
        }
        // The window is clamped to 0..maxItem-1. With index 2, moreItem 1 and maxItem 3, it covers
        // strips 1 to 2.
        var start = index - moreItem
        if (start <= 0) {
            start = 0
        }
        var end = (index + moreItem)
        if (end >= maxItem) {
            end = maxItem - 1
        }
        for (i in cropBitmaps.keys) {
            if (i in start..end) {
                val entry = cropBitmaps[i]
                if (entry != null && entry.bitmap == null) {
                    entry.bitmap = decodeRegion(entry)
                }
            }
        }
        // Pins the returned strip so a later decodeRegion cannot take its bitmap. The put may
        // evict an older index and trigger entryRemoved.
        cropBitmaps[index]?.inMutable = false
        cropBitmaps[index]?.release = false
        cache?.put(index, true)
        return cropBitmaps[index]
    }

    fun get(index: Int): BitmapEntry? {
        // LOAD_ITEM_COUNT is 0, so only the requested strip is decoded.
        return loadImageByIndex(index, LOAD_ITEM_COUNT)
    }

    fun getBitMap(index: Int): Bitmap? {
        // Does no decoding; returns null if the strip was never decoded or its bitmap was taken
        // for reuse.
        return cropBitmaps[index]?.bitmap
    }

    fun getCropBitmaps(): List<BitmapEntry> {
        val result = mutableListOf<BitmapEntry>()
        // mutableMapOf keeps insertion order, so the list runs in strip order.
        cropBitmaps.keys.toList().forEach {
            cropBitmaps[it]?.let { entry ->
                result.add(entry)
            }
        }
        return result
    }

    override fun hasError(): Boolean {
        return errorFlag
    }

    fun release() {
        listener=null
        common?.clean()
        startJob?.cancel()
        // The map is cleared before evictAll, so entryRemoved finds no entries during teardown.
        cropBitmaps.keys.toList().forEach {
            recycleBitmap(cropBitmaps[it]?.bitmap)
        }
        cropBitmaps.clear()
        cache?.evictAll()
        Log.i(TAG, "release")
    }

    override fun clean() {
    }

    override fun isStatic(): Boolean {
        return true
    }

    fun releaseIndex(index: Int) {
        // This only sets a flag; the bitmap becomes reusable after the index also leaves the LRU.
        cropBitmaps[index]?.release = true
        Log.i(TAG, "release $index")
    }

    private fun recycleBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
    }

    fun start(listener: OnPreparedListener?) {
        // The listener argument, not the field, receives the callbacks.
        startJob = GlobalScope.launch(Dispatchers.IO) {
            if (common == null) {
                listener?.onError("1000", "bitmap == null when get bitmapwith url = $url")
                return@launch
            }
            try {
                // canDecodeRegion must be set before loadImageByIndex, which branches on it.
                canDecodeRegion = getConfig()
                if (canDecodeRegion) {
                    // On this path onPrepared fires before strips 0 and 1 are decoded; on the
                    // fallback path it fires after every strip exists.
                    listener?.onPrepared()
                    loadImageByIndex(index = 0, moreItem = 1)
                } else {
                    decodeBitMap()
                    listener?.onPrepared()
                }
            } catch (e: Exception) {
                val errMsg = String.format("Exception caught when preparing image with url = %s: %s", url, e.toString())
                // Any failure drops all strip entries and sets errorFlag, which hasError() then
                // reports.
                cropBitmaps.clear()
                errorFlag = true
                listener?.onError("1001", errMsg)
            }
        }
    }
}
