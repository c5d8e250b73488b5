/*
 * Callback pair: notify(type) reacts to an organization update, undo() reverses it.
 */
package com.neusoft.unieap.service.org.communication;

public interface OrgUpdateNotify {
	public void notify(String type) throws Exception ;
	public void undo() throws Exception;
}
