/*
 * Buffers the most recent audio/video receive statistics in per-metric rolling windows of
 * QUEUE_SIZE samples. When a call to reportRecvSliceData sees a threshold crossed, it sends the
 * whole buffered history as a batch of custom reports. Callers feed samples through the add*
 * methods, each of which pushes one value into every queue it owns. reportRecvSliceData reads only
 * the newest values to pick a ReportType, then reportSlices drains every queue oldest-first, one
 * report row per slot. Because reporting pops the queues, a fired report empties the buffer and
 * later batches start from fresh samples.
 */
package com.tencent.edu.module.audiovideo.report;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

// 应用层RTT 大于 底层RTT +300ms
// video freeze 5次以上  （main video）
// video freeze 7次以上  （sub video）


/**
 * AV 采用整体上报， 打点异常的时候，同步上报之前缓存的音视频流的信息
 */

public class EduAVSliceReport {

    /**
     * Used both as the capacity of each metric queue and as the number of rows in a fired report,
     * so one report sends one row per buffered slot.
     */
    private   static final int QUEUE_SIZE = 6;

    /**
     * Reason code sent as report_type; the field starts as Invalid and reportRecvSliceData sets
     * LossRate, AppRtt or FreeCnt before calling reportSlices.
     */
    enum ReportType {
        Invalid(0),
        MainVideo(1),
        SubVideo(2),
        Video(3),
        Audio(4),
        LossRate(5),
        AppRtt(6),
        FreeCnt(7),
        ;

        private int mRawVal;
        ReportType(int rawVal) {
           mRawVal = rawVal;
        }
        public int value() {
            return mRawVal;
        }
    }

    /**
     * Value sent as static_type: reportSlices tags the first row of a batch with Base and each
     * later row with Invalid.
     */
    enum   StaticType {
        Invalid(0),
        Base(1),
        Normal(2)
        ;
        private int mRawVal;
        StaticType(int rawVal) {
            mRawVal = rawVal;
        }
        public int value() {
            return mRawVal;
        }
    }

    /**
     * Bounded FIFO that keeps only the newest capacity elements and answers reads on an empty
     * queue with a fresh default value instead of null, so readers need no null check.
     */
    static  class FixedQueue<T> {
        private int capacity = 0;
        private Deque<T> queue;
        private DefaultValueCreator<T> defaultValueCreator;

        public interface DefaultValueCreator<T> {
            T newDefaultInstance();
        }

        /**
         * Default supplier for integer queues, so an empty queue reads as 0.
         */
        public static  final DefaultValueCreator<Integer> DEFAULT_INTEGER_CREATOR  = new DefaultValueCreator<Integer>() {
            @Override
            public Integer newDefaultInstance() {
                return 0;
            }
        };

        public static  FixedQueue<Integer> newIntegerQueue() {
            return new FixedQueue<>(QUEUE_SIZE, DEFAULT_INTEGER_CREATOR);
        }

        public FixedQueue(int capacity, DefaultValueCreator<T> defaultValueCreator) {
            this.capacity = capacity;
            this.defaultValueCreator = defaultValueCreator;
            // The ArrayDeque argument is only an initial size; the bound itself is enforced by
            // push.
            queue = new ArrayDeque<T>(this.capacity);
        }

        /**
         * Appends at the tail, then evicts the head once the size passes capacity, e.g. with
         * capacity 6 the seventh push drops the first value, so size never exceeds capacity;
         * ArrayDeque rejects null elements.
         */
        public void push(T val) {
            queue.add(val);
            if (queue.size() > capacity) {
                queue.poll();
            }
        }

        /**
         * Removes and returns the oldest element, or the default when empty; reportSlices relies
         * on this to fill rows for slots that hold no sample.
         */
        public T  pop() {
            T val = queue.poll();
            if (null == val) {
                val = defaultValueCreator.newDefaultInstance();
            }
            return val;
        }

        public T front() {
            T val = queue.peekFirst();
            if (null == val) {
                val = defaultValueCreator.newDefaultInstance();
            }
            return val;
        }

        public  T back() {
            T val = queue.peekLast();
            if (null == val) {
                val = defaultValueCreator.newDefaultInstance();
            }
            return val;
        }

        public void clear() {
            queue.clear();
        }

        public int size() {
            return queue.size();
        }

    }

    // video src type
    private FixedQueue<Integer> videoSrcType = FixedQueue.newIntegerQueue();
    // room info
    private FixedQueue<Integer> roomKbpsSend = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> roomKbpsRecv = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> roomLossRateSend = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> roomLossRateRecv = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> roomLossModelSend = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> roomLossModelRecv = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> roomRtt = FixedQueue.newIntegerQueue();
    // main vide info
    private FixedQueue<Integer> mainBrR = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> mainBrDec = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> mainLossR = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> mainFps10R = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> mainJitterR = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> mainDecW = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> mainDecH = FixedQueue.newIntegerQueue();
    // sub video info
    private FixedQueue<Integer> subBrR = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subBrDec = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subLossR = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subFps10R = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subJitterR = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subDecW = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subDecH = FixedQueue.newIntegerQueue();

