/*
 * Holds one client message: addModifiedValue replaces it, and toString returns it (null until
 * set).
 */
package com.neusoft.unieap.example.menumanager.proxy;

public class JsContentPopupMenu {
	//要输出到前台的信息
	private String strSetValue = null;
	
	/*
	 * 字符串，用来设置修改的值，即：前台验证的信息
	 */
	public void addModifiedValue(String attributeValue) {
		this.strSetValue = attributeValue;
	}

	public String toString() {
		return strSetValue;
	}

}
