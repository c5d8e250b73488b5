package com.neusoft.unieap.config;

/**
 * 配置数据访问安全配置类
 */
public class DataAuthConfig {
    
    /**
     * 行过滤策略是否使用
     */
    public static boolean rowIsEnabled = false;

    /**
     * 列过滤策略是否使用
     */
    public static boolean colIsEnabled = false;
    
    /**
     * 表达式内参数名称分割符
     * 例：$dept = 'community'
     */
    public static String expressionIdentifier = "$";
}
