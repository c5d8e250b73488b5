/*
 * Declares verify for remote callers, allowed to throw RemoteException; generated remote
 * interfaces extend it.
 */
package com.neusoft.unieap.bl.provider.ejb;

import java.rmi.RemoteException;

/**
 * 
 * Verifiable Remote接口，为所有的远程接口所继承。
 */
public interface Verifiable {
	public void verify() throws RemoteException;
}
