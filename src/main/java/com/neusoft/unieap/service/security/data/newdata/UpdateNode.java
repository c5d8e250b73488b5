/*
 * A tree node holding a type and a value string, with a child list that starts empty.
 */
package com.neusoft.unieap.service.security.data.newdata;

import java.util.ArrayList;
import java.util.List;

class UpdateNode {
	String type;
	String value;
	
	List children = new ArrayList();
	
	public UpdateNode(String type, String value)
	{
		this.type = type;
		this.value = value;
	}
}
