/*
 * Keeps the module-update configuration in memory and on disk: a LocalConfigDesc stored with Java
 * object serialization, a LocalInfo of device and app facts, and a name-to-LocalInfoRecord index
 * of modules. ReadConfigFile loads the descriptor, and CheckConfigFile compares its stored
 * versions with LocalInfo. After a module update, UpdateConfigFileInfo stamps versions, marks the
 * module's record and rewrites fileDesc.dat through WriteConfigFile. Every operation returns an
 * int code, with 0 meaning success. A failed read nulls the descriptor, so update and check calls
 * then return 2 and 287 until a read succeeds or setLocalConfigDesc replaces it.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.SdkInfo;
import com.tencent.qqlive.mediaplayer.utils.DeviceUtil;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置文件类
 */
public class LoadConfig {

	private static final String SOURCE_FILE = "LoadConfig.java";
	
    /**
     * SaveLocalInfo fills most of this object; CheckConfigFile, UpdateConfigFileInfo and
     * ReportInfo's property and packet building read it.
     */
    public LocalInfo localInfo;
    
    /** app 配置文件*/
    public LocalConfigDesc localConfigDesc;

    // 索引到所有的模块信息
    public Map<String, LocalInfoRecord> localInfoRecordMap;

    // 当前是否已经收集过本地信息
    private boolean localInfoSaved;
    
    /**
     * Null until SetContext is called; while it is null, SaveLocalInfo leaves device id, market
     * id, IMEI, IMSI and MAC unset.
     */
    private Context context;
    
    public void SetContext(Context context){
		this.context = context;
	}
    
    /** {@link LoadConfig} constructor */
    public LoadConfig() {
    	// Every field starts as an empty object, so the getters return non-null until a failed
    	// ReadConfigFile nulls localConfigDesc.
    	localInfoSaved = false;
        localInfo = new LocalInfo();

        localConfigDesc = new LocalConfigDesc();
        localInfoRecordMap = new HashMap<String, LocalInfoRecord>();
    }

    /**
     * Deserializes one LocalConfigDesc from filePath into localConfigDesc and returns 0. On
     * failure it sets the field to null and returns a code: 263 for an empty path, 264 for a
     * corrupt stream, 265 for a missing file, 267 for an unknown class, 266 when closing fails,
     * and 262 for other I/O errors or any other Throwable, including a ClassCastException when the
     * file holds another type. Shares this instance's lock with WriteConfigFile, so a read and a
     * write never interleave.
     */
    public synchronized int ReadConfigFile(String filePath) {
        int erro = 0;
        if (TextUtils.isEmpty(filePath)) {
        	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "config file path is null");
            return 263;
        }

