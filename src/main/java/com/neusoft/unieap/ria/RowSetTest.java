/*
 * JUnit checks of RowSet and IRow behaviour against a small DataStore built in setUp. The store
 * holds two primary rows and one delete row. The first primary row has _t 3, _s false and an _o
 * map of original values. The second primary row has _t 1, and the delete row has _t 1 and _s
 * true. The tests then query that row set by buffer name ("primary", "delete"), by status, and by
 * selection, and read or write item values. The asserted counts and values all follow from these
 * three maps.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.RowSet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class RowSetTest extends TestCase {

	public RowSetTest() {
		super();
	}

	/**
	 * Rebuilt by setUp before every test method, so a test that changes rows, such as selecting
	 * one or resetting flags, does not affect the others.
	 */
	private RowSet rs;

	protected void setUp() throws Exception {
		DataStore ds = new DataStore("test");
		Map rowValueMap = new HashMap();
		rowValueMap.put("codename", new Integer(222));
		rowValueMap.put("codevalue", "test");
		rowValueMap.put("_t", new Integer(3));
		rowValueMap.put("_s", false);
		Map map = new HashMap();
		map.put("codename",  "test222");
		map.put("codevalue",  "222");
		// The _o map supplies the original values: getOrigValue("codename") later yields
		// "test222", and isModify("codevalue") is expected to be true for this row.
		rowValueMap.put("_o", map);
		ds.addRowData(rowValueMap);

		Map rowValueMap1 = new HashMap();
		rowValueMap1.put("codename", new Integer(666));
		rowValueMap1.put("codevalue", "test2");
		rowValueMap1.put("_t", new Integer(1));
		ds.addRowData(rowValueMap1);

		Map delMap = new HashMap();
		delMap.put("codename", "test2");
		delMap.put("codevalue", "test2");
		delMap.put("_t", new Integer(1));
		delMap.put("_s", true);
		// Goes into the delete buffer rather than the primary rows, which is why
		// getRowCount("primary") is 2 while getTotalCount is 3.
		ds.addDeleteData(delMap);
		rs = ds.getRowSet();

	}


	/**
	 * After resetUpdate every primary row is expected to report not selected, not newly inserted
	 * and not modified, including the row whose _t was 3.
	 */
	public void test_resetUpdate(){
		List list=rs.getRows();
		for(int i=0; i<list.size(); i++){
			IRow row=(IRow)list.get(i);
			row.resetUpdate();
			assertFalse(row.isSeleted());
			assertFalse(row.isNewModify());
			assertFalse(row.isModify());
		}
	}
	public void test_getRows() {
		List list = rs.getRows();
		assertEquals(2, list.size());
		IRow row = (IRow)list.get(0);
		Integer value = (Integer) row.getItemValue("codename");
		assertEquals(value, new Integer(222));
		IRow row1 = (IRow)list.get(1);
		Integer value1 = (Integer) row1.getItemValue("codename");
		assertEquals(value1, new Integer(666));
	}

	/**
	 * Only the second row (_t 1, codevalue "test2") is expected back; the delete row with the same
	 * _t is not counted here.
	 */
	public void test_getNewModifyRows() {
		List list = rs.getNewModifyRows();
		assertEquals(1, list.size());
		IRow row = (IRow)list.get(0);
		assertEquals("test2", row.getItemValue("codevalue"));
	}

	public void test_getSelectedRows() {
		IRow row1 = this.getFirstRow();
		row1.setSelected(true);
		List list = rs.getSelectedRows();
		assertEquals(1, list.size());
		IRow row = (IRow)list.get(0);
		assertEquals("test", row.getItemValue("codevalue"));
	}

	/**
	 * Only the first row (_t 3, codename 222) is expected back as modified.
	 */
	public void test_getUpdateRows() {
		List list = rs.getModifyRows();
		assertEquals(1, list.size());
		IRow row = (IRow)list.get(0);
		assertEquals(new Integer(222), row.getItemValue("codename"));
	}

	public void test_getDefaultRow() {
		IRow row=rs.getRow(0);
		assertEquals(new Integer(222), row.getItemValue("codename"));
	}

	/**
	 * Indexes into the delete buffer, whose only row has codename "test2".
	 */
	public void test_getRow() {
		IRow row = rs.getRow(0,"delete");
		assertEquals("test2", row.getItemValue("codename"));
	}

	public void test_forEach() {
		rs.forEach(new IRowHandler() {			
			public boolean handle(IRow row) {
				row.setItemValue("juju", "test");
				row.setItemValue("id", new Long(new Date().getTime()));
				return true;
			}
		}, "primary");
		IRow row=rs.getRow(0);
		assertEquals(row.getItemValue("juju"), "test");
		assertTrue(row.getItemValue("id")!=null);
	}

	/**
	 * False because the first primary row (_t 3) is not newly inserted, so the handler returns
	 * false for it.
	 */
	public void test_every() {

		 boolean every = rs.every(new IRowHandler() {
				public boolean handle(IRow row) {
					if(row.isNewModify())
						return true;
					else
						return false;
				}
			}, "primary");
		assertTrue(!every);
	}

	/**
	 * Neither primary row is selected: the first has _s false and the second sets no _s, so the
	 * handler never returns true.
	 */
	public void test_some() {
		boolean some = rs.some(new IRowHandler() {
			public boolean handle(IRow row) {
				if(row.isSeleted())
					return true;
				else
					return false;
			}
		}, "primary");
		assertTrue(!some);
	}

	public void test_getRowCount() {
		int s = rs.getRowCount("primary");
		int s2 = rs.getRowCount("delete");
		assertEquals(2, s);
		assertEquals(1, s2);
	}

	public void test_getTotalCount() {
		assertEquals(3, rs.getTotalCount());
	}

	public void test_isEmpty() {
		assertFalse(rs.isEmpty());
	}
	
	public void test_isInserted() {
		IRow row=getFirstRow();
		assertTrue(!row.isNewModify());
		
	}

	public void test_isUpdated() {
		IRow row=getFirstRow();
		assertTrue(row.isModify());
		
	}

	public void test_getRowStatus() {
		IRow row=getFirstRow();
		assertEquals(3, row.getRowStatus());
		
	}

	public void test_isSeleted() {
		IRow row=getFirstRow();
		assertTrue(!row.isSeleted());
	}

	public void test_isColUpdated() {
		IRow row=getFirstRow();
		assertTrue(row.isModify("codevalue"));
	}

	public void test_getItemValue() {
		IRow row=getFirstRow();
		assertEquals(row.getItemValue("codename"), new Integer(222));
	}

	public void test_setItemValue() {
		IRow row=getFirstRow();
		row.setItemValue("ju", new Long(new Date().getTime()));
		assertTrue(row.getItemValue("ju")!=null);
	}

	public void test_getOldValue() {
		IRow row=getFirstRow();
		String name =row.getOrigValue("codename").toString();
		assertEquals("test222", name);
	}

	public void test_setSelected() {
		IRow row=getFirstRow();
		assertFalse(row.isSeleted());
	}

	public void test_getRowIndex() {
		IRow row=getFirstRow();
		assertEquals(0, row.getRowIndex());
		
	}
	/**
	 * Row 0 of the default buffer is the fixture's first map, codename 222.
	 */
	private IRow getFirstRow(){
		
		return rs.getRow(0);

	}
}
