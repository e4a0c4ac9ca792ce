/*
 * Collects one report record as up to 22 values indexed by the int key constants below, and
 * renders records as URL-encoded query strings whose field names come from KEY_MAP. Callers take
 * an instance from obtain(), fill it with setValue(), pass it or a list of them to format(), then
 * hand it back with recycle(). Recycling clears the values and pushes the record onto a shared
 * free list guarded by sPoolSync. One record becomes name=value pairs; several become a key list,
 * then record_key indexed values, then a count.
 */
package com.tencent.wns.access;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class Statistic {

    public static final int APN = 0;
    public static final int AppId = 2;
    public static final int Build = 4;
    public static final int ClientIP = 20;
    public static final int CommandId = 10;
    public static final int DType = 6;
    public static final int Detail = 17;
    /**
     * Length of every values array; indexes 0 to 21 are the valid keys, and the list format()
     * scans exactly this many slots.
     */
    static final int KEY_COUNTS = 22;
    static final String KEY_Device = "device";
    static final String KEY_DeviceInfo = "deviceinfo";
    static final String KEY_Frequency = "frequency";
    static final String KEY_SDKVersion = "sdkversion";
    public static final int LDns = 21;
    private static final int MAX_POOL_SIZE = 100;
    public static final int ODetails = 7;
    public static final int Port = 16;
    public static final int Qua = 5;
    public static final int ReleaseVersion = 3;
    public static final int RequestSize = 13;
    public static final int ResponseSize = 14;
    public static final int ResultCode_i = 11;
    public static final int RunMode = 19;
    public static final int Sequence = 18;
    public static final int ServerIP = 15;
    public static final int Test = 8;
    public static final int TimeCost = 12;
    public static final int Timestamp = 1;
    public static final int ToUIN = 9;

    private static final SparseArray<String> KEY_MAP;
    /**
     * Head of the free list of recycled records, linked through next; sPool, sPoolSize and the
     * next links change only under sPoolSync.
     */
    private static Statistic sPool = null;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;
    private Statistic next;
    /**
     * One slot per key constant; null marks a field as unset, so format() leaves it out.
     */
    private Object[] values;

    static {
        // Maps each key index to its wire name; some names differ from the constant names, e.g.
        // Timestamp becomes stime and ClientIP becomes cipuser.
        KEY_MAP = new SparseArray<String>();
        KEY_MAP.put(0,	"apn");
        KEY_MAP.put(1,	"stime");
        KEY_MAP.put(2,	"appid");
        KEY_MAP.put(3,	"releaseversion");
        KEY_MAP.put(4,	"build");
        KEY_MAP.put(5,	"qua");
        KEY_MAP.put(19,	"runmode");
        KEY_MAP.put(20,	"cipuser");
        KEY_MAP.put(21,	"ldns");
        KEY_MAP.put(6,	"dtype");
        KEY_MAP.put(7,	"odetails");
        KEY_MAP.put(8,	"test");
        KEY_MAP.put(9,	"touin");
        KEY_MAP.put(10,	"commandid");
        KEY_MAP.put(11,	"resultcode");
        KEY_MAP.put(12,	"tmcost");
        KEY_MAP.put(13,	"reqsize");
        KEY_MAP.put(14,	"rspsize");
        KEY_MAP.put(15,	"serverip");
        KEY_MAP.put(16,	"port");
        KEY_MAP.put(17,	"detail");
        KEY_MAP.put(18,	"seq");
    }

    private Statistic() {
        this.values = new Object[KEY_COUNTS];
    }

    /**
     * Nulls every slot so a reused record reports none of its previous fields.
     */
    private void clearForRecycle() {
        synchronized (this) {
            for (int i = 0; i < this.values.length; ++i) {
                this.values[i] = null;
            }
        }
    }

    public static String format(Statistic kv) {
        return format(null, kv);
    }

    public static String getKeyName(int key) {
        return KEY_MAP.get(key);
    }

    /**
     * Pops the free-list head when there is one and detaches its next link; otherwise allocates a
     * new empty record outside the lock.
     */
    public static Statistic obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                Statistic m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new Statistic();
    }

    /**
     * Null becomes an empty string, so an unset field in a multi-record report prints with nothing
     * after the '='; if UTF-8 were rejected, the raw toString() is used unencoded.
     */
    public static String utf8encode(Object value) {
        try {
            if (value == null) {
                return "";
            }

            return URLEncoder.encode(value.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value.toString();
        }
    }

    public String getValue(int key) {
        if (key < 0 || key >= values.length) {
            return "";
        }

        return utf8encode(values[key]);
    }

    public Object[] getValues() {
        return this.values;
    }

    /**
     * The caller must stop using the record afterwards, since obtain() may hand it out again; once
     * 100 records are pooled, extra ones are not kept.
     */
    public void recycle() {
        clearForRecycle();

        synchronized (sPoolSync) {
            if (sPoolSize < 100) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    public void setValue(int key, Object value) {
        if (key >= 0 && key < values.length) {
            values[key] = value;
        }
    }

    public static String format(List<Statistic> stats) {
        return format(null, stats);
    }

    /**
     * Appends one pair per non-null slot in ascending key order, adding '&' whenever the builder
     * already holds text, so an existing query can be extended. Example: apn set to wifi and slot
     * 10 to 5 give apn=wifi&commandid=5.
     */
    public static String format(StringBuilder sb, Statistic stat) {
        if (sb == null) {
            sb = new StringBuilder();
        }

        Object[] vals = stat.getValues();
        int count = vals.length;

        for (int i = 0; i < count; ++i) {
            Object v = vals[i];

            if (null != v) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(getKeyName(i));
                sb.append('=');

                sb.append(utf8encode(v));
            }
        }

        return sb.toString();
    }

    /**
     * Returns null for an empty list or when no record has any field set; a single record uses the
     * plain format above.
     */
    public static String format(StringBuilder sb, List<Statistic> stats) {
        int count = stats.size();

        if (count < 1) {
            return null;
        }

        if (count == 1) {
            return format(sb, stats.get(0));
        }

        if (sb == null) {
            sb = new StringBuilder();
        }

        // 先合并各个key的有效的field
        Integer i, n;
        // Builds the union of set keys in ascending index order, ending the inner scan at the
        // first record that has the key.
        LinkedList<Integer> keys = new LinkedList<Integer>();
        for (n = 0; n < KEY_COUNTS; ++n) {
            for (i = 0; i < count; ++i) {
                if (stats.get(i).getValues()[n] != null) {
                    keys.add(n);
                    break;
                }
            }
        }

        int k = 0;
        int keysCount = keys.size();

        if (keysCount < 1) {
            return null;
        }

        Integer[] keyArray = new Integer[keysCount];
        keys.toArray(keyArray);

        if (sb.length() > 0) {
            sb.append('&');
        }

        sb.append("key=");
        for (k = 0; k < keysCount - 1; ++k) {
            sb.append(getKeyName(keyArray[k]));
            sb.append(',');
        }
        sb.append(getKeyName(keyArray[keysCount - 1]));

        // 依次输出各个key的参数
        k = 0;
        // For each key position k and record i, both counted from 1, writes i_k=value, with an
        // empty value where the record lacks that key. Example: record 1 with apn=wifi and record
        // 2 with commandid=7 give key=apn,commandid&1_1=wifi&2_1=&1_2=&2_2=7&count=2.
        for (Integer key : keyArray) {
            ++k;

            for (i = 0; i < count; ++i) {
                sb.append('&').append(i + 1).append('_').append(k).append('=');
                String v = stats.get(i).getValue(key);
                sb.append(v);
            }
        }

        sb.append('&').append("count=").append(count);

        return sb.toString();
    }
}
