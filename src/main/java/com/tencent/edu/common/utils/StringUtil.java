/*
 * Static string helpers: Chinese number words, URL parameter joining, MD5 and FNV hashing with hex
 * output, readable sizes and durations, and lenient parsing. converToChineseNumber and
 * makeNumberToWord split a number into hundred, ten and unit digits. Both then call
 * buildChineseNumber, which gets each digit's word from numberToText. Numbers of 1000 and up take
 * other paths. No state is kept beyond the hex digit table.
 */
package com.tencent.edu.common.utils;

import com.tencent.edu.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Lowercase hex digits indexed by nibble value, used by toHexString.
     */
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * Writes each decimal digit as its character, then walks back from the end inserting a unit
     * mark after each position. For 1234 this gives 一二三四; 十 goes after the 3, 百 after the 2 and 千
     * after the 1, ending as 一千二百三十四. A minus sign makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static String NumberToChineseNumber(int Number) {

        String[] num_to_chinese = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] danwei = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百"};

        String snum = String.valueOf(Number);
        System.out.println(snum);
        String tam = new String();
        StringBuffer chineseBuffer = new StringBuffer();
        int len = snum.length();
        for (int j = 0; j < len; j++) {
            tam = String.valueOf(snum.charAt(j));
            int i = Integer.parseInt(tam);
            chineseBuffer.append(num_to_chinese[i]);
        }
        int dnum = String.valueOf(chineseBuffer).length();
        int dw = 0;
        while (dnum > 0) {
            chineseBuffer = chineseBuffer.insert(dnum, danwei[dw]);
            dnum--;
            dw++;
        }
        return new String(chineseBuffer);
    }

    /**
     * Values from 0 to 10 map to their string resources; anything else gives an empty string.
     */
    private static String numberToText(int number) {

        if (number > 10 || number < 0) {
            return "";
        }

        String text = "";
        switch (number) {
            case 0:
                text = MiscUtils.getString(R.string.zero);
                break;
            case 1:
                text = MiscUtils.getString(R.string.one);
                break;
            case 2:
                text = MiscUtils.getString(R.string.two);
                break;
            case 3:
                text = MiscUtils.getString(R.string.three);
                break;
            case 4:
                text = MiscUtils.getString(R.string.four);
                break;
            case 5:
                text = MiscUtils.getString(R.string.five);
                break;
            case 6:
                text = MiscUtils.getString(R.string.six);
                break;
            case 7:
                text = MiscUtils.getString(R.string.seven);
                break;
            case 8:
                text = MiscUtils.getString(R.string.eight);
                break;
            case 9:
                text = MiscUtils.getString(R.string.nine);
                break;
            case 10:
                text = MiscUtils.getString(R.string.ten);
                break;
            default:
                text = "";
        }

        return text;
    }

    /**
     * Adds '&' if the URL has a '?' anywhere, otherwise '?'. For example, "a?x=1" with "y=2" gives
     * "a?x=1&y=2". An empty params string still adds the separator.
     */
    public static String addParamsForUrl(String url, String params) {
        if (url == null) {
            return url;
        }
        if (params == null) {
            return url;
        }

        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }

        return url + params;
    }
    /**
     * A ten of 1 writes only the ten word, so 15 reads as ten, five. A zero ten between a nonzero
     * hundred and a nonzero unit writes the zero word, as in 105. Trailing zeros write nothing, so
     * 120 ends with two and the ten word.
     */
    private static String buildChineseNumber(int hundred, int ten, int unit) {
        String word = "";
        if (hundred != 0) {
            word += numberToText(hundred) + MiscUtils.getString(R.string.hundred);
        }

        if (ten < 10 && ten > 0 || hundred > 0) {
            if (ten == 0) {
                if (hundred != 0 && ten == 0 && unit != 0) {
                    word += numberToText(ten);
                }
            } else {
                word += ((ten == 1) ? "" : numberToText(ten))
                        + MiscUtils.getString(R.string.ten);
            }
        }

        if (unit < 10 && unit > 0) {
            word += numberToText(unit);
        }
        return word;
    }

    /**
     * Number to chinese string.
     *
     * @param number the number to convert.
     * @return the chinese string.
     */
    public static String converToChineseNumber(int number) {
        int hundred = 0;
        int ten = 0;
        int unit = 0;

        // get number
        hundred = number / 100;
        // For 345, hundred is 3 and ten is 4.
        ten = number / 10 % 10;

        // make object number
        if (number < 10) {
            unit = number;
        } else if (number >= 10 && number < 100) {
            unit = number % 10;
        } else if (number >= 100 && number < 1000) {
            // Equal to number % 10.
            unit = number % 100 % 10;
        } else if (number >= 1000) {
            // Four or more digits use the digit-by-digit form.
            return NumberToChineseNumber(number);
        }

        // make chinese number
        String word = buildChineseNumber(hundred, ten, unit);

        return word;
    }

    public static String get32MD5(String digestString) {
        if (digestString == null) {
            return "";
        }
        try {
            // Hashes the platform-default encoding of the text. A byte such as 0x0a gives the
            // single hex digit "a", so a "0" is prepended, keeping the result at 32 lowercase hex
            // characters.
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] bytes = messageDigest.digest(digestString.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                int bt = b & 0xff;
                String str = Integer.toHexString(bt);
                if (str.length() == 1) {
                    stringBuilder.append("0");
                    stringBuilder.append(str);
                } else {
                    stringBuilder.append(str);
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * FNV-1a over the bytes with the 32-bit offset basis and prime, wrapping on overflow, followed
     * by shift mixing steps. Each byte is sign-extended before the XOR, so bytes of 0x80 and up
     * also flip the upper 24 bits. The right shifts keep the sign.
     */
    public static int getFNVHash(byte[] source) {
        int h = (int) 2166136261L;
        for (byte aSource : source) {
            h = (h ^ aSource) * 16777619;
        }
        h += (h << 13);
        h ^= (h >> 7);
        h += (h << 3);
        h ^= (h >> 17);
        h += (h << 5);
        return h;
    }

    /**
     * Thresholds are exclusive: exactly 1024 prints "1024B". 1536 prints "1KB" because KB uses
     * integer division. MB and GB show one decimal in the default locale.
     */
    public static String getFileSizeStr(long size) {
        if (size <= 0) {
            return "";
        }
        if (size > 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fGB", (float) size / (1024 * 1024 * 1024));
        }
        if (size > 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", (float) size / (1024 * 1024));
        }

        if (size > 1024) {
            return String.format(Locale.getDefault(), "%dKB", size / 1024);
        }


        return String.format(Locale.getDefault(), "%dB", size);
    }

    /**
     * Sizes under 102.4 bytes print in bytes, under 100 KB in KB with one decimal, and under 11 MB
     * in MB with one decimal. Under 103 MB they print in whole, truncated MB, so 50.9 MB gives
     * "50MB". Above that they print in GB, so 105 MB gives "0.1GB".
     */
    public static String getFileSizeString(long fileSize) {
        String fileSizeStr;
        if (fileSize < 1024 * 0.1f) { // less than 0.1 KB
            fileSizeStr = String.format(Locale.getDefault(), "%dB", fileSize);
        } else if (fileSize < 1024 * 100) { // less than 100 KB
            fileSizeStr = String.format(Locale.getDefault(), "%.1fKB", (float) fileSize / (1024));
        } else if (fileSize < 1024 * 1024 * 11) { // less than 11 MB
            fileSizeStr = String.format(Locale.getDefault(), "%.1fMB", (float) fileSize / (1024 * 1024));
        } else if (fileSize < 1024 * 1024 * 103) { // less than 103MB
            // we keep all integer in this range
            fileSizeStr = String.format(Locale.getDefault(), "%dMB", (int) ((float) fileSize / (1024 * 1024)));
        } else if (fileSize >= 1024 * 1024 * 103) {// greater than 103MB
            fileSizeStr = String.format(Locale.getDefault(), "%.1fGB", (float) fileSize / (1024 * 1024 * 1024));
        } else {
            fileSizeStr = "0MB";
        }
        return fileSizeStr;
    }
    /**
     * Returns null when no digest could be made; otherwise returns SerializeUtils' hex form.
     */
    public static String getFormattedMD5(byte[] bytes) {
        byte[] md5 = getMD5(bytes);
        if (null == md5 || 0 == md5.length) {
            return null;
        } else {
            return SerializeUtils.serializationBytesToHex(md5);
        }
    }

    /**
     * Stays null only if the MD5 algorithm is unavailable.
     */
    public static byte[] getMD5(byte[] buffer) {
        byte[] md5 = null;
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(buffer);
            md5 = md5Digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Whitespace-only text counts as not empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getStringNotNull(String content) {
        return content == null ? "" : content;
    }

    /**
     * min kb
     *
     * @param i size in KB
     * @return the formatted size
     */
    public static String getSizeStr(long i) {
        // 1536 gives "1.5MB" and 2097152 gives "2.0GB"; zero or negative gives "".
        if (i <= 0) {
            return "";
        }
        if (i > 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fGB", (float) i / (1024 * 1024));
        }
        if (i > 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", (float) i / (1024));
        }

        return String.format(Locale.getDefault(), "%dKB", i);
    }

    public static boolean isInteger(String str) {
        if (null == str) {
            return false;
        }
        // An optional sign followed by any number of digits, so "", "+" and "-" also match. A
        // match does not mean the value fits in an int. The pattern is compiled again on every
        // call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * keyWord goes only between items, never at the ends. An empty list gives "", and a null item
     * is appended as "null".
     */
    public static String listToString(List<String> list, String keyWord) {

        StringBuilder arrayString = new StringBuilder();
        for (int index = 0; index < list.size(); index++) {
            if (index > 0) {
                arrayString.append(keyWord);
            }
            arrayString.append(list.get(index));
        }
        return arrayString.toString();
    }

    public static String makeNumberToWord(int num) {

        String word = "";

        // Shifts up by one before converting, so 0 gives the one word and 9 gives only the ten
        // word. Results of 1000 or more return as plain digits.
        num++;

        // get number
        int number = num;
        int hundred = 0;
        int ten = 0;
        int unit = 0;

        // get number
        hundred = number / 100;
        ten = number / 10 % 10;

        // make object number
        if (number < 10) {
            unit = number;
        } else if (number >= 10 && number < 100) {
            unit = number % 10;
        } else if (number >= 100 && number < 1000) {
            unit = number % 100 % 10;
        } else if (number >= 1000) {
            return String.valueOf(number);
        }

        // make Chinese number
        word += buildChineseNumber(hundred, ten, unit);

        return word;
    }

    /**
     * 把毫秒数转变为字符串
     *
     * @param millis 毫秒数
     * @return 分秒字符串
     */
    public static String millisToStringShort(long millis) {
        StringBuilder timeBuilder = new StringBuilder();
        // Minutes are capped at 999; seconds are the whole seconds left in the current minute, so
        // 125000 ms gives "02:05".
        long minute = Math.min((millis / (60 * 1000)), 999);
        long second = (millis % (60 * 1000));
        String minuteStr = String.format(Locale.getDefault(), "%02d", minute);
        String secondStr = String.format(Locale.getDefault(), "%02d", second / 1000);

        timeBuilder.append(minuteStr).append(":").append(secondStr);
        return timeBuilder.toString();
    }

    public static boolean parseBoolean(Object obj) {
        // Only a real Boolean counts; the string "true" gives false.
        return (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : false;
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            // A null text also throws NumberFormatException, so it returns the default.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(Object obj) {
        // Only an Integer instance is read; a Long or the string "5" gives 0.
        return (obj instanceof Integer) ? ((Integer)obj).intValue() : 0;
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            // A null or out-of-range text also ends in defaultValue.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String parseString(Object obj) {
        // Anything that is not a String, null included, gives null.
        return (obj instanceof String) ? (String) obj : null;
    }

    public static String size2String(int size) {
        // Takes a byte count and uses exclusive thresholds: 1536 gives "1.5K" and 1024 gives
        // "1024B".
        if (size > 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f", (float) size / (1024 * 1024)) + "M";
        }
        if (size > 1024) {
            return String.format(Locale.getDefault(), "%.1f", (float) size / (1024)) + "K";
        }
        return String.format(Locale.getDefault(), "%d", size) + "B";
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, so byte 0x3F gives "3f"; the mask stops sign extension on
            // negative bytes.
            ret.append(HEX_CHARS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_CHARS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    public static <E> String toString(List<E> list) {
        StringBuilder buf = new StringBuilder();
        for (E e : list) {
            // Every element, the last included, gets a trailing ';', so [a, b] gives "a;b;".
            buf.append(e).append(";");
        }
        return buf.toString();
    }

    public static <E> String toString(E[] array) {
        StringBuilder buf = new StringBuilder();
        // Same layout as the list version.
        for (E e : array) {
            buf.append(e).append(";");
        }
        return buf.toString();
    }
}
