/*
 * Hooks are read from the inherited _userParas map. key1 names the column postLoad may rewrite,
 * key2 is only printed, and EAPQuery and EAPDataStore are printed when present. The delete, insert
 * and update hooks share one flow: echo the parameters, obtain the persistence manager, dataset
 * and data store, report on standard output whichever is null, and print the current row's index-1
 * value when the dataset has rows. preLoad only returns success, and none of these hooks ever
 * returns a failure code.
 */
package com.neusoft.unieap.example.dsa;

import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.debug.DataSetAssistantDefaultImpl;

/**
 * Dataset callback hooks that print their parameters and report success. postLoad rewrites a
 * link column.
 */
public class DWLinkCallback extends DataSetAssistantDefaultImpl {
	
	/**
	 * The rewrite happens only when key1 is "attr_url". Then next() walks every row and overwrites
	 * that column with attr_department, then "&pageno=", then the data store's page number. For
	 * example, "dept=7" on page 3 becomes "dept=7&pageno=3". In that branch a null dataset, data
	 * store or attr_department value throws NullPointerException.
	 */
	public int postLoad() {
		printPara();			
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore(); 
		String col3 = (String) _userParas.get("key1");
		String id = (String) _userParas.get("key2");
		if("attr_url".equals(col3)){		
			String strValue = "";
			while (dset.next()) {	
				// The page number is taken from the data store again for every row, and only its
				// decimal text is appended.
				StringBuffer   pageno  =   new   StringBuffer(); 
				pageno   =   pageno.append(dw.getPageNo()); 
				strValue = dset.getString("attr_department");
				strValue = strValue.concat("&pageno=").concat(pageno.toString());			
				dset.setString(col3,strValue);
			}	
		}
		System.out.println(" postLoad() method is invoked!");
        // Succeeds whatever happened above.
        return CALLBACK_SUCCESS;
    }  
    /**
     * Unlike the other hooks it prints nothing and does not touch the dataset.
     */
    public int preLoad() {
        return CALLBACK_SUCCESS;
    }
    
    /**
     * The null checks only print messages and never stop the hook. The row branch needs a non-null
     * dataset with at least one row, and even then getDataRow may return null, in which case
     * nothing row-specific is printed. A null value at index 1 throws NullPointerException on
     * toString.
     */
    public int preDelete(){
	printPara();	
	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore(); 
	
	if(dset == null ){
		System.out.println(" dset is null ");		
	}
	if(dw == null ){
		System.out.println("  datawindow is null ");		
	}	

	if(dset != null && dset.getRowCount() > 0){
		DataRow   row   =   getDataRow();        	
       if(row != null ){    	  
    	    String strVal = row.getObject(1).toString();
    	    System.out.println(strVal+" row ,preDelete() method is invoked!");
        }    	
    }else{   	    
       System.out.println(" preDelete() method is invoked!");     	
     }		
      return CALLBACK_SUCCESS;
    }
    
    /**
     * Same flow as preDelete, with postDelete named in its output.
     */
    public int postDelete(){
	printPara();	
	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore(); 
	
	if(dset == null ){
		System.out.println(" dset is null ");		
	}	
	if(dw == null ){
		System.out.println("  datawindow is null ");		
	}	
	if(dset != null && dset.getRowCount() > 0){
		DataRow   row   =   getDataRow();        	
       if(row != null ){    	  
    	    String strVal = row.getObject(1).toString();
    	    System.out.println(strVal+" row ,postDelete() method is invoked!");
        }    	
    }else{   	
       System.out.println(" postDelete() method is invoked!");    	
     }		
      return CALLBACK_SUCCESS;
    }
    
    /**
     * Same flow as preDelete, with preInsert named in its output.
     */
    public int preInsert(){
	printPara();	
	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore(); 
	
	if(dset == null ){
		System.out.println(" dset is null ");		
	}
	if(dw == null ){
		System.out.println("  datawindow is null ");
	}	
	
	if(dset != null && dset.getRowCount() > 0){
		DataRow   row   =   getDataRow();        	
       if(row != null ){    	  
    	    String strVal = row.getObject(1).toString();
    	    System.out.println(strVal+" row ,preInsert() method is invoked!");
        }    	
    }else{   	
       System.out.println(" preInsert() method is invoked!");    	
     }		
      return CALLBACK_SUCCESS;
    }
    
    /**
     * Same flow as preDelete, with postInsert named in its output.
     */
    public int postInsert(){
	printPara();	
	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore(); 
	if(dset == null ){
		System.out.println(" dset is null ");		
	}
	if(dw == null ){
		System.out.println("  datawindow is null ");		
	}	
	
	if(dset != null && dset.getRowCount() > 0){	
		DataRow   row   =   getDataRow();        	
       if(row != null ){    	  
    	    String strVal = row.getObject(1).toString();
    	    System.out.println(strVal+" row ,postInsert() method is invoked!");
        }    	
    }else{    	
       System.out.println(" postInsert() method is invoked!");    	
     }		
      return CALLBACK_SUCCESS;
    }
    
    /**
     * Same flow as preDelete, with preUpdate named in its output.
     */
    public int preUpdate(){
	printPara();	
	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore(); 

	if(dset == null ){
		System.out.println(" dset is null ");		
	}
	if(dw == null ){
		System.out.println("  datawindow is null ");		
	}

	if(dset != null && dset.getRowCount() > 0){	
		DataRow   row   =   getDataRow();        	
       if(row != null ){    	  
    	    String strVal = row.getObject(1).toString();
    	    System.out.println(strVal+" row ,preUpdate() method is invoked!");
        }    	
    }else{   	
       System.out.println(" preUpdate() method is invoked!");    	
     }		
      return CALLBACK_SUCCESS;
    }
    
    /**
     * Same flow as preDelete, with postUpdate named in its output.
     */
    public int postUpdate(){
	printPara();	
	getPersistenceManager();
	DataSet dset = getDataSet();
	DataStore dw = getDataStore(); 

	if(dset == null ){
		System.out.println(" dset is null ");		
	}
	if(dw == null ){
		System.out.println("  datawindow is null ");		
	}
	
	if(dset != null && dset.getRowCount() > 0){		
		DataRow   row   =   getDataRow();        	
       if(row != null ){    	  
    	    String strVal = row.getObject(1).toString();
    	    System.out.println(strVal+" row ,postUpdate() method is invoked!");
        }    	
    }else{   	
       System.out.println(" postUpdate() method is invoked!");    	
     }		
      return CALLBACK_SUCCESS;
    }  
    
    /**
     * key1 and key2 are always printed, and string concatenation shows "null" when they are
     * absent. EAPQuery and EAPDataStore are printed through toString only when present, because
     * calling toString on a missing entry would throw.
     */
    private void printPara(){
    	System.out.println("the first key1 is="+_userParas.get("key1"));
    	System.out.println("the first key2 is="+_userParas.get("key2")); 
    	if (_userParas.get("EAPQuery") != null) {
			System.out.println("the first EAPQuery is="
					+ _userParas.get("EAPQuery").toString()); 
		} 
		if (_userParas.get("EAPDataStore") != null) {
			System.out.println("the first EAPDataStore is="
					+ _userParas.get("EAPDataStore").toString()); 
		} 
    }  
}
