/*
 * Holds the data groups parsed from an extinfo file in a Vector. addData drops null entries, and
 * getData returns that same Vector.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import java.util.Vector;

public class XMLExtinfo {
    private Vector vecData = new Vector();

    public void addData(XMLExtinfoData data) {
        if (data != null) {
            vecData.add(data);
        }
    }
    
	public Vector getData() {
	    return vecData;
	}
}
