package com.tencent.edu.module.msgcenter;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.setting.SettingItemView;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息中心设置列表，控制系统通知、干活文章、活动消息是否接收
 *
 */
public class MsgCenterSettingActivity extends EduCompatActivity {
    /**
     * These ids match sysType 2000/2001/2002 in MsgCenterActivity. Index 0, 1 and 2 ties each id
     * to its name and to the sys, paper and activity rows.
     */
    private static final int[] BUZ_IDS = {2000, 2001, 2002};
    /**
     * This is not final because handleBuzListRsp replaces entries with the names in the response.
     * Being static, those names last for the process and go into later requests.
     */
    private static String[] BUZ_NAMES = {"系统通知", "干活文章", "活动"};
    private static ArrayList<BuzInfo> BUZ_INFOS = new ArrayList<>();

    static {
        BUZ_INFOS.add(new BuzInfo(BUZ_IDS[0], BUZ_NAMES[0]));
        BUZ_INFOS.add(new BuzInfo(BUZ_IDS[1], BUZ_NAMES[1]));
        BUZ_INFOS.add(new BuzInfo(BUZ_IDS[2], BUZ_NAMES[2]));
    }

    private SettingItemView sysSettingView;
    private SettingItemView paperSettingView;
    private SettingItemView activitySettingView;
    private ToggleButton sysSwitch;
    private ToggleButton paperSwitch;
    private ToggleButton activitySwitch;
    private TextView sysTextView;
    private TextView paperTextView;
    private TextView activityTextView;
    private boolean isUpdatingSwitches;

    private void sendBuzSettings(final boolean clearAll, final boolean sysOpen, final boolean paperOpen, final boolean activityOpen) {
        PbUserMailBox.SetBuzListReq req = new PbUserMailBox.SetBuzListReq();
        // clearAll sends isSet 0 with an empty list. onCreate uses this so the response can fill
        // in the labels and stored flags, with errors kept silent.
        if (clearAll) {
            req.isSet.set(0);
            req.buzInfos.set(new ArrayList<PbUserMailBox.BuzSetting>());
        } else {
            // Every change sends all three settings, not only the one that was toggled.
            req.isSet.set(1);
            ArrayList<PbUserMailBox.BuzSetting> buzInfos = new ArrayList<>();
            PbUserMailBox.BuzSetting buzSetting = new PbUserMailBox.BuzSetting();
            buzSetting.buz_id.set(BUZ_IDS[0]);
            buzSetting.buz_name.set(BUZ_NAMES[0]);
            buzSetting.open.set(sysOpen ? 1 : 0);
            buzInfos.add(buzSetting);


            buzSetting = new PbUserMailBox.BuzSetting();
            buzSetting.buz_id.set(BUZ_IDS[1]);
            buzSetting.buz_name.set(BUZ_NAMES[1]);
            buzSetting.open.set(paperOpen ? 1 : 0);
            buzInfos.add(buzSetting);

            buzSetting = new PbUserMailBox.BuzSetting();
            buzSetting.buz_id.set(BUZ_IDS[2]);
            buzSetting.buz_name.set(BUZ_NAMES[2]);
            buzSetting.open.set(activityOpen ? 1 : 0);
            buzInfos.add(buzSetting);
            req.buzInfos.set(buzInfos);
        }
        PBMsgHelper<PbUserMailBox.SetBuzListReq> pbMsgHelper = new PBMsgHelper<PbUserMailBox.SetBuzListReq>(PBMsgHelper.MsgType.withAuthType,
                "SetBuzList", req);
        pbMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (!clearAll) {
                    Tips.showShortToast("设置失败");
                    syncSwitchesWithSettings();
                }
            }

