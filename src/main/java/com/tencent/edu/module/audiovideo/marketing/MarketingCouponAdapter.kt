/*
 * Shows a flat list of MarketingCoupon rows, one MarketingCouponView per row. setData stores the
 * list, orientation and dismiss callback, caches the row count, then refreshes. Binding reads the
 * list by position, and each attached row reports its exposure.
 */
package com.tencent.edu.module.audiovideo.marketing

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCallback
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCouponView
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon

class MarketingCouponAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only setData keeps this count in step with mCoupons. Assigning mCoupons directly leaves the
     * count unchanged.
     */
    private var itemCount: Int = 0
    var mCoupons: List<MarketingCoupon>? = null
        set(value) {
            field = value
        }
    private var dismissCallback: MarketingCallback? = null
    private var isPortrait: Boolean = false
    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var view = (holder as MarketingCouponAdapter.SingleCouponView)
        // The !! holds because a null list sets itemCount to 0, so a bind is never requested for
        // any row.
        view.marketingCouponView.setView(mCoupons!![position], isPortrait, dismissCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SingleCouponView(MarketingCouponView(parent.context))
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        var view = (holder as MarketingCouponAdapter.SingleCouponView)
        var position = holder.layoutPosition
        view.marketingCouponView.reportExposure(position)
    }

    class SingleCouponView : RecyclerView.ViewHolder {
        var marketingCouponView: MarketingCouponView
        constructor(view: MarketingCouponView) : super(view) {
            this.marketingCouponView = view
        }
    }

    /**
     * A null list yields zero rows; for example, three coupons give an itemCount of 3.
     */
    fun setData(coupons: List<MarketingCoupon>?, isPortrait: Boolean, dismiss: MarketingCallback?) {
        this.mCoupons = coupons
        this.isPortrait = isPortrait
        this.dismissCallback = dismiss
        if (coupons != null) {
            this.itemCount = coupons.size
        } else {
            this.itemCount = 0
        }
        this.notifyDataSetChanged()
    }
}
