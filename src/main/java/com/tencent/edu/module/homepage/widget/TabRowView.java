/*
 * Clickable row whose title, icon, target URI and report key come from the TabRowView XML
 * attributes. The constructor reads them into fields, and initView then inflates tabrow_coursepage
 * into the row and binds them, so initView must run after the attributes are read. A tap opens the
 * URI and sends a click report, each only when its value is non-empty. Callers can add extra views
 * to the extview container that getExtView returns.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.report.Report;

public class TabRowView extends RelativeLayout
{
    private   Context     context;
    private   CharSequence title;
    private CharSequence clickUri;
    private CharSequence reportKey;
    /**
     * -1 means no icon. In that case the icon view keeps the visibility the layout gives it.
     */
    private int          iconResId = -1;
    private LinearLayout extView;

    public TabRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabRowView);

        try
        {
            // 标题
            int resourceId = typedArray.getResourceId(3, -1);
            // A resource reference is resolved through Resources, which keeps any styled text.
            // Otherwise the literal attribute string is used, or null when the attribute is
            // absent.
            title = (resourceId != -1) ? typedArray.getResources().getText(resourceId) :
                    typedArray.getString(3);

            // 点击跳转的uri
            resourceId = typedArray.getResourceId(0, -1);
            clickUri = (resourceId != -1) ? typedArray.getResources().getText(resourceId) :
                    typedArray.getString(0);

            // 点击上报的key
            resourceId =
                    typedArray.getResourceId(2, -1);
            reportKey = (resourceId != -1) ? typedArray.getResources().getText(resourceId) :
                    typedArray.getString(2);

            // 图标
            iconResId = typedArray.getResourceId(1, -1);

            // initView later sets the left padding again from tab_row_view_left_margin, so that
            // value is the one the row keeps.
            int dp = PixelUtil.dp2px(16.0f);
            this.setPadding(dp, 0, 0, 0);
        } catch (Resources.NotFoundException e)
        {
        } finally
        {
            // The array is recycled whether or not reading failed. A NotFoundException leaves the
            // fields not yet read at their defaults.
            typedArray.recycle();
        }

        initView();
    }

    public LinearLayout getExtView()
    {
        return extView;
    }

    private void initView()
    {
        this.setPadding(getResources().getDimensionPixelSize(R.dimen.tab_row_view_left_margin), 0, 0, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this row, so the returned view is the row itself. The lookups
        // below therefore search its children, and the click listener covers the whole row.
        View view = inflater.inflate(R.layout.tabrow_coursepage, this, true);

        TextView tvTitle = (TextView) view.findViewById(R.id.text);
        tvTitle.setText(title);

        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (iconResId != -1)
        {
            imageView.setBackgroundResource(iconResId);
            imageView.setVisibility(View.VISIBLE);
        }

        extView = (LinearLayout) view.findViewById(R.id.extview);

        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The URI and the report are independent: a row with only a report key still
                // reports, and a row with only a URI still navigates.
                if (!TextUtils.isEmpty(clickUri))
                {
                    LocalUri.jumpToEduUri(clickUri.toString());
                }

                if (!TextUtils.isEmpty(reportKey))
                {
                    Report.reportClick(reportKey.toString());
                }
            }
        });
    }
}
