package com.neusoft.unieap.service.security;

/**
 * 服务/组件安全策略配置：即com.neusoft.unieap.security.PolicyConfig的布局控制解析
 */
public class PolicyConfig extends com.neusoft.unieap.security.PolicyConfig {
}
