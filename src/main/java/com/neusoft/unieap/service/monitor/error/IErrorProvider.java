/*
 * Declares error code constants and two factory methods that turn a code and its message keys into
 * an IError, with or without a cause.
 */
package com.neusoft.unieap.service.monitor.error;

public interface IErrorProvider
{
	
	/**
	 * 2部分，4位长度
	 * 第1位表示严重级别(1-严重，2-警告，3-信息)
	 * 第2位表示错误类型
	 * 第3、第4两位位自动生成的编号
	 */

	public static final String LOAD_RUN_PARAM_ERROR = "1001";
	/**
	 * All of these constants hold 1001, so each one maps to the same message entry in the
	 * provider.
	 */
	public static final String LOAD_RUN_PARAM_ERROR1 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR2 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR3 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR4 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR5 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR6 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR7 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR8 = "1001";
	public static final String LOAD_RUN_PARAM_ERROR9 = "1001";
	


	public IError getError(String code,String[] keys,Throwable e);
	public IError getError(String code,String[] keys);
	
}
