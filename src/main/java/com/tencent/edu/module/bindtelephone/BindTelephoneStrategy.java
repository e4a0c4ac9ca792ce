/*
 * Decides whether to prompt the user to bind a phone number, opens the binding web page, and
 * reports page clicks. getBindTelephone does nothing when AccountLoginOrBindMgr.isAssGray reports
 * gray. Otherwise getMobile queries the bound number and caches it through MiscUtils. When no
 * number is bound, it consults the ad-channel list and a once-per-day date in UserDB to choose
 * needBindTelephone(needBind, forceBind). The page's back and skip handlers set RESULT_OK, finish,
 * report, and remove the static observer that getMobile registers for "ev_bind_telephone_ret".
 */
package com.tencent.edu.module.bindtelephone;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BindTelephoneStrategy implements IWebViewOperateStrategy {

    private static final String TAG = "BindTelephoneStrategy";
    /**
     * Passed to startActivityForResult; 0x102 is 258 in decimal.
     */
    public static final int REQUEST_CODE_BIND_TELEPHONE = 0x102;
    /**
     * Set per instance before the strategy goes into the intent; onBackClick returns it to the
     * opener as "forbidSkip".
     */
    private boolean isForbidSkip;

    /**
     * Ignores key and value: every notification submits the "login_telcollect_save" report. It is
     * registered only under "ev_bind_telephone_ret", in getMobile.
     */
    private static EventObserver mBindTelObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            Report.customDataBulider().addParam("action", "click").addParam("page", "login_telcollect").addParam("module", "save").submit("login_telcollect_save");
        }
    };

    /**
     * When the gray check yields true this returns without calling the callback at all, so the
     * caller gets neither onSucc nor needBindTelephone.
     */
    public static void getBindTelephone(IBindTelephoneCallback callback) {
        AccountLoginOrBindMgr.isAssGray(isGray -> {
            if (isGray) {
                return;
            }
            getMobile(callback);
        }, true);
    }

    /**
     * Formats KernelUtil's current time as eight digits, year then month then day, used as the
     * once-per-day key; any exception yields an empty string.
     */
    private static String getFormatDate() {
        try {
            long currentTimeMillis = KernelUtil.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            return formatter.format(new Date(currentTimeMillis));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取绑定号码
     *
     * @param callback 回调, 确保一定会给到
     */
    private static void getMobile(final IBindTelephoneCallback callback) {
        // On request failure only needBindTelephone(false, false) is called; onSucc is not called
        // on this path.
        HttpModel.getMobile(new JsonDataObserver() {
            @Override
            public void onError(@NotNull String errMsg) {
                callback.needBindTelephone(false, false);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                String mobile = GsonUtil.getString(jsonObject, "mobile");
                // The flag is rewritten on every successful reply, so an unbound account clears an
                // earlier cached true; the number itself is stored only when non-empty.
                MiscUtils.saveBindTelephoneFlag(!TextUtils.isEmpty(mobile));
                if (!TextUtils.isEmpty(mobile)) {
                    MiscUtils.saveBindTelephone(mobile);
                }
                callback.onSucc(!TextUtils.isEmpty(mobile));
                if (TextUtils.isEmpty(mobile)) {
                    // 查询广告渠道
                    LogUtils.i(TAG, "mobile is null");
                    HttpModel.getAdBindPhoneChannel(new JsonDataObserver() {
                        @Override
                        public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                            // Gson needs a TypeToken here because a generic List type can't be
                            // given as a plain Class.
                            JsonArray pkgs = jsonObject.getAsJsonArray("pkgs");
                            java.lang.reflect.Type type = new TypeToken<ArrayList<ChannelEntity>>() {}.getType();
                            List<ChannelEntity> channelEntityList = new Gson().fromJson(pkgs, type);
                            // If the ini channel id equals any entry's name, binding is forced
                            // (forceBind true) and the daily limit below is skipped; a null
                            // channel id matches nothing.
                            String channelId = VersionUtils.getChannelIdFromIni(EduFramework.getApplicationContext());
                            for (int i = 0; i < channelEntityList.size(); i++) {
                                if (channelId != null && channelId.equals(channelEntityList.get(i).name)) {
                                    // 监听绑定
                                    EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", mBindTelObserver);
                                    callback.needBindTelephone(true, true);
                                    return;
                                }
                            }

                            // Daily throttle: if the stored date equals today's string, no prompt
                            // is shown and MobileVerifyCenter.verifyPre runs. Otherwise today's
                            // date is stored and a skippable prompt is requested. So the first
                            // call on a new day prompts, and a later call that day does not.
                            String curData = getFormatDate();
                            String lastData = UserDB.readValue("bind_telephone_date");
                            if (!TextUtils.isEmpty(lastData) && lastData.equals(curData)) {
                                callback.needBindTelephone(false, false);
                                MobileVerifyCenter.verifyPre();
                            } else {
                                // 监听绑定
                                EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", mBindTelObserver);
                                UserDB.writeValue("bind_telephone_date", getFormatDate());
                                callback.needBindTelephone(true, false);
                            }
                        }

                        // If the channel list can't be fetched, the observer is still registered,
                        // but the callback is told no bind is needed.
                        @Override
                        public void onError(@NotNull String errMsg) {
                            // 监听绑定
                            EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", mBindTelObserver);
                            callback.needBindTelephone(false, false);
                        }
                    });
                } else {
                    LogUtils.i(TAG, "mobile is %s", mobile);
                    callback.needBindTelephone(false, false);
                }
            }
        });
    }

    /**
     * With isChangeNumber the page is titled "更改其他号码" and gets no operate strategy, only
     * "forbid_update_title". Otherwise a strategy carrying isForbidSkip is attached, and "跳过" is
     * added only when skipping is allowed.
     */
    public static void startWebOpenUrlActivity(Activity activity, boolean isChangeNumber, String from, boolean isForbidSkip) {
        if (activity == null) {
            return;
        }
        String fromNew = from;
        String url = String.format("https://m.course.example/m-core/myContactInfo.html?mode=account&_bid=167&_wv=3#from=%s", fromNew);
        Intent intent = new Intent(activity, WebOpenUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", isChangeNumber ? "更改其他号码" : "绑定手机");
        if (!isChangeNumber) {
            BindTelephoneStrategy bindTelephoneStrategy = new BindTelephoneStrategy();
            bindTelephoneStrategy.isForbidSkip = isForbidSkip;
            intent.putExtra("operate_strategy", bindTelephoneStrategy);
            if (!isForbidSkip) {
                intent.putExtra("navigationbarrighttitle", "跳过");
            }
        } else {
            intent.putExtra("forbid_update_title", true);
        }
        // The exposure report is submitted right after launch, whichever mode was chosen.
        activity.startActivityForResult(intent, REQUEST_CODE_BIND_TELEPHONE);
        Report.customDataBulider().addParam("action", "exposure").addParam("page", "login_telcollect").submit("login_telcollect_exposure");
    }

    @Override
    public boolean onBackClick(Activity activity) {
        // For a missing or finishing activity, false is returned and nothing else runs, including
        // the observer removal below.
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        AndroidUtil.hideInput(activity);
        Intent intent = new Intent();
        // Only the back path puts "forbidSkip" in the result; the skip path sets RESULT_OK with no
        // extras.
        intent.putExtra("forbidSkip", isForbidSkip);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        Report.customDataBulider().addParam("action", "click").addParam("page", "login_telcollect").addParam("module", "close").submit("login_telcollect_close");
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mBindTelObserver);
        return true;
    }

    @Override
    public boolean onRightClick(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        AndroidUtil.hideInput(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        Report.customDataBulider().addParam("action", "click").addParam("page", "login_telcollect").addParam("module", "skip").submit("login_telcollect_skip");
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mBindTelObserver);
        return true;
    }

    /**
     * onSucc(true) means a number is bound; needBindTelephone says whether to show the page, and
     * forceBind is true only for a matching ad channel.
     */
    public interface IBindTelephoneCallback {
        void onSucc(boolean success);

        void needBindTelephone(boolean needBind, boolean forceBind);
    }
}
