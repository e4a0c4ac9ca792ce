/*
 * Renders a mixed list of cart entries and picks one of five row kinds from each entry's uiType.
 * setData stores the request info, orientation, callbacks and list, then calls
 * notifyDataSetChanged, so rows show nothing until it runs. getItemViewType maps an entry to a
 * type constant, and onCreateViewHolder builds the matching custom view. onBindViewHolder casts
 * the entry to its DTO, adapts courses and coupons with requestInfo and passes the result to the
 * view. Multi-coupon rows nest a horizontal list driven by MarketingSmallAdapter, and course,
 * single-coupon and material rows report exposure when attached to the window.
 */
package com.tencent.edu.module.audiovideo.marketing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.edu.R
import com.tencent.edu.common.base.light.HorizontalItemDecoration
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCallback
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCouponView
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingCourseView
import com.tencent.edu.module.audiovideo.marketing.dialog.MarketingMaterialView
import com.tencent.edu.module.audiovideo.marketing.entity.BaseCartEntity
import com.tencent.edu.module.audiovideo.marketing.entity.LiveCartEntity
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCourse
import com.tencent.edu.module.audiovideo.session.RequestInfo

class MarketingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var spanCount: Int = 0
    private var itemSpacing: Int = 0

    private var pageSize: Int = 0
    private var dismissCallback: MarketingCallback? = null
    private var moreCallback: MarketingCallback? = null
    private var isPortrait: Boolean = false

    private var requestInfo: RequestInfo? = null

    /**
     * The other adapter methods read this list directly. Replacing it through this setter does not
     * notify the RecyclerView, whereas setData does.
     */
    var mDataList: List<BaseCartEntity>? = null
        set(value) {
            field = value
        }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return if (mDataList != null) {
            mDataList?.size!!
        } else {
            0
        }
    }

    /**
     * Each branch casts the entry with as?, so an entry whose class does not match the holder's
     * kind is left unbound instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyHolder -> {
                // ignore
            }
            is CourseView -> {
                val visibleItemNum = Math.min(spanCount, 1)
                // This is true only for the final row; for example, with five entries, position 4
                // is the last one. An empty or null list gives -1, which no position matches.
                var isLastOne = position == (mDataList?.size ?:0)-1
                var course = mDataList?.get(position) as? LiveCartEntity.CoursesInfoDTO
                if (course != null) {
                    // The DTO is converted to a MarketingCourse with the stored requestInfo before
                    // the view receives it. Material entries below are passed to their view as raw
                    // DTOs.
                    var course = MarketingCourse.adapt(course, requestInfo)
                    course.let {
                        (holder as CourseView).marketingCourseView.setView(course, isPortrait, position, dismissCallback, isLastOne)
                    }
                }
            }
            is SingleCouponView -> {
                var coupon = mDataList?.get(position) as? LiveCartEntity.CouponsDTO
                if (coupon != null) {
                    var marketingCoupon = MarketingCoupon.adapt(coupon, requestInfo)
                    marketingCoupon.let {
                        (holder as SingleCouponView).marketingCouponView.setView(marketingCoupon, isPortrait, dismissCallback)
                    }
                }
            }
            is MultiCouponView -> {
                var couponDTO = mDataList?.get(position) as? LiveCartEntity.MultiCouponDTO
                if (couponDTO != null) {
                    // The nested adapter receives the whole coupon list plus both callbacks. This
                    // is the only row kind that receives moreCallback.
                    var coupons = MarketingCoupon.adaptList(couponDTO.coupons, requestInfo)
                    (holder as MultiCouponView).mMarketingAdapter.setData(coupons, isPortrait, dismissCallback, moreCallback)
                }
            }
            is MaterialView -> {
                var isLastOne = position == (mDataList?.size ?:0)-1
                var material = mDataList?.get(position) as? LiveCartEntity.CourseMaterialDTO
                if (material != null) {
                    (holder as MaterialView).marketingMaterialView.setView(material, isPortrait, position, dismissCallback, isLastOne)
                }
            }
        }
    }

    /**
     * The else branch handles typeEmpty and any uiType outside 1..4. It inflates the empty-state
     * layout with attachToRoot set to false, so the RecyclerView can add the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            typeCourse -> {
                var course = MarketingCourseView(parent.context)
                holder = CourseView(course)
            }
            typeSingleCoupon -> {
                var coupon = MarketingCouponView(parent.context)
                holder = SingleCouponView(coupon)
            }
            // 多张券使用横滑布局
            typeMultiCoupon -> {
                var recyclerView = RecyclerView(parent.context)
                holder = MultiCouponView(recyclerView)
            }
            typeMaterial -> {
                var material = MarketingMaterialView(parent.context)
                holder = MaterialView(material)
            }
            else -> {
                var inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_live_welfare_empty, parent, false)
                holder = EmptyHolder(inflate)
            }
        }
        return holder
    }

    /**
     * Returns typeEmpty when the list is empty, when the position is past the end, or when the
     * lookup yields null. Otherwise it returns the entry's uiType unchanged, so unknown values
     * fall through to the else branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        var uiType = typeEmpty
        if (mDataList != null && mDataList?.isEmpty()!!) {
            return uiType
        }
        if ((mDataList?.size ?: 0) > position) {
            uiType = mDataList?.get(position)?.uiType ?: typeEmpty
        }
        return uiType
    }

    /**
     * Exposure uses layoutPosition at attach time, and reportExposure is called again each time a
     * row is re-attached. Multi-coupon and empty rows make no call here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is SingleCouponView -> {
                var view = holder as SingleCouponView
                var position = view.layoutPosition
                view.marketingCouponView.reportExposure(position)
            }
            is CourseView -> {
                var view = holder as CourseView
                var position = view.layoutPosition
                view.marketingCourseView.reportExposure(position)
            }
            is MaterialView -> {
                var view = holder as MaterialView
                var position = view.layoutPosition
                view.marketingMaterialView.reportExposure(position)
            }
        }

    }

    class EmptyHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {

        }
    }

    class SingleCouponView : RecyclerView.ViewHolder {
        var marketingCouponView: MarketingCouponView
        constructor(view: MarketingCouponView) : super(view) {
            this.marketingCouponView = view
        }
    }

    /**
     * The nested RecyclerView and its MarketingSmallAdapter are built once per holder. They are
     * reused on every bind, which only replaces the adapter's data.
     */
    class MultiCouponView : RecyclerView.ViewHolder {
        val mMarketingAdapter : MarketingSmallAdapter

        constructor(itemView: RecyclerView) : super(itemView) {
            var linearLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.layoutManager = linearLayoutManager
            // These RelativeLayout params give the nested list full width and content height. The
            // 12dp bottom margin is converted to pixels through PixelUtil.
            var lp1 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp1.bottomMargin = PixelUtil.dp2px(12.0f)
            itemView.layoutParams = lp1
            itemView.addItemDecoration(HorizontalItemDecoration(itemView.context, 16, 8, 16))
            mMarketingAdapter = MarketingSmallAdapter()
            itemView.adapter = mMarketingAdapter
        }
    }

    class CourseView : RecyclerView.ViewHolder {
        var marketingCourseView: MarketingCourseView
        constructor(view: MarketingCourseView) : super(view) {
            this.marketingCourseView = view
        }
    }

    class MaterialView : RecyclerView.ViewHolder {
        var marketingMaterialView: MarketingMaterialView
        constructor(view: MarketingMaterialView) : super(view) {
            this.marketingMaterialView = view
        }
    }

    /**
     * Replaces all state at once and refreshes every row. The callbacks may be null and are passed
     * to the row views unchanged.
     */
    fun setData(requestInfo: RequestInfo, dataList: List<BaseCartEntity>?, isPortrait: Boolean, dismiss: MarketingCallback?, more: MarketingCallback?) {
        this.requestInfo = requestInfo
        this.isPortrait = isPortrait
        this.dismissCallback = dismiss
        this.moreCallback = more
        this.mDataList = dataList
        this.notifyDataSetChanged()
    }

    /**
     * These values must match the uiType carried by each BaseCartEntity, because getItemViewType
     * returns that field directly.
     */
    companion object {
        const val typeEmpty = 0
        const val typeCourse = 1
        const val typeSingleCoupon = 2
        const val typeMultiCoupon = 3
        const val typeMaterial = 4
    }

}
