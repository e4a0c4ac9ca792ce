/*
 * Decides how a clip is played: which player handles it, which media format to request first, and
 * which hardware decoding schemes to try. It combines device facts (OS level, OpenGL ES version,
 * screen size, model name, which native libraries are on disk) with remote settings read from
 * MediaPlayerConfig.PlayerConfig. selectPlayer first asks isForceSysPlayer, then honours a test
 * override set by ForcePlayer, and otherwise branches on play type and media format through
 * isFormatSupported. getHarewareAccelerationStrategy builds an ordered list of decoder codes,
 * preferring a locally set test list over the remote one, and records why it stopped in a static
 * code read by getHaStrategyCode. All state is static and process-wide, so each setter affects
 * every later call from any caller.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.auth.AppKeyManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView_Scroll;

import java.util.ArrayList;

import pi.Log;

/**
 * Holds only static members; its mutable switches live in static fields shared by all callers.
 */
public class PlayerStrategy
{

    /**
     * Passed as the first argument to each Log.printTag call here, alongside TAG.
     */
    private static final String FILE_NAME = "PlayerStrategy.java";
    public final static boolean SDK_VERSION = true;
    public static final String PLAYER_CORE_VERSION = "V2.7.111.0213";
    public static final String HARDWARE_ACCELERATE_STATE = "hardware_accelerate_state";
    public final static String tencent_edu_app = "android_phone_edu";
    /**
     * Compared against the screen diagonal in pixels by isLargeScreen; 480x800 gives about 933 and
     * counts as small, while 720x1280 gives about 1469 and counts as large.
     */
    private static final double LARGE_SCREEN_THRESHOLD = 980;// 大屏幕手机分辨率阈值，单位：像素
    public static boolean IS_USE_AD = false;// 开放平台关闭广告功能
    private static final String TAG = "MediaPlayerMgr";
    public static final int MODEL_TYPE_PLAYER = 100;// 分模块统计，播放器模块
    public static final int MODEL_TYPE_DOWNLOAD = 200;// 分模块统计，下载模块
    public static final int GET_AD_MAX_TIMEOUT = 5000;// 广告网络请求超时时间，5秒
    
    
    // 下一条广告前半段视频结束后开始预缓冲，默认是2分钟
    public static final int NEXT_AD_PRELOAD_BEFORETIMES = 2 * 60 * 1000;

    /*************************** PlayerApp 参数定义｜begin ***************************/
    public static final String SDK_SDTFROM_QQLIVE = "v5000";
    public static final String SDK_SDTFROM_QQLIVE_TV = "v8000";
    public static final String SDK_SDTFROM_QQLIVE_TV_TENCENTBOX = "v8034";
    public static final String SDK_SDTFROM_MOBILE_LOL = "v5030";
    public static final String SDK_SDTFROM_QT_CF = "v5030";
    public static final String SDK_SDTFROM_SMITE_APP = "v5030";
    public static final String SDK_SDTFROM_TENCENT_EDU_APP = "v5030";
    public static final String SDK_SDTFROM_XIAOMIBOX = "v5031";
    public static final String SDK_SDTFROM_XIAOMUZHI = "v5030";
    public static final String SDK_SDTFROM_QQMUSIC = "v5070";

    public static final String SDK_PLATFROM_MOBILE_LOL = "280303";
    public static final String SDK_PLATFROM_SMITEAPP = "270303";
    public static final String SDK_PLATFROM_QT_CF = "250303";
    public static final String SDK_PLATFROM_TENCENT_EDU_APP = "260303";
    public static final String SDK_PLATFORM_QQLIVE = "10303";
    public static final String SDK_PLATFORM_XIAOMIBOX = "190603";
    public static final String SDK_PLATFORM_QQLIVE_TV = "10603";
    public static final String SDK_PLATFORM_QQLIVE_TV_TENCENTBOX ="210603";
    public static final String SDK_PLAtFROM_XIAOMUZHI = "150303";
    public static final String SDK_PLATFORM_MUSIC = "180303";

    public static final String SDK_APP_TYPE = "android_phone_app";		// 播放器接入统计appType（App分类）


    public static final String QQLIVE_appKey = "APP_KEY_PLACEHOLDER_1";
    public static final String QQLIVE_TV_appKey = "APP_KEY_PLACEHOLDER_2";
    public static final String QQMusic_appKey = "APP_KEY_PLACEHOLDER_3";
    public static final String TENCENT_EDU_APP_APPKey = "APP_KEY_PLACEHOLDER_1";
    public static final String QQXiaoMuZhi_AppKey = "APP_KEY_PLACEHOLDER_4";


