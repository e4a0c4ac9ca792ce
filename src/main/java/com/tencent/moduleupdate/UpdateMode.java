/*
 * Mutable holder for five strings describing a module update: URL, version, name, MD5 text and a
 * need-update flag kept as text. Each getter returns exactly what its setter last stored, or null
 * if it was never set, with no validation or conversion.
 */
package com.tencent.moduleupdate;

public class UpdateMode
{
	private String updateUrl;

	private String moduleVersionString;

	private String moduleNameString;

	private String moduleMD5String;

	/**
	 * The flag is stored as a string, so callers must compare text rather than a boolean.
	 */
	private String isNeedUpdateString;

	public String getUpdateUrl()
	{
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl)
	{
		this.updateUrl = updateUrl;
	}

	public String getModuleVersionString()
	{
		return moduleVersionString;
	}

	public void setModuleVersionString(String moduleVersionString)
	{
		this.moduleVersionString = moduleVersionString;
	}

	public String getModuleNameString()
	{
		return moduleNameString;
	}

	public void setModuleNameString(String moduleNameString)
	{
		this.moduleNameString = moduleNameString;
	}

	public String getModuleMD5String()
	{
		return moduleMD5String;
	}

	public void setModuleMD5String(String moduleMD5String)
	{
		this.moduleMD5String = moduleMD5String;
	}

	public String getIsNeedUpdateString()
	{
		return isNeedUpdateString;
	}

	public void setIsNeedUpdateString(String isNeedUpdateString)
	{
		this.isNeedUpdateString = isNeedUpdateString;
	}
}
