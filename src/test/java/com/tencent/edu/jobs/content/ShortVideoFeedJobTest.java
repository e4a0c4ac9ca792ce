package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.view.ARMVideoView;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.flutter.route.VideoSearchFlutterActivity;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.module.shortvideo.ShortVideoActivity;
import com.tencent.edu.module.shortvideo.ShortVideoBusView;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbshortvideoresoperate.PbShortVideoResOperate;
import com.tencent.pbvideocontent.PbVideoContent;
import com.tencent.shortvideocomment.PbShortVideoComment;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The short-video route opens the feed, which asks for the videos of the file id and likes and unlikes one. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedJobTest {

    @Test
    public void feedLoadsAndLikeToggles() throws Exception {
        JobSupport.agree();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install()
                .answer("GetVideoContentAuthor", req -> {
                    PbVideoContent.Video v = new PbVideoContent.Video();
                    v.file_id.set("1001");
                    v.video_name.set("Knots in a minute");
                    v.like_num.set(3);
                    PbVideoContent.VideoContentRsp rsp = new PbVideoContent.VideoContentRsp();
                    rsp.videos.add(v);
                    PbVideoContent.WnsProxyRsp proxy = new PbVideoContent.WnsProxyRsp();
                    proxy.rsp_body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
                    return proxy.toByteArray();
                })
                .answer("ResLikeV2", req -> new PbShortVideoResOperate.ResLikeV2Rsp().toByteArray())
                .answer("GetCommentList", req -> {
                    PbShortVideoComment.CommentDetail c = new PbShortVideoComment.CommentDetail();
                    c.comment_id.set(9);
                    c.comment_user_name.set("ann");
                    c.content.set("clear and short");
                    PbShortVideoComment.GetCommentListRsp rsp = new PbShortVideoComment.GetCommentListRsp();
                    rsp.comment_detail.add(c);
                    PbShortVideoComment.WnsProxyRsp proxy = new PbShortVideoComment.WnsProxyRsp();
                    proxy.rsp_body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
                    return proxy.toByteArray();
                });
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        LocalUri.jumpToEduUri("tencentedu://openpage/shortvideo?file_id=1001");
        Intent route = JobSupport.nextStarted();
        assertNotNull("route did not open", route);
        assertEquals(ShortVideoActivity.class.getName(), route.getComponent().getClassName());

        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class, route).setup().get();
        JobSupport.idle(500);
        WnsRequest<?, ?> list = (WnsRequest<?, ?>) cs.last("GetVideoContentAuthor");
        assertNotNull("feed not requested", list);
        PbVideoContent.VideoContentReq sent = new PbVideoContent.VideoContentReq();
        sent.mergeFrom(((PbVideoContent.WnsProxyReq) list.getRequestInfo()).req_body.get().toByteArray());
        assertEquals("1001", sent.file_id.get());

        Method at = ShortVideoActivity.class.getDeclaredMethod("getBusViewAt", int.class);
        at.setAccessible(true);
        ShortVideoBusView bus = (ShortVideoBusView) at.invoke(a, 0);
        assertNotNull("first video not shown", bus);
        // the comment bar's words read over its see-through bar on the video's placeholder cover
        int cover = ((GradientDrawable) ((ImageView) a.findViewById(R.id.iv_cover)).getDrawable()).getColor().getDefaultColor();
        ViewGroup bar = bus.findViewById(R.id.ll_shortvideo_dialog_group);
        int behind = ColorUtils.compositeColors(((ColorDrawable) bar.getBackground()).getColor(), cover);
        JobSupport.assertReads(((TextView) bar.getChildAt(0)).getText(), ((TextView) bar.getChildAt(0)).getCurrentTextColor(), behind);
        bus.updateFavStatus("1001", 0, false);
        JobSupport.idle(100);
        bus.updateFavStatus("1001", 0, false);
        JobSupport.idle(100);
        int likes = 0;
        for (Object r : cs.sent) {
            if (r instanceof WnsRequest && ((WnsRequest<?, ?>) r).getRequestInfo() instanceof PbShortVideoResOperate.ResLikeV2Req) {
                PbShortVideoResOperate.ResLikeV2Req like = (PbShortVideoResOperate.ResLikeV2Req) ((WnsRequest<?, ?>) r).getRequestInfo();
                assertEquals("1001", like.res_id.get());
                assertEquals("like, then unlike", ++likes, like.op.get());
            }
        }
        assertEquals(2, likes);

        // with the experiment's knowledge-search group, search (once the player renders its first frame) opens the video search page
        shadowOf(a.getApplication()).checkActivities(true);
        ReflectionHelpers.setField(bus, "useNewSearchPage", false);
        ARMVideoView video = JobSupport.find((View) bus.getParent(), ARMVideoView.class);
        ReflectionHelpers.<IMediaPlayer.OnInfoListener>getField(video, "onInfoListener").onInfo(null, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        bus.findViewById(R.id.iv_shortvideo_search).performClick();
        assertEquals(VideoSearchFlutterActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());

        // the comment button opens the panel with the video's comments
        bus.findViewById(R.id.ll_shortvideo_comment_group).performClick();
        JobSupport.idle(500);
        WnsRequest<?, ?> comments = (WnsRequest<?, ?>) cs.last("GetCommentList");
        assertNotNull("comments not requested", comments);
        PbShortVideoComment.GetCommentListReq listReq = new PbShortVideoComment.GetCommentListReq();
        listReq.mergeFrom(((PbShortVideoComment.WnsProxyReq) comments.getRequestInfo()).req_body.get().toByteArray());
        assertEquals(1001L, listReq.resource_id.get());
        RecyclerView panel = ShadowDialog.getLatestDialog().findViewById(R.id.rv_comments);
        assertTrue("comment not listed", panel.getAdapter().getItemCount() >= 1);

        // a long press on the comment opens its menu, whose words, Cancel's too, read on their rows
        panel.findViewById(R.id.comment_item_view).performLongClick();
        JobSupport.idle(300);
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_container);
        assertTrue(menu.getChildCount() >= 3);
        for (int i = 0; i <= menu.getChildCount(); i++) {
            View row = i < menu.getChildCount() ? menu.getChildAt(i) : ShadowDialog.getLatestDialog().findViewById(R.id.menu_cancel);
            JobSupport.assertReads(row, row);
        }

        // a further page of videos is announced as inserted after the ones listed
        RecyclerView.Adapter<?> feed = ReflectionHelpers.getField(a, "adapter");
        int listed = feed.getItemCount();
        int[] inserted = new int[2];
        feed.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        a.setShortVideoAdapter(Arrays.asList(new VideoBean(), new VideoBean()), true);
        assertEquals(listed + " +2", inserted[0] + " +" + inserted[1]);
    }

    /** A comment with 8 replies, the first of them shown: the unfold row counts the 7 still hidden. */
    @Test
    public void commentPanelCountsHiddenReplies() throws Exception {
        JobSupport.agree();
        JobSupport.FakeCs.install()
                .answer("GetVideoContentAuthor", req -> {
                    PbVideoContent.Video v = new PbVideoContent.Video();
                    v.file_id.set("1001");
                    PbVideoContent.VideoContentRsp rsp = new PbVideoContent.VideoContentRsp();
                    rsp.videos.add(v);
                    PbVideoContent.WnsProxyRsp proxy = new PbVideoContent.WnsProxyRsp();
                    proxy.rsp_body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
                    return proxy.toByteArray();
                })
                .answer("GetCommentList", req -> {
                    PbShortVideoComment.ReplyCommentDetail r = new PbShortVideoComment.ReplyCommentDetail();
                    r.comment_id.set(10);
                    r.comment_user_name.set("bo");
                    r.content.set("agreed");
                    PbShortVideoComment.CommentDetail c = new PbShortVideoComment.CommentDetail();
                    c.comment_id.set(9);
                    c.comment_user_name.set("ann");
                    c.content.set("clear and short");
                    c.reply_comment_total.set(8);
                    c.reply_comment_detail.add(r);
                    PbShortVideoComment.GetCommentListRsp rsp = new PbShortVideoComment.GetCommentListRsp();
                    rsp.comment_detail.add(c);
                    PbShortVideoComment.WnsProxyRsp proxy = new PbShortVideoComment.WnsProxyRsp();
                    proxy.rsp_body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
                    return proxy.toByteArray();
                });
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        LocalUri.jumpToEduUri("tencentedu://openpage/shortvideo?file_id=1001");
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(500);
        Method at = ShortVideoActivity.class.getDeclaredMethod("getBusViewAt", int.class);
        at.setAccessible(true);
        ShortVideoBusView bus = (ShortVideoBusView) at.invoke(a, 0);
        bus.findViewById(R.id.ll_shortvideo_comment_group).performClick();
        JobSupport.idle(500);
        RecyclerView panel = ShadowDialog.getLatestDialog().findViewById(R.id.rv_comments);
        TextView unfold = panel.findViewById(R.id.tv_unfolded);
        assertEquals("展开全部 7条 回复", unfold.getText().toString());
    }
}
