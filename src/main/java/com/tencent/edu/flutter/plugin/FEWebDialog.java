/*
 * Opens a native web dialog over the current activity for a URL sent from Flutter. showDialog
 * checks the arguments and that the current activity is valid, picks half or full screen, and then
 * shows a CourseWebCommonDialog. Failures reply with a statusCode/statusMessage map carrying -1,
 * and success replies with the plain value 0.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.detail.widget.CourseWebCommonDialog;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FEWebDialog extends FENativePlugin {
    private final static String TAG = "FEWebDialog";

    public FEWebDialog() {
    }

    @Override
    public String moduleName() {
        return "webDialog";
    }

    private void replyStatus(MethodChannel.Result resultCallback, int code, String msg) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("statusCode", code);
        resultMap.put("statusMessage", msg);
        resultCallback.success(resultMap);
    }

    @FE("showDialog")
    public void showDialog(Object obj, MethodChannel.Result result) {

        LogUtils.i(TAG, "showDialog");
        if (!(obj instanceof Map<?, ?>)) {
            LogUtils.i(TAG, "showShareDialog args error");
            replyStatus(result, -1, "args error");
            return;
        }
        Map<String, Object> argMap = (Map<String, Object>) obj;

        // The URL is read through StringUtil.parseString; an empty or missing value ends the call
        // with a -1 status.
        String url = StringUtil.parseString(argMap.get("url"));

        if (TextUtils.isEmpty(url)) {
            LogUtils.i(TAG, "cgi get url null");
            replyStatus(result, -1, "url null");
            return;
        }

        Activity activity =  AppRunTime.getInstance().getCurrentActivity();

        // The dialog needs a live activity, so an invalid one is refused before anything is
        // created.
        if(!MiscUtils.isActivityValid(activity))
        {
            LogUtils.i(TAG, "activity invalid");
            replyStatus(result, -1, "activity invalid");
            return;
        }
        DialogPlus.ScreenType screenType;

        // screenType must be present as an Integer. 0 gives a half-screen dialog, and any other
        // value, such as 1, gives a full-screen one.
        int size = (int)argMap.get("screenType");
        if(size == 0)
            screenType = DialogPlus.ScreenType.HALF;
        else
            screenType = DialogPlus.ScreenType.FULL;



        CourseWebCommonDialog dlg = new CourseWebCommonDialog(AppRunTime.getInstance().getCurrentActivity(),url,screenType);
        dlg.show();
        result.success(0);

    }


}
