/*
 * Checked exception for failures while loading a statement; it either wraps a cause and reuses its
 * message, or builds a message from a fixed prefix and the statement name.
 */
package com.neusoft.unieap.comp.statement.exception;

/**
 * 
 * 当loadSql出错时抛出此异常 
 */
public class LoadStatementException extends Exception {
	protected Throwable myException;

	protected String errMsg;

	private static String pre = "Can not load the follow statement:";

	public LoadStatementException(Exception ex) {
		super(ex.getMessage());
		this.myException = ex;
		this.errMsg = ex.getMessage();
	}

	public LoadStatementException(String statementName) {
		super(pre + statementName);
		this.errMsg = pre + statementName;

	}

	/**
	 * 
	 * @return 错误信息
	 */
	public String getErrMsg() {
		// If the wrapped cause had a null message, errMsg is null and the next branch returns that
		// same null.
		String msg = "error Message is not set yet!";
		if (this.errMsg != null) {
			msg = this.errMsg;
		} else if (this.myException != null) {
			msg = this.myException.getMessage();
		}
		return msg;
	}

	/**
	 * Prints only the wrapped cause's trace, so an instance built from a name prints nothing.
	 */
	public void printStackTrace() {
		if (this.myException != null) {
			this.myException.printStackTrace();
		}
	}

}
