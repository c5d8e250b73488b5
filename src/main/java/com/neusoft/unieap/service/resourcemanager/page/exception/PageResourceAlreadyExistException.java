/*
 * Checked exception for a page resource that already exists. It stores its own cause field and
 * returns it from getCause, or null when unset or self-referencing.
 */
package com.neusoft.unieap.service.resourcemanager.page.exception;

public class PageResourceAlreadyExistException extends Exception {

	private Throwable cause;
	/* (non-Javadoc)
	 * @see java.lang.Throwable#getCause()
	 */
	public Throwable getCause() {
		return cause==this? null:cause;
	}

	public PageResourceAlreadyExistException(String msg) {
		super(msg);
	}

	public PageResourceAlreadyExistException(String msg,Throwable cause){
		super(msg);
		this.cause=cause;
	}

	private static final long serialVersionUID=6855539290994721189L;
}
