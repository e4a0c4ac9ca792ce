/*
 * Cuts text into pieces around markers, where a marker runs from a start word to the next end word
 * inclusive. The remainder is scanned left to right and plain and marker pieces are returned in
 * order.
 */
package com.tencent.edu.commonview.widget.MixedTextView;

import java.util.ArrayList;

public class MixedTextHelper {
    /**
     * 对原始文案进行分割
     * @param szContent 需要分割的文案
     * @param szStartWord 特殊字符开始字符串
     * @param szEndWord 特殊字符结束字符串
     * @return 分割文案列表
     */
    public static ArrayList<String> splitContent(String szContent, String szStartWord, String szEndWord) {
        String szCutString = szContent;
        ArrayList<String> splitList = new ArrayList<>();
        if (szCutString == null || szCutString.equals("")) {
            return splitList;
        }

        while (true) {
            //检查是否包含起始UBB串
            int nStart = szCutString.indexOf(szStartWord);
            int nEnd;
            //检查是否包含结束UBB串
            if (!szStartWord.equals(szEndWord)) {
                nEnd = szCutString.indexOf(szEndWord, nStart + szStartWord.length());
            } else {
                nEnd = szCutString.indexOf(szEndWord, nStart + szStartWord.length());
            }
            // Without a complete marker, the whole remainder becomes the last piece.
            if ((nStart == -1) || (nEnd == -1)) {
                splitList.add(szCutString);
                break;
            }
            // Text before the marker goes in even when empty, so "ab$#0#$cd" with "$#" and "#$"
            // gives "ab", "$#0#$", "cd", while "$#0#$cd" gives "", "$#0#$", "cd".
            splitList.add(szCutString.substring(0, nStart));
            splitList.add(szCutString.substring(nStart, nEnd + szEndWord.length()));
            if (nEnd + 1 < szCutString.length()) {
                szCutString = szCutString.substring(nEnd + szEndWord.length());
            } else {
                szCutString = "";
            }
            if (szCutString.equals("")) {
                break;
            }
        }
        return splitList;
    }
}
