// Stand-in for the mosaic script engine's container base (a script engine and renderer, not rebuilt): keeps the
// children in order and puts their views into the container's view group.
package com.tencent.ams.mosaic.jsengine.component.container;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerComponent extends ComponentBase implements Container {
    protected final List<ComponentBase> children = new ArrayList<>();

    public ContainerComponent(Context context, String name, int rootId, int dataRef) {
        super(context, name, rootId, dataRef);
    }

    @Override
    public abstract ViewGroup getView();

    /** Where a new child goes among the children and views; -1 puts it last. */
    protected int getInsertIndex(ComponentBase component) {
        return -1;
    }

    protected int getChildWidth(ComponentBase component) {
        return component.getWidth();
    }

    protected int getChildHeight(ComponentBase component) {
        return component.getHeight();
    }

    protected void addChildView(ComponentBase component, ViewGroup.LayoutParams params) {
        int index = getInsertIndex(component);
        if (index < 0 || index > children.size()) {
            children.add(component);
            getView().addView(component.getView(), params);
        } else {
            children.add(index, component);
            getView().addView(component.getView(), index, params);
        }
    }

    /** Gravity of an alignment such as "left|bottom" or "center"; unknown parts are ignored. */
    protected int covertAlignSplice(String align) {
        int gravity = Gravity.NO_GRAVITY;
        if (align == null) {
            return gravity;
        }
        for (String part : align.split("[|, ]")) {
            switch (part.trim()) {
                case "left":
                    gravity |= Gravity.LEFT;
                    break;
                case "right":
                    gravity |= Gravity.RIGHT;
                    break;
                case "top":
                    gravity |= Gravity.TOP;
                    break;
                case "bottom":
                    gravity |= Gravity.BOTTOM;
                    break;
                case "center":
                    gravity |= Gravity.CENTER;
                    break;
                case "centerHorizontal":
                    gravity |= Gravity.CENTER_HORIZONTAL;
                    break;
                case "centerVertical":
                    gravity |= Gravity.CENTER_VERTICAL;
                    break;
                default:
                    break;
            }
        }
        return gravity;
    }
}
