/*
 * Maps player definition codes to display labels; unknown codes give an empty string.
 */
package com.tencent.edu.module.player;

public class DefinitionDef {
	/**
	 * Parallel to mDefinitionName: an entry at the same index labels that code.
	 */
	static final String[] mDefinitionString = { "流畅", "标清", "高清", "高清", "高清540P", "超清", "全高清",};
	static final String[] mDefinitionName = { "msd",  "sd",  "hd",  "mp4",  "hd540P",  "shd",  "fhd",};

       
	public static String getDefinitionString(String name){
		
		for(int i=0; i<mDefinitionName.length; i++){
			int nRet = mDefinitionName[i].compareToIgnoreCase(name);
			if(0 == nRet){
				return mDefinitionString[i];
			}
		}
		return "";
	}
	
}
