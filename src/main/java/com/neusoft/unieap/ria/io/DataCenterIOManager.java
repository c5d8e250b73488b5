/*
 * Static factory that returns the default DataCenterReader and DataCenterWriter implementations,
 * each wrapped around the stream passed in.
 */
package com.neusoft.unieap.ria.io;

import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;
import com.neusoft.unieap.ria.io.impl.DataCenterWriterImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class DataCenterIOManager {
	public static DataCenterReader createReader(InputStream is){
		return new DataCenterReaderImpl(is);
	}
	
	public static DataCenterWriter createWriter(OutputStream out){
		return new DataCenterWriterImpl(out);
	}
}
