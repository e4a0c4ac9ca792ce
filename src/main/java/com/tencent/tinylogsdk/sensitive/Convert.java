/*
 * Masks sensitive substrings in text with regular expressions. Compiled patterns are shared
 * through a static cache, and several rules merge into one alternation regex. convert overwrites
 * characters around the centre of each match with '*', so the text keeps its length.
 */
package com.tencent.tinylogsdk.sensitive;

import java.util.HashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Convert implements SensitiveConvertor {

    /**
     * Keyed by regex text. A regex that fails to compile is cached as null, so any convertor with
     * that text returns its input unchanged.
     */
    private static final HashMap<String, Pattern> patternCache = new HashMap<>();
    private static final Pattern PAREN_PLACEHOLDER = Pattern.compile("\\$\\(###\\)");
    private static final Pattern BRACE_PLACEHOLDER = Pattern.compile("\\$\\{###\\}");

    protected Pattern pattern = null;
    protected String regex;
    /**
     * Half-width of the masked window; createReplacer sets it to 10.
     */
    protected int maskRadius = 3;

    public Convert(String regex) {
        this.regex = regex;
        if (patternCache.get(regex) != null) {
            pattern = patternCache.get(regex);
        } else {
            try {
                pattern = Pattern.compile(regex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            patternCache.put(regex, pattern);
        }
    }

    /**
     * Starts with the first interface's convertor and merges each following one into it with
     * addConvert; with no arguments it returns null.
     */
    public static SensitiveConvertor createConvert(ConvertInterface<SensitiveConvertor>... convertInterfaces) {
        SensitiveConvertor convertor = null;
        for (ConvertInterface<SensitiveConvertor> convertInterface : convertInterfaces) {
            if (convertor == null) {
                convertor = convertInterface.getConvert();
            } else {
                convertor = convertor.addConvert(convertInterface.getConvert());
            }
        }
        return convertor;
    }

    public static SensitiveConvertor createReplacer(String pattern) {
        String regex = pattern;
        // "$(###)" becomes a lazy group and "${###}" a greedy group, and the rest of the pattern
        // stays regex as written, e.g. "id=$(###);" becomes "id=(.+?);".
        regex = PAREN_PLACEHOLDER.matcher(regex).replaceAll("(.+?)");
        regex = BRACE_PLACEHOLDER.matcher(regex).replaceAll("(.+)");
        Convert convert = new Convert(regex);
        convert.maskRadius = 10;
        return convert;
    }

    @Override
    public SensitiveConvertor addConvert(SensitiveConvertor convertor) {
        String regex = this.regex;
        if (convertor instanceof Convert) {
            regex = regex + "|" + ((Convert) convertor).regex;
        }
        // The merged convertor gets the default radius of 3; an argument that is not a Convert
        // leaves the regex unchanged.
        return new Convert(regex);
    }

    @Override
    public String convert(String text) {
        if (pattern == null) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        MatchResult result;
        int s, e, mid, cs, ce, group;
        while (matcher.find()) {
            result = matcher.toMatchResult();
            // mask the middle of the last matched group
            for (group = result.groupCount(); group >= 0; --group) {
                if (result.group(group) == null) {
                    continue;
                }
                s = result.start(group);
                e = result.end(group);
                // Example: a group spanning 2 to 13 gives mid 7, so with radius 3 positions 4 to 9
                // become '*'. A replacer group spanning 0 to 8 with radius 10 is masked entirely.
                mid = (e + s) >> 1;
                cs = Math.max(mid - maskRadius, s);
                ce = Math.min(mid + maskRadius, e);
                for (; cs < ce; ++cs) {
                    builder.setCharAt(cs, '*');
                }
                break;
            }
        }
        return builder.toString();
    }

}
