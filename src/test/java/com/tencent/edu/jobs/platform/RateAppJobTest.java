package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.rate.RateDialog;
import com.tencent.edu.module.rate.RateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rate the app - the prompt, the list of markets, and the market's page opened. */
@RunWith(RobolectricTestRunner.class)
public class RateAppJobTest {

    @Test
    public void promptThenMarketListOpensTheStorePage() {
        Activity host = JobSupport.host();
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(market, filter);

        RateHelper.toRateApp(host);
        JobSupport.idle(100);
        Dialog prompt = ShadowDialog.getLatestDialog();
        View ok = JobSupport.withText(prompt.getWindow().getDecorView(), host.getString(R.string.choose_rate_dialog_ok));
        assertNotNull(ok);
        assertEquals("each prompt is counted", 1, RateHelper.isCanceled());
        ok.performClick();
        JobSupport.idle(100);

        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof RateDialog && list.isShowing());
        assertTrue(RateHelper.haveDisplayed());
        GridView grid = JobSupport.find(list.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), opened.getDataString());
        assertEquals(market, opened.getComponent());
        assertFalse(list.isShowing());
    }
}
