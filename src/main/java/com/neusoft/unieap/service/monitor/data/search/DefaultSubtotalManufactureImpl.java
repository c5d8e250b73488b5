/*
 * Sums numeric columns over the rows of the current page only. It covers the columns of the first
 * row that metadata types as NUMBER and that the coldata config lists for customkey. The result is
 * a map from column key to an Integer sum.
 */
package com.neusoft.unieap.service.monitor.data.search;

import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.ComparableValue;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultSubtotalManufactureImpl implements
	ComplexSearchElementManufacturer {
    public Object getSearchElement(String resID, String condition, int pageNo,int pageSize,
	    ComplexSearchResult cresult, String customkey) {

	Map result = new HashMap();
	List data = cresult.getData();
	// With no rows on the page there is nothing to sum, so an empty map is returned.
	if (data == null ||data.size() == 0 ) {
	    return new HashMap();
	}
	Set set = ((Map) data.get(0)).keySet();
	Iterator it = set.iterator();
	while (it.hasNext()) {
	    String key = (String) it.next();
	    // Columns not typed as NUMBER are skipped before any parsing happens.
	    if (!MetadataHelper.getInstance().checkValue(resID, key, "NUMBER"))
		continue;
	    try {
		if (needCalculate(resID, key,customkey)) {
		    result.put(key, getSubtotal(key, data));
		}
	    } catch (Exception e) {
		// A column whose values fail to parse is logged and left out, and the other columns still
		// get their subtotals.
		LoggerManager
			.getInstance()
			.outputError(I18nUtil.getLogMessage(
				"platform.warn.com.neusoft.unieap.service.monitor.data.search.DefaultSubtotalManufactureImpl.getSearchElement"));
	    }
	}
	return result;
    }

    /**
     * Each value is cast to ComparableValue and read as text. An empty string, as stored for SQL
     * nulls, counts as 0, so 5, empty and 7 sum to 12. Decimal text such as 3.5 makes parseInt
     * throw.
     */
    private Object getSubtotal(String key, List data) {

	int length = data.size();
	int result = 0;
	for (int i = 0; i < length; i++) {
	    Map map = (Map) data.get(i);
	    String str = ((ComparableValue) map.get(key)).getValue().toString();
	    if (str.equals(""))
		str = "0";
	    result += Integer.parseInt(str);


	}
	return new Integer(result);

    }

    private boolean needCalculate(String resID,String key,String customkey){
	   return MetadataHelper.getInstance().isInColdatas(resID, key,customkey);
	}
}