    // PlayerApp typeDefine
    public static final String QQLive_app = "android_phone_app";
    public static final String XiaoMiBox_app = "android_box_xiaomi";
    public static final String XiaoMuZhi_app = "android_phone_xiaomuzhi";
    public static final String QQMusic_app = "android_phone_qqmusic";
    public static final String QQLive_TV_App = "android_tv_app";
    public static final String QQLive_TV_Box_App = "android_tv_box_app";

    /*************************** PlayerApp 参数定义｜end ***************************/

    /**
     * Description:获取平台参数
     */
    public static String getPlatform()
    {
        // TextUtils.isEmpty treats null and "" alike, so callers get "" instead of null; the
        // getter is called a second time to return a non-empty value.
        return TextUtils.isEmpty(AppKeyManager.getPlatform()) ? "" : AppKeyManager.getPlatform();
    }

    /**
     * Description:获取来源参数
     */
    public static String getSdtfrom()
    {
        // Same null-to-empty rule as getPlatform, applied to the source value.
        return TextUtils.isEmpty(AppKeyManager.getSdtfrom()) ? "" : AppKeyManager.getSdtfrom();
    }

    /**
     * 获取ChanelId
     */
    public static String getPlayerChannelId()
    {
        // Same null-to-empty rule, applied to the channel id.
        return TextUtils.isEmpty(AppKeyManager.getChannelId()) ? ""
                : AppKeyManager.getChannelId();
    }

    /**
     * Description:获取appkey
     */
    public static String getAppKey()
    {
        // Always returns the same constant, whatever AppKeyManager holds.
        return QQLIVE_appKey;
    }

    /**
     * Description:根据cid获取广告配置，未匹配时返回全局配置
     */
    public static MediaPlayerConfig.AdConfig getAdConfig(String cid)
    {
        MediaPlayerConfig.AdConfig config;
        // The per-cid lookup runs only when a cid is given and the per-cid list exists; otherwise
        // the global config is returned directly.
        if (!TextUtils.isEmpty(cid) && MediaPlayerConfig.AdPlayerConfig.singleConfigs != null)
        {
            for (int i = 0; i < MediaPlayerConfig.AdPlayerConfig.singleConfigs.size(); i++)
            {
                config = MediaPlayerConfig.AdPlayerConfig.singleConfigs.get(i);
                // The cid match ignores case, and the first matching entry wins if the list holds
                // duplicates.
                if (cid.equalsIgnoreCase(config.getCid()))
                {
                    return config;
                }
            }
            // No entry matched, so this returns the same global config as the branch below.
            return MediaPlayerConfig.AdPlayerConfig.globalConfig;
        }
        config = MediaPlayerConfig.AdPlayerConfig.globalConfig;
        return config;
    }

    public static String getDefaultDefinition(Context context, String definition)
    {
        // Returns the requested definition unchanged; the context is not read.
        return definition;
    }

    /**
     * Description:根据ErrorCode来进行区分错误类型
     */
    public static String getErrorCode(boolean isSuccess, int ret, int error)
    {
        StringBuilder codeBuilder = new StringBuilder();
        codeBuilder.append("3.");

        if (isSuccess)
        {
            codeBuilder.append("0.");
        } else
        {
            codeBuilder.append("1.");
        }

        codeBuilder.append(ret);
        codeBuilder.append(".");
        codeBuilder.append(error);
        return codeBuilder.toString();
    }

    

