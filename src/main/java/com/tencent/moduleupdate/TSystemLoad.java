/*
 * Wraps one CheckFile instance to set up module updating, find module files on disk and load
 * native libraries. Each path lookup first asks CheckFile for a copy in the updated module
 * directory; when that yields nothing, it falls back to a "lib" directory next to the app's files
 * directory. LoadLibrary first tries the updated copy with System.load. If that throws, it deletes
 * the module's record and directory, then falls back to System.loadLibrary by short name. Failures
 * are sent through ReportInfoFactory with numeric codes, and SetUpdateable must enable updating
 * before InitTSystemLoad can succeed.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.FileUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TSystemLoad
{
    private static final String sourceFileName = "TSystemLoad.java";
    /**
     * Held only around the CheckFile initialisation in InitTSystemLoad, so two concurrent init
     * calls run one after the other; other methods call checkFile without it.
     */
    private Lock lock = new ReentrantLock();
	
    private String defaultModuleName="";//模块名称

	private String reportAppKey="";  
	private String reportSource=""; //上报来源
	/**
	 * Gates only InitTSystemLoad; every other method works whether or not updating is enabled.
	 */
	private boolean updateable=false;
	
	private CheckFile checkFile = new CheckFile();
	
	/**
	 * Set only by InitTSystemLoad after its parameter checks pass; while it is still null, the
	 * lib-directory fallback in GetLocalFilePath returns an empty string.
	 */
	private Context context=null;
	
	public CheckFile getCheckFile() {
		return checkFile;
	}
	
	/**
	 * 是否开启更新功能
	 * @param debug
	 * @param release
	 */	
    public void SetUpdateable(boolean debug, boolean release){
    	// Either flag enables updating, e.g. (false, true) gives true; only (false, false) leaves
    	// it off.
    	updateable = debug||release;
    }
	
	/**
	 * 初始化更新模块，未开启更新功能时直接返回false
	 * @param  moduleNameString 模块名称
	 * @param  reportAppkeyString 上报使用的外部appkey
	 * @param  nativeLoadDomain  加载域，须大于0
	 * @param  addInfoString 附加地址信息
	 * @param  reportSource 外部应用渠道号
	 * @param  context 上下文对象 [必选参数]
	 *  
	 * @return result [bool]
	 *   	false 表示初始化出错 
	 *   	true 表示初始化成功
	 */
    public boolean InitTSystemLoad(String moduleNameString, 
    		String reportAppkeyString,int nativeLoadDomain, String addInfoString,
    		String reportSource, Context context){
    	
    	// Checked before parameter validation, so a disabled updater returns false without logging
    	// or reporting.
    	if(updateable==false){
    		return false;
    	}
    	
    	if(TextUtils.isEmpty(moduleNameString)||TextUtils.isEmpty(reportAppkeyString)||nativeLoadDomain<=0||
    			TextUtils.isEmpty(reportSource)||context==null){
			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "InitTSystemLoad():some params invalid");
    		// Code 259 marks invalid parameters in every method here that validates input.
    		ReportInfoFactory.getReportInfo().Report(259, 2, 1, 0, this.reportAppKey, this.reportSource, this.defaultModuleName, 0);
    		return false;
    	}
    	
		lock.lock();
    	
    	this.context = context;
    	// Storing the context and running the CheckFile setup both happen under the lock.
    	int retval = checkFile.InitUpdateModule(moduleNameString, reportAppkeyString, nativeLoadDomain, addInfoString, reportSource, context);
    	
    	lock.unlock();
    	
    	// 0 表示成功，280 同样视为初始化成功
    	if(retval == 0||retval == 280){
    		LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "module init success");    		
    		return true;
    	}else{
    		// The CheckFile return code itself becomes the report code, so each distinct setup
    		// failure is reported separately.
    		ReportInfoFactory.getReportInfo().Report(retval, 2, 1, 0, this.reportAppKey, this.reportSource, this.defaultModuleName, 0);
    		return false;
    	}
    }

    /**
     * 获取本地模块版本号
     */
    public String GetLocalModuleVersion(String moduleNameString){
    	if(checkFile == null){
    		return "";
    	}
    	return checkFile.GetLocalModuleVersion(moduleNameString);
    }
    
    /**
     * 获取模块文件所在目录的路径
     * @param context 上下文对象
     * @param moduleDirString 模块目录
     * @param fileNameArray 模块文件名列表
     * return string 模块目录或lib目录的路径；文件不存在或参数无效时为空串
     */
	public String GetLocalModulePath(Context context, String moduleDirString, List<String> fileNameArray){

		if (context == null){
			return "";
		}
		
		if (TextUtils.isEmpty(moduleDirString)||fileNameArray==null||fileNameArray.size()<=0){
			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "GetLocalModulePath()some params invalid :" + moduleDirString);
			ReportInfoFactory.getReportInfo().Report(259, 2, 1, 0, this.reportAppKey, this.reportSource, moduleDirString, 0);
			return "";
		}
		
		// An empty result means CheckFile has no usable copy in the module directory, which
		// triggers the lib-directory fallback.
		String moduleParentDir = checkFile.GetLocalModulePath(moduleDirString,fileNameArray);
		if (TextUtils.isEmpty(moduleParentDir)){
			File file = null;
			String temp = "";
			file = FileUtils.getAppFilesDir(context);
			// Drops the last path component of the files directory and appends "lib"; for example,
			// /data/data/pkg/files becomes /data/data/pkg/lib.
			temp = file.getPath().substring(0, file.getPath().lastIndexOf(File.separator));
			temp += (File.separator + "lib");
			// Each name is appended, checked as an existing regular file, then stripped off again;
			// the first pass adds the missing separator, so every later name is joined to
			// ".../lib/".
			for (int i = 0; i < fileNameArray.size(); i++){
				if (!temp.endsWith(File.separator)){
					temp += File.separator;
				}
				temp += fileNameArray.get(i); 
				
				file = new File(temp); 
				// One missing file is enough to return an empty string, so a partial set of files
				// is never reported as present.
				if(file.exists() == false||file.isFile()==false){
					LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "module file not found :" + moduleDirString);
					return "";
				}
				temp = temp.substring(0, (temp.length() - fileNameArray.get(i).length()));
			}

			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "module file in lib :" + moduleDirString);
			// The returned lib path ends with a separator, unlike whatever form CheckFile returns
			// for the module directory.
			return temp;
		}else{
			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "module file in moduleDir :" + moduleDirString);
		}			
		
		return moduleParentDir;
	}
	
	/**
	 * 获取本地文件地址
	 * @param moduleDirString
	 * @param fileNameString
	 * @return 文件的绝对路径，不存在时为空串
	 */
	public String GetLocalFilePath(String moduleDirString, String fileNameString){

		if (TextUtils.isEmpty(moduleDirString)||TextUtils.isEmpty(fileNameString)){
			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "some params invalid. moduleName ="+moduleDirString + ", fileName ="+fileNameString);
			ReportInfoFactory.getReportInfo().Report(259, 2, 1, 0, fileNameString, this.reportSource, moduleDirString, 0);
			return "";
		}
		
		String localFilePath = "";
		localFilePath = checkFile.GetLocalFilePath(moduleDirString, fileNameString);
		File file = null;
		if (TextUtils.isEmpty(localFilePath)){
			// This fallback depends on the context saved by InitTSystemLoad, so it cannot find
			// files before initialisation has succeeded.
			if (context == null){
				return "";
			}
			file = FileUtils.getAppFilesDir(context);
			if (file == null ||file.getPath()==null){
				return "";
			}
			// Uses the same parent-plus-"lib" derivation as GetLocalModulePath, but appends the
			// file name directly with no module subdirectory.
			String temp = file.getPath().substring(0, file.getPath().lastIndexOf(File.separator));
			temp += (File.separator + "lib");
			temp += File.separator;
			
			temp += fileNameString; 
			file = new File(temp); 
			if(file.exists() == false||file.isFile()==false){
				LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "file name not exists. moduleName ="+moduleDirString+", fileName ="+fileNameString);
				return "";
			}else{
				localFilePath = temp;
			}
		}else{
			// A path from CheckFile is still checked on disk, so a record that points to a deleted
			// file yields an empty string.
			file = new File(localFilePath); 
			if(file.exists() == false||file.isFile()==false){
				LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "file name not exists. moduleName ="+moduleDirString+", fileName ="+fileNameString);
				return "";
			}
		}
		
		return localFilePath;
	}
	
	


    /**
     *  本地加载库文件
     *  @param fileNameString 文件名, 需含lib前缀和.so后缀
     *  return 成功返回true，失败false
     */
	public boolean NativeLoadLibrary(String fileNameString){
		
		// Both "lib" and ".so" must appear somewhere in the name; a plain name such as "foo" is
		// rejected here.
		if (fileNameString.indexOf("lib") == -1 || fileNameString.lastIndexOf(".so") == -1){
			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "所需load文件名异常：, fileName ="+fileNameString);
			return false;
		}
			
		// Takes the text between the first "lib" and the last ".so", so "libfoo.so" gives "foo"
		// and "lib.so" gives an empty name, which returns false.
		String libraryName = fileNameString.substring((fileNameString.indexOf("lib") + 3), fileNameString.lastIndexOf(".so"));
		if (TextUtils.isEmpty(libraryName)){
			return false;
		}else{
			try{
				System.loadLibrary(libraryName);
				LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "[LoadLibrary] lib目录下的原始文件加载成功. fileName ="+fileNameString);
				return true;
			}
			catch(Throwable throwable){
				LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "[LoadLibrary] 加载lib目录下的原始文件失败. fileName ="+fileNameString+throwable.toString());
				return false;
			}	
		}	
	}

    /**
     *  获取最新版本文件（若存在）加载，若不存在从本地加载
     *  @param  moduleNameString 模块名称
     *  @param  fileNameString 文件名
     *  return 成功返回true，失败false
     */
	public boolean LoadLibrary(String moduleNameString, String fileNameString){
		
		String localFilePath = "";
		String localFileDir = "";
		
		localFilePath = checkFile.GetLocalFilePath(moduleNameString, fileNameString);
		File file = null;
		if(TextUtils.isEmpty(localFilePath) == false){
			// The directory is computed before loading so that it can be removed if the load
			// fails.
			localFileDir = localFilePath.substring(0, localFilePath.lastIndexOf(File.separator));
			file = new File(localFilePath);
			if(file.exists()&&file.isFile()){
				try{
					System.load(localFilePath);
					LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "[LoadLibrary] 加载成功. moduleName ="+
								moduleNameString+", fileName ="+ fileNameString+"文件路径："+localFilePath);
					return true;
				}
				catch(Throwable throwable){
					// Removing both the module record and its directory stops later lookups from
					// returning the broken copy; control then falls through to the lib-directory
					// load below.
					checkFile.DeleteModuleInfo(moduleNameString);
					FileOperat.deleteDirectory(localFileDir);
					ReportInfoFactory.getReportInfo().Report(295, 2, 3, 0, this.reportAppKey, this.reportSource, moduleNameString, 0);
				}				
			}else{
				// CheckFile gave a path but no regular file exists there; this is reported as 297
				// and the lib-directory load is still tried.
				ReportInfoFactory.getReportInfo().Report(297, 2, 3, 0, this.reportAppKey, this.reportSource, moduleNameString, 0);
			}
		}
		
		// Reached when there is no updated copy, the file is missing, or System.load threw; 292
		// means the fallback failed too.
		boolean retval = NativeLoadLibrary(fileNameString);
		if (retval == false){
			ReportInfoFactory.getReportInfo().Report(292, 2, 3, 0, this.reportAppKey, this.reportSource, moduleNameString, 0);
		}	
		return retval;
	}

    /**
     *  检查模块是否需要更新
     *  @param  moduleNameString 模块名称
     *  @param  fileVersionString 最新版本信息
     *  @param  longFileNameStringArray 该模块所需文件名（长名称），构造动态库文件路径
     *  return 返回false表示参数错误或检查失败, true 表示检查成功
     */	
	public boolean CheckModuleIsUpdate(String moduleNameString, String fileVersionString, String[] longFileNameStringArray){
		
		// Report stage 4 separates update-check failures from init failures (stage 1) and load
		// failures (stage 3).
		if (TextUtils.isEmpty(moduleNameString)||TextUtils.isEmpty(fileVersionString)||longFileNameStringArray.length<1){
			ReportInfoFactory.getReportInfo().Report(259, 2, 4, 0, this.reportAppKey, this.reportSource, this.defaultModuleName, 0);
			return false;
		}
			
		int retval = checkFile.CheckModuleIsUpdate(moduleNameString, fileVersionString,longFileNameStringArray);
		// 0、283、281 均视为检查成功
		if(retval == 0||retval == 283||281==retval){
			LogUtil.log(sourceFileName, 0, 40, "ModuleUpdate", "check Module: moduleNameString ="+moduleNameString
					+", fileVersionString ="+fileVersionString);
			return true;
		}else{
			
			// Any other CheckFile code is reported unchanged, together with the requested version
			// and module name.
			ReportInfoFactory.getReportInfo().Report(retval, 2, 4, 0, fileVersionString, this.reportSource, moduleNameString, 0);
			return false;
		}
	}

    /**
     * 设置更新方案
	 * @param useNetWork 表示网络的flag，负数无效
	 **/
    public boolean SetUseNetWork(int useNetWork){
    	// Negative flags are rejected without touching CheckFile; zero and positive values are
    	// forwarded.
    	if(useNetWork<0){
    		return false;
    	}
		checkFile.SetUseNetWork(useNetWork);
		return true;
    }
	
    /**
     * 主动关闭更新模块
     */
    public void CloseUpdateModule(){
    	checkFile.CloseUpdateModule();
    }

    /**
     * 重新加载配置
     */
    public void reLoadConfig(){
    	// Forwards straight to CheckFile.reLocalConfig with no lock and no result.
    	checkFile.reLocalConfig();
    }
}
