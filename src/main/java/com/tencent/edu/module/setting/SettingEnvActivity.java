/*
 * Debug screen for choosing a backend environment from a spinner, and optionally an account
 * override that is revealed by a long press on the title. Each spinner selection is passed
 * straight to TinyEnvMgr.setEnvConfig as the array position. The confirm button in the action bar
 * stores non-empty account text in the public static overrideEnv and envOverridden fields and then
 * closes the screen. No result is returned through an Intent.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.develop.TinyEnvMgr;

import java.net.URLEncoder;

/**
 * @brief debug0 版本调试环境选择界面
 */
public class SettingEnvActivity extends EduCompatActivity {
    private static final String TAG = SettingEnvActivity.class.getName();
    public static final int ENV_ONLINE = 0;
    public static final int ENV_TEST = 1;

    private static final int ENV_DEV = 2;
    private static final int ENV_CUSTOM = 3;

    private static final int ENV_DEFAULT_INDEX = 1;
    private static final int ENV_FIRST_INDEX = 0;

    //不存在的sp键值， 默认为0
    public static int selectedEnv = ENV_FIRST_INDEX;
    /**
     * Only the confirm button sets this to true when the account text is non-empty, and nothing
     * here resets it, so a later empty confirm keeps the earlier override.
     */
    public static boolean envOverridden = false;
    public static String defaultHost = "nohost.example:8080";
    /**
     * The label is percent-encoded so that its non-ASCII text can be sent as a plain "name: value"
     * HTTP header line.
     */
    public static String grayReleaseHeader = "x-whistle-nohost-env: " + URLEncoder.encode("devuser/手机号需求灰度版本");
    public static String preReleaseHeader = "x-whistle-nohost-env: " + URLEncoder.encode("devuser/手机号预发布");
    public static String overrideEnv = "";

    private Spinner envSpinner;
    private ArrayAdapter<String> envAdapter;
    private EditText accountEdit;
    private TextView titleView = null;

    /**
     * Set by the title's touch listener, which compares them on every touch event.
     */
    long touchDownTime = 0;
    long touchUpTime = 0;

    public static void start(Context context){
        Intent intent = new Intent(context, SettingEnvActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because it looks up the spinner and the edit text in that
     * layout.
     */
    public void init(){
        this.setCommonActionBar();
        setActionBarTitle(R.string.select_debug_env);
        setActionBarRightView(R.drawable.signup_finish);
        setActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read even while it is still hidden; empty text leaves any earlier
                // override unchanged.
                String inputAccount = accountEdit.getText().toString();
                if(!TextUtils.isEmpty(inputAccount)) {
                    envOverridden = true;
                    overrideEnv = inputAccount;
                }
                finish();
            }
        });

        envSpinner = (Spinner)findViewById(R.id.select_env);
        accountEdit = (EditText)findViewById(R.id.edit_account);
        envAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.environment));
        envSpinner.setAdapter(envAdapter);
        // The stored position from the "debug" preferences, default 0, goes straight to
        // setSelection, so it must be a valid index into the environment array.
        selectedEnv = SharedPrefsUtil.getInt("debug", "debug_select_result", ENV_FIRST_INDEX);
        envSpinner.setSelection(selectedEnv);

        envSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into R.array.environment, passed on unchanged.
                TinyEnvMgr.setEnvConfig(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 长按标题超过3秒后显示账号输入框
        getTitleActionBar().getTitleView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpTime = System.currentTimeMillis();
                        break;
                }
                // This check runs on every event. Right after a new ACTION_DOWN the up time is
                // older than the down time, so the difference is negative. For example, a down at
                // 10000 ms and an up at 13500 ms give 3500, which is over 3000 and reveals the
                // field.
                if(touchUpTime - touchDownTime > 3000) {
                    accountEdit.setVisibility(View.VISIBLE);
                    accountEdit.requestFocus();

                }
                // Returns false so the touch is not consumed and the title's other handling still
                // receives it.
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_evn_page);
        init();
    }
}
