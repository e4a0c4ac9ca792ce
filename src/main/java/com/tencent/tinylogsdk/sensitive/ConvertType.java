/*
 * Built-in masking rules, where each enum constant lazily creates and then reuses its own
 * convertor, plus a factory for custom patterns.
 */
package com.tencent.tinylogsdk.sensitive;

public enum ConvertType implements ConvertInterface<SensitiveConvertor> {

    Email {
        @Override
        public Convert getConvert() {
            // Double-checked locking: the volatile field lets later calls skip the class lock once
            // an instance has been published.
            if (mConvert == null) {
                synchronized (ConvertType.class) {
                    if (mConvert == null) {
                        mConvert = new EmailConvert();
                    }
                }
            }
            return mConvert;
        }
    },

    PhoneCN {
        @Override
        public Convert getConvert() {
            if (mConvert == null) {
                synchronized (ConvertType.class) {
                    if (mConvert == null) {
                        mConvert = new PhoneConvert();
                    }
                }
            }
            return mConvert;
        }
    },

    IDCard18 {
        @Override
        public Convert getConvert() {
            if (mConvert == null) {
                synchronized (ConvertType.class) {
                    if (mConvert == null) {
                        mConvert = new IDCard18Convert();
                    }
                }
            }
            return mConvert;
        }
    };

    /**
     * Each constant has its own copy, null until that constant's getConvert first runs.
     */
    protected volatile Convert mConvert;

    public static ConvertInterface<SensitiveConvertor> createCustomConvert(final String pattern) {
        return new ConvertInterface<SensitiveConvertor>() {
            @Override
            public SensitiveConvertor getConvert() {
                // Builds a new replacer on every call; its compiled pattern still comes from
                // Convert's shared cache.
                return Convert.createReplacer(pattern);
            }
        };
    }

    @Override
    public SensitiveConvertor getConvert() {
        return mConvert;
    }

}
