/*
 * Debug screen that lists build and device identifiers, one per TextView: version name and code,
 * channel number, APK signature, QIMEI, OAID, account id, and APK and device ABI details. start
 * launches it; onCreate hands off to setupContent, which inflates the layout and runs each setter.
 * Each setter looks up its view by id and writes a labelled string.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.TGPADeviceId;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.KernelUtil;

public class VersionInfoActivity extends EduCompatActivity {

    private void setArmTypeText() {
        TextView tv = findViewById(R.id.apkArmType);
        // The label text is fixed and does not query the device or the APK.
        tv.setText("APK架构类型:" + "64位");
    }

    private void setApkSignText(Context context) {
        TextView tv = findViewById(R.id.apk_sign);
        tv.setText("ApkSign:" + VersionUtils.getSignature());
    }

    private void setQimeiText() {
        TextView tv = findViewById(R.id.beacon_qimei);
        tv.setText("QIMEI:" + DevicePrivacyInfo.getInstance().getQIMEI());
    }

    private void setChannelNumberText(Context context) {
        TextView tv = findViewById(R.id.channel_number);
        tv.setText("ChannelNumber:" + VersionUtils.getChannelIdFromIni(context));
    }

    private void setUinText() {
        TextView tv = findViewById(R.id.content_msg);
        // Shows the asset account id under the label "uin".
        tv.setText("uin:" + KernelUtil.getAssetAccountId());
    }

    private void setOaidText() {
        TextView oaidTv = findViewById(R.id.oaid);
        oaidTv.setText("OAID:" + TGPADeviceId.getInstance().getOaid());
    }

    private void setPhoneArmTypeText() {
        TextView tv = findViewById(R.id.phoneArmType);
        tv.setText("当前设备架构信息:" + DeviceInfo.getSupportAbiList());
    }

    private void setupContent(Context context) {
        // Must run before the setters below, because findViewById finds their views only after
        // this layout is inflated.
        setContentView(R.layout.activity_versioninfo);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_appinfo);

        setVersionInfoText();
        setChannelNumberText(context);
        setApkSignText(context);
        setQimeiText();
        setOaidText();
        setUinText();
        setArmTypeText();
        setPhoneArmTypeText();

    }

    private void setVersionInfoText() {
        TextView tv = findViewById(R.id.version_info);
        // Produces text such as "VersionName:<name> VersionCode:<code>" on one line.
        tv.setText("VersionName:" + VersionUtils.getVersionName() + " " + "VersionCode:" + VersionUtils.getVersionCode());
    }

    /**
     * Plain explicit Intent with no extras; the caller's context starts the activity as is.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VersionInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent(this);
    }


}
