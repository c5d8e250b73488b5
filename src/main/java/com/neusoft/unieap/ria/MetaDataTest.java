/*
 * Tests MetaData built from JSON text, from column maps and from MetaDataColumn beans. init parses
 * JSON with eight columns into the shared field meta, and the tests that read that field call init
 * themselves because it is not setUp. The other tests build their own MetaData and check the
 * column beans, their typed getters, and the JSON that getJSONObject writes back.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.impl.MetaDataColumn;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import net.sf.json.JSONObject;

public class MetaDataTest extends TestCase {

	/**
	 * Set only by init, so it stays null in any test that does not call init first.
	 */
	MetaData meta;

	private void init() {
		// Column settings are JSON strings such as "true", "12" and "4"; the nested "attribute"
		// object of attr_empno is expected to come back through getAttributes.
		String metaString = "{\"columns\":{"
				+ "\"attr_empno\":{\"attribute\":{\"a\":\"a\",\"b\":2},\"primaryKey\":\"true\",\"dataType\":\"12\",\"label\":\"attr_empno\",\"precision\":\"4\",\"nullable\":\"false\"},"
				+ "\"attr_ename\":{\"dataType\":\"12\",\"label\":\"attr_ename\",\"precision\":\"12\",\"nullable\":\"false\"},"
				+ "\"attr_job\":{\"dataType\":\"12\",\"label\":\"attr_job\",\"precision\":\"9\"},"
				+ "\"attr_mgr\":{\"dataType\":\"4\",\"label\":\"attr_mgr\",\"precision\":\"4\"},"
				+ "\"attr_hiredate\":{\"dataType\":\"91\",\"label\":\"attr_hiredate\",\"precision\":\"4\"},"
				+ "\"attr_sal\":{\"dataType\":\"8\",\"label\":\"attr_sal\",\"precision\":\"12\"},"
				+ "\"attr_comm\":{\"dataType\":\"8\",\"label\":\"attr_comm\",\"precision\":\"12\"},"
				+ "\"attr_deptno\":{\"dataType\":\"4\",\"label\":\"attr_deptno\",\"precision\":\"\"}"
				+ "}," + "\"order\":\"\"," + "\"condition\":\"\"}";

	    meta = new MetaData(JSONObject.fromObject(metaString));
	}

	public void testGetColumnBean() {
		init();
		MetaDataColumn colBean = meta.getColumn("attr_empno");
		Map    map = colBean.getAttributes();
		assertEquals("a",map.get("a"));
		assertEquals(true, colBean.isPrimaryKey());
		// The string "12" is expected to parse to the int Types.VARCHAR, and "false" for nullable
		// to make isNullable return false.
		assertEquals(Types.VARCHAR, colBean.getDataType());
		assertEquals("attr_empno", colBean.getLabel());
		assertEquals(4, colBean.getPrecision());
		assertEquals(true, !colBean.isNullable());
		// attr_empno gives no scale or defaultValue, so the getters are expected to fall back to 0
		// and null.
		assertEquals(0, colBean.getScale());
		assertEquals(null, colBean.getDefaultValue());

	}
	

	public void testSetMetaData(){
	       MetaData  meta2 = new MetaData();
	       Map map = new HashMap();
	       map.put("label","员工编号");
	       map.put("dataType","1");
	       map.put("primaryKey","false");
	       map.put("precision","2");
	       map.put("scale","4");
	       map.put("nullable","true");
	       map.put("defaultValue","dddd");
	       map.put("format","");
	       meta2.addColumn("empno",map);
	       
		   Map map1 = new HashMap();
		   map1.put("label","员工编号");
		   map1.put("dataType","1");
		   map1.put("primaryKey","false");
		   map1.put("precision","2");
		   map1.put("scale","4");
		   map1.put("nullable","true");
		   map1.put("defaultValue","4444");
		   map1.put("format","");
		   // Adding a second map under the same name "empno" replaces the first, so the JSON below
		   // carries defaultValue "4444" from map1 and not "dddd".
		   meta2.addColumn("empno",map1);
		   
		   // getJSONObject nests the columns by name under "columns", and their string settings
		   // can be read as int or boolean, so "2" comes back as 2 through getInt.
		   JSONObject colsObj = (JSONObject)meta2.getJSONObject().get("columns");
		   assertTrue(colsObj.containsKey("empno"));
		   JSONObject colObj = (JSONObject)colsObj.get("empno");
		   assertEquals("员工编号",colObj.getString("label"));
		   assertEquals(1,colObj.getInt("dataType"));
		   assertEquals("",colObj.getString("format"));
		   assertFalse(colObj.getBoolean("primaryKey"));
		   assertEquals(2,colObj.getInt("precision"));
		   assertEquals(4,colObj.getInt("scale"));
		   assertEquals("4444",colObj.getString("defaultValue"));
		   assertTrue(colObj.getBoolean("nullable"));
	}

	public void testaddColumn() {
		MetaData meta2 = new MetaData();
		MetaDataColumn col = new MetaDataColumn();
		col.setAttribute("a", "a");
		col.setAttribute("b", "b");
		col.setColumnName("aaaaa");
		// The bean is registered under the name set by setColumnName, here "aaaaa", and getColumn
		// finds it by that name.
		meta2.addColumn(col);
		assertTrue(meta2.getColumns()!= null);
		Map map = meta2.getColumn("aaaaa").getAttributes();
		assertTrue(map.containsKey("a"));
	}

	public void testGetColumnDatas() {
		init();
		List list = meta.getColumns();
		// All eight JSON columns come back as beans, and the loop finds attr_empno by name rather
		// than assuming its position in the list.
		assertEquals(8, list.size());
		for (int i = 0; i < list.size(); i++) {
			MetaDataColumn colBean = (MetaDataColumn) list.get(i);
			if (colBean.getColumnName().equals("attr_empno")) {
				assertEquals(true, colBean.isPrimaryKey());
				assertEquals(Types.VARCHAR, colBean.getDataType());
				assertEquals("attr_empno", colBean.getLabel());
				assertEquals(4, colBean.getPrecision());
				assertEquals(true, !colBean.isNullable());
				assertEquals(0, colBean.getScale());
				assertEquals(null, colBean.getDefaultValue());
				assertTrue(colBean.getAttributes() != null);
			}

		}

	}

}
