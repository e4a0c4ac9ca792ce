/*
 * Builds the interest-guide screen from a UserInterestInfo through a two-attribute data-binding
 * adapter. For each category it adds a bold header TextView and an EduInterestTagFlowLayout, whose
 * adapter creates one checkable EduTagTextView per tag. All tags in a category share one color,
 * picked from a cached resource array, and createColorStateList and createStateListDrawable turn
 * that color into checked-state text colors and backgrounds. The bound view is cleared and
 * refilled on every call where both values are present.
 */
package com.tencent.edu.module.userinterest.bindingadapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.tencent.edu.R
import com.tencent.edu.module.userinterest.data.UserInterestInfo
import com.tencent.edu.module.userinterest.data.UserInterestInfo.UserCategoryTag
import com.tencent.edu.module.userinterest.view.EduInterestTagFlowLayout
import com.tencent.edu.module.userinterest.view.EduInterestTagFlowLayout.EduTagAdapter
import com.tencent.edu.module.userinterest.view.EduInterestTagFlowLayout.OnInterestTagClickListener
import com.tencent.edu.module.userinterest.view.EduTagTextView

object UserInterestGuideBindingAdapter {
    /**
     * Loaded once, from the first context that reaches loadTagColors, and kept for the life of the
     * object; later calls never reload it, even for a different context.
     */
    private var tagColors: IntArray? = null
    @JvmStatic
    @BindingAdapter(value = ["interestInfo", "interestClickListener"], requireAll = true)
    fun setInfo(view: View, info: UserInterestInfo?, listener: OnInterestTagClickListener?) {
        // When either value is null the call returns without touching the view, so children from
        // an earlier binding stay in place.
        if (info != null && listener != null) {
            val context = view.getContext()
            loadTagColors(context)
            // The bound view must be a ViewGroup; any other view makes this cast throw.
            val group = view as ViewGroup
            // Existing children are removed first, so every call with non-null values rebuilds the
            // headers and tag layouts.
            group.removeAllViews()
            generateViews(group, info, listener)
        }
    }

    private fun loadTagColors(context: Context) {
        if (tagColors != null) {
            return
        }
        tagColors = context.resources.getIntArray(R.array.tagcolors)
    }

    private fun generateViews(container: ViewGroup, info: UserInterestInfo, listener: OnInterestTagClickListener) {
        val minPadding = container.context.resources.getDimensionPixelSize(R.dimen.guide_space_margin)
        // Children are appended in pairs, header then flow layout, so category i sits at child
        // indexes 2i and 2i+1.
        for (i in 0 until info.mCategoryList.size) {
            val item = info.mCategoryList[i]
            val textView = TextView(container.context)
            textView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            textView.setTextColor(container.context.resources.getColor(R.color.black))
            textView.setPadding(0, minPadding, 0, minPadding)
            textView.getPaint().setFakeBoldText(true)
            textView.setText(item.mCategoryName)
            container.addView(textView)
            val flowLayout = EduInterestTagFlowLayout(container.context)
            flowLayout.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            flowLayout.setHorizSpace(minPadding.toFloat())
            flowLayout.setVerticalSpace(minPadding.toFloat())
            flowLayout.setPadding(0, 0, 0, minPadding)
            container.addView(flowLayout)
            // cycle through the configured tag colors, falling back to the default blue
            val color: Int
            if (tagColors != null && tagColors!!.isNotEmpty()) {
                // With three colors, categories 0, 1 and 2 get colors 0, 1 and 2, and category 3
                // wraps back to color 0.
                color = tagColors!![i % tagColors!!.size]
            } else {
                color = Color.parseColor("#23B8FF")
            }
            // The adapter is fed the category's own mCategoryList, so each entry there becomes one
            // tag view.
            flowLayout.setAdapter(object : EduTagAdapter<UserCategoryTag>(item.mCategoryList) {
                override fun getView(parent: EduInterestTagFlowLayout?, position: Int, userCategoryTag: UserCategoryTag): View {
                    val tagTextView: EduTagTextView = EduTagTextView(container.getContext())
                    tagTextView.text = userCategoryTag.mCategoryName
                    tagTextView.setContentDescription(if (tagTextView.isChecked()) "已选中：" + tagTextView.text else tagTextView.getText())
                    val layoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    tagTextView.setTextColor(createColorStateList(color))
                    tagTextView.setBackground(createStateListDrawable(container.getContext(), color))
                    tagTextView.setLayoutParams(layoutParams)
                    return tagTextView
                }
            })
            // Every flow layout gets the same listener instance, so that listener receives taps
            // from all categories.
            flowLayout.setOnInterestTagClickListener(listener)
        }
    }

    /**
     * Checked maps to the given color and unchecked to black; the two states are exclusive, so
     * their order in the list doesn't change the result.
     */
    fun createColorStateList(txtColor: Int): ColorStateList? {
        return ColorStateList(arrayOf<IntArray?>(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                intArrayOf(txtColor, Color.BLACK))
    }

    fun createStateListDrawable(context: Context, txtColor: Int): StateListDrawable? {
        // mutate() gives these drawables their own state, so the stroke and fill set below don't
        // change other users of the same drawable resources.
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_tv_interest_tag_normal)?.mutate() as GradientDrawable?
        val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.bg_tv_interest_tag_check)?.mutate() as GradientDrawable?
        drawable!!.setStroke(1, Color.parseColor("#BBBBBB"))
        // The checked fill is the tag color at alpha 25 of 255, about 10% opacity; for #23B8FF
        // that gives argb(25, 0x23, 0xB8, 0xFF).
        val color: Int = Color.argb(25, Color.red(txtColor), Color.green(txtColor), Color.blue(txtColor))
        checkedDrawable!!.setColor(color)
        checkedDrawable.setStroke(1, txtColor)
        val drawable2x = StateListDrawable()
        drawable2x.addState(intArrayOf(-android.R.attr.state_checked), drawable)
        drawable2x.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        return drawable2x
    }
}
