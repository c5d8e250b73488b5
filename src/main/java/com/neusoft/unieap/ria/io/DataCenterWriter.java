/*
 * Contract for writing an IDataCenter out to some output.
 */
package com.neusoft.unieap.ria.io;

import com.neusoft.unieap.ria.IDataCenter;

public interface DataCenterWriter {

	void write(IDataCenter dc);
}
