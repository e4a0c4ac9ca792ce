/*
 * Draws sticky section headers for a RecyclerView. GroupProvider maps each adapter position to a
 * group id and header text. getItemOffsets reserves a topOffset gap above the first item of each
 * group, and onDrawOver paints a filled bar with the header text over the visible children. Items
 * whose group id is "-1" get neither the gap nor a bar. A bar stays pinned at the top of the list
 * and is pushed upward as the last item of its group scrolls past.
 */
package com.tencent.edu.module.setting.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.setting.model.NameBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "SectionDecoration";

    /**
     * Indexed by adapter position in getItemOffsets, so it needs an entry for each item. An empty
     * name removes the gap even when the item starts a group.
     */
    private List<NameBean> names;

    private TextPaint textPaint;

    private Paint dividerPaint;


    private Paint.FontMetrics fontMetrics;
    /**
     * Supplies, by adapter position, the group id that decides where sections break and the text
     * drawn in each header.
     */
    private GroupProvider groupProvider;

    /**
     * Height of the header strip in pixels. It is used both as the top offset of a group's first
     * item and as the height of the painted bar.
     */
    private int topOffset;
    /**
     * Gap in pixels between the text baseline and the bottom of the bar; twice this value is the
     * text's left inset.
     */
    private int alignBottom;

    interface GroupProvider {
        String getGroupId(int position);

        String getGroupFirstLine(int position);
    }



    public SectionDecoration(List<NameBean> names, Context context, GroupProvider groupProvider) {

        Resources res = context.getResources();

        this.names = names;
        this.groupProvider = groupProvider;

        //分隔线的画笔
        dividerPaint = new Paint();
        dividerPaint.setColor(res.getColor(R.color.colorGray));

        //绘制文字的画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PixelUtil.dp2px(14.0F, context));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = new Paint.FontMetrics();

        topOffset = res.getDimensionPixelSize(R.dimen.sectioned_top);
        alignBottom = res.getDimensionPixelSize(R.dimen.sectioned_alignBottom);

    }

    /**
     * Position 0 always starts a group. Any other position starts one when its id differs from the
     * previous position's id; for example, ids A, A, B make position 2 a start.
     */
    private boolean isGroupStart(int pos) {
        if (pos == 0) {
            return true;
        } else {
            String prevGroupId = groupProvider.getGroupId(pos - 1);
            String groupId = groupProvider.getGroupId(pos);
            return !prevGroupId.equals(groupId);
        }
    }

    /**
     * 该方法是针对每个Item （RecyclerView所绘制的子视图）周围设置一些边界区域，这样在 {@link #onDraw(Canvas, RecyclerView, RecyclerView.State)}
     * （该方法绘制子视图的内容）
     * 和 {@link #onDrawOver(Canvas, RecyclerView, RecyclerView.State)}
     * (该方法绘制整体，即在所有子视图之上绘制一些东西)
     * 可以在这些空白区域内绘制一些东西的方法，其实也就是为了避免重叠绘制空间
     * @param outRect Item的Rect边界区域
     * @param view 当前Item View
     * @param parent 当前RecyclerView
     * @param state
     */
    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        Log.i(TAG,"getItemOffsets："+pos);
        //分组id为-1的项不需要处理
        if (groupProvider.getGroupId(pos).equals("-1")) {
            return;
        }
        //如果是一组中的第一个位置，需要空出outRect的量
       if(pos ==0 || isGroupStart(pos)){
            // Only a group's first item gets the topOffset gap, which is where onDrawOver paints
            // the bar. The gap collapses to 0 when that item's name in names is empty.
            outRect.top = topOffset;
            if( names.get(pos).getName().equals("")){
                outRect.top = 0;
            } 
        } else{
            //不是一组中的第一个位置，不需要空出头部
            outRect.top = 0;
       }
    }

    /**
     * Section headers are painted in onDrawOver, after the children, so they cover item content.
     * This pass walks the visible children only until the first one whose group id is "-1".
     */
    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String groupId = groupProvider.getGroupId(position);
            if (groupId.equals("-1")) {
                break;
            }

            String firstLine = groupProvider.getGroupFirstLine(position).toUpperCase();
            if (firstLine.equals("")) {
                float x = child.getTop();
                final float yPosition = x - topOffset;
                return;
            } else if (position == 0 || isGroupStart(position)) {
                float x = child.getTop();
                final float yPosition = x - topOffset;
            }

        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int dataSize = state.getItemCount();
        final int childSize = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int textSize = (int) textPaint.getTextSize();

        float lastBottom = textSize + fontMetrics.descent;
        // Starting at "-1" makes the first visible child with a real group draw its header even
        // when it is mid-group, which keeps that header stuck at the top.
        String prevGroupId = "-1";
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String currentGroupId = groupProvider.getGroupId(position);
            if (currentGroupId.equals("-1")) {
                prevGroupId = currentGroupId;
                continue;
            }

            //相同的Group不做处理
            if (currentGroupId.equals(prevGroupId)) {
                continue;
            }

            prevGroupId = currentGroupId;

            String firstLine = groupProvider.getGroupFirstLine(position).toUpperCase();
            if (TextUtils.isEmpty(firstLine)) {
                continue;
            }
            // The bar's bottom edge is the child's top, but never above topOffset, so a group
            // whose first child has scrolled off keeps its bar pinned at the top.
            int viewBottom = child.getBottom();
            //默认在Top的位置绘制
            float top = Math.max(topOffset, child.getTop());

            //尝试选一个最合适的group位置
            if (position + 1 < dataSize) {
                //下一个位置的分组
                String nextGroupId = groupProvider.getGroupId(position + 1);
                // When the next item starts another group and this child's bottom is above the
                // pinned edge, the bar rides up with it. For example, with topOffset 40, top -30
                // and bottom 25, max gives 40, then 25 < 40 sets top to 25, so the bar spans -15
                // to 25.
                if (!nextGroupId.equals(currentGroupId)
                        && viewBottom < top) {
                    top = viewBottom;
                }

            }

            //这里调整了下真正的背景或实际绘制的地方，往上挪一下
            c.drawRect(left, top - topOffset, right, top, dividerPaint);
            // The text baseline sits alignBottom above the bar's bottom, inset 2 * alignBottom
            // from the left padding.
            c.drawText(firstLine, left + alignBottom * 2, top - alignBottom, textPaint);
        }
    }
}
