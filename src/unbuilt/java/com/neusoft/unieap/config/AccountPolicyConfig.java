/*
 * Static, process-wide account policy settings: the IP-lock, account-lock and kick switches, the
 * failure and time limits, the redirect pages, and the flags for loading and persisting. Until
 * they are configured, the numeric limits stay at -1 and the pages stay "". As its own comment
 * says, isRuntimeEffective must be true before the other values are used.
 */
package com.neusoft.unieap.config;

public class AccountPolicyConfig {

    /**
     * IP锁定策略，内存级别锁定：如被锁定将记录请求IP，超出指定时间后自动释放
     */
    public static boolean isIPLocked = false;
    /**
     * 账户锁定策略，数据库级别锁定：如被锁定则记录在数据库或者其他持久存储方式下的用户账户状态中 
     */
    public static boolean isAccountLocked = false;
    /**
     * 账户踢出策略，内存级别判定：检查请求账户是否已登陆并做相应处理（如登陆间隔时间或者重复登陆）
     */
    public static boolean isAccountKicked = false;

    /**
     * 策略值是否生效，检查账户状态前需要确认该值是否为true
     */
    public static boolean isRuntimeEffective = false;
    /**
     * 策略值加载方式，true-从数据库中加载；false-从配置文件中加载
     */
    public static boolean isloadFromDB = false;
    /**
     * 可允许的登陆失败次数
     */
    public static int failCount = -1;
    /**
     * 账户锁定时间，超出锁定时间后将解锁账户
     */
    public static int lockedTime = -1;
    /**
     * 间隔时间，如账户为踢出状态则在间隔时间内不允许登陆
     */
    public static long intervalTime = -1;
    
    /**
     * 账户被IP锁定时用户登陆跳转的页面
     */
    public static String lockingPage = "";
    /**
     * 账户被踢出时的用户登陆跳转页面
     */
    public static String kickedPage = "";
    /**
     * 是否需要将策略更新操作持久化到存储设备
     */
    public static boolean isPersistenceToDB = false;
}
