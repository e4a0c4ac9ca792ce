/*
 * Handles Flutter's request to show a campaign float view on the home page for a given page and
 * set of category ids. getFloatViewAndShow validates the arguments and the home activity, then
 * parses the comma-separated categories. It then hands them to the home page's campaign presenter
 * and asks it to request campaign info. Failures reply with a status map, and success replies with
 * the plain value 0.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.campaign.HomePageCampaignPresenter;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FETrainingFloatView extends FENativePlugin {

    private static final String TAG = "Flutter.FETrainingFloatView";

    public FETrainingFloatView() {

    }

    @Override
    public String moduleName() {
        return "TrainingFloatView";
    }

    /**
     * Packs a status code and message into a map under the statusCode and statusMessage keys and
     * sends it as a successful reply, so Flutter sees the error as data rather than as a channel
     * error.
     */
    private void replyStatus(MethodChannel.Result resultCallback, int code, String msg) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("statusCode", code);
        resultMap.put("statusMessage", msg);
        resultCallback.success(resultMap);
    }

    @FE("getFloatViewAndShow")
    public void getFloatViewAndShow(Object obj, MethodChannel.Result result) {

        //获取flutter调用的方法即页面名称
        if (!(obj instanceof Map<?, ?>)) {
            LogUtils.i(TAG, "setCategories args error");
            replyStatus(result, -1, "args error");
            return;
        }

        Map<String, Object> argMap = (Map<String, Object>) obj;
        String msg = (String)argMap.get("page");
        if (TextUtils.isEmpty(msg)) {
            LogUtils.i(TAG, "setCategories page is empty");
            replyStatus(result, -1, "page is empty");
            return;
        }
        //获取flutter端传来的分类id
        String categoriesStr = StringUtil.parseString(argMap.get("categories"));
        if (TextUtils.isEmpty(categoriesStr)) {
            LogUtils.i(TAG, "setCategories categories is empty");
            replyStatus(result, -1, "categories is empty");
            return;
        }

        // The float view can be shown only by the home activity, and only when that activity is a
        // NewHomePageActivity.
        Activity activity = AppRunTime.getInstance().getHomeActivity();
        if(!(activity instanceof NewHomePageActivity))
        {
            LogUtils.i(TAG, "setCategories activity wrong");
            replyStatus(result, -1, "activity wrong");
            return;
        }
        HomePageCampaignPresenter campaignPresenter = ((NewHomePageActivity)activity).getCampaignPresenter();

        if(campaignPresenter == null)
        {
            LogUtils.i(TAG, "setCategories campaignPresenter == null");
            replyStatus(result, -1, "campaignPresenter == null");
            return;

        }
        // Each comma-separated part is parsed on its own, and parts that fail to parse are logged
        // and skipped. "1,x,3" yields [1, 3], and a part with a space, such as " 2", fails to
        // parse.
        List<Integer> categories = new ArrayList<>();
        String[] categoriesArray = categoriesStr.split(",");
        for (String categoryStr:categoriesArray) {
            try {
                categories.add(Integer.parseInt(categoryStr));
            } catch (Exception e) {
                LogUtils.i(TAG, "setCategories cast error:" + categoryStr);
            }
        }
        // Categories are set first, and then campaign info is requested with the page name passed
        // as both arguments.
        campaignPresenter.setCategories(msg,categories);
        campaignPresenter.requestCampaignInfo(msg,msg);
        result.success(0);
    }

}
