package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.DLNASearchActivity;
import com.tencent.edu.module.dlna.IDLNAControlListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cast a video to a TV. The renderer search runs in a native UPnP library, so this covers the app's side:
 * the cast button's check, the route to the search page, and playing straight to an already chosen render.
 */
@RunWith(RobolectricTestRunner.class)
public class CastToTvJobTest {

    @Test
    public void castButton() {
        Activity player = JobSupport.currentHost();
        final int[] played = {0};
        IDLNAControlListener listener = new IDLNAControlListener() {
            @Override public void onPlayThroughDLNA() { played[0]++; }
            @Override public void onChangeDLNARender() { }
            @Override public void onStopDLNARender() { }
        };

        // No render chosen yet: route dlna_search opens the search page.
        CheckRenderUtil.checkCurrentRender(listener);
        JobSupport.idle(100);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(DLNASearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, played[0]);

        // A render chosen on that page: the next cast plays through it at once.
        RenderDeviceModel tv = new RenderDeviceModel();
        tv.name = "Living room";
        tv.uuid = "uuid-1";
        DLNAGlobalConfig.getInstance().setSelectRender(tv);
        CheckRenderUtil.checkCurrentRender(listener);
        assertEquals(1, played[0]);
        assertNull(shadowOf(player).getNextStartedActivity());
        DLNAGlobalConfig.getInstance().setSelectRender(null);
    }
}
