// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush.inappmessage;

import android.content.Context;

public class SizeUtil {
    public static int dipTopx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
