/*
 * A LinearLayout that can hold category data, parsed from JSON text into contentJson. In that data
 * each entry has a main category and a sublist of name/link pairs, read through the key constants
 * below.
 */
package com.tencent.edu.module.categorylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能类别
 */
public class Categorylist extends LinearLayout {
	
	private JSONObject contentJson;
	private final String KEY_CONTENT = "content";
	private final String KEY_MAIN    = "main";
	private final String KEY_SUBLIST = "sublist";
	private final String KEY_NAME    = "name";
	private final String KEY_LINK    = "link";
	
	/**
	 * Built-in sample text, shaped as content → [ { main, sublist → [ { name, link } ] } ].
	 */
	private String jsonText = "{"+
	"\"content\":"+
	"[{"+
	  "\"main\":\"职业技能\"  "+
	  "\"sublist\": "+
		"["+
		  "{\"name\":\"职业规划\","+
		  "   \"link\":\"http://link.example\"},"+
		  "  {\"name\":\"汽车维修\","+
		  "   \"link\":\"http://link.example\"}"+
		"]"+
	"}"+
	"]"+
	"}";

	public Categorylist(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns false and leaves contentJson unchanged when the tokenizer throws a JSONException.
	 * Otherwise the first value in the text, cast to JSONObject, replaces contentJson.
	 */
	private boolean parseContent( String json ){
		boolean ret = true;
		JSONTokener jsonTokener = new JSONTokener(json);
		try {
			contentJson = (JSONObject) jsonTokener.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}	
		return ret;
	}

}
