package com.tencent.tinylogsdk.formatter;

/**
 * A default formatter that formats stack traces. If there is only one stack
 * trace element, it will be printed as one line, otherwise, each stack element
 * will be printed in a new line with a tab indent and a tree marker.
 *
 */
public class DefaultStackTraceFormatter implements Formatter<StackTraceElement[]> {

    @Override
    public String format(StackTraceElement[] data) {
        StringBuilder sb = new StringBuilder(256);
        // Null or empty input returns null, which Logger treats as having no stack trace segment.
        if (data == null || data.length == 0) {
            return null;
        }
        // A single frame gets a plain marker. Otherwise every frame except the last is followed by
        // a line separator, so the result has no trailing newline.
        if (data.length == 1) {
            return "\t\u2500 " + data[0].toString();
        }
        final int len = data.length;
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                sb.append("\t\u2514 ");
                sb.append(data[i].toString());
            } else {
                sb.append("\t\u251c ");
                sb.append(data[i].toString());
                sb.append(System.lineSeparator());
            }
        }
        return sb.toString();
    }

}
