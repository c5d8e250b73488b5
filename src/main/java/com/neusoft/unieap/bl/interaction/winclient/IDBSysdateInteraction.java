package com.neusoft.unieap.bl.interaction.winclient;

import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

public interface IDBSysdateInteraction {
	
	/**
	 * 返回数据库系统时间
	 * request参数：
	 * <li>dataSource:数据源名称 
	 * response参数：
	 * <li>sysdate:返回系统时间
	 * @param rqev
	 * @return
	 */
	ResponseEnvelope getSysdate(RequestEnvelope rqev);
}
