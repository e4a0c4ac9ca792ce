/*
 * Static helpers that delete files and module directories and report a code: 0 for success, 272
 * when a directory path is empty or cannot be removed, 271 when deleting a file throws.
 */
package com.tencent.moduleupdate;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileOperat
{
  private static final String SOURCE_FILE_NAME = "FileOperat.java";

  /**
   * Deletes recursively after adding a trailing separator; a missing path or a plain file returns
   * 0.
   */
  public static int deleteDirectory(String sPath)
  {
    if ((TextUtils.isEmpty(sPath)) || (sPath.trim().length() == 0))
    {
      return 272;
    }
    if (!sPath.endsWith(File.separator)) {
      sPath = sPath + File.separator;
    }

    File dirFile = new File(sPath);

    if ((!dirFile.exists()) || (!dirFile.isDirectory()))
    {
      return 0;
    }
    int ret = 0;

    File[] files = dirFile.listFiles();
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isFile()) {
        ret = deleteFile(files[i].getAbsolutePath());
      }else {
        ret = deleteDirectory(files[i].getAbsolutePath());
      }
    }

    // ret is overwritten per child, so only the last child's code is checked here; any child left
    // behind still makes dirFile.delete fail, giving 272.
    if (ret != 0) {
      return ret;
    }

    if (dirFile.delete())
    {
      return 0;
    }

    return 272;
  }

  /**
   * Returns 0 for a missing file and whenever delete returns false; only an exception gives 271.
   */
  public static int deleteFile(String fileName)
  {
    File file = new File(fileName);
    if ((file.isFile()) && (file.exists()))
      try {
        file.delete();
      } catch (Exception e) {
        return 271;
      }
    return 0;
  }

  /**
   * Deletes entries under sPath whose name starts with pathpre, except pathpre_curVersion, once
   * older than cacheTime milliseconds: with "mod" and "1.1", "mod_1.0" may go and "mod_1.1" stays.
   * sPath needs a trailing separator since names are appended directly; the last failure code is
   * returned.
   */
  public static int delFilesByPath(String sPath, String pathpre, String curVersion, long cacheTime)
  {
    File dirFile = new File(sPath);
    File[] files = dirFile.listFiles();
    int ret = 0;
    if (files == null) {
      return ret;
    }
    for (int i = 0; i < files.length; i++) {
      if ((files[i].getName().startsWith(pathpre)) && (!files[i].getName().equals(pathpre + "_" + curVersion)))
      {
        long currentDate = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        String curTime = df.format(new Date(currentDate));
        String lastTime = df.format(new Date(files[i].lastModified()));
        LogUtil.log("FileOperat.java", 0, 40, "ModuleUpdate", "旧版本模块名：" + files[i].getName() + "当前时间：" + curTime + "，上次修改时间：" + lastTime + ", 已存在时间:" + (currentDate - files[i].lastModified()) / 1000L + "秒");

        if (currentDate - files[i].lastModified() > cacheTime) {
          LogUtil.log("FileOperat.java", 0, 40, "ModuleUpdate", "delFilesByPath():将被删除的文件名:" + files[i].getName());
          int delRet = deleteDirectory(sPath + files[i].getName());
          if (delRet == 0)
            LogUtil.log("FileOperat.java", 0, 40, "ModuleUpdate", "delFilesByPath():模块文件夹 " + files[i].getName() + " 删除成功");
          else {
            ret = delRet;
            LogUtil.log("FileOperat.java", 0, 40, "ModuleUpdate", "delFilesByPath():模块文件夹 " + files[i].getName() + " 删除失败");
          }
        }
      }
    }
    return ret;
  }
}
