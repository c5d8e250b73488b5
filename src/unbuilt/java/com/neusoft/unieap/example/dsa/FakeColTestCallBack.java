/*
 * After loading, fills a derived column: each row's attr_fake receives the sum of attr_sal and
 * attr_comm as text. Before loading, it sets the query page size to seven. It prints any failure
 * there and lets the load continue. The insert, update and delete hooks only log. Each prints the
 * user parameters and notes a null data set or data store. When rows exist, it names the value at
 * index 1 of the current row. Every hook returns 1.
 */
package com.neusoft.unieap.example.dsa;

import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.debug.DataSetAssistantDefaultImpl;

public class FakeColTestCallBack extends DataSetAssistantDefaultImpl {
    public int postLoad(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();

	if ( dset != null ){
	    // For example, salary 3000 and commission 500 store 3500. The sum is an int, so very large
	    // values wrap around before conversion.
	    for(  ;  dset.next() ;   ){
               String result = "";
               int sal = dset.getInt("attr_sal");
               int bonus = dset.getInt("attr_comm");
               result = (sal + bonus)+"";
               dset.setString("attr_fake",result);
	    }
	}else {
	    System.out.println(" dset is null ");
	}
 
	System.out.println(" postLoad() method is invoked!");
	return 1;

	
    }
    public int preLoad(){
	printPara();

	getPersistenceManager();
	// An exception from getting or configuring the query is printed and swallowed. The query then
	// keeps whatever page size it already had.
	try { 
		QueryImpl q1p = getQuery();
		q1p.setPageSize(7);
	}
	catch (Exception ex ) {
		ex.printStackTrace();
	}

	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
 
	System.out.println(" preLoad() method is invoked!");
	return 1;

	
    }
    /**
     * Logs a null data set or data store. When rows exist and a current row is found, it prints
     * that row's value at index 1; otherwise it prints a plain message.
     */
    public int preDelete(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
	if ( dw == null ){
	    System.out.println("  datawindow is null ");
	}
	// Testing the row count first sends a null or empty data set to the plain message without
	// calling getDataRow.
	if ( dset != null && dset.getRowCount() > 0 ){
	    DataRow row = getDataRow();
	    if ( row != null ){
		
		System.out.println(row.getObject(1).toString()+" row ,preDelete() method is invoked!");
	    }
	}else {
	    System.out.println(" preDelete() method is invoked!");

	}

	return 1;
    }

    /**
     * Same logging as preDelete, reported as postDelete.
     */
    public int postDelete(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
	if ( dw == null ){
	    System.out.println("  datawindow is null ");
	}
	if ( dset != null && dset.getRowCount() > 0 ){
	    DataRow row = getDataRow();
	    if ( row != null ){
		
		System.out.println(row.getObject(1).toString()+" row ,postDelete() method is invoked!");
	    }
	}else {
	    System.out.println(" postDelete() method is invoked!");

	}

	return 1;
    }

    /**
     * Same logging as preDelete, reported as preInsert.
     */
    public int preInsert(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
	if ( dw == null ){
	    System.out.println("  datawindow is null ");
	}
	if ( dset != null && dset.getRowCount() > 0 ){
	    DataRow row = getDataRow();
	    if ( row != null ){
		
		System.out.println( row.getObject(1).toString()+" row ,preInsert() method is invoked!");
	    }
	}else {
	    System.out.println(" preInsert() method is invoked!");

	}

	return 1;
    }
    /**
     * Same logging as preDelete, reported as postInsert.
     */
    public int postInsert(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
	if ( dw == null ){
	    System.out.println("  datawindow is null ");
	}
	if ( dset != null && dset.getRowCount() > 0 ){
	    DataRow row = getDataRow();
	    if ( row != null ){
		
		System.out.println( row.getObject(1).toString()+" row ,postInsert() method is invoked!");
	    }
	}else {
	    System.out.println(" postInsert() method is invoked!");

	}

	return 1;
    }

    /**
     * Same logging as preDelete, reported as preUpdate.
     */
    public int preUpdate(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
	if ( dw == null ){
	    System.out.println("  datawindow is null ");
	}
	if ( dset != null && dset.getRowCount() > 0 ){
	    DataRow row = getDataRow();
	    if ( row != null ){
		
		System.out.println(row.getObject(1).toString()+" row ,preUpdate() method is invoked!");
	    }
	}else {
	    System.out.println(" preUpdate() method is invoked!");

	}

	return 1;
    }
    /**
     * Same logging as preDelete, reported as postUpdate.
     */
    public int postUpdate(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
	if ( dw == null ){
	    System.out.println("  datawindow is null ");
	}
	if ( dset != null && dset.getRowCount() > 0 ){
	    DataRow row = getDataRow();
	    if ( row != null ){
		
		System.out.println(row.getObject(1).toString()+" row ,postUpdate() method is invoked!");
	    }
	}else {
	    System.out.println(" postUpdate() method is invoked!");

	}

	return 1;
    }
    

    /**
     * key1 and key2 print as null when absent. The EAPQuery and EAPDataStore entries are printed
     * only when present, since calling toString on a missing entry would throw.
     */
    private void printPara(){ 
	System.out.println("the first key1 is="+_userParas.get("key1"));
	System.out.println("the first key2 is="+_userParas.get("key2"));
	if ( _userParas.get("EAPQuery") != null ){
	    System.out.println("the first EAPQuery is="+_userParas.get("EAPQuery").toString());
	}
	if ( _userParas.get("EAPDataStore") != null ){
	    System.out.println("the first EAPDataStore is="+_userParas.get("EAPDataStore").toString());
	}

    }






}
