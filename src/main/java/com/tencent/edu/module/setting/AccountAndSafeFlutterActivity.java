/*
 * Hosts a Flutter account-and-security page and listens for login results while it lives; the
 * observer is added under ev_Login in onCreate and removed in onDestroy. A successful login
 * broadcasts refreshAccountSafe to the Flutter side, a cancelled login closes the page, and any
 * other result code is ignored.
 */
package com.tencent.edu.module.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;

public class AccountAndSafeFlutterActivity extends EduFlutterActivity {

    private EventObserverHost eventObserverHost = new EventObserverHost();

    /**
     * Bound to eventObserverHost; result codes other than SUCCESS and FAIL_CANCEL fall through
     * with no action.
     */
    private LoginObserver loginObserver = new LoginObserver(eventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode errorCode, LoginDef.LoginParam param) {
            if (errorCode == LoginDef.ResultCode.SUCCESS) {
                // 登录成功，通知Flutter模块刷新界面
                FEBroadcastChannel.broadcastEventWithInfo("refreshAccountSafe");
            } else if(errorCode == LoginDef.ResultCode.FAIL_CANCEL) {
                AccountAndSafeFlutterActivity.this.finish();  // 取消登录，直接关闭当前页面
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ authorization results go to AccountLoginOrBindMgr first; when it reports them
        // handled, the superclass never sees them.
        if (AccountLoginOrBindMgr.handleAuthQQ(requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        super.onDestroy();
    }
}
