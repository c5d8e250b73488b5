/*
 * Contract for a code list that returns its whole key-to-label map.
 */
package com.neusoft.unieap.service.resourcemanager.extend;

import java.util.Map;

public interface ICodeList {
	
	public Map getDataStore();
}
