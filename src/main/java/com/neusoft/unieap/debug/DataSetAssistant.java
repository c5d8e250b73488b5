package com.neusoft.unieap.debug;

import com.neusoft.udolink.dataexpress.DataRowCallback;

/**
 * DataSet辅助上下文接口
 */
public interface DataSetAssistant extends DataRowCallback {
	/**
	 * 配置DataSet调试辅助处理请求对象
	 * @param dsaRequest
	 */
	public void setDSARequest(DSARequest dsaRequest);
	
	/**
	 * 返回DataSet调试辅助处理请求对象
	 * @return
	 */
	public DSARequest getDSARequest();
}
