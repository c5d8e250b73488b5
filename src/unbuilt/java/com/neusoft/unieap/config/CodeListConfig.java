package com.neusoft.unieap.config;

/**
 * 配置代码CodeList配置类
 */
public class CodeListConfig {
    
    /**
     * 代码CodeList要使用的缓存类名
     */
    public static String codeCacheClassName = null;
}
