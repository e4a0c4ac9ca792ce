/*
 * Builds a block with a background image, a single-line main title and a column of white sub-item
 * labels from a click-text layout message. The constructor taking the message stores it and builds
 * everything at once; the one-argument constructor leaves the frame empty. The title and each
 * sub-item are bound to their own jump targets through the shared layout helper, each with a click
 * report under the same event key that carries the main title as cate_name and, for sub-items, the
 * label text as cate_sub_name.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.AdjustBoundsImageView;
import com.tencent.pbcoursehomepage.PbCourseHomePage;

import java.util.HashMap;
import java.util.Map;

//带标题和子项的点击项目布局
public class ClickTextLayoutView extends FrameLayout {
    /**
     * When null, initLayout inflates nothing and the frame stays empty.
     */
    private PbCourseHomePage.ViewLayout.ClickTextViewLayout layoutData = null;
    private DisplayImageOptions imageOptions = null;

    private AdjustBoundsImageView imageView = null;

    private TextView titleView = null;

    private LinearLayout subItemContainer = null;

    public ClickTextLayoutView(Context context){
        super(context);
    }

    public ClickTextLayoutView(Context context, final PbCourseHomePage.ViewLayout.ClickTextViewLayout item){
        super(context);
        this.layoutData = item;
        this.initLayout();
    }

    private void initLayout(){
        if(layoutData != null){
            imageOptions = GeneralLayout.getLayoutImageOptions(false);
            LayoutInflater.from(getContext()).inflate(R.layout.click_item_layout, this);

            imageView = (AdjustBoundsImageView) findViewById(R.id.image);
            titleView = (TextView)findViewById(R.id.text);
            subItemContainer = (LinearLayout)findViewById(R.id.sub_item_container);

            imageView.setAdjustType(AdjustBoundsImageView.AdjustType.Vertical);

            // The title is trimmed before it is displayed and before it is used as the report
            // value.
            String mainTitle = layoutData.msg_title_item.string_text.get().trim();
            String jumpTag = layoutData.msg_title_item.string_jumpto.get();
            String imageUrl = layoutData.string_bgimage_url.get();
            int subItemCount = layoutData.rpt_msg_sub_item.size();
            titleView.setText(mainTitle);
            //设置标题单行显示
            titleView.setSingleLine(true);

            Map<String, String> hash = new HashMap<String, String>();
            hash.put("cate_name", mainTitle);
            hash.put("cate_sub_name", "");
            // The main title is passed as the fourth argument, the position where
            // BigCourseItemViewLayout passes its report type.
            GeneralLayout.bindLayoutItemClickJump(titleView, jumpTag, 2, mainTitle,
                new GeneralLayout.LayoutViewMappedClickReportListener("index_catecourse_clkcate_16", hash));

            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);


            // One TextView per sub-item is created and appended in message order.
            for(int i = 0; i < subItemCount; i++){
                Map<String, String> hash_sub = new HashMap<String, String>();
                hash_sub.put("cate_name", mainTitle);
                hash_sub.put("cate_sub_name", "");

                String title = layoutData.rpt_msg_sub_item.get(i).string_text.get().trim();
                String jumpto = layoutData.rpt_msg_sub_item.get(i).string_jumpto.get();

                TextView item = new TextView(getContext());
                item.setTextColor(0xFFFFFFFF);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
                item.setText(title);

                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each label gets weight 1, so spare space along the container's orientation is
                // split equally among the labels.
                textLayoutParams.weight = 1;
                // The 20 bottom padding is in raw pixels, not dp.
                item.setPadding(0, 0, 0, 20);
                item.setGravity(Gravity.CENTER);

                subItemContainer.addView(item, textLayoutParams);

                // Replaces the empty cate_sub_name put above, so each sub-item reports its own
                // label; a fresh map per item keeps one item's values from reaching another's
                // report.
                hash_sub.put("cate_sub_name", title); //更新sub title 信息

                //为控件绑定跳转URL
                GeneralLayout.bindLayoutItemClickJump(item, jumpto, 2, mainTitle,
                    new GeneralLayout.LayoutViewMappedClickReportListener("index_catecourse_clkcate_16", hash_sub));
            }
        }
    }
}
