/*
 * Declares a no-argument verify operation for local callers, without checked exceptions.
 */
package com.neusoft.unieap.bl.provider.ejb;

/**
 * 
 * Verifiable Local接口。
 */

public interface LocalVerifiable {
	public void verify();
}
