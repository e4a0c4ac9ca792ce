package com.tencent.edu.module.vodplayer.widget.speedratio;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup placed relative to an anchor view. showOnAnchor takes a vertical position (0 centre,
 * 1 above, 2 below, 3 aligned to the anchor's top, 4 aligned to its bottom) and a horizontal one
 * (0 centre, 1 left of it, 2 right of it, 3 aligned to its left edge, 4 aligned to its right edge),
 * plus offsets in pixels.
 */
public class RelativePopupWindow extends PopupWindow {

    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * @param fitInScreen keep the popup inside the screen (clipping on) rather than letting it go
     *                    past the edges
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // showAsDropDown puts the popup's top-left corner at the anchor's bottom-left corner.
        switch (vertPos) {
            case VERTICAL_ABOVE:
                y -= anchorHeight + height;
                break;
            case VERTICAL_ALIGN_TOP:
                y -= anchorHeight;
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y -= height;
                break;
            case VERTICAL_CENTER:
                y -= anchorHeight / 2 + height / 2;
                break;
            case VERTICAL_BELOW:
            default:
                break;
        }
        switch (horizPos) {
            case HORIZONTAL_LEFT:
                x -= width;
                break;
            case HORIZONTAL_RIGHT:
                x += anchorWidth;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x -= width - anchorWidth;
                break;
            case HORIZONTAL_CENTER:
                x += anchorWidth / 2 - width / 2;
                break;
            case HORIZONTAL_ALIGN_LEFT:
            default:
                break;
        }
        showAsDropDown(anchor, x, y);
    }

    private static int measureSpec(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
