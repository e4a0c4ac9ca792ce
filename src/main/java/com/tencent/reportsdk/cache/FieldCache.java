/*
 * Storage contract for WrapperField records keyed by sequence ID and grouped by an integer report
 * tag. It offers single and batch save, update, delete and fetch.
 */
package com.tencent.reportsdk.cache;

import com.tencent.reportsdk.field.WrapperField;

import java.util.List;

public interface FieldCache {

    void update(WrapperField wrapperField);

    void delete(WrapperField wrapperField);

    void save(WrapperField wrapperField);

    void delete(List<WrapperField> wrapperFieldList);

    WrapperField get();

    void update(List<WrapperField> wrapperFieldList);

    List<WrapperField> batchGet(int reportTag);

    List<WrapperField> batchGet(int reportTag, int num);

    int getCacheCount();

    void save(List<WrapperField> wrapperFieldList);
}
