/*
 * Holds static cache settings shared across the application, including a synchronization flag, a
 * group name, an ehcache configuration with its file path, a Spring context, and a cache manager
 * obtained when the class loads.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.impl.JCSCacheManager;

import net.sf.ehcache.config.Configuration;

import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class CacheConfig {

	
	private static Channel channel = null;
	
	public static boolean isSynchronize = false;
	
	public static String GROUP_NAME = "cacheSynchronize";
	
	public static Configuration configuration;
	
	public static String CONFIG_FILE="EAPDomain\\WEB-INF\\conf\\unieap\\cache\\ehcache.xml";
	
	public static XmlWebApplicationContext ctx = null;
	public static ICacheManager manager = (JCSCacheManager) JCSCacheManager.getInstance();
	
	/**
	 * Lazily creates one channel. Synchronization makes concurrent callers share it, and the field
	 * is set only after connect succeeds, so a failed connect leaves it null and the next call
	 * tries again.
	 */
	public static synchronized Channel getChannel() throws ChannelException{
		if(channel==null){
			Channel newChannel = new JChannel();
			newChannel.connect(GROUP_NAME);
			channel = newChannel;
		}
		return channel;
	}
	
	
}
