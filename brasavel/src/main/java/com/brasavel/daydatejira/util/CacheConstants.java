/*
 * Names the Ehcache cache and its element keys, and holds the two shared static maps that
 * EhCacheUtil puts back into the cache whenever the server or config element is missing.
 */
package com.brasavel.daydatejira.util;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.dto.ServerInfoVO;

import java.util.LinkedHashMap;

public class CacheConstants {
	
	public static final String SYSTEM_CACHE_NAME = "SystemTempPlace";
	
	public static final String CACHE_SERVER_KEY = "MAP_SERVER";

	public static final String CACHE_CONFIG_KEY = "MAP_CONFIG";
	
	public static final String CACHE_MAIL_KEY = "CACHE_QUEUE_MAIL";

	public static LinkedHashMap<String, ServerInfoVO> serverCacheMap = new LinkedHashMap<String, ServerInfoVO>();
	
	public static LinkedHashMap<String, ConfigParamInfoVO> configParamCacheMap = new LinkedHashMap<String, ConfigParamInfoVO>();

}