        ObjectInputStream ois = null;
        FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			ois = new ObjectInputStream(fis);
			localConfigDesc = (LocalConfigDesc) ois.readObject();
		} catch (StreamCorruptedException e) {
			// StreamCorruptedException and FileNotFoundException extend IOException, so their
			// catches must come before the IOException catch to keep their own codes.
			e.printStackTrace();
			erro = 264;
			localConfigDesc = null;
			return erro;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			erro = 265;
			localConfigDesc = null;
			return erro;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			erro = 267;
			localConfigDesc = null;
			return erro;
		} catch (IOException e) {
			erro = 262;
			e.printStackTrace();
			localConfigDesc = null;
			return erro;
		} catch (Throwable e) {
			erro = 262;
			localConfigDesc = null;
			return erro;
		} finally {
			// Each catch returns, and that return still runs this block, so this is where the raw
			// stream is released on failure; on success it stays open for the close below.
			if (erro != 0 && fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
		
		try {
			// Closing the ObjectInputStream also closes the FileInputStream under it. Reaching
			// this line means erro is 0, so ois was created and is non-null.
			ois.close();
			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "ReadConfigFile():read config file success path:" + filePath);
		} catch (IOException e) {			
			e.printStackTrace();
			erro = 266;
			localConfigDesc = null;
			return erro;
		} catch (Throwable e) {
			erro = 266;
			localConfigDesc = null;
			return erro;
		}        
       
        return 0;
    }

    /**
     * Serializes the current localConfigDesc to filePath, replacing any existing file. Returns 0,
     * 263 for an empty or unopenable path, 271 if deleting the old file throws, or 284 for any
     * other failure.
     */
    public synchronized int WriteConfigFile(String filePath) {
        int erro = 0;
        if (TextUtils.isEmpty(filePath)) {
        	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "config file path is null");
            return 263;
        }   

		File file = new File(filePath);
		/**
		 * 如果文件已经存在，则先删除文件，然后再建立文件
		 */
		if (file.exists() && file.isFile()) {
			try {
				file.delete();
			} catch (Exception e) {
				erro = 271;
				return erro;
			}
			
		}	
        
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(localConfigDesc);
            out.flush();
            LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "WriteConfigFile():write config file success");
            // Closing the object stream also closes fos, so the finally block closes fos itself
            // only when an error code was set.
            out.close();
        } catch (FileNotFoundException e) {           
            e.printStackTrace();
            
            LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate",
				"WriteConfigFile():config file path Invalid, path:" + filePath);
            
            erro = 263;
            return erro;
        } catch (Exception e) {
            LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate",
				"WriteConfigFile():write config file failed, path:" + filePath);
            e.printStackTrace();
            erro = 284;
            return erro;
        } finally {
            if (erro != 0 && fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }  

        return 0;
    }

    /**
     * 每次更新完一个模块之后就更新一下配置文件的内容
     * 
     * @param moduleName
     *            模块名字
     * @param moduleSize
     *            模块大小
     * @param moduleVersion
     *            模块版本号
     * @param moduleMD5
     *            模块MD5
     */
    public int UpdateConfigFileInfo(String moduleName, int moduleSize, String moduleVersion, String moduleMD5) {
    	// An empty name, version or MD5 returns 2 before any state changes.
    	if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(moduleVersion) || TextUtils.isEmpty(moduleMD5)) {
    		
    		LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "config file path is null");
            return 2;
    	}
    	
    	int erro = 0;
    	if (localConfigDesc != null) {
    		// Stamps the descriptor with the current app version, build, SDK version and storage
    		// path, so a later CheckConfigFile against the same LocalInfo passes its 288, 289 and
    		// 290 checks.
    		localConfigDesc.setAppVersionString(localInfo.getAppVersionNameString());
            localConfigDesc.setAppBuildString(localInfo.getAppVersionBuildString());
            localConfigDesc.setsDKVersionString(localInfo.getSdkVersionString());
            localConfigDesc.setModuleDirectoryString(localInfo.getFileStoragePathString());

            // This must match the literal CheckConfigFile compares against, or the saved file
            // fails that check with 291. ReportInfo sends the same string as its proxy version.
            localConfigDesc.setDatFileVersionString("1.0.0.19");
            
         // 获取当前模块的信息
            LocalInfoRecord infoRecord = getLocalInfoRecordMap().get(moduleName);
            // Only modules already in localInfoRecordMap can be updated. An unknown name returns
            // 283 after the descriptor's version fields above were already set.
            if (infoRecord == null) {
            	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
            			"UpdateConfigFileInfo():module not exist, erro:283");
                return 283;
            }
            
         // 更新模块信息
            infoRecord.setModuleSize(moduleSize);
            // These record changes, including the relative path built as name_version (module
            // player with version 2.1 gives player_2.1), happen before the file-map check. A 281
            // return therefore leaves them in memory without writing the file.
            infoRecord.setModuleVersionString(moduleVersion);
            infoRecord.setModuleMD5String(moduleMD5);

            // 设置so库的相对路径
             infoRecord.setRelativePathString(moduleName + "_" + moduleVersion);
            
            infoRecord.setIsUpdateOver(true);
            
            // 把该模块里所有文件的版本号都设置一次
            Map<String, LocalFileInfo> fileInfosMap = infoRecord.getFileInfosMap();
            // A module whose file map is null or empty returns 281, and nothing is written to
            // disk.
            if (fileInfosMap != null && fileInfosMap.size() > 0) {
            	LocalFileInfo fileInfo;
            	for (String fileName : fileInfosMap.keySet()) {
            		fileInfo = fileInfosMap.get(fileName);
            		fileInfo.setFileVersionString(moduleVersion);
            		// The put uses a key that is already present, so it only replaces the value
            		// and the key set does not change during the loop.
            		fileInfosMap.put(fileName, fileInfo);
				}
            	
            	infoRecord.setFileInfosMap(fileInfosMap);

            	// 更新索引
            	getLocalInfoRecordMap().put(moduleName, infoRecord);
            	// The record goes into both the index and the descriptor's module map, because
            	// WriteConfigFile serializes only the descriptor.
            	localConfigDesc.getModuleDescMap().put(moduleName, infoRecord);

            	// 更新配置文件，失败时重试一次
            	erro = WriteConfigFile(localInfo.getFileStoragePathString() + "fileDesc.dat");

            	// The storage path is joined without a separator, so it must end with one:
            	// /data/m/ gives /data/m/fileDesc.dat. One retry follows a failed write, and the
            	// retry's code is what the method returns.
            	if (erro != 0) {
            		erro = WriteConfigFile(localInfo.getFileStoragePathString() + "fileDesc.dat");
            	}
            } else {
            	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
            			"UpdateConfigFileInfo():file not exist, erro:281");
            	return 281;
            }
    	} else {
    		LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", "config file path is null");
    		return 2;
    	}
    	
    	return erro;
        
    }

    /**
     * 比较版本信息,通过不一致则返回错误码
     * 
     * @return erro
     */
    public int CheckConfigFile() {
        // Returns the first mismatch, checked in this order: 287 for no descriptor, 291 for a
        // different dat version, 288 for the app version name, 289 for the app build and 290 for
        // the SDK version; 0 means all match. The stored values are the receivers of equals, so a
        // null stored string throws and gives 304, while a null local value only counts as a
        // mismatch.
        int erro = 0;
        try {
			if (localConfigDesc == null) {
				erro = 287;
				return erro;
			}

			// 比较dat文件版本的一致性
			if (!localConfigDesc.getDatFileVersionString().equals("1.0.0.19")) {
				erro = 291;
				return erro;
			}
			if (!localConfigDesc.getAppVersionString().equals(localInfo.getAppVersionNameString())) {
				erro = 288;
				return erro;
			}
			if (!localConfigDesc.getAppBuildString().equals(localInfo.getAppVersionBuildString())) {
				erro = 289;
				return erro;
			}
			if (!localConfigDesc.getsDKVersionString().equals(localInfo.getSdkVersionString())) {
				erro = 290;
				return erro;
			}
		} catch (Exception err) {
			erro = 304;
			return erro;
		}

        return erro;
    }

    /** {@link LoadConfig#localConfigDesc}获取方法 */
    public LocalConfigDesc getLocalConfigDesc() {
        return localConfigDesc;
    }

    /**
     * {@link LoadConfig#localConfigDesc}设置方法
     * 
     * @param localConfigDesc
     *            <p>
     *            Field localConfigDesc                本地应用信息
     *            </p>
     */
    public void setLocalConfigDesc(LocalConfigDesc localConfigDesc) {
        this.localConfigDesc = localConfigDesc;
    }

    /** {@link LoadConfig#localInfo}获取方法 */
    public LocalInfo getLocalInfo() {
        return localInfo;
    }

    /**
     * {@link LoadConfig#localInfo}设置方法
     * 
     * @param localInfo
     *            <p>
     *            Field localInfo                本地数据信息
     *            </p>
     */
    public void setLocalInfo(LocalInfo localInfo) {
        this.localInfo = localInfo;
    }

    /** {@link LoadConfig#localInfoRecordMap}获取方法 */
    public Map<String, LocalInfoRecord> getLocalInfoRecordMap() {
        return localInfoRecordMap;
    }

    /**
     * {@link LoadConfig#localInfoRecordMap}设置方法
     * 
     * @param localInfoRecordMap
     *            <p>
     *            Field localInfoRecordMap                本地应用对应的文件信息索引
     *            </p>
     */
    public void setLocalInfoRecordMap(Map<String, LocalInfoRecord> localInfoRecordMap) {
        this.localInfoRecordMap = localInfoRecordMap;
    }

    /**
     * Fills localInfo with device, OS, SDK and app identifiers once per instance. ReportInfo calls
     * this on every report thread before it reads these values. The flag is set only after the
     * last setter succeeds, so a Throwable midway is logged, leaves the flag false, and the next
     * call starts over.
     */
    public void SaveLocalInfo() {
        try {
            if (localInfoSaved)
                return;
            
            // set device id
            if (context != null) {
            	getLocalInfo().setDeviceIDString(DeviceUtil.getDeviceId(context));
                // set market id
            	getLocalInfo().setMarketIDString(String.valueOf(DeviceUtil.getMarketId(context)));
            }

            // The model name is URL-encoded as UTF-8, and each fallback string marks which kind of
            // failure happened. The same encoding is repeated below for the model field.
            String deviceType = "encodeErr";
            try {
                deviceType = URLEncoder.encode(Build.MODEL.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                deviceType = "encodeErr";
                e.printStackTrace();
            } catch (Throwable e) {
                deviceType = "unKnownException";
                e.printStackTrace();
            }

            // set os type
            getLocalInfo().setoSTypeString("2");

            // set os inner version
            getLocalInfo().setOsVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));

            // set player type
            getLocalInfo().setpTypeString("12");

            // set player inner version
            getLocalInfo().setSdkVersionString(SdkInfo.getSdkVersion());

            // set phone type
            getLocalInfo().setDeviceTypeString(deviceType);

            // set cgiVersion
            getLocalInfo().setcGIVersionString("1");

            // set appid
            getLocalInfo().setAppIDString(SdkInfo.getAppId());
            
            LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
    				"APPID：" + SdkInfo.getAppId());
            
            // The do-while(false) runs its body exactly once.
            do {
                getLocalInfo().setGuidString(TencentVideo.getStaGuid());
                if (context != null) {
                	getLocalInfo().setImeiString(DeviceUtil.getImei(context));
                	getLocalInfo().setImsiString(DeviceUtil.getImsi(context));
                	getLocalInfo().setMacString(DeviceUtil.getMac(context));
                }
                getLocalInfo().setNumofcpucoreString(String.valueOf(DeviceUtil.getNumCores()));
                getLocalInfo().setCpufreqString(String.valueOf(DeviceUtil.getMaxCpuFreq() / 1000L));
                getLocalInfo().setCpuarchString(String.valueOf(DeviceUtil.getCpuArch()));
                getLocalInfo().setRandnum(String.valueOf(Math.random()));
                try {
                    getLocalInfo().setModelString(URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }catch (Throwable e) {
                    e.printStackTrace();
                }
                getLocalInfo().setSysverString(android.os.Build.VERSION.RELEASE);
                getLocalInfo().setQqString(TencentVideo.getQQ());
                getLocalInfo().setPlatformString(SdkInfo.getPlatform());
                getLocalInfo().setSdtformString(SdkInfo.getSdtform());
            } while (false);
            localInfoSaved = true;
        } catch (Throwable err) {
        	LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
        			"初始化本地信息失败：" + err.toString());
        }
    }
    
    /** 清除配置文件缓存 */
    public void LocalConfigClear() {
    	// Clears the descriptor's contents but keeps the object, so later updates still see a
    	// non-null descriptor. A null descriptor is left as it is.
    	if (localConfigDesc != null) {
    		localConfigDesc.clear();  
    	} 
    }
    
    /** 删除模块信息 */
    public void DeleteModuleInfo(String moduleName) {
    	// Removes the module only from the descriptor's map, not from localInfoRecordMap, and does
    	// not write the file; the removal reaches disk only with a later WriteConfigFile. An empty
    	// map skips both the log and the removal.
    	if (localConfigDesc != null) {
    		Map<String, LocalInfoRecord> moduleInfoMap = localConfigDesc.getModuleDescMap();
    		if (!moduleInfoMap.isEmpty()) {
    			LogUtil.log(SOURCE_FILE, 0, 40, "ModuleUpdate", 
        				"删除模块：" + moduleName);
        		
    			moduleInfoMap.remove(moduleName);
			}
    	}
    }
}
