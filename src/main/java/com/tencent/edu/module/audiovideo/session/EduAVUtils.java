/*
 * Holds constants and helpers for the audio/video SDK. packCourseInfo and packEduBizExtraInfo
 * build byte arrays of type-length-value records with big-endian shorts, ByteBuffer's default
 * order. The format methods append quality statistics as readable text to a caller's
 * StringBuilder. initAVEnvironment does nothing.
 */
package com.tencent.edu.module.audiovideo.session;

import com.tencent.edulivesdk.report.EduAVQuality;
import java.nio.ByteBuffer;

public class EduAVUtils {
    public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
    public static final String IM_APP_ID = "YOUR_SDK_APP_ID"; // 用来im互动 与sdkappid相同
    public static final String DEFAULT_ROOM_TAG = "";
    public static final String SDK_PLATFORM_TYPE = "103";
    public static final int COURSE_INFO_TYPE = 1;
    public static final int BIZ_EXTRA_INFO_TYPE = 13;

    public static void initAVEnvironment() {

    }

    /**
     * Layout is a 2-byte record count of 2, then type 1 with length 4 and roomId, then type 2 with
     * the byte length of the account and its bytes; for the account "ab" that is 6 + 4 + 4 + 2 =
     * 16 bytes.
     */
    public static byte[] packCourseInfo(int roomId, String ossAccount) {
        // A null account is packed as a zero-length value; the type 2 record is still written.
        if (ossAccount == null) {
            ossAccount = "";
        }

        // getBytes() without a charset uses the platform default encoding.
        byte[] raw = ossAccount.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(6 + 4 + 4 + raw.length);

        // 2 段 TLV: type 1 为 roomId, type 2 为 ossAccount
        byteBuffer.putShort((short) 2);
        byteBuffer.putShort((short) 1);
        byteBuffer.putShort((short) 4);
        byteBuffer.putInt(roomId);
        byteBuffer.putShort((short) 2);
        byteBuffer.putShort((short) raw.length);
        byteBuffer.put(raw);

        // array() returns the whole backing array, which the writes fill exactly because the
        // allocation matches them.
        return byteBuffer.array();
    }

    /**
     * Wraps data in one record of type 13 (the same as BIZ_EXTRA_INFO_TYPE) with a 2-byte length;
     * 5 data bytes give 9 bytes. A null data throws NullPointerException at data.length.
     */
    public static byte[] packEduBizExtraInfo(byte[] data) {
        ByteBuffer buff = ByteBuffer.allocate(data.length + 4);
        buff.putShort((short) 13);
        buff.putShort((short) data.length);
        buff.put(data);
        return buff.array();
    }

    /**
     * Rates are printed as integer hundredths split into a whole part and two digits: a
     * sendLossRate of 1234 prints "12.34%", and a cpuRate of 5 prints "0.05%".
     */
    public static void formatRoomStat(StringBuilder sb, EduAVQuality.AVRoomStat roomStat) {
        sb.append(String.format("Common:\r\n" +
                        "    Send: %dkbps @ %dpkt @ %d.%02d%% %d.%02d(u)\r\n" +
                        "    Recv: %dkbps @ %dpkt @ %d.%02d%% %d.%02d(d)\r\n" +
                        "    CPU:%d.%02d%% RTT:%d\r\n",
                roomStat.sendKbps,
                roomStat.sendPackets,
                roomStat.sendLossRate / 100, roomStat.sendLossRate % 100,
                roomStat.sendUpRate / 100, roomStat.sendUpRate % 100,

                roomStat.recvKbps,
                roomStat.recvPackets,
                roomStat.recvLossRate / 100, roomStat.recvLossRate % 100,
                roomStat.recvDownRate / 100, roomStat.recvDownRate % 100,

                roomStat.cpuRate / 100, roomStat.cpuRate % 100,
                roomStat.rtt
                ));
    }

    /**
     * Appends capture, big-stream, small-stream, quality and STnSB lines; videoCapResolution and
     * both stream objects are dereferenced, so none may be null.
     */
    public static void formatVideoSendStat(StringBuilder sb, EduAVQuality.AVSendVideoStat sendStat, EduAVQuality.CapSize videoCapResolution) {
        sb.append(String.format("\r\n" +
                        "    Cap: %dx%d @ %dfps FEC: %d(I) %d(SP)\r\n" +
                        "    Big: %d %dx%d %dkbps @ %dfps\r\n" +
                        "    Sml: %d %dx%d %dkbps @ %dfps\r\n" +
                        "    AvgQua: %d(a) %d(v) %d(m)\r\n" +
                        "    STnSB: %d @ %d @ %d Loss: %d\r\n",
                videoCapResolution.width, videoCapResolution.height,
                sendStat.captureFps, sendStat.fecIFrame, sendStat.fecSpFrame,
                sendStat.bigStream.type, sendStat.bigStream.width, sendStat.bigStream.height, sendStat.bigStream.kbps, sendStat.bigStream.fps,

                sendStat.smallStream.type, sendStat.smallStream.width, sendStat.smallStream.height, sendStat.smallStream.kbps, sendStat.smallStream.fps,

                sendStat.avgAudioQuality, sendStat.avgVideoQuality, sendStat.avgMediaQuality,

                sendStat.stnsbSt, sendStat.stnsbN, sendStat.stnsbSb,
                sendStat.stnsbLoss
                ));

    }

    /**
     * Loss is split like in formatRoomStat: a lossRate of 1234 prints "12.34%", with the whole
     * part from a float division cast back to int.
     */
    public static void formatVideoRecvStat(StringBuilder sb, String user, EduAVQuality.AVRecvVideoStat adStat) {
        sb.append(String.format("    Uin:%s    \r\n" +
                        "    BR: %dkbps(R) %dkbps(Dec) Loss: %d.%02d%% Jitter: %d    \r\n" +
                        "    FPS: %dfps size:%dx%d type:%d Pkg:%d Delay:%d    \r\n" +
                        "    AvgQua:%d Free:%d\r\n"
                , user,
                adStat.recvKbps, adStat.decodeKbps,
                (int) (adStat.lossRate / (float) (100)), (int) (adStat.lossRate % 100),
                adStat.jitter,
                adStat.fps, adStat.width, adStat.height, adStat.videoType, adStat.packets,
                adStat.delay, adStat.avgQuality, adStat.free
                ));

    }


}
