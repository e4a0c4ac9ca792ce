/*
 * Holds two lists, each wrapped by Collections.synchronizedList so single add and get calls are
 * synchronized; CheckFile adds one ModuleInfo per recorded module. The getters return the live
 * wrapped lists, so iterating them needs a synchronized block on the list.
 */
package com.tencent.moduleupdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListInfo
{
  private List<UpdateMode> updateModuleList;
  private List<ModuleInfo> moduleInfos;

  public ListInfo()
  {
    this.updateModuleList = Collections.synchronizedList(new ArrayList());
    this.moduleInfos = Collections.synchronizedList(new ArrayList());
  }

  public List<ModuleInfo> getModuleInfos() {
    return this.moduleInfos;
  }

  public void addModuleInfos(ModuleInfo moduleInfo) {
    this.moduleInfos.add(moduleInfo);
  }

  public List<UpdateMode> getUpdateModuleList() {
    return this.updateModuleList;
  }

  public void addUpdateModuleList(UpdateMode updateModuleList) {
    this.updateModuleList.add(updateModuleList);
  }
}
