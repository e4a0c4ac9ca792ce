/*
 * Shows a privacy screen listing what the app can access (phone, storage, camera, microphone,
 * location, notifications, floating window) and a switch for the privacy agreement. Each onStart
 * re-reads the current grant states into the rows, so changes made in system settings appear on
 * return. The notification and floating-window rows open their own request flows; the other rows
 * keep the item view's default click. A user change to the agreement switch forces it back on and
 * opens a confirmation dialog. One choice in that dialog records the disagreement and logs out,
 * and the logout observer registered in onCreate then exits the process; the observer is removed
 * again in onDestroy.
 */
package com.tencent.edu.module.privacy.setting;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.module.login.fourteenauthorization.FourteenAuthorizationMgr;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.push.pushguide.util.NotificationsUtil;
import com.tencent.edu.module.setting.SettingItemView;

/**
 * 个人资料收集页面
 */
public class PersonalInfoCollectionActivity extends EduCompatActivity {

    private static final String TAG = "PersonalInfoCollectionActivity";

    // 部分信息收集项
    private PersonalInfoCollectionItemView phoneItem; // 获取电话权限项
    private PersonalInfoCollectionItemView storageItem; // 获取存储权限项
    private PersonalInfoCollectionItemView cameraItem; // 获取相机权限项
    private PersonalInfoCollectionItemView micItem; // 获取麦克风权限项
    private PersonalInfoCollectionItemView locationItem; // 获取定位权限项
    private PersonalInfoCollectionItemView notifyItem; // 获取通知权限项
    private SettingItemView privacyItem; // 是否接受隐私和政策

    private PersonalInfoCollectionItemView floatingWindowItem; // 开启悬浮窗权限

    /**
     * The content view must be set before initViews looks up the rows; the logout observer is
     * registered for the activity's whole lifetime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_collection);
        initActionBar();
        initViews();
        registerLogoutObserver();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLogoutObserver();
    }

    /**
     * Refreshing here rather than in onCreate picks up permissions the user changed outside the
     * app while this screen was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshPermissionStates();
    }

    // 初始化标题栏
    private void initActionBar() {
        setCommonActionBar();
        setActionBarTitle(R.string.privacy_setting_personal_information_collection);
        setOnBackClickListener(view -> finish());
    }

    private void initViews() {
        phoneItem = findViewById(R.id.phoneItemView);
        storageItem = findViewById(R.id.storageItemView);
        cameraItem = findViewById(R.id.cameraItemView);
        micItem = findViewById(R.id.mikeItemView);
        locationItem = findViewById(R.id.locationItemView);
        notifyItem = findViewById(R.id.notifyItemView);
        privacyItem = findViewById(R.id.privacyItemView);
        floatingWindowItem = findViewById(R.id.floatingWindowItemView);

        // privacyItem must already be looked up before the switch is wired.
        initPrivacySwitch();

        // Overrides the row's default click, which would otherwise call
        // PermissionsDispatcher.gotoSetting.
        notifyItem.setItemClickListener(view -> NotificationsUtil.openPush(PersonalInfoCollectionActivity.this));
        floatingWindowItem.setItemClickListener(view -> PermissionsDispatcher.getInstance().requestSystemWindowPermission(PersonalInfoCollectionActivity.this,false));
    }

    private void showConfirmDialog(ToggleButton toggleButton){
        // The first listener only keeps the switch on; the second marks the protocols and the
        // child-privacy terms as not agreed, then starts a logout whose completion is handled by
        // logoutObserver.
        EduCustomizedDialog twoLinkBtnDialog = DialogUtil.createDialog(this, "", getString(R.string.personal_information_collection_privacy_confirm_content),getString(R.string.cancel),getString(R.string.confirm),(dialog, which) -> {
            dialog.dismiss();
            toggleButton.setChecked(true);
        },(dialog,which) -> {
            dialog.dismiss();
            ProtocolMgr.setUserDisAgreeProtocols();
            FourteenAuthorizationMgr.setDisagreeChildPrivacy();
            LoginMgr.getInstance().logout(false);
        });
        // Recolors the dialog's left button after creation by looking up its view id.
        TextView textView = twoLinkBtnDialog.findViewById(R.id.dialog_left_btn);
        textView.setTextColor(getResources().getColor(R.color.dialog_black));
        // 设置点击空白处和返回键是否可以消失对话框
        twoLinkBtnDialog.setCancelable(false);
        // Made non-cancelable, so the dialog closes only through one of its two buttons.
        twoLinkBtnDialog.show();
    }

    private void initPrivacySwitch(){
        final ToggleButton toggleButton = privacyItem.findViewById(R.id.setting_enable_switch);
        // The initial state is set before the listener is attached, so restoring it does not open
        // the dialog.
        toggleButton.setChecked(ProtocolMgr.hasUserAgreeProtocols());
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The switch is put back on immediately; the agreement state changes only through the
            // dialog's disagree path.
            toggleButton.setChecked(true);
            showConfirmDialog(toggleButton);
        });
    }

    private void refreshPermissionStates() {
        // 获取电话权限项
        phoneItem.setInfoState((checkPermissions(PermissionsDispatcher.PHONE_PERMISSIONS)));
        // 获取存储权限项
        storageItem.setInfoState(checkPermissions(PermissionsDispatcher.STORAGE_PERMISSIONS));
        // 获取相机权限项
        cameraItem.setInfoState(checkPermissions(PermissionsDispatcher.CAMERA_PERMISSIONS));
        // 获取麦克风权限项
        micItem.setInfoState(checkPermissions(PermissionsDispatcher.MICROPHONE_PERMISSIONS));
        // 获取定位权限项
        locationItem.setInfoState(checkPermissions(PermissionsDispatcher.LOCATION_PERMISSIONS));
        // 获取通知权限项
        notifyItem.setInfoState(NotificationsUtil.isNotificationEnabled(this));

        // Floating-window access is read through PermissionManager rather than the
        // runtime-permission check used by the other rows.
        floatingWindowItem.setInfoState(PermissionManager.hasSystemWindowPermission(PersonalInfoCollectionActivity.this));
    }

    // 获取权限状态
    private boolean checkPermissions(String[] permissions) {
        // Passes the whole permission group to PermissionsDispatcher, which decides how the group
        // maps to one open/closed state.
        return PermissionsDispatcher.checkSelfPermission(this, permissions);
    }

    /**
     * Kept in a field so that the same instance can be removed in onDestroy.
     */
    private final LogoutObserver logoutObserver = new LogoutObserver(null) {

        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam loginParam) {
            LogUtils.i(TAG, "onLogoutCompleted : start");
            // Any completed logout while this screen is registered ends the app process, whatever
            // the result code.
            AndroidUtil.exitAppProcress();
        }
    };

    private void registerLogoutObserver() {
        // The event key must match the one used in unregisterLogoutObserver, or the observer stays
        // registered.
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
    }

    private void unregisterLogoutObserver() {
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
    }
}
