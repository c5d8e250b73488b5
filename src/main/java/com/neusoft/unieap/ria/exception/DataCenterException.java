/*
 * Unchecked exception that carries an integer error code. The negative constants name the failing
 * stage (query, count, update, metadata, row status, input parsing, output, conversion, digest),
 * and callers pass one in.
 */
package com.neusoft.unieap.ria.exception;

/**
 * 数据中心运行异常
 */
public class DataCenterException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	public static final int QUERYERRORCODE = -1;//查询数据错误
	public static final int COUNTERRORCODE = -2;//查询数据个数错误
	public static final int UPDATEERRORCODE = -3;//更新数据到数据源错误
	public static final int METADATAERRORCODE = -4;//获取元数据错误
	public static final int ROWSTATUSERRORCODE = -5;//获取数据行状态错误
	public static final int PARSEINPUTERRORCODE = -6;//解析输入数据错误
	public static final int WRITEOUTPUTERRORCODE = -7;//输出数据错误
	public static final int CONVERTOBJERROR = -8;//类型转换出错
	public static final int DIGESTERROR = -9;//数据摘要错误
	
	public DataCenterException(int errorCode){
		this.errorCode = errorCode;
	}
	
	public DataCenterException(String message){
		super(message);
	}
	
	public DataCenterException(int errorCode, String message){
		super(message);
		this.errorCode = errorCode;
	}
	
	/**
	 * Stays 0 when only a message is given, so 0 means no stage code was set.
	 */
	private int errorCode = 0;
	
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	
}
