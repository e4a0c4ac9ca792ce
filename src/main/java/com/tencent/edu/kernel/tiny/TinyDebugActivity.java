/*
 * Builds a debug screen of toggle rows and a TDE entry form that edit tiny-channel and push debug
 * flags. Each toggle row is wired by bindSwitchItem. It seeds the ToggleButton from a stored
 * getter and, on each click, passes the new checked state to a listener. Most listeners are
 * setters on SettingUtil or PushDebugStrategy. The TDE section decodes the pasted input and stores
 * three values derived from it through TdeEnvUtil. All views are bound from onCreate through
 * initViews, after setContentView, because each init method looks up views in that layout.
 */
package com.tencent.edu.kernel.tiny;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.tde.TdeEnvUtil;
import com.tencent.edu.module.setting.SettingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TinyDebugActivity extends EduCompatActivity {

    /**
     * Receives the ToggleButton's checked state after a click, so one-argument boolean setters can
     * be passed as method references.
     */
    interface OnChangeListener {
        void onChange(boolean isChecked);
    }

    /**
     * Launches the screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TinyDebugActivity.class);
        context.startActivity(intent);
    }

    /**
     * These three views are bound in initTdeTestSection and stay null until initViews has run.
     */
    private EditText editTdeToken;
    private TextView tdeGuidText;
    private Button tdeSubmitButton;

    // 从ticket中拿到具体的token
    private String extractToken(String ticket) {

        // A null or empty ticket comes back unchanged, so null stays null.
        if (TextUtils.isEmpty(ticket)) {
            return ticket;
        }

        // ticket可能就是token，也可能是包含token的json，解析失败时原样返回
        try {
            // For {"token":"abc"} this returns "abc". Non-JSON text, or an object with no token
            // key, throws JSONException, and the whole ticket is returned.
            JSONObject json = new JSONObject(ticket);
            return json.getString("token");
        } catch (JSONException e) {
            return ticket;
        }
    }

    /**
     * The layout under viewId must contain R.id.slipText and R.id.slipbutton. The listener is an
     * OnClickListener that reads isChecked after the button has toggled itself, so it receives the
     * new state. The initial setChecked does not fire it.
     */
    private void bindSwitchItem(int viewId, String text, boolean initValue, final OnChangeListener listener) {
        View view = findViewById(viewId);
        TextView antSlipChannel = (TextView) view.findViewById(R.id.slipText);
        final ToggleButton tbSlipChannel = (ToggleButton) view.findViewById(R.id.slipbutton);
        tbSlipChannel.setFocusable(true);
        tbSlipChannel.setClickable(true);
        tbSlipChannel.setChecked(initValue);
        tbSlipChannel.setOnClickListener(v -> {
            listener.onChange(tbSlipChannel.isChecked());
        });
        antSlipChannel.setText(text);
    }

    private void initTinyChannelSwitch() {
        bindSwitchItem(R.id.tiny_channel_enable, "tiny request通道", SettingUtil.enableTinyChannel(),
                SettingUtil::setEnableTinyChannel);
    }

    private void initTinyForbiddenSwitch() {
        bindSwitchItem(R.id.tiny_forbidden, "强制禁止使用tiny", SettingUtil.enableTinyForbidden(),
                SettingUtil::setEnableTinyForbidden);
    }

    private void initTinyToastSwitch() {
        bindSwitchItem(R.id.tiny_toast, "tiny请求弹窗提示", SettingUtil.enableTinyDebugToast(),
                SettingUtil::setEnableTinyDebugToast);
    }

    private void initDnsEmptyTestSwitch() {
        bindSwitchItem(R.id.tiny_enable_dns_empty_test, "DNS为空测试", SettingUtil.enableTinyDnsEmptyTestMode(),
                SettingUtil::setEnableTinyDnsEmptyTestMode);
    }

    private void initDnsErrorTestSwitch() {
        bindSwitchItem(R.id.tiny_enable_dns_error_test, "DNS异常测试", SettingUtil.enableTinyDnsErrorTestMode(),
                SettingUtil::setEnableTinyDnsErrorTestMode);
    }

    private void initLabWifiSwitch() {
        bindSwitchItem(R.id.tiny_enable_lab_wifi, "Lab Wifi环境", SettingUtil.enableTinyLabWifiMode(),
                SettingUtil::setEnableTinyLabWifiMode);
    }

    private void initForbidPullSwitch() {
        bindSwitchItem(R.id.tiny_enable_forbid_pull, "禁止拉取消息",
                PushDebugStrategy.getInstance().isTinyForbidPullEnable(),
                new OnChangeListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        // Applies the flag to the live TinyChannelMgr at once and also records it
                        // in PushDebugStrategy. The toast tells the user the change holds only
                        // until restart.
                        TinyChannelMgr.getInstance().setForbidPull(isChecked);
                        PushDebugStrategy.getInstance().setTinyForbidPullEnable(isChecked);
                        ToastUtil.shortToast(TinyDebugActivity.this, "已生效，重启后失效");
                    }
                });
    }

    private void initForbidPushSwitch() {
        bindSwitchItem(R.id.tiny_enable_forbid_push, "禁止推送消息",
                PushDebugStrategy.getInstance().isTinyForbidPushEnable(),
                new OnChangeListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        TinyChannelMgr.getInstance().setForbidPush(isChecked);
                        PushDebugStrategy.getInstance().setTinyForbidPushEnable(isChecked);
                        ToastUtil.shortToast(TinyDebugActivity.this, "已生效，重启后失效");
                    }
                });
    }

    private void initTinyPushLostSwitch() {
        bindSwitchItem(R.id.tiny_enable_push_lost, "随机丢弃tiny push", PushDebugStrategy.getInstance().isEnableTinyLost(),
                b -> PushDebugStrategy.getInstance().setEnableTinyLost(b));
    }

    private void initTdeTestSection() {
        bindSwitchItem(R.id.tiny_enable_tde_test, "使用tde", SettingUtil.enableTinyTdeTestMode(),
                SettingUtil::setEnableTinyTdeTestMode);
        editTdeToken = (EditText) findViewById(R.id.et_tde_token);
        tdeGuidText = (TextView) findViewById(R.id.tv_tde_guid);
        tdeSubmitButton = (Button) findViewById(R.id.btn_tde_submit);
        tdeSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected with a toast and nothing is stored.
                String input = editTdeToken.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.shortToast(TinyDebugActivity.this, "不能为空，变更失败");
                    return;
                }

                try {
                    // A pasted ticket may be URL-encoded. If it has malformed escapes, the input
                    // is kept as typed. Decoding also turns
                    // '+' into a space.
                    input = URLDecoder.decode(input, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // All three values come from the same decoded input. For
                // {"token":"t","groupName":"g","envName":"e"}, the stored code is the whole JSON,
                // the token is "t" and the env name is "ge". For a plain token string, all three
                // equal the input.
                TdeEnvUtil.setTdeEnvCode(input);
                String token = extractToken(input);
                TdeEnvUtil.setTdeEnvCodeToken(token);
                String groupEnv = getTokenEnvName(input);
                TdeEnvUtil.setTdeEnvName(groupEnv);
                ToastUtil.shortToast(TinyDebugActivity.this, "保存变更成功");
            }
        });

        // Pre-fills the field with the stored code, which is the full decoded input saved by the
        // submit handler.
        editTdeToken.setText(TdeEnvUtil.getTdeEnvCode());
        // Shows the currentTinyUUID value read from UserDB.
        tdeGuidText.setText("GUID:" + UserDB.readValue("currentTinyUUID"));
    }

    private void initViews() {
        // Must run before any init method, since each one looks up views in this layout.
        setContentView(R.layout.activity_tiny_debug);
        setCommonActionBar();
        setActionBarTitle("Tiny调试配置");
        initTinyForbiddenSwitch();
        initTinyChannelSwitch();
        initTinyToastSwitch();
        initTinyPushLostSwitch();
        initWnsForbidPushSwitch();
        initWnsPushLostSwitch();
        initLabWifiSwitch();
        initDnsErrorTestSwitch();
        initDnsEmptyTestSwitch();
        initTdeTestSection();
        initForbidPullSwitch();
        initForbidPushSwitch();
    }

    private void initWnsPushLostSwitch() {
        bindSwitchItem(R.id.wns_enable_push_lost, "随机丢弃Wns push", PushDebugStrategy.getInstance().isEnableWnsLost(),
                b -> PushDebugStrategy.getInstance().setEnableWnsLost(b));
    }

    private void initWnsForbidPushSwitch() {
        bindSwitchItem(R.id.wns_forbid_push, "Wns push通道禁止", PushDebugStrategy.getInstance().isForBidWnsPush(),
                b -> PushDebugStrategy.getInstance().setForBidWnsPush(b));
    }

    /**
     * Concatenates groupName and envName with no separator, so {"groupName":"g1","envName":"dev"}
     * gives "g1dev". Empty input, non-JSON input, or an object with no groupName comes back
     * unchanged.
     */
    public String getTokenEnvName(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }

        try {
            JSONObject obj = new JSONObject(json);
            String group = obj.getString("groupName");
            // envName缺失时返回groupName
            json = group;
            String env = obj.getString("envName");
            return group + env;
        } catch (JSONException e) {
            return json;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
