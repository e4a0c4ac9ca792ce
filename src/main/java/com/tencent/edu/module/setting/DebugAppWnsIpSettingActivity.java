/*
 * Debug screen for editing the WNS debug IP held in KernelConfig.DebugConfig.wnsDebugIp. The field
 * is filled from that value on create and written back on pause.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.ClearableEditText;
import com.tencent.edu.kernel.KernelConfig;

public class DebugAppWnsIpSettingActivity extends EduCompatActivity {
    private ClearableEditText wnsIpEdit = null;

    public static void startDebugAppWnsIpSettingActivity(Context context) {
        context.startActivity(new Intent(context, DebugAppWnsIpSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wnsdebugip);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_wnsipsetting);
        wnsIpEdit = (ClearableEditText)findViewById(R.id.wns_ip_edit);
        wnsIpEdit.setText(KernelConfig.DebugConfig.wnsDebugIp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so leaving the screen in any way stores the text exactly as typed,
        // even when it is empty.
        KernelConfig.DebugConfig.wnsDebugIp = wnsIpEdit.getText().toString();
    }
}
