/*
 * Callback that pages the query before loading and, after loading, fills a link column. The
 * insert, update and delete hooks only log. preLoad takes an optional pageno user parameter and
 * applies it to the query. It copies the total row count and page number into the data store, then
 * clears the parameter. postLoad writes attr_department plus the data store's page number into the
 * attr_url column, but only when key1 names that column. All hooks print the user parameters
 * through printPara first and return 1.
 */
package com.neusoft.unieap.example.dsa;

import com.neusoft.drm.common.impl.LargeResultReloadImpl;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.debug.DataSetAssistantDefaultImpl;

public class DWLinkCallback extends DataSetAssistantDefaultImpl {
    //数据加载后，设置url
    public int postLoad(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	// key1 doubles as the target column name. Both entries are cast to String, so a non-string
	// value throws ClassCastException.
	String key = (String)_userParas.get("key1");
	String empno = (String)_userParas.get("key2");
	// Any key1 other than attr_url leaves every row untouched.
	if ( "attr_url".equals(key) ){
		// Walks the data set forward until next() reports no more rows. For example, department
		// D10 on page 2 becomes D10&pageno=2.
		for(  ;  dset.next() ;   ){
		    dset.setString(key,dset.getString("attr_department").concat("&pageno=").concat(dw.getPageNo()+""));	
		}
	}
	System.out.println(" postLoad() method is invoked!");
	return 1;

	
    }

    //数据加载前，设置dw的总条数和页码
    public int preLoad(){
	printPara();

	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore();
	String no = null ;
	int pageno = 1;
 	LargeResultReloadImpl lr = null;
 	no = (String)_userParas.get("pageno");
	// Paging is changed only when a pageno parameter is present; otherwise the query and data
	// store keep their current page.
	if ( no != null ){
		try { 
			pageno = Integer.parseInt(no); 
			
		}
		catch (Exception ex ) {
			pageno = 1 ;
		}
 		// The page number is set on the query before the reload helper is built from that query.
 		// The helper's total count then goes into the data store.
 		getQuery().setPageNo(pageno);	
		lr = new LargeResultReloadImpl( getQuery() );
		dw.setTotalCount( lr.getTotalCount());
		dw.setPageNo(pageno);
		// Resetting the entry to null means the requested page is applied once; a later preLoad
		// without a new pageno skips this block.
		_userParas.put("pageno",null);	
	}

	if ( dset == null ){
	    System.out.println(" dset is null ");
	}
 
	System.out.println(" preLoad() method is invoked!");
	return 1;

	
    }
    /**
     * Logs a null data set or data store. When the data set has rows and a current row exists, it
     * prints that row's value at index 1; otherwise it prints a plain message.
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
	// Checking for rows before getDataRow sends a null or empty data set down the plain-message
	// path.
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
     * key1 and key2 are printed even when absent, appearing as null. EAPQuery and EAPDataStore are
     * printed only when present, because toString would fail on null.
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
