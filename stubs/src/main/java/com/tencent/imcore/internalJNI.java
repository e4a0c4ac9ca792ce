// Stand-in for the IM SDK's native core bridge (not served): no native library here, so every handle is 0.
package com.tencent.imcore;

/** The native IM core is absent: constructors get a 0 handle, reads give 0 or null, writes do nothing. */
public class internalJNI {
    public static long new_BytesVecFetcher(long values, Object valuesObj) { return 0; }
    public static void delete_BytesVecFetcher(long cPtr) { }
    public static byte[] BytesVecFetcher_getBytesByIndex(long cPtr, Object self, int index) { return null; }
    public static long BytesVecFetcher_values_get(long cPtr, Object self) { return 0; }
    public static void BytesVecFetcher_values_set(long cPtr, Object self, long values, Object valuesObj) { }

    public static long new_BytesProfileMapParser() { return 0; }
    public static void delete_BytesProfileMapParser(long cPtr) { }
    public static void BytesProfileMapParser_fetchMapKeys(long cPtr, Object self, long map) { }
    public static long BytesProfileMapParser_getKey(long cPtr, Object self, int index) { return 0; }
    public static long BytesProfileMapParser_keys_get(long cPtr, Object self) { return 0; }
    public static void BytesProfileMapParser_keys_set(long cPtr, Object self, long keys, Object keysObj) { }
    public static long BytesProfileMapParser_getValue(long cPtr, Object self, long map, int index) { return 0; }

    public static long new_BytesMemberInfoParser() { return 0; }
    public static void delete_BytesMemberInfoParser(long cPtr) { }
    public static void BytesMemberInfoParser_fetchMapKeys(long cPtr, Object self, long map) { }
    public static long BytesMemberInfoParser_getKey(long cPtr, Object self, int index) { return 0; }
    public static long BytesMemberInfoParser_keys_get(long cPtr, Object self) { return 0; }
    public static void BytesMemberInfoParser_keys_set(long cPtr, Object self, long keys, Object keysObj) { }
    public static long BytesMemberInfoParser_getValue(long cPtr, Object self, long map, int index) { return 0; }

    public static long new_MapKeyFetcher() { return 0; }
    public static void delete_MapKeyFetcher(long cPtr) { }
    public static void MapKeyFetcher_fetchMapKeys(long cPtr, Object self, long map, Object mapObj) { }
    public static byte[] MapKeyFetcher_getKey(long cPtr, Object self, int index) { return null; }
    public static long MapKeyFetcher_keys_get(long cPtr, Object self) { return 0; }
    public static void MapKeyFetcher_keys_set(long cPtr, Object self, long keys, Object keysObj) { }
    public static byte[] MapKeyFetcher_getValue(long cPtr, Object self, long map, Object mapObj, int index) { return null; }

    public static long new_IGroupNotifyCallback() { return 0; }
    public static void delete_IGroupNotifyCallback(long cPtr) { }
    public static void IGroupNotifyCallback_director_connect(Object self, long cPtr, boolean memOwn, boolean weakGlobal) { }
    public static void IGroupNotifyCallback_change_ownership(Object self, long cPtr, boolean takeOrRelease) { }
    public static void IGroupNotifyCallback_done(long cPtr, Object self) { }
    public static void IGroupNotifyCallback_doneSwigExplicitIGroupNotifyCallback(long cPtr, Object self) { }
    public static void IGroupNotifyCallback_fail(long cPtr, Object self, int code, String msg) { }
    public static void IGroupNotifyCallback_failSwigExplicitIGroupNotifyCallback(long cPtr, Object self, int code, String msg) { }
}