    /**
     * @return 返回点播的初始格式
     */
    @SuppressLint("DefaultLocale")
    public static int getFirstTryFormatForVOD(TVK_PlayerVideoInfo playerVideoInfo)
    {
        int format = 0;
        Log.printTag(FILE_NAME, 0, 40, TAG, "Phone information: "
                + "MODEL=" + Build.MODEL
                + " | MANUFACTURER=" + Build.MANUFACTURER
                + " | VERSION.RELEASE=" + Build.VERSION.RELEASE);

        String vodFmt = MediaPlayerConfig.PlayerConfig.getVod_fmt();
        Log.printTag(FILE_NAME, 0, 40, TAG, "player_config|vod_fmt=" + vodFmt);

        // Branches are checked in order and the first true one decides: forced system player,
        // hot-point video, non-empty UPC, the flag set through setForce5MinFlag, then the remote
        // vod_fmt. A null view is passed, so the scroll-view rule of isForceSysPlayer never
        // applies here.
        if (isForceSysPlayer(null, playerVideoInfo))
        {
        	// 强制系统播放器时，仅在云控为hls且系统支持时使用hls
        	if(TextUtils.isEmpty(vodFmt))
        	{
        		// With no remote value, the forced system player gets format 1.
        		format = 1;
        	}else
        	{
        		// Format 3 needs both a remote "hls" value and canAndroidSupportHLS. For example,
        		// "hls" below API 14 with the remote setting sending VOD HLS to the own player
        		// falls to 1.
        		if(vodFmt.equalsIgnoreCase("hls") && canAndroidSupportHLS())
        		{
            		format = 3;
        		}else
        		{
            		format = 1;
        		}
        	}
        } else if (playerVideoInfo.isHotPointVideo())
        {
            format = 1;
        } 
        else if (!TextUtils.isEmpty(playerVideoInfo.getUpc()))
        {
            format = 4;
        } else if (mForce5MinFlag)
        {
            format = 4;
        } else if (!TextUtils.isEmpty(vodFmt))
        {
            vodFmt = vodFmt.toLowerCase();
            if (vodFmt.equalsIgnoreCase("hls"))
            {
                format = 3;
            } else if (vodFmt.equalsIgnoreCase("mp4"))
            {
                format = 1;
            } else if (vodFmt.equalsIgnoreCase("5min_mp4"))
            {
                format = 4;
            } else if (vodFmt.equalsIgnoreCase("20min_mp4"))
            {
                format = 5;
            }
        }
        return format;
    }

    /**
     * Process-wide switch read by getFirstTryFormatForVOD. It stays set until setForce5MinFlag is
     * called again, and it ranks below forced system player, hot-point video and UPC.
     */
    private static boolean mForce5MinFlag = false;

    public static void setForce5MinFlag(boolean force5MinFlag)
    {
        mForce5MinFlag = force5MinFlag;
    }
    

    public static int getLiveStreamingFormat(Context context, TVK_PlayerVideoInfo playerVideoInfo)
    {
        // Non-live play types always get 2. Only play type 1 drops to 1, when the remote live
        // format is anything other than "hls", ignoring case.
        int format = 2;

        if (1 == playerVideoInfo.getPlayType())
        {
            boolean bLive_hls = MediaPlayerConfig.PlayerConfig.getLive_fmt().equalsIgnoreCase("hls");
            if (!bLive_hls)
            {
                format = 1;
            }
        }

        return format;
    }

    // 强制使用的播放器ID，0表示不强制
    private static int mForcePlayerID = 0;

    public static void ForcePlayer(int id)
    {
        // Only 1 (system) and 2 (FFMPEG) are kept. Any other value, including 0, clears the
        // override that selectPlayer checks after isForceSysPlayer.
        if (1 == id
                || 2 == id)
        {
            mForcePlayerID = id;
        } else
        {
            mForcePlayerID = 0;
        }
    }

    private static boolean canUseFFmpegPlayer(Context context){
        // FFMPEG output is treated as usable only with OpenGL ES 2 or later, as reported by
        // getGLVersion.
        return (getGLVersion(context) == 2);
    }

    /**
     * 是否强制需要FFmpegPlayer
     * @return
     */
    private static boolean forceUseFFmpegPlayer()
    {
        // When this remote setting is on, isFormatSupported reports only player 2 as capable, and
        // selectPlayer skips the system player for local .mp4 files.
        boolean forceFFmpegPlayer = MediaPlayerConfig.PlayerConfig.isVod_mp4_useOwnPlayer();

        if(forceFFmpegPlayer){
            Log.printTag(FILE_NAME, 0, 40, TAG, "Enforced to use FFmpegPlayer!!");
        }

        return forceFFmpegPlayer;
    }
    
    
    /**
     * get GL_VERSION_模板函数
     * 
     * @tips 1：不支持GL2，2:支持GL2
     */
    private static int getGLVersion(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        if (info != null)
        {
            // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0;
            // anything at or above it, such as 0x30000 for 3.0, maps to 2.
            return (info.reqGlEsVersion >= 0x20000 ? 2 : 1);
        }

        // Missing configuration info is treated as no GL2 support.
        return 1;
    }
    

    /*******************屏蔽软硬件解码策略代码段｜begin******************************/

    private static String ha_test_list = "";

    /**
     * A non-empty value set here makes getHarewareAccelerationStrategy take the debug path with
     * this list instead of the remote one; an empty string switches back.
     */
    public static void setHa_test_list(String list)
    {
        ha_test_list = list;
    }

