package com.neusoft.unieap.util;

import com.neusoft.unieap.misc.event.EventConfig;
import com.neusoft.unieap.service.security.PolicyConfig;

import java.util.HashMap;

/**
 * <p>
 * Title: 伊创Web平台
 * </p>
 * <p>
 * Description: 伊创Web平台对象仓库
 * </p>
 * 
 */

public class PlatStore {

	//Jsp页面的角色控制
	public static HashMap jspRoleMap = new HashMap();
	
	//事件配置文件处理类
	public static EventConfig eventConfig = null;

	//服务/组件安全策略配置处理类
	public static PolicyConfig policyConfig = new PolicyConfig();
}
