/*
 * Produces an IDataCenter either from the reader's own source or from a given string.
 */
package com.neusoft.unieap.ria.io;

import com.neusoft.unieap.ria.IDataCenter;

public interface DataCenterReader {

	IDataCenter parse() throws Exception;
	
	IDataCenter parse(String dataString);
}
