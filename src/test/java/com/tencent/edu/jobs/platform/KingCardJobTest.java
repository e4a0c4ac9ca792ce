package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.pbsimcardparam.Pbsimcardparam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;

/** King Card - the SDK's check result fetches the number (CS SimCardParam) and saves the plan back. */
@RunWith(RobolectricTestRunner.class)
public class KingCardJobTest {

    @Test
    public void sdkResultIsSavedWithTheServersNumber() throws Exception {
        JobSupport.agree();
        FakeCs cs = FakeCs.install().answer("SimCardParam", request -> {
            Pbsimcardparam.SimCardParamRsp rsp = new Pbsimcardparam.SimCardParamRsp();
            Pbsimcardparam.SimCardInfo info = new Pbsimcardparam.SimCardInfo();
            info.string_phone_num.set("13800001111");
            rsp.card_info.set(info);
            return rsp.toByteArray();
        });
        // The listener KingCardMgr.init registers with the SDK (the stand-in never calls it back).
        Field f = KingCardMgr.class.getDeclaredField("changeListener");
        f.setAccessible(true);
        OrderCheckResult result = new OrderCheckResult();
        result.kingcard = 1;
        result.product = 2;
        result.phoneNum = "138****1111";
        ((IKingCardInterface.OnChangeListener) f.get(null)).onChanged(result);
        JobSupport.idle(200);

        assertEquals(2, cs.sent.size());
        Pbsimcardparam.SimCardParamReq save = cs.lastPb("SimCardParam", new Pbsimcardparam.SimCardParamReq());
        assertEquals(1, save.uint32_set.get());
        assertEquals("13800001111", save.card_info.get().string_phone_num.get());
        assertEquals(1, save.card_info.get().isfreeflow.get());
        assertEquals(2, save.card_info.get().uint32_card_type.get());
        final boolean[] king = new boolean[1];
        KingCardMgr.checkKingCardByPhoneNumber("13800001111", (code, isKing, phone) -> king[0] = isKing);
        assertTrue(king[0]);
    }
}