    // video quality info
    private FixedQueue<Integer> mainAvgVideoQuality = FixedQueue.newIntegerQueue();
    private FixedQueue<Integer> subAvgVideoQuality = FixedQueue.newIntegerQueue();

    // freeze count
    private  FixedQueue<Integer> mainFreeCount = FixedQueue.newIntegerQueue();
    private  FixedQueue<Integer> subFreeCount = FixedQueue.newIntegerQueue();

    // frame interval
    private  FixedQueue<Integer> frameInterval = FixedQueue.newIntegerQueue();

    // app rtt
    private  FixedQueue<Integer> appRtt = FixedQueue.newIntegerQueue();


    // current report type;
    private ReportType  reportType = ReportType.Invalid;

    // av stat base info
    private EduAVDataReportMgr.AVReportInfo reportInfo;

    /**
     * The info supplies the user key and the course, term and lesson ids read by fillCommonParams,
     * so it is dereferenced only when a report fires.
     */
    public EduAVSliceReport(EduAVDataReportMgr.AVReportInfo info) {
        reportInfo = info;
    }

    public void addVideoSrcType(int type) {
        videoSrcType.push(type);
    }

    /**
     * Pushes one room-level sample into seven parallel queues; one call per stats tick keeps their
     * slots aligned by index.
     */
    public void addRoomInfo(int aKbpsSend, int aKbpsRecv, int aLossRateSend, int aLossRateRecv, int aLossModelSend, int aLossModelRecv, int aRtt) {
        roomKbpsSend.push(aKbpsSend);
        roomKbpsRecv.push(aKbpsRecv);
        roomLossRateSend.push(aLossRateSend);
        roomLossRateRecv.push(aLossRateRecv);
        roomLossModelSend.push(aLossModelSend);
        roomLossModelRecv.push(aLossModelRecv);
        roomRtt.push(aRtt);
    }

    /**
     * The cast truncates the float receive bitrate, e.g. 12.9 becomes 12; the freeze count pushed
     * here is what reportRecvSliceData checks.
     */
    public void  addMainVideoRecvInfo(float aMainBrR, int aMainBrDec, int aMainLossR, int aMainFps10R,int aMainJitterR,int aMainDecW, int aMainDecH, int aMainFreeCnt, int aMainAvgVideoQuality) {
        mainBrR.push((int)aMainBrR);
        mainBrDec.push(aMainBrDec);
        mainLossR.push(aMainLossR);
        mainFps10R.push(aMainFps10R);
        mainJitterR.push(aMainJitterR);
        mainDecW.push(aMainDecW);
        mainDecH.push(aMainDecH);
        mainFreeCount.push(aMainFreeCnt);
        mainAvgVideoQuality.push(aMainAvgVideoQuality);
    }

    public void  addSubVideoRecvInfo(float aSubBrR, int aSubBrDec, int aSubLossR, int aSubFps10R,int aSubJitterR,int aSubDecW, int aSubDecH, int aSubFreeCnt, int aSubAvgVideoQuality) {
        subBrR.push((int)aSubBrR);
        subBrDec.push(aSubBrDec);
        subLossR.push(aSubLossR);
        subFps10R.push(aSubFps10R);
        subJitterR.push(aSubJitterR);
        subDecW.push(aSubDecW);
        subDecH.push(aSubDecH);
        subFreeCount.push(aSubFreeCnt);
        subAvgVideoQuality.push(aSubAvgVideoQuality);
    }

    // return true if report fired
    public boolean reportRecvSliceData(int curLossRate, int curRtt, int curFreeCount) {
        // Checks run in priority order and at most one report fires per call: first the passed
        // loss rate and RTT, then the newest app RTT against the newest room RTT, then the newest
        // freeze count chosen by the newest video source type. Empty queues read as 0.
        boolean fired = false;
        int lastAppRtt = appRtt.back();
        int lastRoomRtt = roomRtt.back();
        // E.g. curLossRate 3500 or curRtt 200 fires a LossRate report whatever the buffered values
        // are.
        if (curLossRate > 3000 || curRtt > 150) {
            reportType = ReportType.LossRate;
            reportSlices();
            fired = true;
        } else if (lastAppRtt > lastRoomRtt) {
            // E.g. app 500 against room 150 gives 350, which is over 300 and fires AppRtt.
            if ((lastAppRtt - lastRoomRtt) > 300) {
                reportType = ReportType.AppRtt;
                reportSlices();
                fired = true;
            }
        } else {
            int lastSrcType = videoSrcType.back();
            int mainFreeCount = this.mainFreeCount.back();
            int subFreeCount = this.subFreeCount.back();
           // Source type 1 compares the main freeze count and type 3 the sub count against 5; type
           // 2 compares the sub count against 7; any other type fires nothing.
           if (1 == lastSrcType) {
               if (mainFreeCount > 5) {
                   reportType = ReportType.FreeCnt;
                   reportSlices();
                   fired = true;
               }
           } else if (3 == lastSrcType) {
               if (subFreeCount > 5) {
                   reportType = ReportType.FreeCnt;
                   reportSlices();
                   fired = true;
               }
           } else if (2 == lastSrcType) {
               if (subFreeCount > 7) {
                   reportType = ReportType.FreeCnt;
                   reportSlices();
                   fired = true;
               }
           }
        }
        return fired;
    }

