/*
 * Keeps two persisted configurations, one for WNS and one for the business side, each a map of
 * main key to (key to value) plus a cookies string and a scene flag, and hands out copies of them.
 * The WNS file is read once in the constructor and its contents pushed to Settings and
 * IpInfoManager; the business file is read lazily the first time anything needs it. New raw config
 * from onConfigUpdate is decoded on the thread pool, merged into both configs under their separate
 * locks, saved to app-private files, then pushed to Settings, IpInfoManager and the Observable's
 * observers. Readers receive copies, so the stored maps change only under their locks.
 */
package com.tencent.wns.config;

import android.content.Context;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.debug.PerfLog;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.util.CaseInsensitiveHashMap;
import com.tencent.wns.debug.WnsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;

/**
 * 管理着和配置相关的一切信息<br>
 * 配置相关数据直接从这里取就行了
 */
public class ConfigManager extends Observable
{

    private static final String TAG = "ConfigManager";

    /** 配置文件版本号，读取到的版本不一致时丢弃该文件，升级格式请增加此值 */
    private static final int VERSION_CODE = 7;

    /**
     * Created when the class is loaded, so first use runs the constructor's disk read and needs
     * Global's context to be set by then; otherwise no file is read and an empty WNS config is
     * used.
     */
    private static ConfigManager configMgr = new ConfigManager();

    /** 业务config落地文件名 */
    String configBusiPath = "wns_configBusiV1";
    /** wns config落地文件名 */
    String configWnsPath = "wns_configWnsV1";

    /** FIXME :待优化成不依赖全局context的 */
    Context context = null;

    /**
     * Fed the merged config through configUpdate, both at start-up and after every update.
     */
    Settings settings = null;

    IpInfoManager ipManager = null;

    /**
     * Guarded by cfgWnsLock. After the constructor it is never null, because loadWns replaces a
     * failed load with an empty Config.
     */
    private Config cfgWns;

    private Object cfgWnsLock = new Object();

    /**
     * Guarded by cfgBusiLock. It stays null until waitForAllCfgLoaded first runs, and callers must
     * go through that method before touching it.
     */
    private Config cfgBusi;

    private Object cfgBusiLock = new Object();

    /**
     * Stored layout, in order: scene flag, version, cookies, number of main keys, then for each
     * main key its name, its entry count and that many (key, object) pairs; readExternal and
     * writeExternal must keep this order in step.
     */
    private static final class Config implements Externalizable
    {
        private static final long serialVersionUID = 7089438007967540671L;

        int mSceneFlag = 0;

        String Cookies = null;

        Map<String, Map<String, Object>> value;

        /**
         * A new Config carries the current version, so anything it saves passes the check in
         * loadConfig.
         */
        int version = VERSION_CODE;

