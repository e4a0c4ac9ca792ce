package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.privacy.setting.DeviceInfoActivity;
import com.tencent.edu.module.privacy.setting.PersonalInfoCollectionActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The privacy centre shows the collected device info and withdraws consent only through its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCentreJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void deviceInfoAndConsentWithdrawal() throws Exception {
        Activity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        TextView model = info.findViewById(R.id.modeItemView).findViewById(R.id.deviceInfoRightTv);
        assertEquals(DevicePrivacyInfo.getInstance().getModel(), model.getText().toString());

        Method agree = ProtocolMgr.class.getDeclaredMethod("recordAgreement");
        agree.setAccessible(true);
        agree.invoke(null);
        try {
            Activity a = Robolectric.buildActivity(PersonalInfoCollectionActivity.class).setup().get();
            JobSupport.idle(100);
            TextView title = a.findViewById(R.id.action_center_title); // in full, centred in the bar, clear of back
            Rect t = new Rect(), back = new Rect();
            title.getGlobalVisibleRect(t);
            a.findViewById(R.id.action_back).getGlobalVisibleRect(back);
            assertTrue(t + " " + back, title.getLayout().getEllipsisCount(0) == 0 && !Rect.intersects(t, back)
                    && Math.abs(t.centerX() - a.getWindow().getDecorView().getWidth() / 2) <= 1);
            assertTrue("a later info row has its height", a.findViewById(R.id.floatingWindowItemView).getHeight() > 0);
            ToggleButton consent = a.findViewById(R.id.privacyItemView).findViewById(R.id.setting_enable_switch);
            assertTrue(consent.isChecked());
            consent.performClick();
            assertTrue("the switch snaps back on until confirmed", consent.isChecked());
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.findViewById(R.id.dialog_left_btn).performClick();
            assertTrue("cancel keeps consent", ProtocolMgr.hasUserAgreeProtocols());

            consent.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
            JobSupport.idle(100);
            assertFalse("confirm withdraws consent", ProtocolMgr.hasUserAgreeProtocols());
        } finally {
            ProtocolMgr.setUserDisAgreeProtocols();
        }
    }

    /** The device's line number is given without its country prefix, on the first call and on later ones. */
    @Test
    public void devicePhoneNumberWithoutPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800138000");
        assertEquals("13800138000", DevicePrivacyInfo.getInstance().getDevicePhoneNumber(app));
        assertEquals("13800138000", DevicePrivacyInfo.getInstance().getDevicePhoneNumber(app));
    }
}