            @Override
            public void onReceived(int seq, byte[] rspbody) {
                PbUserMailBox.SetBuzListRsp rsp = new PbUserMailBox.SetBuzListRsp();
                try {
                    rsp.mergeFrom(rspbody);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // When the response has no head, errCode is taken as 0 and the returned list is
                // applied.
                int errCode = rsp.head.has() ? rsp.head.uint32_result.get() : 0;
                String errMsg = rsp.head.has() ? rsp.head.string_err_msg.get() : "";

                if (errCode == 0) {
                    //更新 ui
                    List<PbUserMailBox.BuzSetting> settings = rsp.buzInfos.get();
                    handleBuzListRsp(clearAll, settings);
                } else {
                    // Server errors share the toast path, which is also suppressed when clearAll
                    // is set.
                    onError(errCode, errMsg);
                }
            }
        });
        pbMsgHelper.send();
    }

    /**
     * 活动消息设置
     */
    private void initActivitySetting() {
        activitySettingView.setDividerVisible(false);
        activitySwitch = (ToggleButton) activitySettingView.findViewById(R.id.setting_enable_switch);
        activityTextView = (TextView) activitySettingView.findViewById(R.id.item_text_view);
        activitySwitch.setChecked(SettingUtil.getIsReceiveActivityPush());
        activitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The other two values come from their switches. The toggled value is saved in
                // SettingUtil only when handleBuzListRsp applies the response.
                if (!isUpdatingSwitches) {
                    saveAndSendSettings(sysSwitch.isChecked(), paperSwitch.isChecked(), checked);
                }
            }
        });
    }

    /**
     * 干活文章消息设置
     */
    private void initPaperSetting() {
        paperSwitch = (ToggleButton) paperSettingView.findViewById(R.id.setting_enable_switch);
        paperTextView = (TextView) paperSettingView.findViewById(R.id.item_text_view);
        paperSwitch.setChecked(SettingUtil.getIsReceivePaperPush());
        paperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!isUpdatingSwitches) {
                    saveAndSendSettings(sysSwitch.isChecked(), checked, activitySwitch.isChecked());
                }
            }
        });
    }

    /**
     * 系统通知消息设置
     */
    private void initSysSetting() {
        sysSwitch = (ToggleButton) sysSettingView.findViewById(R.id.setting_enable_switch);
        sysTextView = (TextView) sysSettingView.findViewById(R.id.item_text_view);
        sysSwitch.setChecked(SettingUtil.getIsReceiveSysPush());
        sysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!isUpdatingSwitches) {
                    saveAndSendSettings(checked, paperSwitch.isChecked(), activitySwitch.isChecked());
                }
            }
        });
    }

    private void findViews() {
        sysSettingView = (SettingItemView) findViewById(R.id.allow_receive_sys);
        paperSettingView = (SettingItemView) findViewById(R.id.allow_receive_paper);
        activitySettingView = (SettingItemView) findViewById(R.id.allow_receive_action);
        initSysSetting();
        initPaperSetting();
        initActivitySetting();
    }

    /**
     * open == 1 means enabled. Entries with other ids are skipped, and a null list counts as a
     * failure.
     */
    private void handleBuzListRsp(boolean clearAll, List<PbUserMailBox.BuzSetting> settings) {
        if (settings != null) {
            for (PbUserMailBox.BuzSetting setting : settings) {
                if (setting.buz_id.get() == BUZ_IDS[0]) {
                    BUZ_NAMES[0] = setting.buz_name.get();
                    SettingUtil.saveIsReceiveSysPush(setting.open.get() == 1);
                    sysTextView.setText(BUZ_NAMES[0]);
                } else if (setting.buz_id.get() == BUZ_IDS[1]) {
                    BUZ_NAMES[1] = setting.buz_name.get();
                    SettingUtil.saveIsReceivePaperPush(setting.open.get() == 1);
                    paperTextView.setText(BUZ_NAMES[1]);
                } else if (setting.buz_id.get() == BUZ_IDS[2]) {
                    BUZ_NAMES[2] = setting.buz_name.get();
                    SettingUtil.saveIsReceiveActivityPush(setting.open.get() == 1);
                    activityTextView.setText(BUZ_NAMES[2]);
                }
            }
            if (clearAll) {
                syncSwitchesWithSettings();
            }
        } else {
            if (!clearAll) {
                Tips.showShortToast("设置失败");
            }
        }
    }

    private void saveAndSendSettings(boolean sysOpen, boolean paperOpen, boolean activityOpen) {

        sendBuzSettings(false, sysOpen, paperOpen, activityOpen);
    }

    private void syncSwitchesWithSettings() {
        isUpdatingSwitches = true;
        sysSwitch.setChecked(SettingUtil.getIsReceiveSysPush());
        paperSwitch.setChecked(SettingUtil.getIsReceivePaperPush());
        activitySwitch.setChecked(SettingUtil.getIsReceiveActivityPush());
        isUpdatingSwitches = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgcenter_setting);

        setCommonActionBar();
        setActionBarTitle(R.string.msg_settings);
        findViews();
        // This runs after findViews so the text views exist when the response arrives.
        sendBuzSettings(true, true, true, true);
    }

    public static class BuzInfo {
        public int buzId;
        public String buzName;

        BuzInfo(int buzid, String buzname) {
            buzId = buzid;
            buzName = buzname;
        }
    }
}
