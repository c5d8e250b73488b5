/*
 * Contract for writing a row set through a supplied RowWriter.
 */
package com.neusoft.unieap.ria.io;

public interface RowSetWriter {

	void writeRowSet(RowWriter writer);
}
