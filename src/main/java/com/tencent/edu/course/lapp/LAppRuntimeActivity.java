/*
 * Activity that opens a light app from a URI: startLApp passes the URI as the intent data, and the
 * activity supplies a CourseLAppView as its page view.
 */
package com.tencent.edu.course.lapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.lapp.AbstractLAppBrand;
import com.tencent.edu.lapp.LAppView;

public class LAppRuntimeActivity extends AbstractLAppBrand {

    public static void startLApp(Context context, Uri appUri) {
        Intent intent = new Intent(context, LAppRuntimeActivity.class);
        intent.setData(appUri);
        context.startActivity(intent);
    }

    @Override
    protected LAppView createLAppView() {
        return new CourseLAppView(LAppRuntimeActivity.this);
    }
}
