package com.neusoft.unieap.service.orgnization.exception;

import org.springframework.dao.DataAccessException;

/**
 * Unchecked exception in Spring's DataAccessException hierarchy; unlike the OrgnizationException
 * types it passes the cause straight to its superclass, so getCause needs no override.
 */
public class DrmRunTimeException extends DataAccessException {
	
	// 序列化版本ID
	private static final long serialVersionUID = -1989719193227596424L;

	public DrmRunTimeException(String argMessage) {
		super(argMessage);
	}
	
	public DrmRunTimeException(String argMessage,Throwable cause) {
		super(argMessage,cause);
	}
	
}
