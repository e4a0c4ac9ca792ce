/*
 * Builds the list of animation offsets and delays for interest tags from a JSON config in the
 * app's assets. getPositionList delegates to parseAnimPositions, which reads the whole asset text
 * through readAssetText, caps the tag count by level, and copies the first matching entry's
 * positions into AnimPosition objects. Any read or parse failure is logged and yields whatever was
 * collected, often an empty list. The file is read again on every call.
 */
package com.tencent.edu.module.userinterest.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.userinterest.data.AnimPosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    public static final String TAG              = "JsonUtils";
    public static final String CONFIG_FILE_NAME = "interestConfig.txt";
    public static final int    MAX_LEVEL_ONE_NUM   = 6;// 一级兴趣标签最大数量
    public static final int    MAX_OTHER_LEVEL_NUM = 14;// 其他兴趣标签最大数量

    /**
     * 获取动画位置列表
     *
     * @param level    兴趣标签的级别
     * @param tabCount 兴趣标签的数量
     */
    public static List<AnimPosition> getPositionList(Context context,int level, int tabCount)
    {
        return parseAnimPositions(context, level, tabCount);
    }

    /**
     * 解析动画位置列表
     *
     * @param level    兴趣标签的级别
     * @param tabCount 兴趣标签的数量
     */
    private static List<AnimPosition> parseAnimPositions(Context context, int level, int tabCount)
    {
        int i;
        List<AnimPosition> animPositionList = new ArrayList<>();
        String jsonData = readAssetText(context, CONFIG_FILE_NAME);
        try {
            // The cap is applied before the search, so a level-1 request for 9 tags is treated as
            // 6 and matches an entry whose total_num is at least 6.
            if (level == 1) {// 一级标签
                if (tabCount > MAX_LEVEL_ONE_NUM) {
                    tabCount = MAX_LEVEL_ONE_NUM;
                }
            } else {
                if (tabCount > MAX_OTHER_LEVEL_NUM) {
                    tabCount = MAX_OTHER_LEVEL_NUM;
                }
            }
            JSONObject rootObj = new JSONObject(jsonData);
            JSONArray animArray = rootObj.getJSONArray("pos");
            // Entries are tried in file order. The first one with the same level and total_num >=
            // tabCount wins and the loop breaks, so later entries with a closer total_num are
            // never used. If no entry qualifies, the list stays empty.
            for (i = 0; i < animArray.length(); i ++) { // 根据兴趣标签的级别（level）、兴趣标签的数量（tabCount）获取位置参数
                JSONObject posObj = animArray.getJSONObject(i);
                if (level != posObj.getInt("level")) {
                    continue;
                }

                if (tabCount <= posObj.getInt("total_num")) { // 取配置中的前 tabCount 个位置
                    JSONArray dataArray = posObj.getJSONArray("data");

                    // Reads exactly tabCount items from data. If data holds fewer, getJSONObject
                    // throws JSONException, which the catch below logs, and the positions already
                    // added are kept. A tabCount of zero or less adds nothing.
                    for (int j = 0; j < tabCount; j++) {
                        AnimPosition animPosition = new AnimPosition();
                        JSONObject jP = dataArray.getJSONObject(j);
                        int disX = jP.getInt("disX");
                        // disX, disY and delay go into mDisX, mDisY and mDelay.
                        animPosition.mDisX = disX;
                        int disY = jP.getInt("disY");
                        animPosition.mDisY = disY;
                        long delay = jP.getLong("delay");
                        animPosition.mDelay = delay;
                        animPositionList.add(animPosition);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG,"parseJson error. " + e.getMessage());
        }
        return animPositionList;
    }

    /**
     * 从assets读取配置文件
     */
    private static String readAssetText(Context context, String fileName) {
        BufferedReader reader = null;
        String line, result;
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Each line is trimmed and appended with no separator, so the config becomes one
            // string and whitespace inside a JSON string that spans lines is lost.
            reader = new BufferedReader( new InputStreamReader(assetManager.open(fileName)));
            while((line = reader.readLine()) != null){
                sb.append(line.trim());
            }
            result = sb.toString();
        } catch (IOException e) {
            // On a read error the text gathered so far is returned. If open itself failed, nothing
            // was gathered, so the JSON parse in parseAnimPositions throws and an empty list
            // results.
            result = sb.toString();
            e.printStackTrace();
            LogUtils.e(TAG,"read jsondata from fie " + fileName + " error. " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