    /**
     * Adds the fields shared by every row of a batch. It runs once per batch, so all rows carry
     * the same timestamp, and reportType must be set beforehand because it is written here.
     */
    private void fillCommonParams(Map<String, String> builder) {
        builder.put("uid",  reportInfo.reportKey);
        builder.put("course_id", reportInfo.requestInfo.courseId);
        builder.put("term_id", reportInfo.requestInfo.termId);
        builder.put("lesson_id", String.valueOf(reportInfo.requestInfo.lessonId));
        builder.put("ip", EduRequestInfoMgr.getInstance().getIpAddress());
        builder.put("network", String.valueOf(NetworkState.getNetworkType()));
        builder.put("timestamp", String.valueOf(System.currentTimeMillis()));
        builder.put("terminate_type", String.valueOf(EduAVReport.TerminateType.Android.value()));
        builder.put("memory_size", String.valueOf(MiscUtils.getSystemMemorySize()));
        builder.put("client_version", String.valueOf(VersionUtils.getVersionCode()));
        builder.put("report_type", String.valueOf(reportType.value()));
    }

    private boolean reportSlices() {
        // The start time seeds the per-row sequence, which is incremented after each row, so a
        // six-row batch carries consecutive values T through T+5.
        long sequence = System.currentTimeMillis();
        // One map serves all rows; each iteration overwrites every per-row key and leaves the
        // common fields as filled.
        Map<String, String> builder = new HashMap<>();
        fillCommonParams(builder);
        // Pops each queue once per row, so rows run oldest sample first and every queue is empty
        // afterwards; a queue holding 3 values yields them in rows 0 to 2 and 0 in rows 3 to 5.
        for (int i=0;i<QUEUE_SIZE;i++) {
            if (i == 0) {
                // Only row 0 of a batch is tagged Base.
                builder.put("static_type", String.valueOf(StaticType.Base.value()));
            } else {
                builder.put("static_type", String.valueOf(StaticType.Invalid.value()));

            }
            builder.put("sequence", String.valueOf(sequence));
            builder.put("video_src_type", String.valueOf(videoSrcType.pop()));
            builder.put("room_kbps_send", String.valueOf(roomKbpsSend.pop()));
            builder.put("room_kbps_recv", String.valueOf(roomKbpsRecv.pop()));
            builder.put("room_loss_rate_send", String.valueOf(roomLossRateSend.pop()));
            builder.put("room_loss_rate_recv", String.valueOf(roomLossRateRecv.pop()));
            builder.put("room_loss_model_send", String.valueOf(roomLossModelSend.pop()));
            builder.put("room_loss_model_recv", String.valueOf(roomLossModelRecv.pop()));
            builder.put("room_rtt", String.valueOf(roomRtt.pop()));
            builder.put("main_br_r", String.valueOf(mainBrR.pop()));
            builder.put("main_br_dec", String.valueOf(mainBrDec.pop()));
            builder.put("main_loss_r",  String.valueOf(mainLossR.pop()));
            builder.put("main_fps_10_r", String.valueOf(mainFps10R.pop()));
            builder.put("main_jitter_r", String.valueOf(mainJitterR.pop()));
            builder.put("main_dec_w", String.valueOf(mainDecW.pop()));
            builder.put("main_dec_h", String.valueOf(mainDecH.pop()));
            builder.put("main_free_count", String.valueOf(mainFreeCount.pop()));
            builder.put("main_avg_video_quality", String.valueOf(mainAvgVideoQuality.pop()));
            builder.put("sub_br_r", String.valueOf(subBrR.pop()));
            builder.put("sub_br_dec", String.valueOf(subBrDec.pop()));
            builder.put("sub_loss_r",  String.valueOf(subLossR.pop()));
            builder.put("sub_fps_10_r", String.valueOf(subFps10R.pop()));
            builder.put("sub_jitter_r", String.valueOf(subJitterR.pop()));
            builder.put("sub_dec_w", String.valueOf(subDecW.pop()));
            builder.put("sub_dec_h", String.valueOf(subDecH.pop()));
            builder.put("sub_free_count", String.valueOf(subFreeCount.pop()));
            builder.put("sub_avg_video_quality", String.valueOf(subAvgVideoQuality.pop()));
            builder.put("app_rtt", String.valueOf(appRtt.pop()));
            builder.put("frame_interval", String.valueOf(frameInterval.pop()));
            Report.reportCustomData( "audio_video_slice_report", true, -1L, builder, true);
            sequence++;
        }
        return  true;
    }
}