    public static String getHa_test_list()
    {
        return ha_test_list;
    }

    // 0:默认；1:异常；2:playType为99；3:策略列表为空或仅软解；4:云控未强制硬解且系统禁用硬解；5:无可用硬解方案；7:直播未开启硬解
    private static int s_HaStrategyCode = 0;

    public static int getHaStrategyCode()
    {
        // Reflects only the last strategy run. getHarewareAccelerationStrategy resets it to 0 at
        // its start, and parseHACloudStrategyList may set it to 3 as a side effect.
        return s_HaStrategyCode;
    }

    // 获取硬解云控策略列表（使用本地设置的ha_test_list）
    public static ArrayList<Integer> getHarewareAccelerationStrategy_debug(Context context, int playType)
    {
        // Starts with software-only (1), so each early return still hands back a playable list.
        ArrayList<Integer> strategyList = new ArrayList<Integer>();
        strategyList.add(1);

        if (99 == playType)
        {
            s_HaStrategyCode = 2;
            return strategyList;
        }

        String strategyListInfo = getHa_test_list();
        if (TextUtils.isEmpty(strategyListInfo))
        {
            s_HaStrategyCode = 3;
            return strategyList;
        }

        try
        {
            ArrayList<Integer> resultList = new ArrayList<Integer>();
            // A non-automatic list is returned exactly as parsed, skipping the device checks
            // below; only "ha_auto" continues.
            boolean bRet = parseHACloudStrategyList(resultList, strategyListInfo);
            if(!bRet){
                return resultList;
            }
            // Unlike the release path, no blacklist is consulted here, and the native route tries
            // 3, then 2, then 1.
            if (VcSystemInfo.getOsVerInt() >= 16)
            {// 4.1+系统优先HWCodec
                strategyList.clear();
                strategyList.add(4);
                strategyList.add(1);
            } else if (PlayerNative.isCanTryHwDec() == true)
            {
                strategyList.clear();
                strategyList.add(3);
                strategyList.add(2);
                strategyList.add(1);
            } else
            {
                s_HaStrategyCode = 5;
            }
        } catch (Exception e)
        {
            Utils.e("PlayerStrategy", e);
            // On an exception the list is returned as built so far, and code 1 is recorded.
            s_HaStrategyCode = 1;
        }

        return strategyList;
    }
    

    // 获取硬解云控策略列表
    public static ArrayList<Integer> getHarewareAccelerationStrategy(Context context, int playType)
    {
        ArrayList<Integer> strategyList = new ArrayList<Integer>();

        // Reset first so a code from an earlier call is not reported; the debug path leaves it at
        // 0 unless it sets its own.
        s_HaStrategyCode = 0;
        // A locally set test list takes priority over every remote setting, including the live and
        // user-preference checks below.
        if (!TextUtils.isEmpty(getHa_test_list()))
        {
            return getHarewareAccelerationStrategy_debug(context, playType);
        }

        strategyList.add(1);

        // Early exits run in this order, and each returns [1]: play type 99 (code 2); live types 1
        // or 2 with remote live HA off (code 7); an empty remote list (code 3); remote force off
        // together with the user preference off (code 4).
        if (99 == playType)
        {
            s_HaStrategyCode = 2;
            return strategyList;
        } else if ((1 == playType || 2 == playType)
                && (MediaPlayerConfig.PlayerConfig.isIs_livestreaming_use_ha() == false))
        {// 直播由云控决定是否硬解
            s_HaStrategyCode = 7;
            return strategyList;
        }

        // 获取strategyListInfo列表信息
        String strategyListInfo = MediaPlayerConfig.PlayerConfig.getHa_test_list();
        if (TextUtils.isEmpty(strategyListInfo))
        {
            s_HaStrategyCode = 3;
            return strategyList;
        }

        if((MediaPlayerConfig.PlayerConfig.isIs_force_ha() == false) &&
           (isEnabledHWDec(context) == false))
        {
            s_HaStrategyCode = 4;
            return strategyList;
        }

        try
        {
        	ArrayList<Integer> resultList = new ArrayList<Integer>();
            // An explicit list such as "ha_mediacodec,ha_software" is returned as the parsed [4,
            // 1]; for "ha_auto" the list below is chosen by device.
            boolean bRet = parseHACloudStrategyList(resultList, strategyListInfo);
            if(!bRet){
                return resultList;
            }
            
            // Automatic choice takes the first allowed scheme. API 16 or later with the model not
            // on the mediacodec blacklist gives [4, 1]. Otherwise, if native hardware decoding can
            // be tried, it gives [3, 1], or [2, 1] when 3 is blacklisted. If none qualify, it sets
            // code 5 and returns [1].
            if (VcSystemInfo.getOsVerInt() >= 16 && isInvolvedInBlacklist(4) == false)
            {// 4.1+系统优先HWCodec
                strategyList.clear();
                strategyList.add(4);
                strategyList.add(1);
            } else if (PlayerNative.isCanTryHwDec() == true &&
                      isInvolvedInBlacklist(3) == false)
            {
                strategyList.clear();
                strategyList.add(3);
                strategyList.add(1);
            } else if (PlayerNative.isCanTryHwDec() == true&&
                  isInvolvedInBlacklist(2) == false)
            {
                strategyList.clear();
                strategyList.add(2);
                strategyList.add(1);
            } else
            {
                s_HaStrategyCode = 5;
            }
        } catch (Exception e)
        {
            Utils.e("PlayerStrategy", e);
            // The list keeps whatever it held when the exception was raised, and code 1 records
            // the failure.
            s_HaStrategyCode = 1;
        }

        return strategyList;
    }

