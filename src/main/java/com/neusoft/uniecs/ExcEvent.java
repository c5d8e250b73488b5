package com.neusoft.uniecs;

/**
 * UEP检查Exception时产生给interface的参数。
 * 保持了异常对象以及检查结果代码两个属性.
 *
 */
public class ExcEvent {
	private int code; //check result code
	private Throwable exp;

	/**
	 *@param exp the exception that output by system
	 *@param code check result code
	 */

	public ExcEvent(Throwable exp, int code) {
		// Both values are stored exactly as given. No range check is made on the code.
		this.exp = exp;
		this.code = code;
	}

	/**
	 * @return exception's check result code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return custom exception
	 */
	public Throwable getException() {
		return exp;
	}
}
