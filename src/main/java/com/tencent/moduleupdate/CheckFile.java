/*
 * Coordinates local module updates around the fileDesc.dat config. The constructor links one
 * LoadConfig and one ListInfo to UpdateRev and UpdateAssembly. InitUpdateModule must run first: it
 * stores paths and request settings in LocalInfo, loads the config, then calls ThreadProc on
 * UpdateAssembly and UpdateRev. CheckModuleIsUpdate reconciles a caller's module with the loaded
 * description under lock, records it, then wakes UpdateAssembly or raises addCgi. The lookup
 * methods answer only for records marked update over, and CloseUpdateModule writes the config
 * back.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.SdkInfo;
import com.tencent.qqlive.mediaplayer.utils.AppInfoUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VersionUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CheckFile
{
  /**
   * Set only by InitUpdateModule; while it is null, initLocalInfo leaves the version fields
   * untouched.
   */
  private static final String SOURCE_FILE_NAME = "CheckFile.java";  private Context context;
  /**
   * Serializes the reconcile-and-record part of CheckModuleIsUpdate; the lookup methods do not
   * take it.
   */
  private Lock lock = new ReentrantLock();

  /**
   * Set in InitUpdateModule's finally block, so even a failed ThreadProc blocks a second call; a
   * config load failure returns earlier and leaves it false, allowing a retry.
   */
  private boolean initialized = false;

  /**
   * True only after fileDesc.dat was read and passed CheckConfigFile; while false,
   * CheckModuleIsUpdate skips reconciliation.
   */
  private boolean configLoaded = false;

  /**
   * Raised by CheckModuleIsUpdate when UpdateAssembly was not waiting, cleared when it wakes it
   * directly.
   */
  private boolean addCgi = false;
  private LoadConfig loadConfig;
  private UpdateRev updateRev;
  private UpdateAssembly updateAssembly;
  private ListInfo listInfo;

  public CheckFile()
  {
    // Order matters: LoadConfig and ListInfo must exist before UpdateRev takes them, and UpdateRev
    // before UpdateAssembly, which also receives this object.
    this.loadConfig = new LoadConfig();
    this.listInfo = new ListInfo();
    this.updateRev = new UpdateRev(this.loadConfig, this.listInfo);
    ReportInfoFactory.getReportInfo().setLoadConfig(this.loadConfig);
    this.updateAssembly = new UpdateAssembly(this.updateRev, this.loadConfig, this.listInfo, this);
  }

  /**
   * Returns 0 and does nothing if already initialized. The storage path gets fileDesc.dat appended
   * with no separator: "/data/mod/" gives "/data/mod/fileDesc.dat", but "/data/mod" gives
   * "/data/modfileDesc.dat". A missing config is tolerated, so 280 can be returned after
   * ThreadProc ran.
   */
  public int InitUpdateModule(String localmPath, String mRequestURL, int mRequestPorts, String mRequestHost, String mSrvPath, Context context)
  {
    if (this.initialized) {
      LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
      return 0;
    }

    this.context = context;
    this.loadConfig.SetContext(this.context);
    this.loadConfig.getLocalInfo().setFileStoragePathString(localmPath);
    this.loadConfig.getLocalInfo().setSrvPathString(mSrvPath);
    this.loadConfig.getLocalInfo().setRequestURLString(mRequestURL);
    this.loadConfig.getLocalInfo().setRequestHostString(mRequestHost);
    this.loadConfig.getLocalInfo().setRequestPortsString(Integer.toString(mRequestPorts));
    // Runs before the config load and ThreadProc, so the version fields are set by then.
    initLocalInfo();
    int ret = loadLocalConfig(this.loadConfig.getLocalInfo().getFileStoragePathString());
    // 280 means fileDesc.dat does not exist yet, so setup continues; any other nonzero code stops
    // before ThreadProc.
    if ((ret != 0) && (ret != 280)) {
      LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "load local config file failed. filepath:" + this.loadConfig.getLocalInfo().getFileStoragePathString() + " erro:" + ret);

      return ret;
    }
    try
    {
      this.updateAssembly.ThreadProc();
      this.updateRev.ThreadProc();
    } catch (InterruptedException e) {
      e.printStackTrace();
      // An interrupt maps to 12288; initialized is still set, so initialization cannot be
      // repeated.
      ret = 12288;
      LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "thread start failed, erro:" + 12288);

      this.initialized = true;
      return ret;
    } catch (Throwable e) {
      // any other failure while starting the threads is swallowed
      return ret;
    }
    finally
    {
      this.initialized = true;
    }return ret;
  }

  /**
   * Rereads fileDesc.dat; unlike InitUpdateModule it maps 280 to 0, so a missing file counts as
   * success.
   */
  public int reLocalConfig()
  {
    int ret = loadLocalConfig(this.loadConfig.getLocalInfo().getFileStoragePathString());
    if ((ret != 0) && (ret != 280)) {
      LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "load local config file failed. filepath:" + this.loadConfig.getLocalInfo().getFileStoragePathString() + " erro:" + ret);

      return ret;
    }
    return 0;
  }

  /**
   * Reads the config with one retry, then validates it. On either failure it clears the in-memory
   * config, empties and deletes the file, sets configLoaded false and returns that code, or 271 if
   * cleanup throws.
   */
  private int loadLocalConfig(String path)
  {
    int ret = 0;
    String filepath = path + "fileDesc.dat";
    File filedesc = new File(filepath);

    // isFile is false both for a missing path and a directory, so either gives 280.
    if ((filedesc.isFile()) && (filedesc.exists()))
    {
      ret = this.loadConfig.ReadConfigFile(filepath);
      if (ret != 0) {
        ret = this.loadConfig.ReadConfigFile(filepath);
      }

      if (ret != 0)
      {
        try
        {
          // Emptying first means a failed delete leaves an empty file rather than the rejected
          // content.
          clearConfigFile(filedesc);//文件清零

          if (!filedesc.delete())//删除文件，路径保留
            LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "配置文件删除失败");

        } catch (Exception e) {
          return 271;
        }
        this.configLoaded = false;

        return ret;
      }

      // The file parsed; only a 0 from this check marks the config loaded.
      ret = this.loadConfig.CheckConfigFile();
      if (ret == 0) {
        this.configLoaded = true;
        return ret;
      }

      try {
        clearConfigFile(filedesc);//文件清零

        if (!filedesc.delete())
          LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "配置文件删除失败");
      }
      catch (Exception e) {
        return 271;
      }

      LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "配置文件信息不配置,ret: " + ret + " path:" + path);

      this.configLoaded = false;

      return ret;
    }
    LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "config file not exist, path:" + path);

    return 280;
  }

  /**
   * Codes 0, 283 and 281 go on to record the module and wake UpdateAssembly, and are still
   * returned, so a caller may see 283 after recording. Any other code, such as 287, 267 or a
   * failed config write, returns at once with nothing recorded; the finally block still unlocks.
   */
  public int CheckModuleIsUpdate(String moduleName, String moduleVersion, String[] moduleFileNames)
  {
    int ret = 0;
    this.lock.lock();
    try {
    // With no loaded config, ret stays 0 and the module is only recorded.
    if (this.configLoaded) {
      ret = checkModuleUpdate(moduleName, moduleVersion, moduleFileNames);
      // Dropping the entry makes the lookup methods return "" for this module until the map is
      // refilled.
      if (281 == ret)
        this.loadConfig.getLocalConfigDesc().getModuleDescMap().remove(moduleName);

      if ((ret == 0) || (ret == 283) || (281 == ret))
      {
      }
      else
      {
        return ret;
      }
    }

    saveModuleRecord(moduleName, moduleVersion, moduleFileNames);
    addModuleInfo(moduleName, moduleVersion);
    } finally {
      this.lock.unlock();
    }
    long startTime = System.currentTimeMillis();
    LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "开始时间：" + startTime);
    try
    {
      // threadLock keeps the isThreadWaiting check and flag changes together. If UpdateAssembly
      // was waiting it is woken directly and addCgi is cleared; otherwise addCgi stays true.
      this.updateAssembly.threadLock.lock();
      this.addCgi = true;
      if (this.updateAssembly.isThreadWaiting) {
        LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "cgi线程为wait状态，唤醒线程");
        this.addCgi = false;
        // Object.notify needs the monitor of threadWaitObject, hence the synchronized block.
        synchronized (this.updateAssembly.threadWaitObject) {
          this.updateAssembly.isThreadWaiting = false;
          this.updateAssembly.threadWaitObject.notify();
        }
      }
    } catch (Exception localException) {
    }
    finally {
      this.updateAssembly.threadLock.unlock();
    }
    LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "耗时时间：" + (System.currentTimeMillis() - startTime));
    return ret;
  }

  /**
   * Builds a record with size 0, not update over, type 1, and one LocalFileInfo per name carrying
   * the module version. moduleFileNames must be non-null, as its length is read directly.
   * Duplicates collapse: ["a.so", "a.so"] gives file number 2 but one map entry.
   */
  private int saveModuleRecord(String moduleName, String moduleVersion, String[] moduleFileNames)
  {
    int ret = 0;
    Map fileInfos = null;
    LocalInfoRecord lir = new LocalInfoRecord();
    lir.setModuleNameString(moduleName);
    lir.setModuleVersionString(moduleVersion);
    lir.setModuleSize(0);
    lir.setIsUpdateOver(false);
    lir.setFileType(1);
    lir.setFileNumber(moduleFileNames.length);
    if (lir.getFileType() == 1) {
      fileInfos = new HashMap();
      for (int i = 0; i < moduleFileNames.length; i++) {
        LocalFileInfo lfi = new LocalFileInfo();
        lfi.setFileNamesString(moduleFileNames[i]);
        lfi.setFileVersionString(moduleVersion);
        fileInfos.put(moduleFileNames[i], lfi);
      }
      lir.setFileInfosMap(fileInfos);
    }
    this.loadConfig.getLocalInfoRecordMap().put(moduleName, lir);

    return ret;
  }

  /**
   * Appends without checking for an existing entry, so repeated calls add duplicates.
   */
  private void addModuleInfo(String moduleName, String moduleVersion)
  {
    ModuleInfo info = new ModuleInfo();
    info.setModuleNameString(moduleName);
    info.setModuleVersionString(moduleVersion);
    this.listInfo.addModuleInfos(info);
  }

  /**
   * Returns 287 if there is no config description and 267 if its module map is empty. Returns 283
   * if the module has no record. Returns 281 if no file names are given, a name is not listed, or
   * the old version directory is missing or cannot be renamed. Otherwise returns 0 or the write result.
   */
  private int checkModuleUpdate(String moduleName, String moduleVersion, String[] moduleFileNames)
  {
    if (this.loadConfig.getLocalConfigDesc() == null) {
      return 287;
    }
    Map moduleMap = this.loadConfig.getLocalConfigDesc().getModuleDescMap();
    if (moduleMap.size() > 0) {
      LocalInfoRecord lir = (LocalInfoRecord)moduleMap.get(moduleName);
      int ret = 0;
      if (lir != null) {
        Map fileMap = lir.getFileInfosMap();
        // Every requested name must already be in the record's file map; the first missing one
        // returns 281 before anything on disk changes.
        if ((moduleFileNames != null) && (moduleFileNames.length > 0)) {
          for (String moduleFileName : moduleFileNames) {
            LocalFileInfo lfi = (LocalFileInfo)fileMap.get(moduleFileName);
            if (lfi == null) {
              ret = 281;
              return ret;
            }
          }
          // Matching versions leave disk untouched and ret at 0; otherwise the version directory
          // is renamed.
          if (!moduleVersion.equals(lir.getModuleVersionString())) {
            String relpathold = lir.getRelativePathString();
            // String.replace swaps every occurrence: "mod_1.0/" with old "1.0" and new "1.1"
            // becomes "mod_1.1/".
            String relpathnew = relpathold.replace(lir.getModuleVersionString(), moduleVersion);
            String lodversion = lir.getModuleVersionString();
            String oldpath = this.loadConfig.getLocalInfo().getFileStoragePathString() + lir.getRelativePathString();
            String newPath = this.loadConfig.getLocalInfo().getFileStoragePathString() + relpathnew;

            File oldpathF = new File(oldpath);
            // If the directory is absent or renameTo fails, 281 is returned and the record keeps
            // its old path and version.
            if (oldpathF.isDirectory()) {
              //Rename Module version name
              if (!oldpathF.renameTo(new File(newPath))) {
                return 281;
              }
              lir.setRelativePathString(relpathnew);
              lir.setModuleVersionString(moduleVersion);
              for (String moduleFileName : moduleFileNames) {
                LocalFileInfo lfi = (LocalFileInfo)fileMap.get(moduleFileName);
                if (lfi != null) {
                  lfi.setFileVersionString(moduleVersion);
                }

              }

              LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "模块名：" + lir.getModuleNameString() + "； 错误版本号：" + lodversion + "； 新版本号：" + lir.getModuleVersionString());
              // Saves with one retry; this result becomes the return value, so a failed write
              // stops CheckModuleIsUpdate from recording the module.
              ret = this.loadConfig.WriteConfigFile(this.loadConfig.getLocalInfo().getFileStoragePathString() + "fileDesc.dat");
              if (ret != 0) {
                ret = this.loadConfig.WriteConfigFile(this.loadConfig.getLocalInfo().getFileStoragePathString() + "fileDesc.dat");
              }
              ReportInfoFactory.getReportInfo().Report(285, 2, 1, 0, lodversion, lir.getModuleVersionString(), lir.getModuleNameString(), 0);
            }
            else {
              return 281;
            }
          }
        } else {
          // Null or empty names give 281, which makes the caller drop the module's description.
          ret = 281;
        }
      } else {
        return 283;
      }
      return ret;
    }
    return 267;
  }

  /**
   * Empty name, failed CheckConfigFile, empty map, missing record or a record not update over all
   * give "".
   */
  public String GetLocalModuleVersion(String moduleNameString)
  {
    if (TextUtils.isEmpty(moduleNameString))
    {
      return "";
    }

    int ret = this.loadConfig.CheckConfigFile();
    if (ret != 0)
    {
      return "";
    }

    Map moduleMap = this.loadConfig.getLocalConfigDesc().getModuleDescMap();
    if ((moduleMap != null) && (moduleMap.size() > 0))
    {
      LocalInfoRecord lir = (LocalInfoRecord)moduleMap.get(moduleNameString);
      if ((lir != null) && (lir.getIsUpdateOver()))
      {
        return lir.getModuleVersionString();
      }
    }
    else
    {
      return "";
    }

    return "";
  }

  /**
   * Returns storage path plus relative path when that directory exists and each listed name is a
   * regular file in it, else "".
   */
  public String GetLocalModulePath(String moduleNameString, List<String> filenameStrings)
  {
    if ((TextUtils.isEmpty(moduleNameString)) || (filenameStrings == null) || (filenameStrings.size() <= 0))
    {
      return "";
    }

    int ret = this.loadConfig.CheckConfigFile();
    if (ret != 0)
    {
      return "";
    }

    Map moduleMap = this.loadConfig.getLocalConfigDesc().getModuleDescMap();
    if ((moduleMap != null) && (moduleMap.size() > 0))
    {
      LocalInfoRecord lir = (LocalInfoRecord)moduleMap.get(moduleNameString);
      if ((lir != null) && (lir.getIsUpdateOver()))
      {
        String path = this.loadConfig.getLocalInfo().getFileStoragePathString() + lir.getRelativePathString();
        File filePath = new File(path);
        if ((!filePath.isDirectory()) || (!filePath.exists()))
        {
          return "";
        }
        for (int i = 0; i < filenameStrings.size(); i++) {
          File fileTmp;
          // A separator is added only when missing: "/data/mod_1.1" and "a.so" give
          // "/data/mod_1.1/a.so".
          if (!path.endsWith(File.separator))
            fileTmp = new File(path + File.separator + filenameStrings.get(i));
          else {
            fileTmp = new File(path + filenameStrings.get(i));
          }
          if (!fileTmp.exists())
          {
            return "";
          }
          if (!fileTmp.isFile())
          {
            return "";
          }
        }

        return path;
      }
      return "";
    }

    return "";
  }

  /**
   * Like GetLocalModulePath for one file, but returns the file's full path.
   */
  public String GetLocalFilePath(String moduleNameString, String filenameStrings)
  {
    if ((TextUtils.isEmpty(moduleNameString)) || (TextUtils.isEmpty(filenameStrings)))
    {
      return "";
    }

    int ret = this.loadConfig.CheckConfigFile();
    if (ret != 0)
    {
      return "";
    }
    Map moduleMap = this.loadConfig.getLocalConfigDesc().getModuleDescMap();
    LocalInfoRecord lir = (LocalInfoRecord)moduleMap.get(moduleNameString);
    if (lir == null)
    {
      return "";
    }

    if (!lir.getIsUpdateOver())
    {
      return "";
    }

    String path = this.loadConfig.getLocalInfo().getFileStoragePathString() + lir.getRelativePathString();
    File pathTmp = new File(path);
    if ((!pathTmp.isDirectory()) || (!pathTmp.exists()))
    {
      return "";
    }
    String filePath;
    if (!path.endsWith(File.separator))
      filePath = path + File.separator + filenameStrings;
    else {
      filePath = path + filenameStrings;
    }
    File fileTmp = new File(filePath);
    if (!fileTmp.exists())
    {
      return "";
    }
    if (!fileTmp.isFile())
    {
      return "";
    }

    return filePath;
  }

  public boolean SetUseNetWork(int net)
  {
    return true;
  }

  public void DeleteModuleInfo(String moduleNameString)
  {
    this.loadConfig.DeleteModuleInfo(moduleNameString);
  }

  /**
   * Writes once with no retry and returns 0 whatever the write result.
   */
  public int CloseUpdateModule()
  {
    this.loadConfig.WriteConfigFile(this.loadConfig.getLocalInfo().getFileStoragePathString() + "fileDesc.dat");
    return 0;
  }

  public boolean isAddCgi()
  {
    return this.addCgi; }

  public void setAddCGI(boolean addCgi) {
    this.addCgi = addCgi;
  }

  public LoadConfig getLoadConfig()
  {
    return this.loadConfig;
  }

  public UpdateRev getmUpdateRev() {
    return this.updateRev;
  }

  public UpdateAssembly getmUpdateAssembly() {
    return this.updateAssembly;
  }

  /**
   * Fills the LocalInfo reached through SystemLoadFactory, which is this object's own only if that
   * factory returns this CheckFile.
   */
  private void initLocalInfo()
  {
    LocalInfo tool = SystemLoadFactory.getSystemLoad().getCheckFile().getLoadConfig().getLocalInfo();
    if (tool == null) {
      return;
    }
    try {
      if (this.context != null) {
        String apkversion = AppInfoUtils.getApkVersion(this.context);
        String refersion = VersionUtils.getVersionName(apkversion);
        String code = String.valueOf(VersionUtils.getVersionCode(apkversion));
        String build = String.valueOf(VersionUtils.getVersionCode(apkversion));

        tool.setAppVersionNameString(refersion);
        tool.setAppVersionCodeString(code);
        tool.setAppVersionBuildString(build);
        tool.setSdkVersionString(SdkInfo.getSdkVersion());
      }
    } catch (Throwable e) {
      LogUtil.log("CheckFile.java", 0, 40, "ModuleUpdate", "初始化本地信息失败：" + e.toString());
    }
  }
    /**
     * Clears the in-memory config, then truncates the file; returns false if writing fails, a
     * result both callers ignore.
     */
    private boolean clearConfigFile(File filedesc)
  {
      loadConfig.LocalConfigClear();

      try {
          FileWriter fw = new FileWriter(filedesc);
          fw.write("");
          fw.close();
          return true;

      } catch (Throwable e) {
          e.printStackTrace();
          return false;
      }
  }
}
