package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.msgcenter.MsgCenterActivity;
import com.tencent.edu.module.msgcenter.MsgCenterSettingActivity;
import com.tencent.edu.module.msgcenter.data.MsgCenterMsgReceiver;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.pbusermailbox.PbUserMailBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre lists the mailbox (GetBuzList), refreshes on a mailbox push, and its settings send SetBuzList. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    static PbUserMailBox.BuzInfo buz(int id, String name, int unread) {
        PbUserMailBox.BuzInfo b = new PbUserMailBox.BuzInfo();
        b.buz_id.set(id);
        b.buz_name.set(name);
        b.unread_num.set(unread);
        b.open.set(1);
        return b;
    }

    static int count(FakeCs cs, String cmd) {
        int n = 0;
        for (ICSRequest r : cs.sent) if (r.getAuthority().endsWith(cmd)) n++;
        return n;
    }

    @Test
    public void listRefreshAndSettings() throws Exception {
        JobSupport.signIn("10001");
        MsgCenterMsgReceiver.getInstance().register();
        FakeCs cs = FakeCs.install();
        cs.answer("GetBuzList", req -> {
            PbUserMailBox.GetBuzListRsp rsp = new PbUserMailBox.GetBuzListRsp();
            rsp.buz_list.add(buz(2000, "系统通知", 2));
            rsp.buz_list.add(buz(3001, "学习提醒", 1));
            return rsp.toByteArray();
        });
        cs.answer("SetBuzList", req -> {
            PbUserMailBox.SetBuzListReq set = new PbUserMailBox.SetBuzListReq();
            set.mergeFrom(req);
            PbUserMailBox.SetBuzListRsp rsp = new PbUserMailBox.SetBuzListRsp();
            rsp.buzInfos.set(set.buzInfos.get());
            return rsp.toByteArray();
        });

        MsgCenterActivity.start(RuntimeEnvironment.getApplication(), "mine");
        Intent started = JobSupport.nextStarted();
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class, started).setup().get();
        JobSupport.idle(500);
        ExpandableListView list = activity.findViewById(R.id.msgListView);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_desc_page).getVisibility());
        assertTrue(SettingUtil.getIsReceiveSysPush());

        // A mailbox push makes the open page fetch the list again.
        int before = count(cs, "GetBuzList");
        PbUserMailBox.PopUpMsg pop = new PbUserMailBox.PopUpMsg();
        pop.buz_id.set(2000);
        pop.unread_num.set(3);
        LiveJobs.push(MsgCenterMsgReceiver.PUSH_TYPE, pop.toByteArray());
        JobSupport.idle(500);
        assertTrue(count(cs, "GetBuzList") > before);

        // Turning system notices off sends the three switches and stores the server's answer.
        MsgCenterSettingActivity settings = Robolectric.buildActivity(MsgCenterSettingActivity.class).setup().get();
        ToggleButton sys = settings.findViewById(R.id.allow_receive_sys).findViewById(R.id.setting_enable_switch);
        sys.setChecked(false);
        JobSupport.idle(500);
        PbUserMailBox.SetBuzListReq set = cs.lastPb("SetBuzList", new PbUserMailBox.SetBuzListReq());
        assertEquals(2000, set.buzInfos.get(0).buz_id.get());
        assertEquals(0, set.buzInfos.get(0).open.get());
        assertTrue(!SettingUtil.getIsReceiveSysPush());
    }

    /** A setting change the server does not take leaves the switch showing what is stored. */
    @Test
    public void failedSettingTurnsTheSwitchBack() throws Exception {
        JobSupport.signIn("10001");
        SettingUtil.saveIsReceivePaperPush(true);
        FakeCs cs = FakeCs.install(); // SetBuzList gets no answer, so it fails

        MsgCenterSettingActivity settings = Robolectric.buildActivity(MsgCenterSettingActivity.class).setup().get();
        ToggleButton paper = settings.findViewById(R.id.allow_receive_paper).findViewById(R.id.setting_enable_switch);
        assertTrue(paper.isChecked());
        paper.setChecked(false);
        JobSupport.idle(500);
        assertEquals(2, count(cs, "SetBuzList")); // the opening fetch and the change
        assertTrue(SettingUtil.getIsReceivePaperPush());
        assertTrue(paper.isChecked());
    }
}
