/*
 * Keeps two kinds of push deduplication state. A last-push time per string key is stored through
 * Option under "push_time_" plus the key, with a one-time move of an older global pushTime value
 * from the wns_data preferences. A list of up to 100 seen add times per uin is held in memory and
 * written to a per-process, per-uin file on every change. The public methods synchronize on the
 * singleton because the map and lists are plain collections and callers include pool threads.
 */
package com.tencent.wns.data.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;
import com.tencent.base.util.FileUtils;
import com.tencent.base.util.ProcessUtils;
import com.tencent.base.util.Singleton;
import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PushFilter {
    private static final String TAG = "PushFilter";
    private Map<Long, LinkedList<Long>> pushCacheMap = new HashMap<Long, LinkedList<Long>>();
    private static final String PUSH_TIME_KEY_PREFIX = "push_time";
    /**
     * Including the process name gives each process its own cache file for the same uin.
     */
    private static final String PUSH_TIME_CACHE_KEY_PREFIX = "push_time_cache_" + ProcessUtils.myProcessName(Global.getApplicationContext()) + "_";


    private static final Singleton<PushFilter> singleton = new Singleton<PushFilter>() {

        @Override
        protected PushFilter create() {
            return new PushFilter();
        }
    };

    public static PushFilter getInstance() {
        return singleton.get();
    }

    private PushFilter() {
    }

    /**
     * 获得该账号的缓存
     */
    private LinkedList<Long> getPushCache(long uin) {
        // Loads lazily: the file is read only on the first lookup for a uin. A missing or
        // unreadable file yields an empty list, which is kept in the map.
        LinkedList<Long> pushCache = pushCacheMap.get(uin);
        if(pushCache == null){
            pushCache = readCacheFromFile(uin);
            if(pushCache == null){
                pushCache = new LinkedList<Long>();
            }
            pushCacheMap.put(uin,pushCache);
        }
        return pushCache;
    }


    private String getPushTimeKey(String key){
        return PUSH_TIME_KEY_PREFIX + "_" + key;
    }

    //缓存文件路径
    private File getSaveFile(long uin){
        File file = Global.getApplicationContext().getFilesDir();
        if(file == null){
            return null;
        }
        // Example: process name p and uin 12345 give push_time_cache_p_12345 in the files
        // directory.
        return new File(file,PUSH_TIME_CACHE_KEY_PREFIX + uin);
    }

    //从文件读缓存
    @SuppressWarnings("unchecked")
    private LinkedList<Long> readCacheFromFile(long uin){
        try {
            File file = getSaveFile(uin);
            if(file != null){
                return (LinkedList<Long>) FileUtils.readObjFromFile(file);
            }
        } catch (Exception e) {
            WnsTracer.autoTrace(WnsTracer.ERROR, TAG, "", e);
        }
        return null;
    }

    //写缓存到文件
    private void saveCacheToFile(long uin,LinkedList<Long> pushCache){
        File file = getSaveFile(uin);
        if(file != null){
            FileUtils.writeObj2File(file,pushCache);
        }
    }

    /**
     * 缓存推送时间
     */
    public synchronized void addPush(final long uin, final long addTime){
        try {
            LinkedList<Long> pushCache = getPushCache(uin);
            // Duplicates are ignored. Past 100 entries the oldest is dropped, so the 101st add
            // evicts the first. The whole list is rewritten to the file each time.
            if(!pushCache.contains(addTime)){
                pushCache.add(addTime);
                if(pushCache.size() > 100){
                    pushCache.remove(0);
                }
                //存储到文件中去
                saveCacheToFile(uin,pushCache);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public synchronized long getPushTime(String key) {
        //根据新的key读
        long pushTime = Option.getLong(getPushTimeKey(key),0);
        //读不到则读旧的key
        if(pushTime == 0){
            WnsTracer.autoTrace(WnsTracer.INFO, TAG, "check key 'pushTime'", null);
            SharedPreferences sp = Global.getContext().getSharedPreferences("wns_data", Context.MODE_PRIVATE);
            long oldPushTime = sp.getLong("pushTime", 0);
            // A stored 0 counts as missing. The old value is not tied to a key: the first key read
            // as 0 takes it over, saves it under its own key and deletes the old entry, so later
            // keys start at 0.
            if(oldPushTime > 0) {
                pushTime = oldPushTime;
                setPushTime(key,oldPushTime);
                sp.edit().remove("pushTime").commit();
            }
        }
        WnsTracer.autoTrace(WnsTracer.INFO, TAG, "getPushTime pushTime = "+pushTime+",uin="+key, null);
        return pushTime;
    }

    /**
     * Errors while loading the list are printed and treated as not seen.
     */
    public synchronized boolean pushExist(long uin, long addTime){
        try {
            LinkedList<Long> pushCache = getPushCache(uin);
            return pushCache.contains(addTime);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void setPushTime(String key, long pushTime) {
        WnsTracer.autoTrace(WnsTracer.INFO, TAG, "set pushTime = " + pushTime+",uin="+key, null);
        Option.putLong(getPushTimeKey(key), pushTime).commit();
    }
}
