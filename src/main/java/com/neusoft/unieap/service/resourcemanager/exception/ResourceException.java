/*
 * Checked exception for resource-manager failures that stores its own cause field; getCause
 * reports null when the stored cause is this exception itself.
 */
package com.neusoft.unieap.service.resourcemanager.exception;

public class ResourceException extends Exception {
	
	private static final long serialVersionUID = 1222129845869749725L;
	
	private Throwable cause;

	public ResourceException(String msg){
		super(msg);
	}
	
	public ResourceException(String msg, Throwable cause){
		super(msg);
		this.cause = cause;
	}
	
	public Throwable getCause() {
		return cause == this ? null : cause;
	}

}
