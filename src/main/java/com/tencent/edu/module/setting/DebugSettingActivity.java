/*
 * Stores a debug mode integer passed by intent into private preferences and then ends the process.
 * The static starter adds a fixed signature extra and the mode. onCreate writes the mode only when
 * the signature matches and otherwise exits before writing. In every path the activity finishes
 * and System.exit terminates the process.
 */
package com.tencent.edu.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 通过intent启动，保存传过来的参数后直接关闭进程
 */
public class DebugSettingActivity extends Activity {

    public static void startDebugSettingActivity(Context context,int debugMode,String ew){
        Intent intent = new Intent();
        intent.setClass(context, DebugSettingActivity.class);
        intent.putExtra("signature", "1813");
        intent.putExtra("debug", debugMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            String signature = intent.getStringExtra("signature");
            int debugInt = intent.getIntExtra("debug", 0);
            // A missing or mismatched signature ends the process here, so nothing is saved.
            if (signature == null || !signature.equals("1813")) {
                finish();
                System.exit(0);
            }
            SharedPreferences localSettings = getSharedPreferences("debug_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editBuilder = localSettings.edit();
            editBuilder.putInt("0626", debugInt);
            // commit writes synchronously, so the value is stored before the process exits below.
            editBuilder.commit();
        }
        finish();
        System.exit(0);
    }
}
