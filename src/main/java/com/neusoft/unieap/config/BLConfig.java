package com.neusoft.unieap.config;

import java.util.HashMap;

/**
 * 业务逻辑配置类
 */
public class BLConfig {
    
    
    /**
     * 存放业务逻辑对象的配置信息.
     */
    public static HashMap BLCtxs = new HashMap();
    
    /**
     * 业务逻辑工厂实现类
     */
    public static String BLFactoryImpl = null;

   
}
