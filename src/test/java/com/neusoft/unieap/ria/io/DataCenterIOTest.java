/*
 * Reads data centers from text through DataCenterIOManager's reader, writes them with its writer,
 * and reads the written text again to see what the round trip keeps. POSTED carries a header with
 * a token, parameters, and the store emp with paging, condition values, column metadata and three
 * rows: a modified and selected row with an original value, a new row and a deleted row. Other
 * tests build DataStore and DataCenter objects directly to check rows streamed by a writer,
 * replacing a store by name, and an empty post.
 */
package com.neusoft.unieap.ria.io;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IRow;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.impl.RowSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;
import net.sf.json.JSONObject;

/**
 * The data center as the rich client posts it, read by the reader and written back by the writer.
 */
public class DataCenterIOTest extends TestCase {
	/**
	 * The row SMITH has status _t:3, is selected (_s) and carries the original ename SMYTH in _o;
	 * NEW has _t:1; ALLEN, in the delete list, has _t:2.
	 */
	private static final String POSTED = "{header:{code:0,message:{title:'',detail:''},token:'t1'},"
			+ "body:{parameters:{synCount:'false',stores:['emp','dept']},"
			+ "dataStores:{emp:{name:'emp',statementName:'emp.query',pageNumber:2,pageSize:10,"
			+ "conditionValues:[['7369','4'],['SMITH','12']],"
			+ "metaData:{columns:{empno:{dataType:'4',primaryKey:'true',label:'编号'}}},"
			+ "rowSet:{primary:[{empno:7369,ename:'SMITH',_t:3,_s:true,_o:{ename:'SMYTH'}},"
			+ "{empno:7400,ename:'NEW',_t:1}],filter:[],delete:[{empno:7499,ename:'ALLEN',_t:2}]}}}}}";

	private IDataCenter read(String text) throws Exception {
		// The text is read as UTF-8 bytes.
		return DataCenterIOManager.createReader(new ByteArrayInputStream(text.getBytes("UTF-8"))).parse();
	}

	private String write(IDataCenter dc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataCenterIOManager.createWriter(out).write(dc);
		return out.toString("UTF-8");
	}

	public void testReadsWhatTheClientPosts() throws Exception {
		IDataCenter dc = read(POSTED);
		assertEquals("false", dc.getParameter("synCount"));
		assertEquals("t1", dc.getHeaderAttributes().get("token"));
		IDataStore store = dc.getDataStore("emp");
		assertEquals("emp.query", store.getStatementName());
		assertEquals(2, store.getPageNo());
		assertEquals(10, store.getPageSize());
		Object[] cond = (Object[]) store.getConditionValues().get(1);
		assertEquals("SMITH", cond[0]);
		// The dataType given as the text '4' is read as Types.INTEGER.
		assertEquals(Types.INTEGER, store.getMetaData().getColumn("empno").getDataType());
		assertTrue(store.getMetaData().getColumn("empno").isPrimaryKey());
		assertEquals(2, store.getRowDatas().size());
		// The status key _t is taken out of the row data, so the row maps hold column values.
		assertFalse(((Map) store.getRowDatas().get(0)).containsKey("_t"));
		// Deleted rows are kept apart from the two primary rows.
		assertEquals(1, store.getDeleteDatas().size());
	}

	public void testWritesBackWhatItRead() throws Exception {
		IDataCenter dc = read(POSTED);
		dc.setCode(1);
		// The code and title set here must survive writing and reading again.
		dc.setTitle("保存成功。");
		IDataCenter again = read(write(dc));
		assertEquals(1, again.getCode());
		assertEquals("保存成功。", again.getTitle());
		IDataStore store = again.getDataStore("emp");
		assertEquals("emp.query", store.getStatementName());
		assertEquals(2, store.getConditionValues().size());
		assertEquals("编号", store.getMetaData().getColumn("empno").getLabel());
		IRow row = store.getRowSet().getRow(0);
		// The original value and the selection flag of the row survive the round trip.
		assertEquals("SMYTH", row.getOrigValue("ename"));
		assertTrue(row.isSeleted());
	}

	public void testRowStatusRules() throws Exception {
		RowSet rs = read(POSTED).getDataStore("emp").getRowSet();
		IRow modified = rs.getRow(0);
		// Only ename, which has an original value, counts as modified; empno does not.
		assertTrue(modified.isModify());
		assertTrue(modified.isModify("ename"));
		assertFalse(modified.isModify("empno"));
		assertEquals("SMITH", modified.getItemValue("ename"));
		assertEquals(1, rs.getNewModifyRows().size());
		assertEquals(1, rs.getModifyRows().size());
		assertEquals(1, rs.getSelectedRows().size());
		// The total counts primary and deleted rows: 2 + 1 = 3.
		assertEquals(3, rs.getTotalCount());
		// getRow with RowSet.DELETE indexes the delete list, whose row keeps the posted status 2.
		assertEquals(2, rs.getRow(0, RowSet.DELETE).getRowStatus());
		// resetUpdate clears the modified and selected flags and makes the current value the
		// original, so getOrigValue then gives SMITH instead of SMYTH.
		modified.resetUpdate();
		assertFalse(modified.isModify());
		assertFalse(modified.isSeleted());
		assertEquals("SMITH", modified.getOrigValue("ename"));
	}

	public void testRowSetWriterGivesTheRowsOnWrite() throws Exception {
		DataStore store = new DataStore("codes");
		// addRowData followed by clearRowSet leaves the row set empty, so the written rows come
		// only from writeRowSet.
		store.addRowData(new HashMap());
		store.clearRowSet();
		store.setRowSetWriter(new RowSetWriter() {
			// Called while the data center is written; it streams three rows, and an IOException
			// from writeRow fails the test.
			public void writeRowSet(RowWriter writer) {
				try {
					for (int i = 0; i < 3; i++) {
						Map row = new HashMap();
						row.put("id", new Integer(i));
						// Day i is 86400000 ms times i; the writer gives dates as milliseconds, so
						// row 2 carries 172800000.
						row.put("day", new java.sql.Date(86400000L * i));
						writer.writeRow(row);
					}
				} catch (java.io.IOException e) {
					fail(e.toString());
				}
			}
		});
		com.neusoft.unieap.ria.impl.DataCenter dc = new com.neusoft.unieap.ria.impl.DataCenter();
		dc.addDataStore(store);
		JSONObject written = JSONObject.fromObject(write(dc));
		List rows = written.getJSONObject("body").getJSONObject("dataStores").getJSONObject("codes")
				.getJSONObject("rowSet").getJSONArray("primary");
		assertEquals(3, rows.size());
		assertEquals(86400000L * 2, ((JSONObject) rows.get(2)).getLong("day"));
	}

	public void testStoreOfTheSameNameIsReplaced() {
		com.neusoft.unieap.ria.impl.DataCenter dc = new com.neusoft.unieap.ria.impl.DataCenter();
		dc.addDataStore(new DataStore("a"));
		DataStore second = new DataStore("a");
		second.setMetaData(new MetaData());
		dc.addDataStore(second);
		// Adding a second store named a replaces the first, so one store remains and it is the
		// later one.
		assertEquals(1, dc.getDataStores().size());
		assertSame(second, dc.getDataStore("a"));
	}

	public void testEmptyPostGivesAnEmptyDataCenter() throws Exception {
		// Empty text gives a data center with no stores and no parameters.
		IDataCenter dc = read("");
		assertEquals(0, dc.getDataStores().size());
		assertNull(dc.getParameter("any"));
	}
}
