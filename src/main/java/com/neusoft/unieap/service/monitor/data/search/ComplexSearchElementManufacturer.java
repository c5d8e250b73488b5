/*
 * Builds one extra value for a loaded search page and receives the result object itself.
 */
package com.neusoft.unieap.service.monitor.data.search;

public interface ComplexSearchElementManufacturer {

    /**
     * An implementation may read cr's rows, its count and earlier additional values. Returning
     * null adds nothing.
     */
    public Object getSearchElement(String resID, String condition,
	    int pageCount, int pageSize, ComplexSearchResult cr, String customKey);

}
