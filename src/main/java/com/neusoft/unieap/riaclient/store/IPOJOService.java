/*
 * Bean service contract that loads rows or the first row, and persists changes, for the bean class
 * named by pojoName.
 */
package com.neusoft.unieap.riaclient.store;

import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;

public interface IPOJOService {

	public ResponseEnvelope load(RequestEnvelope req,String pojoName);
	
	public ResponseEnvelope loadFristRow(RequestEnvelope req,String pojoName);
	
	public void makePersistence(RequestEnvelope req,String pojoName);
}
