/*
 * Checked exception for a statement that cannot be found; built from a cause, it copies the
 * cause's message, and built from a name, it prefixes that name with fixed text.
 */
package com.neusoft.unieap.comp.statement.exception;

/**
 * 
 * 当statement不存在时抛出此异常 
 * 
 */
public class NoStatementException extends Exception {
	protected Throwable myException;

	protected String errMsg;

	private static String pre = "The follow statement is not exist:";

	public NoStatementException(Exception ex) {
		super(ex.getMessage());
		this.myException = ex;
		this.errMsg = ex.getMessage();
	}

	public NoStatementException(String statementName) {
		super(pre + statementName);
		this.errMsg = pre + statementName;

	}

	public String getErrMsg() {
		// The name constructor always sets errMsg, so this text is reached only when both fields
		// are null.
		String msg = "error Message is not set yet!";
		if (this.errMsg != null) {
			msg = this.errMsg;
		} else if (this.myException != null) {
			msg = this.myException.getMessage();
		}
		return msg;
	}

	/**
	 * Prints nothing unless a cause was wrapped.
	 */
	public void printStackTrace() {
		if (this.myException != null) {
			this.myException.printStackTrace();
		}
	}

}
