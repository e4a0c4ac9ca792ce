/*
 * Formats room, video-receive and video-send statistics into multi-line text appended to a
 * caller's StringBuilder, and builds big-endian byte packets carrying a course id and name. The
 * pack methods chain: packEduBizExtraInfo(int, String) first builds the course block with
 * packCourseInfo, then puts a four-byte header in front of it whose type is eduBizExtraType. The
 * format methods only append, so callers decide when the builder is cleared and in which order
 * sections go.
 */
package com.tencent.edulivesdk.util;

import com.tencent.edulivesdk.report.EduAVQuality;

import java.nio.ByteBuffer;

public class EduAVUtils {
    public static final String appIdPrimary = "<SDK_APP_ID>";
    public static final String appIdSecondary = "<SDK_APP_ID>";
    public static final String defaultEmptyValue = "";
    public static final String bizTypeId = "103";

    private static class ModeConstants {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
    }

    public static final int mediaTypeOne = 1;
    public static final int eduBizExtraType = 13;

    /**
     * Values shown as percentages arrive scaled by 100: the quotient and the two-digit remainder
     * print as a decimal, so 1234 becomes 12.34 and 5 becomes 0.05; every line ends with CRLF.
     */
    public static void formatRoomStat(StringBuilder sb, EduAVQuality.AVRoomStat roomStat) {
        sb.append(String.format("Common:\r\n"
                        + "    Send: %dkbps @ %dpkt @ %d.%02d%% %d.%02d(u)\r\n"
                        + "    Recv: %dkbps @ %dpkt @ %d.%02d%% %d.%02d(d)\r\n"
                        + "    CPU:%d.%02d%% RTT:%d\r\n",
                roomStat.a,
                roomStat.b,
                roomStat.c / 100,
                roomStat.c % 100,
                roomStat.d / 100,
                roomStat.d % 100,
                roomStat.e,
                roomStat.f,
                roomStat.g / 100,
                roomStat.g % 100,
                roomStat.h / 100,
                roomStat.h % 100,
                roomStat.i / 100,
                roomStat.i % 100,
                roomStat.j
        ));
    }

    public static void formatVideoRecvStat(StringBuilder sb, String device,
                                           EduAVQuality.AVRecvVideoStat recvStat) {
        // The first value is divided and taken modulo 100 in float arithmetic, then truncated to
        // int, so 250 prints as 2.50%; device goes through %s, so a null device prints as the text
        // null.
        sb.append(String.format("    Uin:%s    \r\n"
                        + "    BR: %dkbps(R) %dkbps(Dec) Loss: %d.%02d%% Jitter: %d    \r\n"
                        + "    FPS: %dfps size:%dx%d type:%d Pkg:%d Delay:%d    \r\n"
                        + "    AvgQua:%d Free:%d\r\n",
                device,
                recvStat.c,
                recvStat.d,
                (int) (recvStat.a / (float) 100),
                (int) (recvStat.a % (float) 100),
                recvStat.b,
                recvStat.e,
                recvStat.f,
                recvStat.g,
                recvStat.h,
                recvStat.i,
                recvStat.j,
                recvStat.k,
                recvStat.l
        ));
    }

    public static void formatVideoSendStat(StringBuilder sb, EduAVQuality.AVSendVideoStat sendStat,
                                           EduAVQuality.CapSize capSize) {
        // The nested e and f blocks are printed in the order c, a, b, e, d rather than field
        // order, and the text starts with CRLF so it begins on a fresh line after earlier output.
        sb.append(String.format("\r\n"
                        + "    Cap: %dx%d @ %dfps FEC: %d(I) %d(SP)\r\n"
                        + "    Big: %d %dx%d %dkbps @ %dfps\r\n"
                        + "    Sml: %d %dx%d %dkbps @ %dfps\r\n"
                        + "    AvgQua: %d(a) %d(v) %d(m)\r\n"
                        + "    STnSB: %d @ %d @ %d Loss: %d\r\n",
                capSize.a,
                capSize.b,
                sendStat.a,
                sendStat.b,
                sendStat.c,
                sendStat.e.c,
                sendStat.e.a,
                sendStat.e.b,
                sendStat.e.e,
                sendStat.e.d,
                sendStat.f.c,
                sendStat.f.a,
                sendStat.f.b,
                sendStat.f.e,
                sendStat.f.d,
                sendStat.i,
                sendStat.g,
                sendStat.h,
                sendStat.j,
                sendStat.k,
                sendStat.l,
                sendStat.m
        ));
    }

    /**
     * Writes a big-endian short 2, then short 1, short 4 and the int id, then short 2, the name's
     * byte length as a short and the name bytes; the fixed parts add up to 14 bytes.
     */
    public static byte[] packCourseInfo(int courseId, String courseName) {
        // A null name is written with zero length, giving a 14-byte result.
        if (courseName == null)
            courseName = defaultEmptyValue;
        // The name is encoded with the platform default charset, so the length field counts bytes,
        // not characters; the name "ab" gives 16 bytes in total.
        byte[] strLen = courseName.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(14 + strLen.length);
        byteBuffer.putShort((short) 2);
        byteBuffer.putShort((short) 1);
        byteBuffer.putShort((short) 4);
        byteBuffer.putInt(courseId);
        byteBuffer.putShort((short) 2);
        byteBuffer.putShort((short) strLen.length);
        byteBuffer.put(strLen);
        // The buffer is filled exactly to its capacity, so array() returns the whole packet with
        // no spare bytes.
        return byteBuffer.array();
    }

    /**
     * Adds a short type eduBizExtraType and a short length in front of data, 4 bytes in all, so a
     * 16-byte course block becomes 20 bytes; data must not be null.
     */
    public static byte[] packEduBizExtraInfo(byte[] data) {
        byte[] packInfo;
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + data.length);
        byteBuffer.putShort((short) eduBizExtraType);
        byteBuffer.putShort((short) data.length);
        byteBuffer.put(data);
        packInfo = byteBuffer.array();
        return packInfo;
    }

    public static byte[] packEduBizExtraInfo(int courseId, String courseName) {
        byte[] courseInfo = packCourseInfo(courseId, courseName);
        return packEduBizExtraInfo(courseInfo);
    }

    public static void initAVEnvironment() {
    }
}
