package com.tencent.edu.jobs.platform;

import com.tencent.edu.common.core.AppCore;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.imsdk.TIMChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's end: every manager ends, also one made before the event manager it leaves at its end. */
@RunWith(RobolectricTestRunner.class)
public class ManagersEndTest {

    @Test
    public void managersEndWhateverOrderTheyWereMadeIn() {
        AppCore core = AppMgrBase.getAppCore();
        core.onTerminate(); // a fresh set of managers
        TIMChannelManager.getInstance();
        EventMgr.getInstance();
        core.onTerminate();
    }
}
