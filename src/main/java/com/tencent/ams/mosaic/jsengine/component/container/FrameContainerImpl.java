/*
 * Lays out child components inside an Android FrameLayout, which is created in the constructor and
 * returned by getView. addChild turns each child's size, margins and optional alignParent gravity
 * into FrameLayout.LayoutParams, then hands the component and params to addChildView from
 * ContainerComponent. getInsertIndex is overridden so that a child with positive zIndex gets the
 * position of the first existing child with a higher zIndex.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;
import com.tencent.ams.mosaic.utils.MLog;

import java.util.List;

/**
 * FrameLayout支持
 */
public class FrameContainerImpl extends ContainerComponent implements FrameContainer {
    private static final int NO_INDEX = -1;
    private static final String TAG = "FrameContainerImpl";
    protected FrameLayout frameLayout;

    public FrameContainerImpl(Context context, String name, int rootId, int dataRef) {
        super(context, name, rootId, dataRef);
        frameLayout = new FrameLayout(context);
    }

    /**
     * Scans children in list order and returns the index of the first one whose zIndex is strictly
     * greater than the item's; it returns -1 for a null or empty list or when none is higher. For
     * example, child zIndexes [0, 2, 5] and item zIndex 2 give 2, because an equal zIndex does not
     * stop the scan.
     */
    private int findInsertIndex(List<ComponentBase> children, ComponentBase item) {
        int insertedIdx = -1;
        if (children != null && children.size() > 0) {
            for (int i = 0; i <= children.size() - 1; i++) {
                ComponentBase child = children.get(i);
                if (item.getZIndex() < child.getZIndex()) {
                    insertedIdx = i;
                    break;
                }
            }
        }
        return insertedIdx;
    }

    @Override
    public void addChild(ComponentBase component) {
        // A null child is logged as a warning and dropped, not thrown.
        if (component == null) {
            MLog.w(TAG, "addChild failed: child is null");
            return;
        }
        // 给子节点添加frame布局
        FrameLayout.LayoutParams childViewParams = new FrameLayout.LayoutParams(getChildWidth(component), getChildHeight(component));
        childViewParams.leftMargin = component.getLeftMargin();
        childViewParams.rightMargin = component.getRightMargin();
        childViewParams.topMargin = component.getTopMargin();
        childViewParams.bottomMargin = component.getBottomMargin();
        // 特殊处理：如果parentAlign有值，则需要在childViewParam上专门优先设置gravity
        if (!TextUtils.isEmpty(component.getAlignParent())) {
            int gravity = covertAlignSplice(component.getAlignParent());
            childViewParams.gravity = gravity;
        }

        addChildView(component, childViewParams);
    }

    @Override
    protected int getInsertIndex(ComponentBase component) {
        // zIndex > 0
        // 即父容器下的所有子元素中找出zIndex比当前元素大的第一个元素
        int insertIndex = -1;
        // A zIndex of 0 or below skips the search and keeps -1.
        if (component.getZIndex() > 0) {
            insertIndex = findInsertIndex(children, component);
        }
        return insertIndex;
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return frameLayout;
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
