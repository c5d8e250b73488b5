/*
 * Builds the list of OrgUpdateNotify objects named in the org-notify resource bundle, where each
 * key's value is a fully qualified class name that is loaded and created through its no-argument
 * constructor. The entry whose key matches the workflow key, ignoring case, is put at the front of
 * the list so that it is notified first. The others follow in the order in which the bundle lists
 * its keys.
 */
package com.neusoft.unieap.service.org.communication;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 该类负责创建NOTIFY对象
 */
public class NotifyFactory {
	private static final String UNIFLOW_KEY = "workflow";	//工作流更新通告

	/**
	 * Returns a new list with new instances on every call. A class that cannot be found, created
	 * or cast to OrgUpdateNotify makes the whole call fail with that exception.
	 */
	public static List getUpdateNotifyArray() throws Exception {
		List arrList = new ArrayList();
		ResourceBundle rsb = ResourceBundle.getBundle("org-notify");
		if (rsb == null)
			return null;
		String[] clsNames= new String[1];
		Object key = null;
		Enumeration keys = rsb.getKeys();
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			//把工作流的类添加到factory的第一个
			if(key.toString().equalsIgnoreCase(UNIFLOW_KEY))
				arrList.add(0,NotifyFactory.createNotifyInstance(rsb.getObject(key.toString()).toString()));	
			else 
				arrList.add(NotifyFactory.createNotifyInstance(rsb.getObject(key.toString()).toString()));
		}
		return arrList;
	}
	/**
	 * @param clsName Notify 类名(包名+类名)
	 */
	private static OrgUpdateNotify createNotifyInstance( String clsName ) throws Exception {
		Class factoryclass = null;
		factoryclass = Class.forName(clsName);
		OrgUpdateNotify updateNotify = (OrgUpdateNotify)factoryclass.newInstance();
		return updateNotify;
	}

}