    public static boolean isEnabledHWDec(Context context)
    {
        boolean enabled = false;
        
        try{
            // Reads the preference file named after the package plus "_preferences"; a missing key
            // counts as enabled.
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName()+ "_preferences", android.content.Context.MODE_PRIVATE);
            enabled = prefs.getBoolean(HARDWARE_ACCELERATE_STATE, true);
        }catch (Exception e)
        {
            // Any failure leaves the result false, so hardware decoding is then treated as
            // disabled.
            Utils.e(TAG, e);
        }

        return enabled;
    }
    
    // 解析软解硬解策略列表，返回true表示使用自动模型(ha_auto)
    private static boolean parseHACloudStrategyList(ArrayList<Integer> strategyList, String strategyListInfo)
    {
        boolean bRet = false;

        // The caller's list is cleared and refilled in place; the boolean result says only whether
        // the automatic mode was requested.
        strategyList.clear();

        try
        {
            if (TextUtils.isEmpty(strategyListInfo))
            {
                strategyList.add(1);
            }
            // 自动模型策略
            else if (TextUtils.equals("ha_auto", strategyListInfo))
            {
                // This is an exact, case-sensitive match, unlike the per-token checks below, and
                // in this case the list stays empty.
                bRet = true;
            } else
            {
                // Tokens map, ignoring case, to 3, 2, 4 or 1 in their given order. Unknown tokens
                // and tokens with surrounding spaces are skipped, and duplicates are kept, so
                // "ha_omx, ha_software" gives only [2].
                String strList[] = strategyListInfo.split(",");
                if (null != strList)
                {
                    for (int i = 0; i < strList.length; i++)
                    {
                        if ("ha_stagefright".equalsIgnoreCase(strList[i]))
                        {
                            strategyList.add(3);
                        } else if ("ha_omx".equalsIgnoreCase(strList[i]))
                        {
                            strategyList.add(2);
                        } else if ("ha_mediacodec".equalsIgnoreCase(strList[i]))
                        {
                            strategyList.add(4);
                        } else if ("ha_software".equalsIgnoreCase(strList[i]))
                        {
                            strategyList.add(1);
                        }
                        
                    }
                } else
                {
                    strategyList.add(1);
                }
            }
        } catch (Exception e)
        {
            Utils.e("PlayerStrategy", e);
            strategyList.clear();
            strategyList.add(1);
        }

        // A result of exactly [1] sets the shared code to 3, even though the method itself returns
        // false.
        if (1 == strategyList.size() && 1 == strategyList.get(0))
        {
            s_HaStrategyCode = 3;
        }

        return bRet;
    }

    // 当前机型是否在黑名单中,如果在则过滤掉硬解方案
    private static boolean isInvolvedInBlacklist(int type)
    {
        String blackList="";
        // Type 4 uses the mediacodec list, 2 the omx list and 3 the stagefright list; any other
        // type leaves the list empty, so the method returns false.
        switch(type)
        {
            case 4 :
            {
                blackList = MediaPlayerConfig.PlayerConfig.getHa_mediacodec_blacklist();
                break;
            }
                
            case 2 :
            {
                blackList = MediaPlayerConfig.PlayerConfig.getHa_omx_blacklist();
                break;
            }
            case 3 :
            {
                blackList = MediaPlayerConfig.PlayerConfig.getHa_stagefright_blacklist();
                break;
            }
        }
        
        // 默认允许黑名单类型硬解方案
        if(TextUtils.isEmpty(blackList)){
            return false;
        }
        
        try{
            String strList[] = blackList.split(",");
            if (null != strList)
            {
                for (int i = 0; i < strList.length; i++)
                {
                    // Build.MODEL must equal one comma-separated entry, ignoring case but not
                    // spaces.
                    if(Build.MODEL.equalsIgnoreCase(strList[i]))
                    {
                        return true;
                    }
                }
            }
        }catch (Exception e)
        {
            // A failure while scanning counts as not blacklisted.
            Utils.e("PlayerStrategy", e);
        }
        
        return false;
    }
    /*******************屏蔽软硬件解码策略代码段｜end******************************/
    
    public static boolean isGetKeyErrCode(int errorCode)
    {
        // True for exactly these sixteen codes; every other value, including 0, gives false.
        return (-4 == errorCode
                || -6 == errorCode
                || -7 == errorCode
                || 50 == errorCode
                || 52 == errorCode
                || 60 == errorCode
                || 61 == errorCode
                || 62 == errorCode
                || 64 == errorCode
                || 66 == errorCode
                || 67 == errorCode
                || 68 == errorCode
                || 70 == errorCode
                || 81 == errorCode
                || 82 == errorCode
                || 83 == errorCode);
    }

	/**
	 * Both NEON-variant library files must resolve to a non-empty local path under the
	 * player_core_neon entry; one missing file is enough to return false.
	 */
	public static boolean isSupportArmV7Player()
	{
		// 判断armv7库是否存在
		return !TextUtils.isEmpty(UpdateLibHelper.GetLocalFilePath("player_core_neon", "libPlayerCore_neon.so"))
				&& !TextUtils.isEmpty(UpdateLibHelper.GetLocalFilePath("player_core_neon", "libTxCodec_neon.so"));
	}
	
	/**
	 * Same two-file check for the plain library pair, also looked up under the player_core_neon
	 * entry.
	 */
	public static boolean isSupportCPlayer()
	{
		// 判断PlayerCore和TxCodec库是否存在
		return !TextUtils.isEmpty(UpdateLibHelper.GetLocalFilePath("player_core_neon", "libPlayerCore.so"))
				&& !TextUtils.isEmpty(UpdateLibHelper.GetLocalFilePath("player_core_neon", "libTxCodec.so"));
	}
	
	/**
	 * Returns true in three cases, checked in order: neither library pair is present; the view is
	 * a TVK_PlayerVideoView_Scroll; or the video info marks a hot-point video or a screenshot
	 * page. A null view or null info simply skips its check.
	 */
	public static boolean isForceSysPlayer(IVideoViewBase videoView, TVK_PlayerVideoInfo playerVideoInfo)
	{
		boolean force = false;
		
		if(!isSupportCPlayer() && !isSupportArmV7Player())
		{
			force = true;
			Log.printTag(FILE_NAME, 0, 40, TAG, "isForceSysPlayer no self player so, force to system player");
		}else if((null != videoView) && (videoView instanceof TVK_PlayerVideoView_Scroll))
		{
			force = true;
			Log.printTag(FILE_NAME, 0, 40, TAG, "isForceSysPlayer, scroll view, force to system player");
		}else if(null != playerVideoInfo)
		{
			if((playerVideoInfo.isHotPointVideo()) || 
			   (playerVideoInfo.isScreenShotPage()))
			{
				force = true;
				Log.printTag(FILE_NAME, 0, 40, TAG, "isForceSysPlayer, hotpoint video or srcreenshot page, force to system player");
			}
		}
		
		return force;
	}
	
    /***********************************屏蔽播放器选择策略代码段｜begin***************************************/
    /**
     * 根据传入参数，selectPlayer选择最优播放器
     * @param definition 清晰度
     * @param format 媒体格式
     * @return 1:系统播放器；2:FFMPEG播放器
     */
    public static int selectPlayer(Context context, IVideoViewBase videoView, TVK_PlayerVideoInfo playerVideoInfo, String definition, int format)
    {
        // This default also covers the forced case; the ForcePlayer override is consulted only
        // when isForceSysPlayer is false.
        int selectedPlyID = 1;
        
        if(isForceSysPlayer(videoView, playerVideoInfo))
        {
        	// Android系统Player
            selectedPlyID = 1;
        }else{
        	// 非特殊情况，走云控策略
        	
            if(mForcePlayerID != 0){
            	// 测试下强制播放器设置
                selectedPlyID = mForcePlayerID;
            }else{
                StringBuilder sb = new StringBuilder("[selectPlayer]:");
                // Live play type 1 follows only the remote live format and the matching own-player
                // switch. For example, live_fmt "flv" with the flv switch on gives 2.
                if(1 == playerVideoInfo.getPlayType())
                {	// 直播处理逻辑
                    if(MediaPlayerConfig.PlayerConfig.getLive_fmt().equalsIgnoreCase("hls")) 
                    {	// 云控：直播源hls支持
                        if(MediaPlayerConfig.PlayerConfig.isLive_hls_useOwnPlayer()) 
                        {
                            sb.append("FFMPEG for live hls");
                            selectedPlyID = 2;
                        } else 
                        {	// 云控：直播源hls使用系统播放器播放
                            sb.append("ANDROID for live hls");
                            selectedPlyID = 1;
                        }
                    } else {
                        if(MediaPlayerConfig.PlayerConfig.isLive_flv_useOwnPlayer()) {
                            sb.append("FFMPEG for live flv");
                            selectedPlyID = 2;
                        } else {
                            sb.append("ANDROID for live flv");
                            selectedPlyID = 1;
                        }
                    }
                }else if(2 == playerVideoInfo.getPlayType() || 3 == playerVideoInfo.getPlayType())
                {
                    if(playerVideoInfo.isHotPointVideo()){
                        sb.append("ANDROID for HotPointVideo");
                        selectedPlyID = 1;
                    }else if(playerVideoInfo.isScreenShotPage())
                    {
                        sb.append("FFMPEG for ScreenShotPage");
                        selectedPlyID = 2;
                    } 
                    else if(!TextUtils.isEmpty(playerVideoInfo.getUpc()))
                    {
                        sb.append("FFMPEG for !empty getUpc())");
                        selectedPlyID = 2;
                    } 
                    else if(!isSupportHD(context) && (definition != null &&
                    							(definition.equalsIgnoreCase("mp4") ||
                    							 definition.equalsIgnoreCase("hd")||
                    							 definition.equalsIgnoreCase("hd540P") ||
                    							 definition.equalsIgnoreCase("shd") ||
                    							 definition.equalsIgnoreCase("fhd"))))
                    {	// 小屏幕不支持高清/超清 
                        // Reached for mp4, hd, hd540P, shd or fhd when isSupportHD is false. For
                        // example, 480x800 asking for "shd" gets player 2, while the same request
                        // on 720x1280 falls through to the format checks.
                        Log.printTag(FILE_NAME, 0, 20, TAG, "screen too small to use ffmpegplayer");
                        sb.append("FFMPEG for HD with small screen");
                        selectedPlyID = 2;
                    }else
                    {
                        // The system player wins whenever it reports support. Without the FFMPEG
                        // force, format 6 gives 1, while format 7 gives 2, because player 1
                        // rejects it and player 2 accepts everything except 6.
                        if(isFormatSupported(1,format))
                        {
                            sb.append("ANDROID for mediaFormat:");
                            sb.append(format);
                            selectedPlyID = 1;
                        } else if(isFormatSupported(2,format))
                        {
                            sb.append("FFMPEG for mediaFormat:");
                            sb.append(format);
                            selectedPlyID = 2;
                        }else
                        {
                            sb.append("FFMPEG by default");
                            selectedPlyID = 2;
                            Log.printTag(FILE_NAME, 0, 20, TAG, "None players support mediaFormat:" + format);
                        }
                    }
                }else if(4 == playerVideoInfo.getPlayType())
                {// 本地mp4文件优先使用系统播放器
                    String url = playerVideoInfo.getURL();
                    // Local play type 4 uses the system player only when the URL contains ".mp4"
                    // anywhere and the remote setting does not force FFMPEG.
                    if(!TextUtils.isEmpty(url) && url.contains(".mp4") && !forceUseFFmpegPlayer())
                    {
                        sb.append("ANDROID for local *.mp4");
                        selectedPlyID = 1;
                    }else
                    {
                        sb.append("FFMPEG by default");
                        selectedPlyID = 2;
                    }
                }else
                {// 其他类型默认走ffmpeg兜底策略
                    sb.append("FFMPEG by default");
                    selectedPlyID = 2;
                    Log.printTag(FILE_NAME, 0, 20, TAG, "Unknown playbackType:" + playerVideoInfo.getPlayType());
                }
                // Logged once per decision, carrying the branch reason gathered in sb.
                Log.printTag(FILE_NAME, 0, 40, TAG, sb.toString());
            }

        }

        return selectedPlyID;
    }
    
    
    /**
     * Description:根据播放库判断differentOS使用策略
     */
    public static int getDevicePreferredFormat(Context context, int format){
    	// Changes the format only when the system player cannot take it and GL ES 2 is missing.
    	// For example, format 7 becomes 6 on a GL1 device and stays 7 on a GL2 device.
    	int devicePreferredFormat = format;
        if(!isFormatSupported(1,format))
        {	// 系统播放器不支持该格式
        	if(!canUseFFmpegPlayer(context))
        	{// 也无法使用FFMPEG播放器时，回退到格式6
        		devicePreferredFormat = 6;
        	}
        }
        return devicePreferredFormat;
    }
    
    
    /**
     * Description:根据getvinfo返回的下载类型映射播放格式
     */
    public static int getServerPreferredFormat(IGetvinfoResult result){
    	int serverPreferredFormat = 0;
        // Download types 3, 1, 4 and 5 map to formats 5, 6, 7 and 8; any other type gives 0.
        if(3 == result.getDownloadType())
        {
        	serverPreferredFormat = 5;
        }else if(1 == result.getDownloadType())
        {
        	serverPreferredFormat = 6;
        }else if(4 == result.getDownloadType())
        {
        	serverPreferredFormat = 7;
        }else if(5 == result.getDownloadType())
        {
        	serverPreferredFormat = 8;
        }
        return serverPreferredFormat;
    }
    
    
    /**
     * 针对点播格式，平台支持情况模拟
     * @param format
     * @return
     */
	private static boolean isFormatSupported(int playerID, int format)
    {
        boolean supported = false;

        //强制使用FFmpegPlayer时，直接返回
        if(forceUseFFmpegPlayer())
        {
        	// With the remote FFMPEG force on, only player 2 reports support, and it does so for
        	// every format, including 6.
        	supported = (2 == playerID);
        	return supported;
        }

        if(1 == playerID)
        {
        	// The system player accepts format 5 only when canAndroidSupportHLS is true, and
        	// always accepts 6; every other format is false.
        	if(canAndroidSupportHLS() && 
        		5 == format) 
            {
                supported = true;
            }else if(6 == format)
            {
                supported = true;
            }
            
        }else if(2 == playerID)
        {
            // FFMPEG accepts every format except 6.
            if(6 == format)
            {
                supported = false;
            } else
            {
                supported = true;
            }
            
        }else if(3 == playerID)
        {
            // Player 3 accepts only formats 7 and 8; unknown player IDs get false.
            if(7 == format || 8 == format)
            {
                supported = true;
            }
        }

        return supported;
    }
    

    /**
     * android系统是否支持HLS
     * @return
     */
    private static boolean canAndroidSupportHLS(){
    	boolean bSupport = false;
    	// API 14 or later always counts as HLS-capable. Below it, support is claimed only when the
    	// remote setting keeps VOD HLS off the own player.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
            bSupport = true;
        } else if(!MediaPlayerConfig.PlayerConfig.isVod_hls_useOwnPlayer()) 
    	{// OS低于4.0，vodHLS未使用自己播放器时交给系统播放器
        	bSupport = true;
        }
    	
    	return bSupport;
    }
    
    
    /**
     * 判断是否支持高清，即超清
     * @param context
     * @return
     */
    private static boolean isSupportHD(Context context){
        // High definition is allowed exactly when isLargeScreen is true.
        return isLargeScreen(context);
    }
    
    
    /**
     * 判断是否为大屏幕手机（屏幕对角线像素数超过阈值）
     * 
     * @param context
     */
    private static boolean isLargeScreen(Context context)
    {
        boolean bLargeScreen = true;
        // A null context counts as a large screen.
        if (null != context)
        {
            int currentWidth = context.getResources().getDisplayMetrics().widthPixels;
            int currentHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Swapping width and height gives the same diagonal. The comparison is strict, so a
            // diagonal of exactly 980 counts as small.
            double dScreenSize = Math.sqrt(currentWidth * currentWidth + currentHeight
                    * currentHeight);
            if (dScreenSize > LARGE_SCREEN_THRESHOLD)
            {
                bLargeScreen = true;
            } else
            {
                bLargeScreen = false;
            }
        }
        return bLargeScreen;
    }
    
    /**************************************屏蔽播放器选择策略代码段｜end***************************************/

}