        Config()
        {
            value = new HashMap<String, Map<String, Object>>();
            Cookies = "";
            mSceneFlag = 0;
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
        {
            // Counts leaf entries only so the log can report them.
            int readDataCount = 0;

            mSceneFlag = in.readInt();
            version = in.readInt();
            Cookies = in.readUTF();
            int dataSize = in.readInt();

            // A main-key count outside 1..999 is treated as no data: the map stays empty and the
            // remaining bytes are not read.
            if (dataSize > 0 && dataSize < 1000)
            {
                Map<String, Object> t = null;
                while (dataSize-- > 0)
                {
                    String s = in.readUTF();

                    int n = in.readInt();

                    // Entries for a main key are read only when the count is between 1 and 999.
                    if (n > 0 && n < 1000)
                    {
                        t = new HashMap<String, Object>();
                        for (; n > 0; --n)
                        {
                            // Values go through readObject, pairing with writeObject on the save
                            // side, so they must be Serializable types.
                            t.put(in.readUTF(), in.readObject());
                            readDataCount++;
                        }
                    }
                    if (s != null && t != null)
                    {
                        value.put(s, t);
                    }
                }
            }
            // Only the hash of the cookies is logged, not the value.
            WnsLog.i(TAG, "read cfg.size " + readDataCount + ",cookies.hash=" + (Cookies == null ? 0 : Cookies.hashCode()) + ",flag=" + mSceneFlag);
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException
        {
            int saveDataCount = 0;

            out.writeInt(mSceneFlag);
            out.writeInt(version);
            // writeUTF rejects null, which is why Config starts with "" and onConfigUpdate stores
            // "" for null cookies; it also fails for strings over 65535 encoded bytes.
            out.writeUTF(Cookies);

            int dataSize = value.size();
            // The count is written even when zero, because readExternal always reads it.
            out.writeInt(dataSize);
            if (dataSize > 0)
            {
                for (Entry<String, Map<String, Object>> entry : value.entrySet())
                {

                    String s = entry.getKey();
                    Object value = entry.getValue();

                    out.writeUTF(s);
                    // A null inner map is stored as a count of 0, so nothing is read back for that
                    // key.
                    if (value == null)
                    {
                        out.writeInt(0);
                    }
                    else
                    {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> v = (Map<String, Object>) value;
                        out.writeInt(v.size());

                        for (Entry<String, Object> entryt : v.entrySet())
                        {
                            out.writeUTF(entryt.getKey());
                            out.writeObject(entryt.getValue());
                            saveDataCount++;
                        }
                    }
                }
            }
            WnsLog.i(TAG, "save cfg.size " + saveDataCount + ",cookies.hash=" + (Cookies == null ? 0 : Cookies.hashCode()) + ",flag=" + mSceneFlag);
        }
    }

    private ConfigManager()
    {
        long start = System.currentTimeMillis();

        settings = new Settings();
        ipManager = new IpInfoManager();
        // Settings and IpInfoManager must exist before this call, since loading the WNS file
        // pushes its contents to them.
        onInitialize();
        PerfLog.w("ConfigManager init=" + String.valueOf(System.currentTimeMillis() - start));
    }

    /**
     * 向cfg中添加一项（覆盖已有的项）
     *
     * @param mainKey
     * @param newItem
     * @param cfg
     * @return 是否有更新
     */
    private boolean addConfigItem(String mainKey, Map<String, Object> newItem, Config cfg)
    {
        boolean cfgUpdate = false;
        if (cfg.value != null)
        {
            // A null or empty item leaves any stored entry for mainKey in place and reports no
            // update.
            if ((newItem != null) && !newItem.isEmpty())
            {
                // Replaces the whole inner map for mainKey instead of merging: stored
                // {A:{x:1,y:2}} plus new {A:{x:3}} gives {A:{x:3}}. The copy keeps later changes
                // to the caller's map out of cfg.
                Map<String, Object> item = new HashMap<String, Object>();
                item.putAll(newItem);
                cfg.value.put(mainKey, item);
                cfgUpdate = true;
            }
        }
        return cfgUpdate;
    }

    /**
     * 向cfg中添加多项（覆盖已有的项）
     *
     * @param newItems
     * @param cfg
     * @return 是否有更新
     */
    private boolean addConfigItem(Map<String, Map<String, Object>> newItems, Config cfg)
    {
        boolean cfgUpdate = false;
        if (cfg.value != null)
        {
            if (newItems != null)
            {
                // Returns true as soon as at least one main key was replaced.
                for (String mainKey : newItems.keySet())
                {
                    Map<String, Object> item = newItems.get(mainKey);
                    if (addConfigItem(mainKey, item, cfg))
                    {
                        cfgUpdate = true;
                    }
                }
            }
        }
        return cfgUpdate;
    }

    /**
     * 通知某个类配置更新
     *
     * @param newCfgMap
     */
    private void configUpdate(final Map<String, Map<String, Object>> newCfgMap)
    {
        if (newCfgMap == null || newCfgMap.isEmpty())
            return;

        // Settings and IpInfoManager both receive this transformed map, not newCfgMap itself.
        Map<String, Map<String, Object>> newCIMap = CaseInsensitiveHashMap.transform(newCfgMap);

        // setting更新
        settings.onConfigUpdate(newCIMap);

        // iplist更新
        ipManager.onConfigUpdate(newCIMap);
    }

    /**
     * 将原始配置解码成 主key -> (key -> value) 的结构，
     * 请参考需要用到相关配置的类的 onConfigUpdate()
     * 中的具体使用
     */
    private Map<String, Map<String, Object>> decodeRawCfg(final Map<String, byte[]> rawCfg)
    {
        // Null, not an empty map, signals no config; printConfigItem, updateWnsConfig and
        // saveConfig all return early on null.
        if (null == rawCfg || 0 == rawCfg.size())
        {
            return null;
        }

        // Capacity chosen so the map does not rehash at the default 0.75 load factor: 6 main keys
        // give 6 / .75 + 1 = 9.
        Map<String, Map<String, Object>> tDecodedCfg = new HashMap<String, Map<String, Object>>((int) (rawCfg.size() / .75) + 1);

        UniAttribute oUniAtt;

        Iterator<String> mainKeyItr = rawCfg.keySet().iterator();
        while (mainKeyItr.hasNext())
        {
            String mainKey = mainKeyItr.next();
            // A fresh UniAttribute per main key keeps values from one main key out of the next.
            oUniAtt = new UniAttribute();
            oUniAtt.setEncodeName("UTF-8");
            oUniAtt.decode(rawCfg.get(mainKey));
            // Main keys whose data decodes to nothing are skipped.
            if (oUniAtt.isEmpty())
            {
                continue;
            }
            Map<String, Object> tmpCfg = new HashMap<String, Object>((int) (oUniAtt.size() / .75) + 1);
            // 存入字典
            Iterator<String> itr = oUniAtt.getKeySet().iterator();
            while (itr.hasNext())
            {
                String key = itr.next();
                // Null values are dropped, and a main key is kept only if at least one value
                // survives.
                if (null != oUniAtt.get(key))
                {
                    tmpCfg.put(key, oUniAtt.get(key));
                }
            }
            if (!tmpCfg.isEmpty())
            {
                tDecodedCfg.put(mainKey, tmpCfg);
            }
        }
        return tDecodedCfg;
    }

    /**
     * 将一个Map（深度为2）深度copy一份，返回copy后的数据
     * 用于其他模块只读地访问cfg中的值
     *
     * @param map
     */
    private Map<String, Map<String, Object>> deepCopy(final Map<String, Map<String, Object>> map)
    {
        // Returns null for null or empty input, so getConfig can return null.
        if (map == null || map.isEmpty())
            return null;

        Map<String, Map<String, Object>> copy = new HashMap<String, Map<String, Object>>();
        final Iterator<Entry<String, Map<String, Object>>> iter = map.entrySet().iterator();
        while (iter.hasNext())
        {
            final Entry<String, Map<String, Object>> entry = iter.next();
            final Map<String, Object> innerMap = entry.getValue();
            // Main keys with null or empty inner maps are left out of the copy.
            if (innerMap == null || innerMap.isEmpty())
                continue;
            final Map<String, Object> _innerMap = new HashMap<String, Object>();
            // The inner maps are new, but the value objects inside them are shared with the
            // source.
            _innerMap.putAll(innerMap);
            copy.put(entry.getKey(), _innerMap);
        }
        return copy;
    }

    public static ConfigManager getInstance()
    {
        return configMgr;
    }

    /**
     * Loads only the business file, falling back to an empty Config; the lock is reentrant, so
     * calling it from waitForAllCfgLoaded while holding cfgBusiLock is fine.
     */
    private void loadAllCfg()
    {
        synchronized (cfgBusiLock)
        {
            cfgBusi = loadConfig(configBusiPath, context);
            if (cfgBusi != null)
            {
                WnsLog.i(TAG, "busi config file exists!");
            }
            else
            {
                cfgBusi = new Config();
                WnsLog.e(TAG, "busi config file not exists!");
            }
        }
    }

    private void loadWns()
    {
        Map<String, Map<String, Object>> map = null;

        synchronized (cfgWnsLock)
        {
            cfgWns = loadConfig(configWnsPath, context);
            if (cfgWns != null)
            {
                // The copy is taken under the lock so configUpdate can run after the lock is
                // released.
                map = deepCopy(cfgWns.value);

                WnsLog.i(TAG, "config file exists!");
            }
            else
            {
                cfgWns = new Config();
                WnsLog.e(TAG, "config file not exists!");
            }
        }

        configUpdate(map);
    }

    private void printConfigItem(final Map<String, Map<String, Object>> cfgMap, String key)
    {
        if (cfgMap == null || cfgMap.isEmpty())
            return;

        // Logs a single main key's values, and only when it is present and non-empty.
        Map<String, Object> item = cfgMap.get(key);
        if (item == null || item.isEmpty())
            return;

        WnsLog.i(TAG, "cfg for key:" + key + "{ " + item + "}");
    }

    /**
     * 异步打印全部配置，部分主key只打印值的hash
     *
     * @param cfgMap
     */
    private void printConfigItem(final Map<String, Map<String, Object>> cfgMap)
    {
        if (cfgMap == null || cfgMap.isEmpty())
            return;

        // Logging runs on the pool thread while onConfigUpdate goes on reading the same decoded
        // map; neither side modifies it.
        WnsThreadPool.getInstance().execute(new Runnable()
        {

            @Override
            public void run()
            {
                long start = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                for (Entry<String, Map<String, Object>> entry : cfgMap.entrySet())
                {
                    // Reset for each main key so every main key is logged as its own line.
                    sb.setLength(0);
                    sb.append("main key = ");
                    sb.append(entry.getKey());
                    sb.append("{");
                    // For these four main keys only the hash of each value is logged; all other
                    // main keys log their full inner map.
                    if (!"DownloadDirectIP_a".equals(entry.getKey()) && !"PhotoABSvrList".equals(entry.getKey())
                            && !"PhotoSvrList".equals(entry.getKey()) && !"ExtraConfig".equals(entry.getKey()))
                    {
                        sb.append("values || ");
                        sb.append(entry.getValue());
                    }
                    else
                    {
                        sb.append("only value hash || ");
                        if (entry.getValue() != null)
                        {
                            for (Entry<String, Object> item : entry.getValue().entrySet())
                            {
                                sb.append(item.getKey());
                                sb.append("=");
                                sb.append(item.getValue().hashCode());
                                sb.append(",");
                            }
                        }
                    }
                    sb.append("}");
                    WnsLog.i(TAG, sb.toString());
                }
                WnsLog.w(TAG, "configManager print  time cost=" + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * Runs while onConfigUpdate holds cfgWnsLock. Only the six named main keys reach the WNS
     * config; everything else goes only to the business config.
     */
    private void updateWnsConfig(Map<String, Map<String, Object>> cfgMap)
    {
        // 没什么配置信息，简单过滤一下空
        if (cfgMap == null || cfgMap.isEmpty())
            return;

        addConfigItem("LoginState", cfgMap.get("LoginState"), cfgWns);
        addConfigItem("WNSSettting", cfgMap.get("WNSSettting"), cfgWns);
        addConfigItem("TraceLog", cfgMap.get("TraceLog"), cfgWns);
        addConfigItem("ReportSetting", cfgMap.get("ReportSetting"), cfgWns);
        addConfigItem("WNSServerList", cfgMap.get("WNSServerList"), cfgWns);
        addConfigItem("WifiOptimalSer", cfgMap.get("WifiOptimalSer"), cfgWns);

        // Writes the WNS file on every call, even if none of the six keys was present.
        saveConfig(configWnsPath, cfgWns);
    }

    /**
     * Loads the business file at most once, the first time it is needed; callers already hold
     * cfgBusiLock.
     */
    private void waitForAllCfgLoaded()
    {
        synchronized (cfgBusiLock)
        {
            if (cfgBusi == null)
            {
                loadAllCfg();
            }
        }
    }

    /**
     * 获取业务配置的拷贝
     */
    public Map<String, Map<String, Object>> getConfig()
    {
        // Null when the business config has no non-empty main keys.
        Map<String, Map<String, Object>> config = null;

        synchronized (cfgBusiLock)
        {
            waitForAllCfgLoaded();

            if (cfgBusi != null)
            {
                config = deepCopy(cfgBusi.value);
            }
        }
        return config;
    }

    /**
     * 获取配置cookies，wns与业务配置不一致时返回空串
     */
    public String getConfigCookies()
    {
        // Starting from "" makes a null cookie compare as an empty one.
        String wnsCookie = "";
        String busiCookie = "";
        synchronized (cfgWnsLock)
        {
            if (cfgWns.Cookies != null)
                wnsCookie = cfgWns.Cookies;
        }

        synchronized (cfgBusiLock)
        {
            waitForAllCfgLoaded();
            if (cfgBusi.Cookies != null)
                busiCookie = cfgBusi.Cookies;
        }

        // WNS "abc" with business "abc" gives "abc"; WNS "abc" with business "" gives "".
        String retCookie = wnsCookie.equals(busiCookie) ? wnsCookie : "";
        WnsLog.i(TAG, "cookies.hash = " + retCookie.hashCode());
        return retCookie;
    }

    /**
     * 获取场景标识
     * 
     * @return 场景flag，wns与业务配置不一致时返回0
     */
    public int getConfigCookiesSceneFlag()
    {
        int wnsFlag, busiFlag;
        synchronized (cfgWnsLock)
        {
            wnsFlag = cfgWns.mSceneFlag;
        }

        synchronized (cfgBusiLock)
        {
            waitForAllCfgLoaded();
            busiFlag = cfgBusi.mSceneFlag;
        }
        // Flags 3 and 3 give 3; flags 3 and 0 give 0.
        int result = (wnsFlag == busiFlag) ? wnsFlag : 0;
        WnsLog.i(TAG, "sceneFlag = " + result);
        return result;
    }

    /**
     * 获取IP相关信息
     */
    public IpInfoManager getIpInfoManager()
    {
        return ipManager;
    }

    /**
     * 获取Setting对象
     */
    public Settings getSetting()
    {
        return settings;
    }

    /**
     * 获取setting某一项的值，如果不存在返回缺省值
     *
     * @param key
     * @param defaultVal
     */
    public long getWnsSettingCfg(String key, long defaultVal)
    {
        // Settings gets its values through configUpdate, so this returns defaultVal until config
        // has been pushed.
        return getSetting().getLong(key, defaultVal);
    }

    /**
     * Returns null when the file is missing, the version does not match, or reading throws or runs
     * out of memory; every caller then substitutes an empty Config.
     */
    public Config loadConfig(String fileName, Context context)
    {
        Config cfg = null;
        if (fileName == null || context == null)
            return null;

        FileInputStream fis = null;
        try
        {
            // The full path is only used to check that the file exists; openFileInput takes the
            // bare name inside the same files directory.
            String path = context.getFilesDir().getAbsolutePath() + java.io.File.separator + fileName;
            java.io.File cfgFile = new java.io.File(path);
            if (!cfgFile.exists())
            {
                WnsLog.i(TAG, cfgFile.getAbsolutePath() + " not exist");
                return null;
            }

            fis = context.openFileInput(fileName);
            if (fis != null)
            {
                cfg = new Config();
                // Calls readExternal on a raw ObjectInputStream to match saveConfig, which writes
                // through writeExternal after the ObjectOutputStream header.
                cfg.readExternal(new ObjectInputStream(new BufferedInputStream(fis)));
                // The version is known only after the whole file has been read, so a mismatched
                // file is fully parsed and then thrown away.
                if (cfg.version != VERSION_CODE)
                {
                    WnsLog.w(TAG, "config versionCode not match, savedCode=" + cfg.version + ", expected versionCode=" + VERSION_CODE);
                    return null;
                }
            }
            else
            {
                WnsLog.i(TAG, "read null");
            }
        }
        catch (Exception e)
        {
            WnsLog.e(TAG, "loadConfig fail", e);
            return null;
        }
        catch (OutOfMemoryError e)
        {
            WnsLog.e(TAG, "loadConfig fail", e);
            return null;
        }
        finally
        {
            // Closes the file stream on every path, including the early returns above.
            if (null != fis)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    WnsLog.e(TAG, "loadConfig fail", e);
                }
            }
        }
        return cfg;
    }

    /**
     * 通知cfg观察者有更新
     *
     * @param configCfg
     */
    public void notifyUpdateConfig(final Map<String, Map<String, Object>> configCfg)
    {
        try
        {
            WnsLog.i(TAG, "notify cfg update");
            // Without setChanged, Observable's notifyObservers does nothing.
            setChanged();
            // Observers run on the pool thread and receive the copy of the whole business config.
            notifyObservers(configCfg);
        }
        catch (Exception e)
        {
            WnsLog.e(TAG, "notifyUpdateConfig fail!", e);
        }
    }

    /**
     * 配置更新接口回调
     */
    public void onConfigUpdate(final String cookies, final int flag, final Map<String, byte[]> config)
    {
        // 数据校验
        if (config == null || config.isEmpty())
            return;

        // Decoding, merging and saving run on the pool thread, so config is read after this method
        // has returned.
        WnsThreadPool.getInstance().execute(new Runnable()
        {

            @Override
            public void run()
            {
                // 解析配置
                final Map<String, Map<String, Object>> decoded = decodeRawCfg(config);

                WnsLog.i(TAG, "onUpdateCfg, cookies=" + cookies + ",cookies.hash = " + (cookies == null ? 0 : cookies.hashCode()) + ", flag=" + flag + ", printing all new cfg values...");
                printConfigItem(decoded);

                // 更新Wns返回的配置
                synchronized (cfgWnsLock)
                {
                    // 更新场景标识
                    cfgWns.mSceneFlag = flag;
                    // Null cookies are stored as "" so writeExternal's writeUTF gets a non-null
                    // string.
                    cfgWns.Cookies = cookies == null ? "" : cookies;

                    updateWnsConfig(decoded);
                }

                // 更新到cfg，并持久化
                Map<String, Map<String, Object>> map = null;
                synchronized (cfgBusiLock)
                {
                    // Loads the business file before merging, so its saved contents are kept and
                    // cfgBusi is not null below.
                    waitForAllCfgLoaded();

                    //更新场景标识
                    cfgBusi.mSceneFlag = flag;
                    cfgBusi.Cookies = cookies == null ? "" : cookies;

                    // Merges every decoded main key into the business config and writes its file
                    // only if at least one main key was replaced; a changed flag or cookies alone
                    // is saved only when such a write happens.
                    saveConfig(decoded, configBusiPath, cfgBusi);
                    // The copy is taken under cfgBusiLock so consumers and observers get the full
                    // business config, including earlier saved keys, without holding the lock.
                    map = deepCopy(cfgBusi.value);
                }

                // 配置更新
                configUpdate(map);
                // 通知wns外层更新
                notifyUpdateConfig(map);
            }
        });
    }

    /**
     * Called from the constructor; calling it again rereads the WNS file and pushes its contents
     * again.
     */
    public void onInitialize()
    {
        context = Global.getContext();
        loadWns();
    }

    /**
     * 存储配置
     *
     * @param cfgMap
     * @param fileName
     * @param wnsCfg
     */
    public void saveConfig(final Map<String, Map<String, Object>> cfgMap, String fileName, Config wnsCfg)
    {
        // A null map is ignored; an empty map replaces nothing, so no file is written.
        if (cfgMap == null)
            return;

        boolean update = addConfigItem(cfgMap, wnsCfg);
        if (update)
        {
            saveConfig(fileName, wnsCfg);
        }
    }

    /**
     * Overwrites the file with an ObjectOutputStream header followed by writeExternal's data; does
     * nothing if no context was set.
     */
    private void saveConfig(String fileName, Externalizable object)
    {
        ObjectOutputStream os = null;
        try
        {
            WnsLog.i(TAG, "saving cfg to file " + fileName);
            if (context == null)
                return;

            FileOutputStream fileOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            final ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fileOut));
            os = oos;

            object.writeExternal(oos);
        }
        catch (Exception e)
        {
            WnsLog.e(TAG, "saveConfig fail", e);
        }
        finally
        {
            try
            {
                if (os != null)
                {
                    // Closing flushes the buffered stream; without it the data could stay in the
                    // buffer and never reach the file.
                    os.close();
                }
            }
            catch (IOException e)
            {
                WnsLog.e(TAG, "saveConfig fail", e);
            }
        }
    }

}
