/*
 * Abstract base holding the context and intent given at construction, which a subclass reads to
 * build and show its dialog.
 */
package com.tencent.edu.commonview.dialog;

import android.content.Context;
import android.content.Intent;

public abstract class UriDialog {
    protected Context mContext;
    protected Intent mIntent;

    public UriDialog(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }
    public abstract void show();
}
