/*
 * Shows one coupon's amount and description, and tries to claim that coupon through
 * MarketingRequester when the view is clicked. setView stores the coupon and fills the two text
 * views. The overridden setOnClickListener wraps the caller's listener so that getCoupon runs
 * first on each click. The result callback writes a new status into the stored coupon object and
 * shows a toast. A click before setView sends no request, because getCoupon finds no coupon.
 */
package com.tencent.edu.module.audiovideo.marketing.pop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.edu.R
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.module.audiovideo.marketing.MarketingRequester
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon

class MarketingCouponPortraitView : RelativeLayout {
    /**
     * Set only by setView. The callback changes status on this same object, so any other holder of
     * the reference sees the new value.
     */
    private var coupon: MarketingCoupon? = null


    private var amountView: TextView? = null
    private var descView: TextView? = null
    private var getButton: TextView? = null

    /**
     * Both constructors inflate the same layout into this view and bind the same three children. A
     * change to one should be copied to the other.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_welfare_coupon_portrait, this)
        amountView = rootView.findViewById(R.id.welfare_discount_amount)
        descView = rootView.findViewById(R.id.welfare_discount_desc)
        getButton = rootView.findViewById(R.id.welfare_discount_get)
    }

    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_welfare_coupon_portrait, this)
        amountView = rootView.findViewById(R.id.welfare_discount_amount)
        descView = rootView.findViewById(R.id.welfare_discount_desc)
        getButton = rootView.findViewById(R.id.welfare_discount_get)
    }

    fun setView(coupon: MarketingCoupon) {
        this.coupon = coupon
        // priceCentStr is shown unchanged, with no formatting here.
        amountView?.text = coupon.priceCentStr
        // When condition is zero or negative, a fixed label is shown instead of the condition text.
        descView?.text = if (coupon.condition > 0) {
            coupon.desc1T2
        } else {
            "现金券"
        }
    }

    /**
     * Does nothing until setView has run. It sends the term and course ids from requestInfo,
     * either of which may be null, together with priceCent.
     */
    private fun getCoupon() {
        if (coupon == null) {
            return
        }
        MarketingRequester.getCouponMarketing(coupon!!.requestInfo?.termId, coupon!!.requestInfo?.courseId, coupon!!.priceCent, object : MarketingRequester.IGetCouponCallback{
            override fun result(code: Int, message: String?) {
                // Every branch below assigns a non-empty message, so the toast at the end appears
                // for every code.
                var msg = ""
                // Codes 0 and 113134 both set status to 1, 113132 and 113133 both set it to 2,
                // and 113135 sets 3. Any other code leaves status unchanged and shows a generic retry
                // toast.
                when(code) {
                    0 -> {
                        coupon?.status = 1
                        msg = "领取成功"
                    }
                    113134 -> {
                        coupon?.status = 1
                        msg = "已经领取过,不能再领啦"
                    }
                    113135 -> {
                        coupon?.status = 3
                        msg = "优惠券被抢光啦，敬请关注下轮发放"
                    }
                    113132 -> {
                        coupon?.status = 2
                        msg = "优惠券已失效，敬请关注下轮发放"
                    }
                    113133-> {
                        coupon?.status = 2
                        msg = "优惠券已失效，敬请关注下轮发放"
                    }
                    else -> msg = "领取失败，请稍候重试"
                }
                if (!TextUtils.isEmpty(msg)) {
                    Tips.showToast(msg)
                }
            }
        })
    }

     /**
      * The caller's listener still runs after getCoupon and gets the same view. A click claims the
      * coupon only once this method has been called.
      */
     override fun setOnClickListener(listener: OnClickListener) {
        super.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getCoupon()
                listener.onClick(v)
            }
        })
    }
}
