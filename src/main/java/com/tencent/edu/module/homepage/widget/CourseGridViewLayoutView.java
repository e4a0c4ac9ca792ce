/*
 * Lays out the course items of a grid layout message as CourseViewLayoutItemView children, each
 * given the report source. With a line count of 1 the items go one per row into the list container
 * inside the scroll view; with any other non-zero count they go two per row into horizontal
 * LinearLayouts in the grid container. A line count of zero leaves the view empty without
 * inflating the layout.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.edu.R;
import com.tencent.edu.module.utils.Utils;
import com.tencent.pbcoursehomepage.PbCourseHomePage;

public class CourseGridViewLayoutView extends RelativeLayout {

    /**
     * Handed unchanged to each item view it creates.
     */
    private String reportSource = null;
    private PbCourseHomePage.ViewLayout.CourseGridViewLayout layoutData = null;

    private ScrollView scrollView = null;
    private LinearLayout listContainer = null;
    private LinearLayout gridContainer = null;

    public CourseGridViewLayoutView(Context context){
        super(context);
    }

    public CourseGridViewLayoutView(Context context, PbCourseHomePage.ViewLayout.CourseGridViewLayout item, String rSource){
        super(context);
        this.layoutData = item;
        this.reportSource = rSource;
        this.populateItems();
    }

    private void populateItems(){
        if(layoutData != null){
            int lines = layoutData.uint32_lines.get();
            int items = layoutData.rpt_msg_items.size();
            // Returns before inflating, so nothing is added when the line count is zero.
            if(lines == 0) return;

            //填充主体布局
            LayoutInflater.from(getContext()).inflate(R.layout.course_view_grid_layout, this);

            scrollView = (ScrollView)findViewById(R.id.course_view_list_view);
            listContainer = (LinearLayout)findViewById(R.id.course_view_list_container);
            gridContainer = (LinearLayout)findViewById(R.id.course_view_grid_container);

            if(lines == 1){
                //只单行排布，使用ScrollView来展示
                scrollView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);

                for(int i=0; i<items; i++){
                    CourseViewLayoutItemView itemLayoutView = new CourseViewLayoutItemView(getContext(),
                            layoutData.rpt_msg_items.get(i), reportSource);

                    LinearLayout.LayoutParams itemLayoutParams =
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Every item gets 10 dp left and top margins, in the list as in the grid.
                    itemLayoutParams.setMargins(Utils.dp2px(10.0f),Utils.dp2px(10.0f),0,0);
                    listContainer.addView(itemLayoutView, itemLayoutParams);
                }
            }
            else{
                //按两两排布
                gridContainer.setVisibility(View.VISIBLE);
                // Rows are items / 2 rounded up: 5 items give 2 + 1 = 3 rows, the last holding one
                // item.
                int rows = items/2;
                if((items%2) > 0) rows += 1;

                for(int row=0; row<rows; row++){
                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.HORIZONTAL);

                    for(int col=0; col<2; col++){
                        int index = row*2 + col;
                        // For an odd count the second column of the last row is skipped, so its
                        // only item takes the whole row width.
                        if(index < items){
                            CourseViewLayoutItemView layoutItemView = new CourseViewLayoutItemView(getContext(),
                                    layoutData.rpt_msg_items.get(index), reportSource);

                            LinearLayout.LayoutParams itemLayoutParams =
                                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            itemLayoutParams.setMargins(Utils.dp2px(10.0f),Utils.dp2px(10.0f),0,0);
                            // Weight 1 on both items of a full row splits its width evenly between
                            // them.
                            itemLayoutParams.weight = 1;
                            layout.addView(layoutItemView, itemLayoutParams);
                        } else break;
                    }

                    gridContainer.addView(layout);
                }
            }
        }
    }
}
