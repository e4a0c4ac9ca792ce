/*
 * Fills a portrait course card with a cover image, a title and a price area. setView picks one of
 * three price layouts from price and disRes: free, discounted with a label and a struck-through
 * original price, or plain. It then sets the title and queues a trim. trimTitleOnNextLayout adds a
 * one-shot global layout listener that cuts the title down to two lines ending in "...".
 * formatPrice draws the part of a price string from its first dot onward at 12sp. Each constructor
 * also queues a trim, and that trim can run before setView has set any title.
 */
package com.tencent.edu.module.audiovideo.marketing.pop

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.edu.R
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr
import com.tencent.edu.common.imageloader.ImageLoaderProxy
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCourse

class MarketingCoursePortraitView : RelativeLayout {
    private var coverView: ImageView? = null
    private var titleView: TextView? = null
    private var priceView: TextView? = null
    private var unitView: TextView? = null
    private var labelView: TextView? = null
    private var originalPriceView: TextView? = null

    /**
     * Both constructors bind the same six children and queue a title trim. Keep the two in step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_welfare_course_portrait, this)
        coverView = rootView.findViewById(R.id.welfare_course_iv)
        titleView = rootView.findViewById(R.id.welfare_course_title)
        priceView = rootView.findViewById(R.id.welfare_course_price)
        originalPriceView = rootView.findViewById(R.id.welfare_course_price_ori)
        labelView = rootView.findViewById(R.id.welfare_course_label)
        unitView = rootView.findViewById(R.id.welfare_course_unit)

        trimTitleOnNextLayout()
    }

    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_welfare_course_portrait, this)

        coverView = rootView.findViewById(R.id.welfare_course_iv)
        titleView = rootView.findViewById(R.id.welfare_course_title)
        priceView = rootView.findViewById(R.id.welfare_course_price)
        originalPriceView = rootView.findViewById(R.id.welfare_course_price_ori)
        labelView = rootView.findViewById(R.id.welfare_course_label)
        unitView = rootView.findViewById(R.id.welfare_course_unit)

        trimTitleOnNextLayout()
    }


    fun setView(course: MarketingCourse) {
        ImageLoaderProxy.displayImage(course.coverUrl, coverView, BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4f)))
        // When price is zero, the course shows as free: the unit, label and struck-through original
        // price are all hidden.
        if (course.price == 0) { // A1_原价==0
            originalPriceView?.visibility = View.GONE
            priceView?.text = "免费"
            unitView?.visibility = View.GONE
            labelView?.visibility = View.GONE
        } else if (!TextUtils.isEmpty(course.disRes)) { // A3_价格标签
            // The unit is shown in both non-free branches, and the free branch hides it.
            unitView?.visibility = View.VISIBLE

            // A disPrice of zero prints "0" directly, bypassing getConvertPrice and formatPrice.
            if (course.disPrice == 0) { // B1_优惠后的价格==0
                priceView?.text = "0"
            } else {

                // For example, if getConvertPrice returns "19.90", formatPrice keeps "19" at
                // normal size and draws ".90" at 12sp.
                priceView?.text = formatPrice(course.getConvertPrice(course.disPrice))
            }
            originalPriceView?.visibility = View.VISIBLE
            // The original price uses the converted string without formatPrice, so it has no
            // smaller decimal part.
            originalPriceView?.text = String.format("¥%s", course.getConvertPrice(course.price))
            // This assignment replaces the whole flag set, so strike-through becomes the only
            // paint flag. invalidate then redraws the text with it.
            originalPriceView?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            originalPriceView?.invalidate()

            labelView?.text = course.disRes
            labelView?.visibility = View.VISIBLE
        } else { // A4_不显示价格标签
            unitView?.visibility = View.VISIBLE

            // With no discount label the full price is formatted and shown, and both the label and
            // the original price are hidden.
            priceView?.text = formatPrice(course.getConvertPrice(course.price))
            labelView?.visibility = View.GONE
            originalPriceView?.visibility = View.GONE
        }

        titleView?.text = course.name
        // Each call adds a new listener for the new title, whether or not the one from the
        // constructor has already fired.
        trimTitleOnNextLayout()
    }

    // The listener removes itself on the first global layout, so the title is trimmed at most
    // once per listener. setView registers another one for each new title.
    private fun trimTitleOnNextLayout() {
        titleView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed before the text is changed, so the layout caused by the
                // shorter title does not run the trim again.
                titleView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (titleView!!.lineCount > 2) {
                    // end is the offset just past the second line, minus 3 to make room for "...".
                    // If line two ends at offset 40, the first 37 characters are kept and "..." is
                    // added, giving 40 in total.
                    val end = titleView!!.layout.getLineEnd(1) - 3
                    val str = titleView!!.text.subSequence(0, end).toString() + "..."
                    titleView!!.text = str
                }
            }
        })
    }

    private fun formatPrice(s: String): SpannableString {
        val str = SpannableString(s)
        // split takes "." as a plain string, not a regex. For "19.90", p.first() is "19", so the
        // span covers offsets 2 to 5. A price with no dot, such as "20", gets no span.
        val p = s.split(".")
        if (p.size > 1) {
            val span = AbsoluteSizeSpan(PixelUtil.sp2px(12f))
            str.setSpan(span, p.first().length, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return str
    }
}
