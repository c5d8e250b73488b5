/*
 * Turns the "total" extra value into per-row averages. Each total for a column that the coldata
 * config lists for customkey is divided by the full result count, using integer division.
 */
package com.neusoft.unieap.service.monitor.data.search;

import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultAverageManufactureImpl implements
	ComplexSearchElementManufacturer {

    public Object getSearchElement(String resID, String condition, int pageNo,int pageSize,
	    ComplexSearchResult cresult, String customkey) {
	AdditionalValue av=(AdditionalValue)cresult.getAdditinalResult().get("total");
	// Returns an empty map when no total was stored before this manufacturer ran.
	if(av==null) return new HashMap();
	Map result = (Map) av.getValue();
	if (result == null || result.size() == 0) {
	    return new HashMap();
	}

	Iterator it = result.keySet().iterator();

	int length = cresult.getCount();
	Map returnMap = new HashMap();
	while (it.hasNext()) {
	    String key = (String) it.next();
	    if (!MetadataHelper.getInstance().isInColdatas(resID, key, customkey))
		continue;
	    try {
		int value = ((Integer) result.get(key)).intValue();
		// Divides by the count of all matching rows, not by the page size, so 100 over 45 rows
		// gives 2. A count of 0 or a total that is not an Integer throws, and that key is logged
		// and left out.
		int average = value / length;
		returnMap.put(key, new Integer(average));
	    } catch (Exception e) {
		LoggerManager.getInstance().outputError(
			new StringBuffer(String.valueOf(I18nUtil.getExceptionMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.DefaultSubtotalManufactureImpl.getSearchElement"))).append(result.get(key))
				.toString());
	    }
	}
	return returnMap;
    }

}
