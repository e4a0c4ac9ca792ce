/*
 * Lays out one checkable tag view per UserCategoryTag in a flowing layout. setAdapter stores the
 * adapter, takes its list and calls notifyDataChanged. notifyDataChanged rebuilds every child from
 * adapter.getView. Each child's click first asks the listener's isOutOfMaxTag; it then flips both
 * the view's checked state and the tag's mIsSelected, and reports the tag through onSelected.
 * Because notifyDataChanged dereferences adapter, it needs setAdapter to have run first.
 */
package com.tencent.edu.module.userinterest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

import java.util.ArrayList;
import java.util.List;

public class EduInterestTagFlowLayout extends FlowLayout {

    /**
     * After setAdapter, this is the adapter's own internal list object, so both see the same tags.
     */
    private List<UserInterestInfo.UserCategoryTag> tags = new ArrayList<>();
    private OnInterestTagClickListener tagClickListener;
    private EduTagAdapter            adapter;

    public EduInterestTagFlowLayout(Context context) {
        this(context, null);
    }

    public EduInterestTagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduInterestTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An index past the end returns null instead of throwing.
     */
    public UserInterestInfo.UserCategoryTag getItem(int index) {
        if (tags == null || index >= tags.size()) {
            return null;
        }
        return tags.get(index);
    }

    private void toggleTag(EduTagTextView tagTextView, int selectItem) {
        setTagChecked(tagTextView,selectItem, !tagTextView.isChecked());
    }

    private void setTagChecked(EduTagTextView tagTextView,int selectItem, boolean isChecked) {
        tagTextView.setChecked(isChecked);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5
     * + 0.5 = 5.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void notifyDataChanged() {
        // Clearing first keeps repeated calls from stacking duplicate children.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final UserInterestInfo.UserCategoryTag tag = getItem(i);
            if (tag == null) {
                LogUtils.i("interest notify", "interest category is null");
                continue;
            }
            // The index is copied into a final local so the click listener created below can
            // capture it.
            final int position = i;
            // The cast requires the adapter's getView to return an EduTagTextView.
            final EduTagTextView textView = (EduTagTextView) adapter.getView(this, position, tag);
            textView.setDuplicateParentStateEnabled(true);
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(lp);
            addView(textView);
            // The initial check state comes from the model, so a rebuild keeps earlier selections.
            textView.setChecked(tag.mIsSelected);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the listener reports the limit is reached, the click is ignored:
                    // neither the view nor the model changes.
                    if (tagClickListener != null &&
                            tagClickListener.isOutOfMaxTag(tag)) {
                        return;
                    }
                    toggleTag(textView, position);
                    // The model flag is flipped separately from the view, so the two stay equal
                    // only if they started equal.
                    tag.mIsSelected = !tag.mIsSelected;
                    if (tagClickListener != null) {
                        // The tag is reported after both flips, so the listener sees the updated
                        // mIsSelected.
                        tagClickListener.onSelected(tag);
                    }
                }
            });
        }
    }

    public void setAdapter(EduTagAdapter adapter) {
        this.adapter = adapter;
        this.tags = adapter.getTagDatas();
        notifyDataChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHorizSpace(float space) {
        this.mHorizontalSpace = space;
    }

    public void setOnInterestTagClickListener(OnInterestTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setVerticalSpace(float space) {
        this.mVerticalSpace = space;
    }

    /**
     * The constructor copies the caller's list, so later changes to that list don't reach the
     * layout, but getTagDatas hands out the internal copy itself.
     */
    public static abstract class EduTagAdapter<T> {

        private List<T> datas;

        public EduTagAdapter(List<T> datas) {
            this.datas = new ArrayList<>(datas);
        }

        public abstract View getView(EduInterestTagFlowLayout parent, int position, T t);

        public T getItem(int index) {
            if (datas == null || index >= datas.size()) {
                return null;
            }
            return datas.get(index);
        }

        public List<T> getTagDatas() {
            return datas;
        }
    }

    /**
     * isOutOfMaxTag runs before every toggle, selecting and deselecting alike; returning true
     * blocks the click.
     */
    public interface OnInterestTagClickListener {
        void onSelected(UserInterestInfo.UserCategoryTag tag);

        boolean isOutOfMaxTag(UserInterestInfo.UserCategoryTag tag);
    }
}
