/*
 * Collects the data entries built from a basicinfo element, in the order they are added.
 */
package com.neusoft.unieap.service.org.basicinfo.xml;

import java.util.Vector;

public class XMLBasicInfo {
	
	private Vector vecData = new Vector();

	public XMLBasicInfo() {
	}

	public void addData(XMLBasicInfoData data) {
	  // Null entries are dropped, so the Vector never holds null.
	  if(data!=null){
		vecData.add(data);
	  }
	}

	public Vector getData(){
	  return vecData;
	}
}
