/*
 * Reads the whole stream into memory in 4096-byte chunks, decodes it as UTF-8 and parses it as one
 * JSON object into a DataCenter. The stream is left open.
 */
package com.neusoft.unieap.ria.io.impl;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.io.DataCenterReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.json.JSONObject;

/**
 * Reads the data center that the rich client posts as UTF-8 JSON text.
 */
public class DataCenterReaderImpl implements DataCenterReader {
	private InputStream in;

	public DataCenterReaderImpl(InputStream in) {
		this.in = in;
	}

	public IDataCenter parse() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			buf.write(b, 0, n);
		return parse(buf.toString("UTF-8"));
	}

	public IDataCenter parse(String dataString) {
		// Null or whitespace-only text gives an empty DataCenter instead of a parse error.
		if (dataString == null || dataString.trim().length() == 0)
			return new DataCenter();
		return new DataCenter(JSONObject.fromObject(dataString));
	}
}
