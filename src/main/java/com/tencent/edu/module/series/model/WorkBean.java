/*
 * Carries one work's identity, author ids, scene and report source. parseByIntent fills it first
 * from launch Intent extras, and parse later refines it from a work detail response. parse
 * overwrites only fields whose protobuf value is present, so Intent values survive when the server
 * omits them. convert2Video turns the bean into the short-video VideoBean, with numeric author ids
 * and a single-video flag.
 */
package com.tencent.edu.module.series.model;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.getworkdetail.PbGetWorkDetail;
import com.tencent.mobileqq.pb.MessageMicro;

import java.io.Serializable;
import java.util.List;

public class WorkBean implements Serializable {

    private static final String TAG = "WorkBean";
    public String workId;
    public String seqId;
    public String authorId;
    public String authorUin;
    public String scene;// 1表示单视频，2表示系列视频
    public int commentCount;
    public String shareTitle;

    public String urlPage;// Url上报子对象
    public String urlModule;// 模块名称
    public String urlContentType;// 内容形式
    public String urlImpressionId;// 二跳来源上报内容唯一 ID

    @Nullable
    public static WorkBean parseByIntent(Intent intent) {
        // A null intent is the only case that returns null; missing extras leave the matching
        // fields null, and author ids, comment count and share title are left for parse to fill.
        if (intent == null) {
            return null;
        }

        WorkBean workBean = new WorkBean();
        workBean.workId = intent.getStringExtra("file_id");
        workBean.seqId = intent.getStringExtra("seq_id");
        workBean.scene = intent.getStringExtra("series_scene");
        workBean.urlPage = intent.getStringExtra("url_page");
        workBean.urlModule = intent.getStringExtra("url_module");
        workBean.urlContentType = intent.getStringExtra("url_contenttype");
        workBean.urlImpressionId = intent.getStringExtra("impressionid");
        return workBean;
    }

    public VideoBean convert2Video() {
        VideoBean videoBean = new VideoBean();
        videoBean.setFileId(workId);
        // 0L is passed as the fallback value for author ids that are null or not numeric.
        videoBean.setAuthorId(MiscUtils.parseLong(authorId, 0L));
        videoBean.setAuthorUin(MiscUtils.parseLong(authorUin, 0L));
        // The video is single only when scene is exactly "1"; a null scene or "2" gives false.
        videoBean.setSingle(TextUtils.equals(scene, String.valueOf(1)));
        return videoBean;
    }

    public void parse(PbGetWorkDetail.GetWorkDetailRsp rsp) {
        // rsp itself must be non-null; each sub-message is null-checked, and each field is copied
        // only when has() is true.
        PbGetWorkDetail.AuthorInfo authorInfo = rsp.author_info;
        if (authorInfo != null) {
            if (authorInfo.author_id.has()) {
                authorId = authorInfo.author_id.get();
            }
            if (authorInfo.author_uin.has()) {
                authorUin = authorInfo.author_uin.get();
            }
        }
        PbGetWorkDetail.BasicInfo basicInfo = rsp.basic_info;
        if (basicInfo != null) {
            if (basicInfo.work_id.has()) {
                workId = basicInfo.work_id.get();
                LogUtils.d(TAG, "update work id from sever : " + workId);
            }
            if (basicInfo.title.has()) {
                shareTitle = basicInfo.title.get();
            }
        }
        PbGetWorkDetail.StatisticsInfo statisticsInfo = rsp.statistics_info;
        if (statisticsInfo != null) {
            if (statisticsInfo.comment_num.has()) {
                commentCount = statisticsInfo.comment_num.get();
                LogUtils.d(TAG, "parse comment count : " + commentCount);
            }
        }

        // work_category_info is typed as MessageMicro, so its get() result is cast to
        // WorkCategoryInfo.
        MessageMicro categoryMessageMicro = rsp.work_category_info;
        if (categoryMessageMicro != null) {
            List<PbGetWorkDetail.WorkCategory> workCategoryList;
            PbGetWorkDetail.WorkCategoryInfo categoryInfo = (PbGetWorkDetail.WorkCategoryInfo) categoryMessageMicro.get();
            if (categoryInfo != null) {
                workCategoryList = categoryInfo.work_category_list.get();
                // Exactly one category makes the work single ("1"); a null list, an empty list, or
                // two or more entries make it a series ("2"), e.g. three categories give "2".
                scene = workCategoryList != null && workCategoryList.size() == 1 ? String.valueOf(1) : String.valueOf(2);
                // Logs -1 as the size when the list is null.
                LogUtils.d(TAG, "parse scene : " + scene + " list size: " + (workCategoryList != null ? workCategoryList.size() : -1));
            }

        }
    }

    @Override
    public String toString() {
        return "WorkBean{" +
                "workId='" + workId + '\'' +
                ", seqId='" + seqId + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorUin='" + authorUin + '\'' +
                ", scene='" + scene + '\'' +
                ", commentCount=" + commentCount +
                ", shareTitle='" + shareTitle + '\'' +
                ", urlPage='" + urlPage + '\'' +
                ", urlModule='" + urlModule + '\'' +
                ", urlContentType='" + urlContentType + '\'' +
                '}';
    }
}
