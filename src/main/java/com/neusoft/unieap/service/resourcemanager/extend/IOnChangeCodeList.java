/*
 * Contract for a code list whose key-to-label map depends on an onChange identifier.
 */
package com.neusoft.unieap.service.resourcemanager.extend;

import java.util.Map;

public interface IOnChangeCodeList {
	
	public Map getDataStore(String onChangeId);
}
