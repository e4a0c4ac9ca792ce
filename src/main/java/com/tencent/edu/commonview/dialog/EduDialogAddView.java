/*
 * Lets a dialog take an extra view, with layout parameters, into its content.
 */
package com.tencent.edu.commonview.dialog;

import android.view.View;
import android.view.ViewGroup;

public interface EduDialogAddView {
    void addViewToContent(View view, ViewGroup.LayoutParams layoutParams);
}
