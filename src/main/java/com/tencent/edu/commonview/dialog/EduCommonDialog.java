package com.tencent.edu.commonview.dialog;

import android.content.Context;

/**
 * A dialog that shows one whole layout of the caller (see DialogUtil.createFullyCommonDialog); the
 * caller wires up its views.
 */
public class EduCommonDialog extends BaseDialog {

    public EduCommonDialog(Context context) {
        super(context);
    }

    public EduCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public EduCommonDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }
}
