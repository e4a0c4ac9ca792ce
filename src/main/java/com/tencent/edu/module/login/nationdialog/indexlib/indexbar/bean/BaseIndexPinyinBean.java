/*
 * Extends the index item with a stored pinyin string for the text that getTarget returns. The
 * pinyin is set by hand rather than computed on each read, and isNeedToPinyin reports whether it
 * is still missing.
 */
package com.tencent.edu.module.login.nationdialog.indexlib.indexbar.bean;

import android.text.TextUtils;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin; //城市名-拼音，因为存在多音字，所以需要存储，在需要的地方手动设置，而不是实时获取

    /**
     * 抽象函数，由使用者实现，返回转换拼音的目标字段
     *
     * @return 返回转换拼音的目标字段
     */
    public abstract String getTarget();

    /**
     * 标记是否需要转换拼音，true：转换，false:不转换
     */
    public boolean isNeedToPinyin() {
        // True while the pinyin is null or empty, so once a value is set, callers skip conversion
        // and any manual choice for a multi-reading character is kept.
        return TextUtils.isEmpty(baseIndexPinyin);
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }
}
