/*
 * Lays out child components in an Android LinearLayout, which is built in the constructor and
 * returned by getView. addChild converts each child's size, margins and optional alignParent
 * gravity into LinearLayout.LayoutParams, then passes them to addChildView from
 * ContainerComponent. setAlignItems and setDirection configure the layout's own gravity and
 * orientation. Unlike FrameContainerImpl, it does not override getInsertIndex.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;
import com.tencent.ams.mosaic.utils.MLog;

/**
 * LinearLayout容器实现类
 */
public class LinearContainerImpl extends ContainerComponent implements LinearContainer {
    private static final String TAG = "LinearContainerImpl";
    private final LinearLayout linearLayout;

    public LinearContainerImpl(Context context, String name, int rootId, int dataRef) {
        super(context, name, rootId, dataRef);
        linearLayout = new LinearLayout(context);
    }

    @Override
    public void addChild(ComponentBase component) {
        // A null child is only logged as a warning; nothing is added.
        if (component == null) {
            MLog.w(TAG, "addChild failed: child is null");
            return;
        }
        // 给子节点添加线性布局
        LinearLayout.LayoutParams childViewParams = new LinearLayout.LayoutParams(getChildWidth(component), getChildHeight(component));
        childViewParams.leftMargin = component.getLeftMargin();
        childViewParams.rightMargin = component.getRightMargin();
        childViewParams.topMargin = component.getTopMargin();
        childViewParams.bottomMargin = component.getBottomMargin();
        // 特殊处理：如果parentAlign有值，则需要在childViewParam上专门优先设置gravity
        if (!TextUtils.isEmpty(component.getAlignParent())) {
            int gravity = covertAlignSplice(component.getAlignParent());
            // This gravity sits on the child's params, so it positions the child within the
            // LinearLayout. It is applied only when alignParent is non-empty.
            childViewParams.gravity = gravity;
        }
        addChildView(component, childViewParams);
    }

    @Override
    public void setAlignItems(@AlignItems String alignItems) {
        // The same covertAlignSplice conversion used for a child's alignParent is reused here, so
        // alignItems strings map to gravity the same way.
        linearLayout.setGravity(covertAlignSplice(alignItems));
    }

    @Override
    public void setDirection(@Direction String direction) {
        // Only the exact string column yields VERTICAL; row, null or any other value yields
        // HORIZONTAL.
        int orientation = Direction.COLUMN.equals(direction) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        linearLayout.setOrientation(orientation);
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return linearLayout;
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
