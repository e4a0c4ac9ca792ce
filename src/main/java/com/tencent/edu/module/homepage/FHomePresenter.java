/*
 * Bridges native code and a Flutter home page over a method channel named new_flutter_home on the
 * shared engine. When Dart calls showActOrCouponDialog, the hook string is saved and a web dialog
 * is shown on the UI thread after 100 ms; later ev_get_pop_resource_data events get that saved
 * string back as JSON. Native code drives Dart through setTabIndex and onDestroy. The constructor
 * registers both the channel handler and the event observer, so onDestroy has to be called to
 * remove them.
 */
package com.tencent.edu.module.homepage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FHomePresenter implements MethodChannel.MethodCallHandler {

    private final String tag = "FHomePresenter";

    private MethodChannel methodChannel;
    private Context context;
    /**
     * Last hook string received from Dart; it is null until the first showActOrCouponDialog call,
     * and each later call overwrites it.
     */
    private String hookString;

    public FHomePresenter(Context context) {
        this.context = context;
        methodChannel = new MethodChannel(EduFlutterEngine.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "new_flutter_home");
        methodChannel.setMethodCallHandler(this);
        // The observer field is already set here, because field initializers run before the
        // constructor body even though the field is declared below.
        EventMgr.getInstance().addEventObserver("ev_get_pop_resource_data", eventObserver);
    }

    /**
     * 把弹窗资源数据回传给请求方
     */
    EventObserver eventObserver = new EventObserver(null) {
        // Requests are ignored until a hook string exists; if that string is not valid JSON, obj
        // stays null and the callback is invoked with null.
        @Override
        public void onEvent(String key, Object defValue) {
            if ("ev_get_pop_resource_data".equals(key)) {
                if (defValue instanceof IFunction) {
                    IFunction ifunc = (IFunction) defValue;

                    if (hookString != null) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(hookString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ifunc.invoke(obj);
                    }
                }
            }
        }
    };

    private void showHomePageWebDialog() {
        WebDialogMgr.getInstance().showHomePageDialog(context, "https://m.ke.qq.com/m-core/popup.html?type=14",
                new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }, () -> HomePageDialogReport.instance.showDialogComplete(context));
    }

    public void onDestroy() {
        // Dart is told first, then the handler and the observer are removed, so no further calls
        // reach this object.
        methodChannel.invokeMethod("onDestroy", "");
        methodChannel.setMethodCallHandler(null);
        EventMgr.getInstance().delEventObserver("ev_get_pop_resource_data", eventObserver);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "showActOrCouponDialog": {
                //活动和优惠券弹框
                Map map = (Map) call.arguments;
                // The arguments are expected to be a map; the hook string is stored before the
                // delayed dialog is posted, so it is in place when the dialog is shown.
                hookString = (String) map.get("hookString");
                ThreadMgr.postToUIThread(() -> {
                    showHomePageWebDialog();
                }, 100);
                break;
            }
        }
    }

    /**
     * 设置标签的选中状态
     */
    public void setTabIndex(int index) {
        // Only indexes 0 through 3 are forwarded: for example, 2 is sent as the string value "2"
        // under tabIndex, while 4 or -1 is dropped without notice.
        if (index >= 0 && index <= 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("tabIndex", String.valueOf(index));
            methodChannel.invokeMethod("setTabIndex", map);
        }
    }
}
