/*
 * Wraps one named in-memory Ehcache cache, taken from the process-wide CacheManager. It offers
 * plain key/value access and helpers for two business maps: server info keyed by host plus domain,
 * and config parameters keyed by parameter code. createCache must run first, since every other
 * method looks the cache up by name and would get null and throw NullPointerException. When a map
 * element has expired or been evicted, the getters put the matching static map from CacheConstants
 * back and return it.
 */
package com.brasavel.daydatejira.util;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.dto.ServerInfoVO;

import java.util.LinkedHashMap;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class EhCacheUtil {
	
	static CacheManager singletonManager = CacheManager.create();
	
	static String proName = CacheConstants.SYSTEM_CACHE_NAME;
	
	/**
	 * 创建自己的Cache
	 */
	public static void createCache() {
		Cache memoryOnlyCache = singletonManager.getCache(proName);
		// Creates the cache only when absent, so repeated calls keep existing contents.
		if (memoryOnlyCache == null) {
			// 最大5000个element，不会保存到硬盘，eternal为false，timeToLiveSeconds=7200,timeToIdleSeconds=3600
			memoryOnlyCache = new Cache(proName, 5000, false, false, 7200, 3600);
			singletonManager.addCache(memoryOnlyCache);
		}
	}
	
	/*--------------------------------------------------------------------
	                             单一值放取
	--------------------------------------------------------------------*/
	public static Object getValue(String key) {
		Cache cache = singletonManager.getCache(proName);
		// Yields null both for a key never stored and for one dropped after 7200 seconds of life
		// or 3600 idle.
		Element element = cache.get(key);
		if (element == null) {
			return null;
		}
		return element.getValue();
	}
	
	public static void setValue(String key, Object value) {
		Cache cache = singletonManager.getCache(proName);
		Element element = new Element(key, value);
		cache.put(element);
	}

	public static void remove(String key) {
		Cache cache = singletonManager.getCache(proName);
		Element element = cache.get(key);
		if (element != null) {
			cache.remove(key);
		}
		
	}
	
	/*--------------------------------------------------------------------
    		 业务Map操作，包含放取map中的某个元素，取整个map
	--------------------------------------------------------------------*/
	public static void setServerMapValue(LinkedHashMap<String, ServerInfoVO> serverInfoVoMap) {
		Cache cache = singletonManager.getCache(proName);
		Element element = new Element(CacheConstants.CACHE_SERVER_KEY, serverInfoVoMap);
		cache.put(element);
	}
	
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, ServerInfoVO> getServerMapValue() {
		Cache cache = singletonManager.getCache(proName);
		Element element = cache.get(CacheConstants.CACHE_SERVER_KEY);
		// The static map object itself is stored and returned here, so later puts on the result go
		// straight into CacheConstants.serverCacheMap.
		if (element == null) {
			// 缓存元素失效时，重新放入静态map
			Element newElement = new Element(CacheConstants.CACHE_SERVER_KEY, CacheConstants.serverCacheMap);
			cache.put(newElement);
			element = newElement;
		}
		return (LinkedHashMap<String, ServerInfoVO>)(element.getValue());
	}
	
	@SuppressWarnings("unchecked")
	public static LinkedHashMap<String, ConfigParamInfoVO> getConfigParamMapValue() {
		Cache cache = singletonManager.getCache(proName);
		Element element = cache.get(CacheConstants.CACHE_CONFIG_KEY);
		if (element == null) {
			// 缓存元素失效时，重新放入静态map
			Element newElement = new Element(CacheConstants.CACHE_CONFIG_KEY, CacheConstants.configParamCacheMap);
			cache.put(newElement);
			element = newElement;
		}
		return (LinkedHashMap<String, ConfigParamInfoVO>)(element.getValue());
	}
	
	public static ServerInfoVO getServerInfoVoValue(String hostName, String domainName) {
		// Host and domain are joined with no separator: "web01" with "corp" gives "web01corp", and
		// a null or empty domain gives "web01". setServerInfoVoValue builds the same key, so the
		// two must change together.
		String key = hostName + ((domainName == null || "".equals(domainName)) ? "" : domainName);
		return getServerInfoVoValue(key);
	}
	
	private static ServerInfoVO getServerInfoVoValue(String key) {
		ServerInfoVO sivo = getServerMapValue().get(key);
		return sivo;
	}
	
	public static void setServerInfoVoValue(ServerInfoVO serverInfoVo) {
		String key = serverInfoVo.getHostName() + ((serverInfoVo.getDomainName() == null || "".equals(serverInfoVo.getDomainName())) ? "" : serverInfoVo.getDomainName());
		// Changes the map returned by getServerMapValue in place; no new element is put into the
		// cache.
		getServerMapValue().put(key, serverInfoVo);
	}
	
	public static void setConfigParamInfoVoValue(ConfigParamInfoVO configParamInfoVo) {
		String key = configParamInfoVo.getParamCode();
		getConfigParamMapValue().put(key, configParamInfoVo);
	}
	
	public static ConfigParamInfoVO getConfigParamInfoVoValue(String key) {
		ConfigParamInfoVO cpvo = getConfigParamMapValue().get(key);
		return cpvo;
	}
	
}
