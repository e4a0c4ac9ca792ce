/*
 * Renders the header row of course-label filters for a course list item and reports taps on those
 * labels. setData first hides every part, then reads the item's topLabelData. Two or more entries
 * show two independent label texts built from the first two entries, exactly one entry shows a
 * single top button, and a null or empty list shows nothing. Initial selection depends on whether
 * the data manager's label filter text contains the tag name. Each tap flips the view's selected
 * flag, redraws its text and passes the tag, the new state and a position to the listener.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData.LabelData;

import java.util.List;

public class TopFilter {
    private TextView topText;
    private View rootView;
    private TextView leftText;
    private TextView rightText;
    /**
     * Optional; when it is null, taps still toggle the views but report nothing.
     */
    private TopFilter.OnTagSelectedListener tagSelectedListener;

    /**
     * Used only in single-label mode, where its selected flag is the source of truth for the next
     * tap.
     */
    private View topButton;
    /**
     * Visible only while the single top label is selected; setTopLabel keeps it in step with the
     * button.
     */
    private View statusIcon;

    public TopFilter(Context context) {
        // Inflated with no parent, so the caller must add getView() to its own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_course_list_top_filter_item, null);
        topButton = rootView.findViewById(R.id.btn_filter_top);
        statusIcon = rootView.findViewById(R.id.img_selected_status);
        topText = (TextView) rootView.findViewById(R.id.text_filter_top);
        leftText = (TextView) rootView.findViewById(R.id.text_filter_left);
        rightText = (TextView) rootView.findViewById(R.id.text_filter_right);
    }

    /**
     * Returns false when the manager is null or its filter text is empty. Otherwise it is a plain
     * substring test: with filter text "math,art", both tag "art" and tag "ma" count as selected.
     */
    private boolean isLabelSelected(LabelData labelData, CourseListDataMgr listDataMgr) {
        // 是否单独选中判断
        boolean isSelected = false;
        if (listDataMgr != null) {
            String tagFilter = listDataMgr.getCourseLabelFilter();
            if (!TextUtils.isEmpty(tagFilter)) {
                isSelected = tagFilter.contains(labelData.tagName);
            }
        }
        return isSelected;
    }

    /**
     * Bolds characters 0 to labelName.length(), which covers the label only if the simple format
     * string starts with its placeholder. For example, label "Math" bolds indices 0..4.
     */
    private void setPlainLabel(TextView textView, String labelName) {
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        String formatString = String.format(
                textView.getContext().getString(R.string.top_filter_text_simple), labelName);
        int start = 0;
        int end = start + labelName.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(formatString);
        spannable.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Updates text, button selected state and icon visibility together, so all three always
     * reflect the same isSelected value.
     */
    private void setTopLabel(String labelName, boolean isSelected) {
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        String formatString;
        if (isSelected) {
            formatString = String.format(
                    topText.getContext().getString(R.string.top_filter_text_selected), labelName);
        } else {
            formatString = String.format(
                    topText.getContext().getString(R.string.top_filter_text_normal), labelName);
        }

        // 加粗标签名，起点取决于所用格式串的前缀长度
        int start = isSelected ? 4 : 5;
        // With the selected format and label "Math", the bold span covers 4..8. Both offsets must
        // change if either format string's prefix changes length.
        int end = start + labelName.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(formatString);
        spannable.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        topText.setText(spannable);
        topButton.setSelected(isSelected);
        statusIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * The position is reported to the listener as tagIndex: 1 for the left text, 2 for the right.
     */
    private void bindLabelView(final TextView textView, final LabelData labelData, CourseListDataMgr listDataMgr, final int position) {
        setPlainLabel(textView, labelData.tagName);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is derived from the view's current flag at tap time, so repeated
                // taps alternate between selected and unselected.
                boolean isSelected = !textView.isSelected();
                textView.setSelected(isSelected);
                setPlainLabel(textView, labelData.tagName);

                if (null != tagSelectedListener) {
                    tagSelectedListener.onTagSelected(labelData, textView.isSelected(), position);
                }
            }
        });
        // This runs on every setData, so a reused view takes the manager's state rather than
        // keeping the previous item's selection.
        textView.setSelected(isLabelSelected(labelData, listDataMgr));
    }

    /**
     * Reports tagIndex 1, the same index the left label uses in two-label mode.
     */
    private void bindSingleLabel(final LabelData labelData, CourseListDataMgr listDataMgr) {
        setTopLabel(labelData.tagName, isLabelSelected(labelData, listDataMgr));
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !topButton.isSelected();
                setTopLabel(labelData.tagName, isSelected);

                if (null != tagSelectedListener) {
                    tagSelectedListener.onTagSelected(labelData, topButton.isSelected(), 1/*index*/);
                }
            }
        });
    }

    public View getView() {
        return rootView;
    }

    /**
     * Resetting all visibility first means that reusing the view for an item with fewer labels
     * hides the parts left over from earlier data.
     */
    public void setData(CourseListItemInfo listItemInfo, CourseListDataMgr listDataMgr) {
        rootView.setVisibility(View.GONE);
        topButton.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        List<LabelData> topLabelDataList = listItemInfo.topLabelData;
        if (topLabelDataList == null) {
            return;
        }
        // Only the first two entries are bound; any further entries are ignored.
        if (topLabelDataList.size() > 1) {
            rootView.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            bindLabelView(leftText, topLabelDataList.get(0), listDataMgr, 1);
            bindLabelView(rightText, topLabelDataList.get(1), listDataMgr, 2);
        } else if (topLabelDataList.size() == 1) {
            rootView.setVisibility(View.VISIBLE);
            topButton.setVisibility(View.VISIBLE);
            bindSingleLabel(topLabelDataList.get(0), listDataMgr);
        }
    }

    public void setOnTagSelectedListener(TopFilter.OnTagSelectedListener l) {
        tagSelectedListener = l;
    }

    /**
     * tagIndex is 1 for the left or single label and 2 for the right label.
     */
    public interface OnTagSelectedListener {
        void onTagSelected(LabelData labelData, boolean isSelected, int tagIndex);
    }
}
