/*
 * Contract for masking text and combining masking rules into one.
 */
package com.tencent.tinylogsdk.sensitive;

public interface SensitiveConvertor {

    SensitiveConvertor addConvert(SensitiveConvertor convertor);

    String convert(String message);

}
