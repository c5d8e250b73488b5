/*
 * JUnit 3 tests for DataStore's accessors, its attribute and condition-value handling, and its
 * row-set bookkeeping. setUp builds a fresh store named "storeTests" before every test, so no test
 * sees rows or settings left by another. Most tests write through a setter or add method and read
 * the value back through the matching getter. The row-state tests instead use getDS, which builds
 * a store holding one primary row and one deleted row, and count how the row set sorts them into
 * deleted, new, modified, selected and filtered lists.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.impl.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import net.sf.json.JSONObject;

public class DataStoreTest extends TestCase {
	/**
	 * Reassigned by setUp before each test method runs, so every test starts from an empty store.
	 */
	private DataStore store = null;
	protected void setUp() throws Exception {
		store = new DataStore("storeTests");
	}
	
	public void test_getStoreName(){
	     assertEquals("storeTests",store.getStoreName());
	}
	public void test_getAttributes(){
	     Map map = store.getAttributes();
	     // A new store has no attribute map until an attribute is added, so the test expects null
	     // rather than an empty map.
	     assertTrue(map == null);
	}
	public void test_addAttribute(){
		 store.addAttribute("var3",String.valueOf("333"),"java.lang.Integer");
		 
		 // Each attribute is read back as a two-element list with the value first and the type
		 // name second, so "var3" gives ["333", "java.lang.Integer"].
		 Map map = store.getAttributes();
		 if(map != null && map.size() > 0){ 
		   if(map.containsKey("var3")){
		   	 List list = (List)map.get("var3");
		   	 if(list != null && list.size() == 2){
		   	   assertEquals("333",list.get(0).toString());
		   	   assertEquals("java.lang.Integer",list.get(1).toString());
		   	 } else {
		   	 	// assertFalse(true) always fails, so a missing map, a missing key or a list of the
		   	 	// wrong length fails the test instead of skipping the checks.
		   	 	assertFalse(true);
		   	 }
		   } else {
		   	 assertFalse(true);
		   }
		 } else {
		 	assertFalse(true);
		 }
		 
	}
	public void test_setAttributes(){
	      Map map = new HashMap();
	      // Values are passed as JSON-array text, and the test expects setAttributes to parse each
	      // one into the same two-element list that addAttribute produces.
	      String value = "[\"value\",\"java.lang.String\"]";
	      map.put("var1",value);
	      value = "[200,\"java.lang.Integer\"]";
	      map.put("var2",value);
	      store.setAttributes(map);
	      
	      map = store.getAttributes();
	      if(map != null && map.size() > 0){
	      	if(map.containsKey("var1")){
	      		List list = (List)map.get("var1");
	      		if(list != null && list.size() == 2){
	      			assertEquals("value",list.get(0).toString());
	      			assertEquals("java.lang.String",list.get(1).toString());
	      		} else {
	      			assertFalse(true);
	      		}
	      	} else {
	      		assertFalse(true);
	      	}
	      	
	      	
	      	if(map.containsKey("var2")){
	      		List list = (List)map.get("var2");
	      		if(list != null && list.size() == 2){
	      			// The value 200 is compared through toString and parseInt, so the check holds
	      			// whether it comes back as a number or as text.
	      			assertEquals(200,Integer.parseInt(list.get(0).toString()));
	      		    assertEquals("java.lang.Integer",list.get(1).toString());
	      		} else {
	      			assertFalse(true);
	      		}
	      	} else {
	      		assertFalse(true);
	      	}
	      	
	      } else {
	      	assertFalse(true);
	      }
	}
	
	public void test_setCondition(){
		 // The condition is stored exactly as given, quotes and placeholder included, and a later
		 // call replaces it.
		 store.setCondition("empname like \"ff\" && deptno = ?");
		 assertEquals("empname like \"ff\" && deptno = ?",store.getCondition());
		 store.setCondition("test2");
		 assertEquals("test2",store.getCondition());
	}
	
	public void test_addContext(){
		 store.addParameter("context1",new Integer(4444));
		 Map map = store.getParameters();
		 // addParameter puts the value into the name-keyed map that getParameters returns, so
		 // "context1" reads back as 4444.
		 if(map.containsKey("context1")){
		 	Object obj = map.get("context1");
		 	assertEquals(4444,Integer.parseInt(obj.toString()));
		 } else {
		 	assertFalse(true);
		 }
		
	}
	
	public void test_getConditionValues(){
		// Store JSON whose conditionValues array holds two [value, type] pairs; the constructor is
		// expected to turn each pair into an Object[] and keep the pairs in order.
		String dsStr = "{rowSet: "
	+ "{\"primary\": ["
	+ "{\"id\": \"2_2\"," + "\"value\": \"1\"," + "\"caption\": null,"
	+ "\"_t\": \"1\"" + "}" + "],\"filter\": ["
	+ "],\"delete\": []}, conditionValues:[[\"haha\", \"1\"],[\"haha1\", \"java.lang.String\"]]" + ",name: \"Sheet_1\","
			+ "pageNumber: 1," + "pageSize: 2147483647," + "recordCount: 1"
			+ "}";
   
		DataStore ds = new DataStore("testStore",JSONObject.fromObject(dsStr));
		  assertEquals(2,ds.getConditionValues().size());
		  Object[] obj = (Object[])ds.getConditionValues().get(0);
		  assertEquals("haha",obj[0].toString());
		  assertEquals("1",obj[1].toString());
		  obj = (Object[])ds.getConditionValues().get(1);
		  assertEquals("haha1",obj[0].toString());
		  assertEquals("java.lang.String",obj[1].toString());
	}
	public void test_setConditionValues(){
		  DataStore ds = new DataStore("test");
		  List list = new ArrayList();
		  list.add(new Integer(222));
		  list.add("haha");
		  // Plain values passed to setConditionValues are wrapped one per entry into an Object[]
		  // with the value in slot 0; for the String "haha" the test expects slot 1 to read "12".
		  ds.setConditionValues(list);
		  assertEquals(2,ds.getConditionValues().size());
		  Object[] obj = (Object[])ds.getConditionValues().get(0);
		  assertEquals(String.valueOf(222),obj[0].toString());
		  obj = (Object[])ds.getConditionValues().get(1);
		  assertEquals("haha",obj[0]);
		  assertEquals("12",obj[1].toString());
	}
	
	public void test_insertParameter(){
		String dsStr = "{rowSet: "
				 + "{\"primary\": ["
				 + "{\"id\": \"2_2\"," + "\"value\": \"1\"," + "\"caption\": null,"
				 + "\"_t\": \"1\"" + "}" + "],\"filter\": ["
				 + "],\"delete\": []}, conditionValues:[[\"haha\", \"1\"],[\"haha1\", \"1\"]]" + ",name: \"Sheet_1\","
				   + "pageNumber: 1," + "pageSize: 2147483647," + "recordCount: 1"
				   + "}";
				   
		DataStore ds = new DataStore("testStore",JSONObject.fromObject(dsStr));
		// Inserting at index 1 moves the former second pair to index 2, so the two pairs become
		// three and index 1 holds the new pair.
		ds.insertConditionValue(1,"hahainsert","java.lang.String");
		assertEquals(3,ds.getConditionValues().size());
		Object[] obj = (Object[])ds.getConditionValues().get(1);
		assertEquals("hahainsert",obj[0].toString());
		assertEquals("java.lang.String",obj[1].toString());
		
	}
	
	 
	public void test_addProperty(){
		store.addProperty("09-06-12","property_test");
		
	}

	public void test_setMetaData(){
	    MetaData meta = new MetaData();
	    Map map = new HashMap();
	    map.put("label","员工编号");
	    map.put("dataType","1");
	    map.put("primaryKey","false");
	    map.put("precision","2");
	    map.put("scale","4");
	    map.put("nullable","true");
	    map.put("defaultValue","4444");
	    map.put("format","");
	    meta.addColumn("empno",map);
	}
	
	public void test_getOrder(){
	     store.setOrder("empno desc");
	     assertEquals("empno desc",store.getOrder());
	}
	public void test_getPageNo(){
		store.setPageNo(4);
	    assertEquals(4,store.getPageNo());
	
	}
	public void test_getPageSize(){
		store.setPageSize(5);
	    assertEquals(5,store.getPageSize());

	}
	public void test_getPool(){
		store.setPool("UNIEAP");
	    assertEquals("UNIEAP",store.getPool());

	}
	public void test_getRecordCount(){
		store.setRecordCount(50);
		assertEquals(50,store.getRecordCount());
	}
	
    public void test_getRowDatas(){
           Map rowValueMap = new HashMap();
           rowValueMap.put("codename","test");
           rowValueMap.put("codevalue","test");
           // _t and _s are stored alongside the data columns, and getRowDatas is expected to strip
           // them and return only codename and codevalue.
           rowValueMap.put("_t",new Integer(1));
           rowValueMap.put("_s",new Boolean(true));
           store.addRowData(rowValueMap);
           List list = store.getRowDatas();
           assertEquals(1,list.size());
           Map map = (Map)list.get(0);
           assertFalse(map.containsKey("_t"));
           assertFalse(map.containsKey("_s"));
           assertTrue(map.containsKey("codename"));
           assertTrue(map.containsKey("codevalue"));
    }
    
	public void test_addRowData(){
	       Map rowValueMap = new HashMap();
	       rowValueMap.put("codename","test");
	       rowValueMap.put("codevalue","test");
		   store.addRowData(rowValueMap);
		   rowValueMap = new HashMap();
		   rowValueMap.put("codename","test1");
	       rowValueMap.put("codevalue","test1");
	       store.addRowData(rowValueMap);
	       // getRowDatasWithStatus keeps rows in insertion order, so index 0 is the first map
	       // added and index 1 the second.
	       assertEquals(2,store.getRowDatasWithStatus().size());
	       Map map = (Map)store.getRowDatasWithStatus().get(0);
	       if(map.containsKey("codename")){
	            assertEquals("test",(String)map.get("codename"));
	       }else {
	       	  assertFalse(true);
	       }
	       if(map.containsKey("codevalue")){
	            assertEquals("test",(String)map.get("codevalue"));
	       }else {
	       	  assertFalse(true);
	       }
	       
	       map = (Map)store.getRowDatasWithStatus().get(1);
	       if(map.containsKey("codename")){
	            assertEquals("test1",(String)map.get("codename"));
	       }else {
	       	  assertFalse(true);
	       }
	       if(map.containsKey("codevalue")){
	            assertEquals("test1",(String)map.get("codevalue"));
	       }else {
	       	  assertFalse(true);
	       }
	
	}
	public void test_clearRowSet(){
 	       Map rowValueMap = new HashMap();
	       rowValueMap.put("codename","test");
	       rowValueMap.put("codevalue","test");
		   store.addRowData(rowValueMap);
		   rowValueMap = new HashMap();
		   rowValueMap.put("codename","test1");
	       rowValueMap.put("codevalue","test1");
	       store.addRowData(rowValueMap);
	       // Clearing through getRowSet empties what getRowDatas reports, so the store reads its
	       // rows from that same row set and not from a copy.
	       store.getRowSet().clear();
	       assertEquals(0,store.getRowDatas().size());
	}
	
	public void test_deleteRow(){
		   Map rowValueMap = new HashMap();
	       rowValueMap.put("codename","test");
	       rowValueMap.put("codevalue","test");
	       store.addRowData(rowValueMap);
	       rowValueMap = new HashMap();
	       rowValueMap.put("codename","test1");
		   rowValueMap.put("codevalue","test1");
		   store.addRowData(rowValueMap);
		   // Removes the row at index 1 of the "primary" list, which leaves only the first row.
		   store.deleteRow(1,"primary");
		   assertEquals(1,store.getRowDatas().size());
	}
	
	public void test_addDeleteData(){
		  Map rowValueMap = new HashMap();
	       rowValueMap.put("codename","test");
	       rowValueMap.put("codevalue","test");
	       store.addDeleteData(rowValueMap);
	       rowValueMap = new HashMap();
	       rowValueMap.put("codename","test1");
		   rowValueMap.put("codevalue","test1");
		   // One delete map goes through the store and one goes straight through its row set; both
		   // land in the same delete list, in call order.
		   store.getRowSet().addDeleteData(rowValueMap);
		   assertEquals(2,store.getDeleteDatas().size());
		   Map map = (Map)store.getDeleteDatas().get(0);
		   if(map.containsKey("codename")){
		   	  assertEquals("test",map.get("codename").toString());
		   } else {
		   	  assertFalse(true);
		   }
		 
		   if(map.containsKey("codevalue")){
		   	  assertEquals("test",map.get("codevalue").toString());
		   } else {
		   	  assertFalse(true);
		   }
		   map = (Map)store.getDeleteDatas().get(1);
		   if(map.containsKey("codename")){
		   	  assertEquals("test1",map.get("codename").toString());
		   } else {
		   	  assertFalse(true);
		   }
		 
		   if(map.containsKey("codevalue")){
		   	  assertEquals("test1",map.get("codevalue").toString());
		   } else {
		   	  assertFalse(true);
		   }
	}
	
     public void test_addFilterData(){
          Map rowValueMap = new HashMap();
          rowValueMap.put("codename","test");
          rowValueMap.put("codevalue","test");
          // Filter rows are added through the row set and read back in order through the store's
          // getFilterDatasWithStatus.
          store.getRowSet().addFilterData(rowValueMap);
          rowValueMap = new HashMap();
          rowValueMap.put("codename","test1");
          rowValueMap.put("codevalue","test1");
          store.getRowSet().addFilterData(rowValueMap);
          assertEquals(2,store.getFilterDatasWithStatus().size());
          Map map = (Map)store.getFilterDatasWithStatus().get(0);
          if(map.containsKey("codename")){
          	assertEquals("test",map.get("codename").toString());
          } else {
          	assertFalse(true);
          }
          if(map.containsKey("codevalue")){
          	assertEquals("test",map.get("codevalue").toString());
          } else {
          	assertFalse(true);
          }
          
          map = (Map)store.getFilterDatasWithStatus().get(1);
          if(map.containsKey("codename")){
          	assertEquals("test1",map.get("codename").toString());
          } else {
          	assertFalse(true);
          }
          if(map.containsKey("codevalue")){
          	assertEquals("test1",map.get("codevalue").toString());
          } else {
          	assertFalse(true);
          }
     }
     
     public void test_setRowSetName(){
     	   store.setRowSetName("emp");
     	   assertEquals("emp",store.getRowSetName());
     }
     
     public void test_setStatementName(){
     	    store.setStatementName("statementName");
     	    assertEquals("statementName",store.getStatementName());
     }
     public void test_addStatistics(){
     	Map staticMap = new HashMap();
     	staticMap.put("sum","33333");
     	staticMap.put("max","555");
     	// Statistics are kept per column name, so "empno" maps to the whole map of named figures
     	// passed in.
     	store.addStatistics("empno",staticMap);
     	staticMap = store.getStatistics();
     	if(staticMap.containsKey("empno")){
     	   Map map = (Map)staticMap.get("empno");
     	   if(map.containsKey("sum")){
     	   	 assertEquals("33333",map.get("sum").toString());
     	   } else {
     	   	 assertFalse(true);
     	   }
     	   if(map.containsKey("max")){
     	   	 assertEquals("555",map.get("max").toString());
     	   } else {
     	   	 assertFalse(true);
     	   }
     	} else {
     	    assertFalse(true);
     	}
     }
    public void test_setDistinct(){
    	  store.setDistinct(true);
    	  assertEquals(true,store.isDistinct());
    }
    
    public void test_getDeleteRows(){
    	DataStore ds = getDS();
    	List list = ds.getRowSet().getDeleteRows();
    	// getDS adds exactly one map through addDeleteData, so one delete row is expected.
    	assertEquals(1,list.size());
    }
    
    
    public void test_getInsertRows(){
    	DataStore ds = getDS();
    	// The only primary row has _t set to 3, and the test expects it not to count as new.
    	List list = ds.getRowSet().getNewModifyRows();
    	assertEquals(0,list.size());
    }
    
    public void test_getSelectedRows(){
    	DataStore ds = getDS();
    	// That row has _s set to true, which the test expects to mark it as selected.
    	List list = ds.getRowSet().getSelectedRows();
    	assertEquals(1,list.size());
    }
    
    public void test_getUpdateRows(){
    	DataStore ds = getDS();
    	// With _t 3 and an _o map, the same row is expected among the modified rows.
    	List list = ds.getRowSet().getModifyRows();
    	assertEquals(1,list.size());
    }
    
    public void test_getRows(){
    	DataStore ds = getDS();
    	List list = ds.getRowSet().getRows();
    	// getRows is expected to return only the primary row, because the deleted one is held in a
    	// separate list.
    	assertEquals(1,list.size());
    }
    
    public void test_getFilterRows(){
    	DataStore ds = getDS();
    	List list = ds.getRowSet().getFilterRows();
    	// Nothing was added as filter data, so the filter list is empty.
    	assertEquals(0,list.size());
    }
    
    
    public void test_getRowSet(){
    	DataStore ds = getDS();
    	 Row row = (Row)ds.getRowSet().getRow(0);
    	 // getItemValue returns the current values (222 and "test"), not the ones in the _o map
    	 // ("test222" and "222").
    	 assertEquals("test",row.getItemValue("codevalue"));
    	 assertEquals(222,Integer.parseInt(row.getItemValue("codename").toString()));
    	
    }
    
    
    /**
     * Builds a store with one primary row carrying the control keys _t 3, _s true and an _o map of
     * other column values, plus one delete row with _t 1 and _s true; the row-state tests count
     * against this fixed shape.
     */
    private DataStore getDS(){
    	DataStore ds = new DataStore("test");
    	Map rowValueMap = new HashMap();
    	rowValueMap.put("codename",new Integer(222));
    	rowValueMap.put("codevalue","test");
    	rowValueMap.put("_t",new Integer(3));
    	rowValueMap.put("_s",true);
    	Map map = new HashMap();
    	map.put("codename","test222");
    	map.put("codevalue","222");
    	rowValueMap.put("_o",map);
    	ds.addRowData(rowValueMap);
    	
    	Map delMap = new HashMap();
    	delMap.put("codename","test");
    	delMap.put("codevalue","test");
    	delMap.put("_t",new Integer(1));
    	delMap.put("_s",true);
    	ds.addDeleteData(delMap);
    	return ds;
    }
     			
}
