package com.neusoft.unieap.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存同步相关配置类，在unieap框架运行过程中使用
 */
public class CacheSynchronizeConfig {
    /**
     *  存在应用所有缓存的状态
     */
    public static Map allCacheStatus = new HashMap();
    /**
     * 已经开始更新的缓存了列表map
     */
    public static Map allCacheUpdate = new HashMap();
    /**
     * 是否开启缓存同步机制
     */
    public static String isEnabled = "false";
}
