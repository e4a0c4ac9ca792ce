/*
 * Reads the display cutout from an activity's root window insets, which exist from Android P, to
 * report the notch's top or side inset, which side it is on, whether a cutout exists and whether a
 * view overlaps it; it also sets the window's cutout layout mode. isSpecialScreen stores the
 * cutout it finds in a static field, and isViewCovered calls it first and then reads that field,
 * so the overlap test uses the cutout of the activity just passed in. The numeric getters return
 * -1 below P and 0 when insets or the cutout are absent, and insets are null until the decor view
 * is attached.
 */
package com.tencent.edu.module.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.edu.common.utils.LogUtils;

import java.util.List;

public class NotchScreenUtils {
    private static final String TAG = "NotchScreenUtils";
    private static DisplayCutout displayCutout;

    public static int getNotchHeightFromP(Activity activity) {
        int notchHeight = -1;
        // From P on the default becomes 0, so -1 only ever means the platform is too old; an
        // exception after this point also leaves 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchHeight = 0;
            try {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets == null) {
                    return 0;
                }
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout == null) {
                    return 0;
                }
                // The safe top inset is the pixel distance content must keep below the cutout, so
                // a device whose notch is only on a side yields 0.
                notchHeight = cutout.getSafeInsetTop();
            } catch (Exception e) {
                LogUtils.e(TAG, "getNotchHeightFromP err: " + e.getMessage());
            }
        }
        return notchHeight;
    }

    public static int getNotchLandDistance(Activity activity) {
        int distance = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            distance = 0;
            try {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets == null) {
                    return 0;
                }
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout == null) {
                    return 0;
                }
                // In landscape the notch sits on one side: the left inset is used when positive,
                // else the right, e.g. left 0 and right 96 gives 96, and both 0 gives 0.
                distance = cutout.getSafeInsetLeft() <= 0 ? cutout.getSafeInsetRight() : cutout.getSafeInsetLeft();
            } catch (Exception e) {
                LogUtils.e(TAG, "getNotchHeightFromP err: " + e.getMessage());
            }
        }
        return distance;
    }

    // 1 - 刘海在左，2 - 刘海在右，-1 - 没有刘海
    public static int getNotchLocation(Activity activity) {
        int location = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets == null) {
                    return -1;
                }
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout == null) {
                    return -1;
                }
                // Left is checked first, so if both insets are positive the result is 1; a cutout
                // with both side insets 0, such as one only at the top, still returns -1.
                if (cutout.getSafeInsetLeft() > 0) {
                    location = 1;
                } else if (cutout.getSafeInsetRight() > 0) {
                    location = 2;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "getNotchLocation err: " + e.getMessage());
            }
        }
        return location;
    }

    public static boolean isSpecialScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取屏幕是否有刘海
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        // 如果有安全区域的数据则保存
                        displayCutout = cutout;
                        return true;
                    }
                    return false;
                }
            }
        }

        return false;
    }


    // 判断是否被挡住
    public static boolean isViewCovered(Activity activity, View tempView) {
        try {
            // 是否是刘海屏
            if (isSpecialScreen(activity)) {
                if (displayCutout == null) {
                    return false;
                }
                // Only the first bounding rect is compared; any further rects of the cutout are
                // not tested.
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects == null || rects.isEmpty()) {
                    return false;
                }

                // 刘海屏幕的区域：
                int leftRect = rects.get(0).left;
                int rightRect = rects.get(0).right;
                int topRect = rects.get(0).top;
                int bottomRect = rects.get(0).bottom;


                // 要判断的位置、长宽：
                int[] location = new int[2];
                tempView.getLocationOnScreen(location);  // 获取在当前屏幕内的绝对坐标
                int width = tempView.getWidth();
                int height = tempView.getHeight();
                // 要判断的位置四个顶点：
                int leftView = location[0];
                int rightView = location[0] + width;
                int topView = location[1];
                int bottomView = location[1] + height;

                // 第一个判断，上下位置
                if ((bottomView <= bottomRect && bottomView > topRect) ||
                        (topView < bottomRect && topView >= topRect)) {
                    // 检测左右位置即rightView和leftView是否有效
                    if ((rightView > leftRect && rightView <= rightRect) ||
                            (leftView >= leftRect && rightView <= rightRect) ||
                            (leftView >= leftRect && leftView < rightRect) ||
                            (leftView < leftRect && rightView > rightRect)) {
                        // Reached when a top or bottom edge of the view lies within the rect's
                        // rows and its horizontal span meets the rect, e.g. rect 400..680 by 0..80
                        // and a 100x100 view at (500,40) gives top 40 inside 0..80 and right 600
                        // inside 400..680, so true.
                        return true;  // 两个条件都符合就返回true
                    }
                }

                // 第二个判断，左右位置
                if ((leftView >= leftRect && leftView < rightRect) ||
                        (rightView > leftRect && rightView <= rightRect)) {
                    if ((bottomView > topRect && bottomView <= bottomRect) ||
                            (topView >= topRect && bottomView <= bottomRect) ||
                            (topView >= topRect && topView < bottomRect) ||
                            (topView < topRect && bottomView > bottomRect)) {
                        return true;
                    }
                }
                // 第三个判断，View 完全包住刘海区域
                if (leftView <= leftRect && rightView >= rightRect &&
                        topView <= topRect && bottomView >= bottomRect) {
                    // Covers a view that fully encloses the rect, where none of its edges need
                    // fall inside the rect.
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, for example a null view, is logged and the view is reported as not
            // covered.
            LogUtils.e(TAG, "isViewCovered err: " + e.getMessage());
        }
        return false;
    }

    public static void setWindowLayoutInDisplayCutoutMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams windowParams = activity.getWindow().getAttributes();
            // The attributes object is changed in place and then handed back to setAttributes,
            // which is what makes the window apply the new mode.
            windowParams.layoutInDisplayCutoutMode = mode;
            activity.getWindow().setAttributes(windowParams);
        }
    }
}
