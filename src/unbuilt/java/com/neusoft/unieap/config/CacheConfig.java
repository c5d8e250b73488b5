/*
 * Holds static cache settings shared during framework start: the group name, a config file path, a
 * Spring context slot, and the cache manager, which the static initializer creates once from
 * JCSCacheManager.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.impl.JCSCacheManager;

import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * 配置文件配置类,在unieap框架启动过程中使用
 */
public class CacheConfig {
	/** 缓存同步的配置文件中的GROUP_NAME */
	public static String GROUP_NAME = "cacheSynchronize";

	/** 缓存同步的Channel对象 */
	private static Channel channel = null;

	/** 缓存配置文件路径 */
	public static String CONFIG_FILE = "EAPDomain\\WEB-INF\\conf\\unieap\\cache\\ehcache.xml";

	/**
	 * 缓存应用程序上下文
	 */
	public static XmlWebApplicationContext ctx = null;
    
	/**
	 * 缓存管理器
	 */
	public static ICacheManager manager = null;
	static {
		manager = (JCSCacheManager) JCSCacheManager.getInstance();
	}
	/**
	 * Creates and connects one channel on first use. The method is synchronized so concurrent
	 * callers share that channel, and the channel is stored only after connect succeeds, so a
	 * failed connect is retried on the next call.
	 */
	public static synchronized Channel getChannel() throws ChannelException {
		if (channel == null) {
			Channel newChannel = new JChannel();
			newChannel.connect(GROUP_NAME);
			channel = newChannel;
		}
		return channel;
	}

}
