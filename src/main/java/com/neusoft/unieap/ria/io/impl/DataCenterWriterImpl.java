/*
 * Encodes the data center's toString() text as UTF-8 onto the stream.
 */
package com.neusoft.unieap.ria.io.impl;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.io.DataCenterWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes a data center as UTF-8 JSON text.
 */
public class DataCenterWriterImpl implements DataCenterWriter {
	private OutputStream out;

	public DataCenterWriterImpl(OutputStream out) {
		this.out = out;
	}

	public void write(IDataCenter dc) {
		try {
			// The writer is flushed but not closed, so the stream stays open. An IOException
			// becomes a DataCenterException.
			Writer writer = new OutputStreamWriter(out, "UTF-8");
			writer.write(dc.toString());
			writer.flush();
		} catch (IOException e) {
			throw new DataCenterException(DataCenterException.WRITEOUTPUTERRORCODE, "写输出流异常");
		}
	}
}
