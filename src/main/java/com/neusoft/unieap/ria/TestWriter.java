/*
 * Feeds 10,000 identical rows, each with codename and codevalue both set to "test", into the
 * RowWriter it is handed; an IOException from writeRow ends the loop and is only printed.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.RowSetWriter;
import com.neusoft.unieap.ria.io.RowWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class TestWriter implements RowSetWriter {
	DataStore store;

	public TestWriter(DataStore store) {
	}

	public void writeRowSet(RowWriter writer) {
		Map rowValueMap = null;
		try {
			for (int i = 0; i < 10000; i++) {
				rowValueMap = new HashMap();
				rowValueMap.put("codename", "test");
				rowValueMap.put("codevalue", "test");
				writer.writeRow(rowValueMap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
