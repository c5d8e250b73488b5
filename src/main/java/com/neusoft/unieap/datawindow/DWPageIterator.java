package com.neusoft.unieap.datawindow;

import com.neusoft.udolink.common.PageIterator;

/**
* 功能说明： extend from pageIterator , it will setRequest & setResponse of ServletRequest<br>
*/


public interface DWPageIterator extends PageIterator {

	/**
	 * @param response
	 */
	public void setResponse(Object response);

	/**
	 * @param request
	 */
	public void setRequest(Object request);

}
