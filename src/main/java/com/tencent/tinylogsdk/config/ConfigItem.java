/*
 * Holds the string keys shared by the configuration code: top-level keys used with Sp and the JSON
 * root, and nested LogConfigItem keys read from each object in the Loggers array.
 */
package com.tencent.tinylogsdk.config;

public interface ConfigItem {
	public static final String keyTinylogConfig = "TinylogConfig"; //tinylog配置的key
	public static final String keyTinylogEnable = "TinylogEnable"; //tinylog是否打开的key
	public static final String keyIsJsonConfig = "isJsonConfig"; //tinylog配置是否是使用json进行配置
	
	/**
	 * JsonConfig compares the value under keyLoggerKey with LogInterface.getKey to pick the entry
	 * for a logger.
	 */
	public interface LogConfigItem{
		//json配置中的key
		public static final String keyLoggers = "Loggers";
		//json配置中的key
		public static final String keyLoggerKey = "key";
		
		//下面是Logger类中配置的key，通过json配置整个log
		public static final String keyEnable = "enable";
		public static final String keyLogLevel = "logLevel";
		public static final String keyWithThread = "withThread";
		public static final String keyWithStackTrace = "withStackTrace";
		public static final String keyWithBorder = "withBorder";
		public static final String keyMaxLogLength = "maxLogLength";
		/**
		 * outOfTime, crypt and compress are applied only when the logger's config is a
		 * FileLogConfig.
		 */
		public static final String keyOutOfTime = "outOfTime";
		//加密配置
		public static final String keyCrypt = "crypt";
		//压缩配置
		public static final String keyCompress = "compress";
	}
}
