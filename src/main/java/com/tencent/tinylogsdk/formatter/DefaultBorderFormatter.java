package com.tencent.tinylogsdk.formatter;

/**
 * Puts the non-empty segments (thread, stack trace, message) in a box of lines, a divider between
 * segments.
 */
public class DefaultBorderFormatter implements Formatter<String[]> {

    private static final char VERTICAL_BORDER_CHAR = '║';
    private static final String TOP_HORIZONTAL_BORDER =
            "╔═══════════════════════════════════════════════════════════════════════════════════════════════════";
    private static final String DIVIDER_HORIZONTAL_BORDER =
            "╟───────────────────────────────────────────────────────────────────────────────────────────────────";
    private static final String BOTTOM_HORIZONTAL_BORDER =
            "╚═══════════════════════════════════════════════════════════════════════════════════════════════════";

    @Override
    public String format(String[] segments) {
        if (segments == null || segments.length == 0) {
            return "";
        }
        String lineSeparator = System.getProperty("line.separator", "\n");
        StringBuilder sb = new StringBuilder();
        sb.append(TOP_HORIZONTAL_BORDER).append(lineSeparator);
        boolean first = true;
        for (String segment : segments) {
            if (segment == null || segment.length() == 0) {
                continue;
            }
            if (!first) {
                sb.append(DIVIDER_HORIZONTAL_BORDER).append(lineSeparator);
            }
            first = false;
            for (String line : segment.split(lineSeparator)) {
                sb.append(VERTICAL_BORDER_CHAR).append(' ').append(line).append(lineSeparator);
            }
        }
        sb.append(BOTTOM_HORIZONTAL_BORDER);
        return sb.toString();
    }
}
