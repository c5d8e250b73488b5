/*
 * Builds the list of OrgUpdateNotify implementations named in the org-notify resource bundle,
 * creating each class through its no-argument constructor. The entry keyed uniflow.participant,
 * matched ignoring case, is put at the head of the list; the rest follow in the bundle's key
 * enumeration order.
 */
package com.neusoft.unieap.service.org.communication;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

public class NotifyFactory {

	private static final String UNIFLOW_KEY="uniflow.participant";
	public NotifyFactory() {
	}
	
	public static List getUpdateNotifyArray() throws Exception {
		List arrList = new ArrayList();
		ResourceBundle rsb = ResourceBundle.getBundle("org-notify");
		if (rsb == null) return null;
			
		String[] clsNames = new String[1];	
		Object key = null;
        for (Enumeration keys = rsb.getKeys(); keys.hasMoreElements();) {
			key = keys.nextElement();
			if (key.toString().equalsIgnoreCase(UNIFLOW_KEY)){
				arrList.add(0,createNotifyInstance(rsb.getObject(key.toString()).toString()));
			}else{
				arrList.add(createNotifyInstance(rsb.getObject(key.toString()).toString()));
			}
        }
        return arrList;
	}
	
	private static OrgUpdateNotify createNotifyInstance(String clsName) throws Exception{
		Class factoryclass=null;
		// A missing class, an inaccessible constructor or a class not implementing OrgUpdateNotify
		// throws, and the exception leaves getUpdateNotifyArray with no partial list returned.
		factoryclass= Class.forName(clsName);
		OrgUpdateNotify updateNotify  = (OrgUpdateNotify)factoryclass.newInstance();
		return updateNotify;
	}
}
