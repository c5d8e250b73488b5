/*
 * Base for ITransaction implementations that holds the active flag, which subclasses update
 * through setIsActive.
 */
package com.neusoft.unieap.transaction;

public abstract class TransactionImpl implements ITransaction {
	private boolean isActive; 
	public boolean isActive(){
		return this.isActive; 
	}
	protected void setIsActive(boolean isActive){
		this.isActive = isActive; 
	}
}
