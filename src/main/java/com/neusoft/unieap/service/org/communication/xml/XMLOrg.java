/*
 * Keeps parsed data entries in insertion order; addData ignores null, so entries added through it
 * are never null.
 */
package com.neusoft.unieap.service.org.communication.xml;

import java.util.Vector;

public class XMLOrg {
	Vector vecData = new Vector();
	public XMLOrg() {
		super();
	}
	
	public void addData(XMLOrgData data) {
        if(data != null){
        	vecData.add(data);
        }
	}

	/**
	 * @return Returns the data.
	 */
	public Vector getData() {
		return vecData;
	}
		    
}
