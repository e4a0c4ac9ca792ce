/*
 * Feeds a RecyclerView with up to six compact coupon tiles, plus one "more" tile when the list
 * holds more than six coupons. setData stores the list, orientation flag and two callbacks that
 * binding and clicks read later. The item count and view type depend only on the list size and
 * position. Short tiles report exposure when attached, while the more tile forwards clicks to the
 * more callback. updateCoupon rewrites one stored coupon's status and rebinds that row.
 */
package com.tencent.edu.module.audiovideo.marketing

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.edu.R
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCallback
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCouponSmallView
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon

class MarketingSmallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var coupons: List<MarketingCoupon>? = null
    private var isPortrait: Boolean = false
    private var dismissCallback: MarketingCallback? = null
    private var moreCallback: MarketingCallback? = null

    private fun onMoreClick(view: View) {
        moreCallback?.click()
    }

    /**
     * Position 6 is reached only when there are more than six coupons, because getItemCount caps
     * the count at seven.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == MAX_SHORT_COUNT) {
            MORE_VIEW_TYPE
        } else {
            SHORT_VIEW_TYPE
        }
    }

    /**
     * Example: 3 coupons give 3 rows, while 9 coupons give 7 rows, which are six tiles plus the
     * more tile at position 6.
     */
    override fun getItemCount(): Int {
        return coupons?.let {
            if (0 >= it.size) {
                0
            } else if (it.size <= MAX_SHORT_COUNT) {
                it.size
            } else {
                MAX_SHORT_COUNT + 1
            }
        } ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        coupons?.let {
            // The size check and holder type together skip the more tile, which has no data to
            // bind.
            if (position < it.size && holder is ShortView) {
                // The last flag marks the final visible tile at min(5, size - 1): with 4 coupons
                // this is position 3, and with 9 coupons it is position 5.
                holder.marketingCouponSmallView.setView(it[position], isPortrait, dismissCallback,
                    position == 5.coerceAtMost(it.size - 1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (SHORT_VIEW_TYPE == viewType) {
            ShortView(MarketingCouponSmallView(parent.context))
        } else {
            // The label is stacked one character per line, because maxEms is 1 and the text
            // contains a line break.
            val moreView = TextView(parent.context)
            moreView.layoutParams = RecyclerView.LayoutParams(
                PixelUtil.dp2px(47f),
                PixelUtil.dp2px(80f)
            )
            moreView.gravity = Gravity.CENTER
            moreView.text = "更\n多"
            moreView.setTextColor(ContextCompat.getColor(moreView.context, R.color.color_coupon_more_text))
            moreView.textSize = 14f
            moreView.maxEms = 1
            moreView.setBackgroundResource(R.drawable.bg_btn_gray)
            moreView.setOnClickListener { onMoreClick(it) }
            MoreView(moreView)
        }
    }

    /**
     * Reports exposure with the current layout position each time a short tile is attached, so a
     * tile scrolled back into view reports again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ShortView -> holder.marketingCouponSmallView.reportExposure(holder.getLayoutPosition())
            is MoreView -> {
            }
            else -> {
            }
        }
    }

    fun setData(
        coupons: List<MarketingCoupon>?, isPortrait: Boolean, dismissCallback: MarketingCallback?,
        moreCallback: MarketingCallback?
    ) {
        this.coupons = coupons
        this.isPortrait = isPortrait
        this.dismissCallback = dismissCallback
        this.moreCallback = moreCallback
    }

    /**
     * Positions at or past the list size are ignored. The new status is written into the stored
     * coupon object itself, and the row is then rebound.
     */
    fun updateCoupon(position: Int, newState: Int) {
        coupons ?: return
        if (position >= coupons!!.size) {
            return
        }
        coupons!![position].status = newState
        notifyItemChanged(position)
    }

    class ShortView(var marketingCouponSmallView: MarketingCouponSmallView) :
        RecyclerView.ViewHolder(marketingCouponSmallView)

    class MoreView(var moreView: TextView) : RecyclerView.ViewHolder(moreView)

    companion object {
        const val SHORT_VIEW_TYPE = 0
        const val MORE_VIEW_TYPE = 1
        private const val MAX_SHORT_COUNT = 6
    }
}
