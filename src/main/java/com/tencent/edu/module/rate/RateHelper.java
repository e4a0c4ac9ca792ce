/*
 * Decides whether to offer an app-store rating prompt, and builds the list of store apps that can
 * show this app's market page. Persistent state lives in UserDB under three keys: whether
 * RateDialog has been displayed, a counter that toRateApp increments each time it shows its
 * prompt, and a timestamp. isMarketRateNeed combines a CSCMgr server switch, these stored values
 * and an in-memory pending flag. toRateApp shows a confirm dialog whose OK button opens
 * RateDialog, and RateDialog then records that it was displayed. Task open and close times are
 * kept in memory only, for getTaskTime.
 */
package com.tencent.edu.module.rate;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.util.ArrayList;
import java.util.List;

public class RateHelper {
    
    private static final String  displayedKey     = "_rate_is_displayed";
    
    private static final String  canceledKey     = "_rate_is_canceled";
    
    private static final String  onceTimeKey     = "_rate_once_time";
    
    /**
     * Held in memory only, so both times start at 0 in each process.
     */
    private static long          taskOpenTime     = 0;
    
    private static long          taskCloseTime    = 0;
    
    public static boolean        rateNeededFlag   = false;
    
    public static boolean        rateShownFlag    = false;
    
    /**
     * Set by toRateApp and not reset anywhere in this class, so after the first prompt
     * isMarketRateNeed answers false for the rest of the process.
     */
    private static boolean       rateDialogPending = false;
    
    /**
     * Returns an empty list when no activity handles the market URI, and null if anything throws.
     * Activities are queried with MATCH_DEFAULT_ONLY.
     */
    public static ArrayList<APPInfo> getAppList(Context pContext) {
        try {
            ArrayList<APPInfo> appList = new ArrayList<APPInfo>();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pContext.getPackageName()));
            List<ResolveInfo> infoList = InstalledAppListMonitor.queryIntentActivities(pContext.getPackageManager(), intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (infoList != null && infoList.size() != 0) {
                for (ResolveInfo info : infoList) {
                    if (info != null && info.activityInfo != null) {
                        String componentName = info.activityInfo.packageName;
                        // Entries from this package are left out of the list.
                        if ("com.xiaomi.gamecenter".equalsIgnoreCase(componentName)) {
                            continue;
                        }
                        Intent intent2 = new Intent();
                        // Setting both the component and the package makes a tap open that exact
                        // store activity instead of a chooser.
                        intent2.setComponent(new ComponentName(componentName, info.activityInfo.name));
                        
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse("market://details?id=" + pContext.getPackageName()));
                        intent2.setPackage(componentName);
                        APPInfo appInfo = new APPInfo();
                        appInfo.setIconDrawable(info.loadIcon(pContext.getPackageManager()));
                        appInfo.setName(info.loadLabel(pContext.getPackageManager()).toString());
                        appInfo.setIntent(intent2);
                        appInfo.setPackageName(componentName);
                        appList.add(appInfo);
                    }
                }
                
            }
            return appList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 0 if neither time was saved; negative if an open time was saved without a later close time.
     */
    public static long getTaskTime() {
        return taskCloseTime - taskOpenTime;
    }
    
    /**
     * Only the text "true", in any letter case, counts; saveHaveDisplayed writes it with
     * String.valueOf.
     */
    public static boolean haveDisplayed() {
        String displayed = UserDB.readValue(displayedKey);
        if (TextUtils.isEmpty(displayed) || !displayed.equalsIgnoreCase("true")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the stored counter, or 0 when nothing is stored. Stored text that is not a number
     * makes parseInt throw NumberFormatException.
     */
    public static int isCanceled() {
        String canceled = UserDB.readValue(canceledKey);
        if (!TextUtils.isEmpty(canceled)) {
            return Integer.parseInt(canceled);
        }
        return 0;
    }

    /**
     * Checks run in this order: null context, server switch, already displayed, prompt pending,
     * counter above 2, and onceTime. Any failed check gives false. Because the counter must be at
     * most 2, the prompt can be offered while the counter is 0, 1 or 2.
     */
    public static boolean isMarketRateNeed(Context pContext) {
        if (pContext == null) {
            return false;
        }

        CSCMgr cscMgr = CSCMgr.getInstance();
        // When CSCMgr has no instance, the switch check is skipped and the feature is treated as
        // enabled.
        if ((cscMgr != null) && cscMgr.queryInt("misc", "enable_recommand_user") != 1) {
            return false;
        }
        
        if (haveDisplayed()) {
            return false;
        }
        
        if (rateDialogPending) {
            return false;
        }
        
        if (!(isCanceled() <= 2)) {
            return false;
        }
        
        if (onceTime()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Applies only the server switch and the displayed flag, with none of the pending, counter or
     * time checks.
     */
    public static boolean isSaveRateNeed(Context pContext) {
        CSCMgr cscMgr = CSCMgr.getInstance();
        if ((cscMgr != null) && cscMgr.queryInt("misc", "enable_recommand_user") != 1) {
            return false;
        }
        
        if (haveDisplayed()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true only when the stored timestamp is later than System.currentTimeMillis(). No
     * stored value, or any past time, gives false.
     */
    public static boolean onceTime() {
        String onceTime = UserDB.readValue(onceTimeKey);
        long systemTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(onceTime)) {
            return false;
        }
        
        return !TextUtils.isEmpty(onceTime) && systemTime - Long.parseLong(onceTime) < 0;
        
    }
    
    public static void saveHaveDisplayed(boolean pFlag) {
        UserDB.writeValue(displayedKey, String.valueOf(pFlag));
    }

    /**
     * Read, increment and write are separate steps, so two calls running at once could both write
     * the same value.
     */
    public static void saveISCanceled() {
        int canceled = isCanceled();
        UserDB.writeValue(canceledKey, String.valueOf(canceled + 1));
    }

    /**
     * The stored time comes from DateUtil.getSystemTime, but onceTime compares it with
     * System.currentTimeMillis().
     */
    public static void saveOnceTime() {
        UserDB.writeValue(onceTimeKey, String.valueOf(DateUtil.getSystemTime()));
    }

    public static void saveTaskCloseTime(long pCloseTime) {
        taskCloseTime = pCloseTime;
    }
    
    public static void saveTaskOpenTime(long pOpenTime) {
        taskOpenTime = pOpenTime;
    }
    
    /**
     * With no store app available, the method returns without touching any state. Otherwise the
     * pending flag, counter and timestamp are updated before the dialog is built, so they stay
     * updated even if building or showing the dialog throws.
     */
    public static void toRateApp(final Context context) {
        ArrayList<APPInfo> infos = getAppList(context);
        if (infos == null || infos.size() == 0) {
            return;
        } else {
            rateDialogPending = true;
            saveISCanceled();
            saveOnceTime();
            try {
                EduCustomizedDialog alertDialog = DialogUtil.createDialog(context, "",
                        MiscUtils.getString(R.string.choose_rate_dialog_title),
                        MiscUtils.getString(R.string.choose_rate_dialog_cancel),
                        MiscUtils.getString(R.string.choose_rate_dialog_ok),

                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                                // Cancel only closes the prompt; the counter was already increased
                                // above.
                                dialog.dismiss();
                            }
                        },

                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                                // The confirm button opens the RateDialog kept for this context.
                                RateDialog.getInstance(context).show();
                                // RateDialog is shown first, and then this confirm dialog is
                                // closed.
                                dialog.dismiss();
                            }
                        });

                alertDialog.setMsgMaxLines(2).setMsgPosition(3).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
