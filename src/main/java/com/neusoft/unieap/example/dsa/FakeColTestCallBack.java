/*
 * Callbacks are driven by the data layer around loading, deleting, inserting and updating. Every
 * hook starts by echoing _userParas through printPara and requesting the persistence manager,
 * dataset and data store. Missing objects are only reported on standard output and never change
 * the returned code. preLoad also calls getQuery, and the delete, insert and update hooks print
 * the current row's index-1 value whenever the dataset is non-empty.
 */
package com.neusoft.unieap.example.dsa;

import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.debug.DataSetAssistantDefaultImpl;

import org.apache.commons.logging.LogFactory;

/**
 * Dataset callback hooks. postLoad fills the computed column attr_fake, and the other hooks print
 * their parameters and report success.
 */
public class FakeColTestCallBack extends DataSetAssistantDefaultImpl {
	/**
	 * A null dataset only prints a message, and the hook still returns success.
	 */
	public int postLoad() {
		printPara();	
		getPersistenceManager();
		DataSet dset = getDataSet();
		getDataStore();		
	
		if(dset != null){
			while (dset.next()) {
				String fake = "";
				// Both columns are read as int and added in int arithmetic, so a sum above
				// Integer.MAX_VALUE wraps negative. For example, attr_sal 3000 plus attr_comm 500
				// stores "3500" in attr_fake.
				int sal = dset.getInt("attr_sal");
				int inc = dset.getInt("attr_comm");
				fake = new StringBuffer(String.valueOf(sal+inc)).toString();
				dset.setString("attr_fake",fake);
			}
		}else{
			System.out.println(" dset is null ");
		}			
		
		System.out.println(" postLoad() method is invoked!");
		return CALLBACK_SUCCESS;
	}

	public int preLoad() {
		printPara();
		getPersistenceManager();
        
        // A failure in getQuery is logged with its stack trace under SystemConfig.logCatagroy and
        // then swallowed, so preLoad still succeeds.
        try{
            getQuery(); 
        }catch (Exception e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        }        

		// The dataset is fetched only to report when it is null, and preLoad reads no rows.
		DataSet dset = getDataSet();
		getDataStore();		
		
		if(dset == null ){
			System.out.println(" dset is null ");		
		}

		System.out.println(" preLoad() method is invoked!");
		return CALLBACK_SUCCESS;
	}

	public int preDelete() {
		printPara();
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore();
		if (dset == null) {
			System.out.println(" dset is null ");
		}

		if (dw == null) {
			System.out.println("  datawindow is null ");
		}

		// The row is printed only for a non-null, non-empty dataset and a non-null current row. A
		// null value at index 1 throws NullPointerException on toString.
		if (dset != null && dset.getRowCount() > 0) {
			DataRow row = getDataRow();
			if (row != null) {
				String strVal = row.getObject(1).toString();
				System.out.println(strVal + " row ,preDelete() method is invoked!");
			}
		} else {
			System.out.println(" preDelete() method is invoked!");
		}
		// Every hook reports success regardless of what was found.
		return CALLBACK_SUCCESS;
	}

	/**
	 * Same flow as preDelete, with postDelete named in its output.
	 */
	public int postDelete() {
		printPara();
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore();
		if (dset == null) {
			System.out.println(" dset is null ");
		}

		if (dw == null) {
			System.out.println("  datawindow is null ");
		}

		if (dset != null && dset.getRowCount() > 0) {
			DataRow row = getDataRow();
			if (row != null) {
				String strVal = row.getObject(1).toString();
				System.out.println(strVal + " row ,postDelete() method is invoked!");
			}
		} else {
			System.out.println(" postDelete() method is invoked!");
		}
		return CALLBACK_SUCCESS;
	}

	/**
	 * Same flow as preDelete, with preInsert named in its output.
	 */
	public int preInsert() {
		printPara();
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore();

		if (dset == null) {
			System.out.println(" dset is null ");
		}

		if (dw == null) {
			System.out.println("  datawindow is null ");
		}

		if (dset != null && dset.getRowCount() > 0) {
			DataRow row = getDataRow();
			if (row != null) {
				String strVal = row.getObject(1).toString();
				System.out.println(strVal + " row ,preInsert() method is invoked!");
			}
		} else {
			System.out.println(" preInsert() method is invoked!");
		}
		return CALLBACK_SUCCESS;
	}

	/**
	 * Same flow as preDelete, with postInsert named in its output.
	 */
	public int postInsert() {
		printPara();
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore();

		if (dset == null) {
			System.out.println(" dset is null ");
		}

		if (dw == null) {
			System.out.println("  datawindow is null ");
		}

		if (dset != null && dset.getRowCount() > 0) {
			DataRow row = getDataRow();
			if (row != null) {
				String strVal = row.getObject(1).toString();
				System.out.println(strVal + " row ,postInsert() method is invoked!");
			}
		} else {
			System.out.println(" postInsert() method is invoked!");
		}
		return CALLBACK_SUCCESS;
	}

	/**
	 * Same flow as preDelete, with preUpdate named in its output.
	 */
	public int preUpdate() {
		printPara();
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore();
		if (dset == null) {
			System.out.println(" dset is null ");
		}

		if (dw == null) {
			System.out.println("  datawindow is null ");
		}
		if (dset != null && dset.getRowCount() > 0) {
			DataRow row = getDataRow();
			if (row != null) {
				String strVal = row.getObject(1).toString();
				System.out.println(strVal + " row ,preUpdate() method is invoked!");
			}
		} else {
			System.out.println(" preUpdate() method is invoked!");
		}
		return CALLBACK_SUCCESS;
	}

	/**
	 * Same flow as preDelete, with postUpdate named in its output.
	 */
	public int postUpdate() {
		printPara();
		getPersistenceManager();
		DataSet dset = getDataSet();
		DataStore dw = getDataStore();

		if (dset == null) {
			System.out.println(" dset is null ");
		}

		if (dw == null) {
			System.out.println("  datawindow is null ");
		}
		if (dset != null && dset.getRowCount() > 0) {
			DataRow row = getDataRow();
			if (row != null) {
				String strVal = row.getObject(1).toString();
				System.out.println(strVal + " row ,postUpdate() method is invoked!");
			}
		} else {
			System.out.println(" postUpdate() method is invoked!");
		}
		return CALLBACK_SUCCESS;
	}

	/**
	 * key1 and key2 are printed unconditionally, appearing as "null" when absent. EAPQuery and
	 * EAPDataStore are printed only when non-null, so their toString calls cannot hit a missing
	 * entry.
	 */
	private void printPara() {
		System.out.println("the first key1 is=" + _userParas.get("key1"));
		System.out.println("the first key2 is=" + _userParas.get("key2"));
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
