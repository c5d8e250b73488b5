/*
 * Keeps named properties in a HashMap, where setting a key again replaces its value and an unknown
 * key reads null.
 */
package com.neusoft.unieap.bl.pdf;

import java.util.HashMap;

public class ReportCell {
	
	protected HashMap CellInfo=new HashMap();
	public Object getProperty(Object name){
		return CellInfo.get(name);
	}
	public void setProperty(Object name,Object value){		
		CellInfo.put(name,value);
	}
}
