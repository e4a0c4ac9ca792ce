/*
 * Drawer header that shows a part's name as its title. The title view is bound in onFinishInflate,
 * so the text is set only after the view has been inflated from XML.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.listener.IHeadClickListener;

public class NextDegreeDrawerHead extends LinearLayout implements View.OnClickListener {
    private HeadTitleViews headViews;
    private Part part;
    /**
     * Stored by setListener; this class's onClick takes no action.
     */
    IHeadClickListener headClickListener;

    public NextDegreeDrawerHead(Context context) {
        super(context);
    }

    public NextDegreeDrawerHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextDegreeDrawerHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        headViews = new HeadTitleViews();
        headViews.titleText = (TextView) findViewById(R.id.tv_header_title);
    }

    /**
     * The part is stored even before the views are bound, but the title text changes only on calls
     * made after inflation. A null part leaves the title unchanged.
     */
    public void notifyData(Part part) {
        this.part = part;
        if (headViews == null) {
            return;
        }
        if (part != null) {
            headViews.titleText.setText(part.name);

        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setListener(IHeadClickListener listener) {
        this.headClickListener = listener;
    }

    @Override
    public void onClick(View view) {

    }

    private final class HeadTitleViews {
        TextView titleText;
        TextView subtitleText;
    }
}
