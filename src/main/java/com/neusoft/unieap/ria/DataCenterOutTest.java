/*
 * This JUnit test fills one data center in setUp with a single DataStore that carries every kind
 * of content. That content covers attributes, a condition with parameters, column metadata, order,
 * record count, delete and filter rows, statistics and the distinct flag. One test writes it to a
 * file through DataCenterWriterImpl with a TestWriter on each store, and the other turns it into
 * JSON text. JUnit 3 runs each test on a fresh instance, so dc is rebuilt for every test.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria.io.impl.DataCenterWriterImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class DataCenterOutTest extends TestCase {

	/**
	 * Each test instance starts from an empty DataCenter, which setUp then fills.
	 */
	DataCenter dc = new DataCenter();

	public void setUp() {
		dc.setCode(12222);

		DataStore store = new DataStore("wj");

		store.addAttribute("no", "33", "java.lang.String");
		store.addAttribute("var3", String.valueOf("333"), "java.lang.Integer");

		// The condition has two placeholders, and the parameter and the condition value inserted
		// at position 0 belong to the same store.
		store.setCondition("empname like ? && deptno = ?");
		store.addParameter("context1", new Integer(4444));

		store.insertConditionValue(0, "hahainsert", "java.lang.String");

		MetaData meta = new MetaData();
		// Every metadata entry is given as a string, including the numeric and boolean ones such
		// as precision "2" and nullable "true".
		Map m = new HashMap();
		m.put("label", "员工编号");
		m.put("dataType", "java.lang.String");
		m.put("primaryKey", "false");
		m.put("precision", "2");
		m.put("scale", "4");
		m.put("nullable", "true");
		m.put("defaultValue", "4444");
		m.put("format", "");

		meta.addColumn("empno", m);
		store.setMetaData(meta);

		store.setOrder("empno desc");
		store.setRecordCount(50);

		Map data = new HashMap();
		data.put("codename", "test1");
		data.put("codevalue", "test1");

		store.addDeleteData(data);

		// A new map is made so the delete row and the filter row are separate objects rather than
		// one shared map.
		data = new HashMap();
		data.put("codename", "test1");
		data.put("codevalue", "test1");

		store.addFilterData(data);
		Map statisticsMap = new HashMap();
		statisticsMap.put("sum", "33333");
		statisticsMap.put("max", "555");
		store.addStatistics("empno", statisticsMap);
		store.setDistinct(true);
		dc.addDataStore(store);

	}

	public void testLargeData() {
		File file = null;
		String path = System.getProperty("user.dir");
		try {
			// The file is resolved under the working directory. A FileNotFoundException there is
			// an IOException, so it is caught and printed and the test still passes.
			file = new File(path
					+ "\\ria33demo\\com\\neusoft\\unieap\\ria\\test1.txt");
			OutputStream out = new FileOutputStream(file);
			DataCenterWriter writer = new DataCenterWriterImpl(out);
			List lst = dc.getDataStores();
			for (int i = 0; i < lst.size(); i++) {
				DataStore store = (DataStore) lst.get(i);

				TestWriter testWriter = new TestWriter(store);
				// Every store gets its row set writer before writer.write runs, because the write
				// happens only after this loop.
				store.setRowSetWriter(testWriter);

			}
			writer.write(dc);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void testLessData() {
		StringWriter ss = new StringWriter();

		// There are no assertions here, so the test passes unless getJSONObject or toString
		// throws.
		ss.write(dc.getJSONObject().toString());
		System.out.print(dc.toString());
	}

}
