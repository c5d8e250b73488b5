/*
 * Supplies one property's value at begin, end or search; a null return is ignored.
 */
package com.neusoft.unieap.service.monitor;

import java.util.List;
import java.util.Map;

public interface Proxy {

	public Object getBeginValue(Map info, Object param);

	public Object getEndValue(Map info, Object param);

	public Object getSearchValue(List result);

}
