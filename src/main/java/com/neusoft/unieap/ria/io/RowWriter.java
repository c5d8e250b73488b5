/*
 * Writes a single row, given as a map, and may fail with IOException.
 */
package com.neusoft.unieap.ria.io;

import java.io.IOException;
import java.util.Map;

public interface RowWriter {

	void writeRow(Map row) throws IOException;
}
