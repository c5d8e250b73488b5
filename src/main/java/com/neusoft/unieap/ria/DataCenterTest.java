/*
 * JUnit tests check DataCenter accessors against a data center parsed in setUp from a fixed JSON
 * string. The header supplies code, title, detail and an extra "test" attribute. The body supplies
 * parameters "test" and "haha" and two stores, "Sheet_1" and "aaa". Each test reads or sets one
 * property and asserts the value. setUp rebuilds dc before every test, so a setter in one test
 * never changes what another sees.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;

import java.util.Map;

import junit.framework.TestCase;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DataCenterTest extends TestCase{
	String dcStr;
	DataCenter dc; 
	protected void setUp() throws Exception {
		super.setUp();
		// Code -100, title "test" and detail come from the header and its message. The pageSize
		// 2147483647 equals Integer.MAX_VALUE, which test_getDataStore checks. The JSON mixes
		// quoted and unquoted keys.
		dcStr = "{header:{\"code\": -100,\"message\":{"
				+ "\"title\": \"test\",\"detail\": \"This is a test!\"},\"test\":\"test\"},"
				+ "body: {parameters:{test:\"haha\", haha:[\"haha1\",\"haha2\"]}," 
				+ "dataStores: {Sheet_1: {rowSet: {\"primary\": [{\"id\": \"2_2\",\"value\": \"1\",\"caption\": null,\"_t\": \"1\"}]"
				+ ",\"filter\": [],\"delete\": []}, parameters:[[\"haha\", \"1\"],[\"haha1\", \"1\"]],name: \"Sheet_1\",pageNumber: 1,"
				+ "pageSize: 2147483647,recordCount: 1},aaa: {rowSet: {\"primary\": [],\"filter\": [],\"delete\": []},"
				+ "name: \"aaa\",pageNumber: 1,pageSize: 2147483647,recordCount: 0}}}}";
		// JSONObject.fromObject parses the text, and the DataCenter constructor reads header and
		// body from the resulting object.
		dc = new DataCenter(JSONObject.fromObject(dcStr));
	}
	public void test_getCode(){
		assertEquals(-100, dc.getCode());
	}
	public void test_getDataStore(){
		DataStore store = (DataStore)dc.getDataStore("Sheet_1");
		// assertFalse(true) fails the test outright when the store is missing.
		if (store == null)
			assertFalse(true);
		else{
			assertEquals(1, store.getPageNo());
			assertEquals(Integer.MAX_VALUE, store.getPageSize());
			// "Sheet_1" declares recordCount 1 and holds one primary row.
			assertEquals(1, store.getRecordCount());
		}
	}
	public void test_addDataStore(){
		DataStore store = new DataStore("testStore");
		dc.addDataStore(store);
		assertTrue(dc.getDataStore("testStore")!=null);
	}
	public void test_setCode(){
		dc.setCode(0);
		assertEquals(0, dc.getCode());
	}
	public void test_getDetail(){
		// Detail is read from header.message.detail in the JSON above.
		assertEquals("This is a test!", dc.getDetail());
	}
	public void test_setDetail(){
		dc.setDetail("tester is a huaidan");
		assertEquals("tester is a huaidan", dc.getDetail());
	}
	public void test_getParameters(){
		Map paramMap = dc.getParameters();
		// A missing "test" key fails through assertFalse(true), and a present one must equal
		// "haha".
		if (paramMap.containsKey("test")){
			assertEquals("haha", paramMap.get("test").toString());
		}
		else{
			System.out.print("This is not a parameter named test.");
			assertFalse(true);
		}
		// The "haha" parameter is a JSON array, so it comes back as a JSONArray with "haha1" and
		// "haha2". If the key is absent, this check is skipped without failing.
		if (paramMap.containsKey("haha")){
			Object[] obj = ((JSONArray)paramMap.get("haha")).toArray();
			assertTrue(obj.length == 2);
			assertEquals("haha1", obj[0].toString());
			assertEquals("haha2", obj[1].toString());
		}
	}
	public void test_addParameter(){
		// The added parameter must show up in the same map that getParameters returns.
		dc.addParameter("para2", "para2");
		Map paramMap = dc.getParameters();
		if (paramMap.containsKey("para2")){
			assertEquals("para2", paramMap.get("para2").toString());
		}
		else{
			System.out.print("This is not a parameter named test.");
			assertFalse(true);
		}
		
	}
	public void test_getTitle(){
		// The title comes from header.message.title.
		assertEquals("test", dc.getTitle());
	}
	public void test_setTitle(){
		dc.setTitle("this is a test for title");
		assertEquals("this is a test for title", dc.getTitle());
	}
	public void test_getHeaderAttribute(){
		// Besides code and message, the header carries an extra "test" key, which must appear
		// among the header attributes with value "test".
		Map attrmap = dc.getHeaderAttributes();
		if (attrmap.containsKey("test")){
			assertEquals("test", attrmap.get("test").toString());
		}
		else{
			System.out.print("This is not a attribute named test.");
			assertFalse(true);
		}
		
	}
	public void test_addHeaderAttribute(){
		dc.addHeaderAttribute("heater", "attribute");
		Map attrmap = dc.getHeaderAttributes();
		if (attrmap.containsKey("heater")){
			assertEquals("attribute", attrmap.get("heater").toString());
		}
		else{
			System.out.print("This is not a attribute named heater.");
			assertFalse(true);
		}
		
	}
	

}
