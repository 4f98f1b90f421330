package com.renlenex.onebyone.config;

public class AppConfig {
	/** 调试版本：推送别名加 "test_" 前缀 */
	public static boolean isDebug = false;
}
