/*
 * Fetches a user's live-course calendar from the GetLiveCalendarTaskList service and turns the
 * protobuf reply into LiveCourseDayListItem objects. fetchData builds an authenticated WnsRequest
 * from the asset account id, a size and a start time, then hands it to ProtocolManager together
 * with a listener and the UI handler. The listener checks the transport code and the reply's
 * result head. It then either reports an error or calls parseDayList, which copies each day and
 * its tasks into plain beans and stamps each day with a date taken from its tasks.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pblivecoursecalendar.PbLiveCourseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class LiveCourseRequester {
    private static final String TAG = "LiveCourseRequester";

    /**
     * Builds one day item per daylist entry and one entity per task, keeping the reply's order.
     * Days with no tasks still appear, with an empty task list.
     */
    private List<LiveCourseDayListItem> parseDayList(PbLiveCourseCalendar.GetLiveCalendarTaskListRsp getLiveCalendarTaskListRsp) {
        ArrayList dayItems = new ArrayList();
        for (PbLiveCourseCalendar.TaskTnDay4App taskTnDay4App : getLiveCalendarTaskListRsp.daylist.get()) {
            LiveCourseDayListItem liveCourseDayListItem = new LiveCourseDayListItem();
            liveCourseDayListItem.setSeq(taskTnDay4App.seq.get());
            ArrayList tasks = new ArrayList();
            for (PbLiveCourseCalendar.TaskInfo4App taskInfo4App : taskTnDay4App.tasks.get()) {
                LiveCalendarTaskEntity liveCalendarTaskEntity = new LiveCalendarTaskEntity();
                liveCalendarTaskEntity.setTaskId(taskInfo4App.task_id.get());
                liveCalendarTaskEntity.setType(taskInfo4App.type.get());
                liveCalendarTaskEntity.setBgTime(taskInfo4App.bgtime.get());
                liveCalendarTaskEntity.setEndTime(taskInfo4App.endtime.get());
                liveCalendarTaskEntity.setTaskBitFlag(taskInfo4App.task_bit_flag.get());
                liveCalendarTaskEntity.setAid(taskInfo4App.aid.get());
                liveCalendarTaskEntity.setCid(taskInfo4App.cid.get());
                liveCalendarTaskEntity.setTid(taskInfo4App.tid.get());
                liveCalendarTaskEntity.setRoomUrl(taskInfo4App.room_url.get());
                liveCalendarTaskEntity.setCourseName(taskInfo4App.course_name.get());
                liveCalendarTaskEntity.setTaskName(taskInfo4App.task_name.get());
                // Keeps only the bit worth 16: a term flag of 19 (16+2+1) stores 16, which makes
                // isCodingCollege true, while 15 stores 0.
                liveCalendarTaskEntity.setTermBitFlag(16 & taskInfo4App.term_bit_flag.get());
                liveCalendarTaskEntity.setNowLiveFlag((int) taskInfo4App.now_live_flag.get());
                // Every parsed task gets a new random id, so the same task has a different id on
                // each fetch.
                liveCalendarTaskEntity.setImpressionId(UUID.randomUUID().toString());
                tasks.add(liveCalendarTaskEntity);
                // bgtime is in seconds
                Calendar instance = Calendar.getInstance();
                // The long literal keeps the product in long arithmetic. Fields 1, 2 and 5 are
                // Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence the +1, and
                // the device's default time zone decides the date.
                instance.setTimeInMillis(taskInfo4App.bgtime.get() * 1000L);
                int year = instance.get(1);
                int month = instance.get(2) + 1;
                int day = instance.get(5);
                // These are overwritten for every task, so the day item ends up with the date of
                // its last task.
                liveCourseDayListItem.setYear(year);
                liveCourseDayListItem.setMonth(month);
                liveCourseDayListItem.setDay(day);
            }
            liveCourseDayListItem.setTasks(tasks);
            dayItems.add(liveCourseDayListItem);
        }
        return dayItems;
    }

    /**
     * Without an asset account id it returns at once and never calls the callback. The id must be
     * numeric, because Long.parseLong throws NumberFormatException otherwise.
     */
    public void fetchData(int size, int bgTime, Callback<List<LiveCourseDayListItem>> callback) {
        EduLog.w(TAG, "GetLiveCalendarTaskList.size:" + size + ",bgtime:" + bgTime);
        PbLiveCourseCalendar.GetLiveCalendarTaskListReq getLiveCalendarTaskListReq = new PbLiveCourseCalendar.GetLiveCalendarTaskListReq();
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            return;
        }
        getLiveCalendarTaskListReq.uid.set(Long.parseLong(KernelUtil.getAssetAccountId()));
        getLiveCalendarTaskListReq.size.set(size);
        getLiveCalendarTaskListReq.bgtime.set(bgTime);
        getLiveCalendarTaskListReq.need_passcard.set(1);
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "GetLiveCalendarTaskList", getLiveCalendarTaskListReq, PbLiveCourseCalendar.GetLiveCalendarTaskListRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbLiveCourseCalendar.GetLiveCalendarTaskListRsp>() {
            @Override
            public void onError(int code, String msg) {
                EduLog.e(LiveCourseRequester.TAG, "GetLiveCalendarTaskList.errorCode:" + code + ",msg:" + msg);
                // Transport failures go straight to the callback, when one was given.
                Callback cb = callback;
                if (cb != null) {
                    cb.onError(code, msg);
                }
            }

            @Override
            public void onReceived(int code, String msg, PbLiveCourseCalendar.GetLiveCalendarTaskListRsp getLiveCalendarTaskListRsp) {
                EduLog.i(LiveCourseRequester.TAG, "GetLiveCalendarTaskList.onReceived:bizCode:" + code + ",msg:" + msg);
                Callback cb = callback;
                if (cb == null) {
                    return;
                }
                // There are three outcomes. A nonzero code or a missing reply is an error with
                // that code. A reply with no head, or with head result 0, is parsed and delivered
                // through onSucc. Otherwise the head's result and message become the error: code 0
                // with head result 5 calls onError(5, head message).
                if (code != 0 || getLiveCalendarTaskListRsp == null) {
                    cb.onError(code, msg);
                } else if (!getLiveCalendarTaskListRsp.rsqHead.has() || getLiveCalendarTaskListRsp.rsqHead.uint32_result.get() == 0) {
                    List parseDayList = LiveCourseRequester.this.parseDayList(getLiveCalendarTaskListRsp);
                    callback.onSucc(parseDayList);
                } else {
                    callback.onError(getLiveCalendarTaskListRsp.rsqHead.uint32_result.get(), getLiveCalendarTaskListRsp.rsqHead.string_err_msg.get());
                }
            }
        }, EduFramework.getUiHandler());
    }
}
