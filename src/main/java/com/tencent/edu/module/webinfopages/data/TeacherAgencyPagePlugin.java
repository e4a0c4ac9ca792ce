/*
 * Exposes page-layout functions, each marked with @Exported under its own name, to script code
 * running in the lapp runtime. Each static method reads the activity from the ILappContext and
 * returns silently unless it is of the expected type. The getters write their value into the
 * incoming jsapi map and pass the map's string form to the callback. close holds no resources and
 * does nothing.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;

import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;

import java.io.Closeable;

public class TeacherAgencyPagePlugin implements Closeable {

    @Exported("setBackButtonStyle")
    public static void setBackButtonStyle(ILappContext context, IExportedMap jsapi,  IFunction callback) {
        Activity activity = context.getActivity();
        // Calls from any other activity are ignored.
        if (activity instanceof TeacherAgencyPageOriginActivity) {
            ((TeacherAgencyPageOriginActivity) activity).setBackButtonStyle(jsapi);
        }
    }

    @Exported("getActionbarHeightDp")
    public static void getActionbarHeightDp(ILappContext context, IExportedMap jsapi,  IFunction callback) {
        Activity activity = context.getActivity();
        if (!(activity instanceof TeacherAgencyPageOriginActivity)) {
            return;
        }
        // The action bar height arrives in pixels and is converted to dp before being stored under
        // actionbarHeightDp.
        jsapi.put("actionbarHeightDp", PixelUtil.px2dp(((TeacherAgencyPageOriginActivity) activity).getActionbarHeightPx()));
        callback.invoke(jsapi.toString());
    }

    @Exported("getStatusbarHeightPx")
    public static void getStatusbarHeightPx(ILappContext context, IExportedMap jsapi,  IFunction callback) {
        // A wider check than the other methods: any CommonActionBarActivity qualifies, not only
        // the teacher page.
        if (!(context.getActivity() instanceof CommonActionBarActivity)) {
            return;
        }
        if (callback != null) {
            // The value stored under statusbarHeightPx is first passed through px2dp.
            jsapi.put("statusbarHeightPx", PixelUtil.px2dp(StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(context.getActivity())));
            callback.invoke(jsapi.toString());
        }
    }

    @Exported("setCoverImageHeight")
    public static void setCoverImageHeight(ILappContext context, IExportedMap jsapi) {
        Activity activity = context.getActivity();
        if (!(activity instanceof TeacherAgencyPageOriginActivity)) {
            return;
        }
        // A missing height reads as 0 and is passed on as is.
        int height = jsapi.getInt("height", 0);
        ((TeacherAgencyPageOriginActivity) activity).setCoverImageHeight(height);
    }

    @Override
    public void close() {
    }
}
