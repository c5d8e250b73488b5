/*
 * Saves a DataSet by running its deletes, inserts and updates against the database, each gated by
 * the operations its metadata allows. makePersistent is the entry point. It prepares the object,
 * runs "pre" store row callbacks, performs the permitted operations, then runs "post" callbacks,
 * and ends the persistent state in every case. Callbacks are registered per DataSet name through
 * setCallbackParas. Before the "pre" callbacks they are instantiated lazily onto any DataSet that
 * has none yet.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;

import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.dataexpress.impl.DataRowCallbackImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: </p>DataSet形式的持久化管理器,用于处理DataSet持久化操作
 */


public class DataSetPersistenceManagerImpl  extends DBPersistenceManagerImpl
		implements com.neusoft.drm.common.impl.DataSetPersistenceManagerImpl {
	
	/**
	 * 持久化操作前后的回调
	 */
	protected void invokeDataSetCallback(String boType,boolean beforeFlag) {
		String exp = beforeFlag?"pre":"post";
		getStoreManager().
			invokeRowCallback(boType,exp,"Store");
	}
	
	/**
	 * In the "pre" stage the callback registered for boType is first attached to the DataSet, so
	 * the store manager's row callbacks can reach it; the "post" stage skips that step.
	 */
	protected void invokeDataSetCallback(
			DataSet dset,String boType,boolean beforeFlag) {
	if (beforeFlag)
		setCallback(dset, boType);

	String exp = beforeFlag?"pre":"post";
	getStoreManager().
		invokeRowCallback(dset,boType,exp,"Store");
	}

	
	/**
	 * 先从DataSet中真正删除标记为删除的行，再执行数据库删除操作
	 * 
	 * @param dset DataSet
	 * @exception OPException
	 */
	protected void makePersistentDelete(DataSetImpl dset) throws OPException {
		if (dset==null)return ;
		dset.realDeleteMarkRows();
		super.makePersistentDelete(dset);
	} 
	/**
	 * The metadata is looked up by the DataSet's name, and a DataSet with no metadata is rejected
	 * before any database work.
	 */
	protected void makePersistenceWithAuth(DataSetImpl dset) throws OPException {	
		MetaData meta = getStoreManager().getMetaData(dset.getName());
		if(meta==null)
		   throw new OPPersistenceException(" can not find metadata error! "+dset.getName());
		List ls = meta.getAuth();
		// A null auth list permits all three operations; otherwise each runs only if its word is
		// listed, always in the order delete, insert, update.
		if(ls==null||ls.contains("DELETE"))
			makePersistentDelete(dset);
		if(ls==null||ls.contains("INSERT"))
			makePersistentNew(dset);
		if(ls==null||ls.contains("UPDATE"))
			makePersistentUpdate(dset); 
	}
	/**
	 * 根据接收到的DataSet来执行数据库的更新
	 * @param obj Object
	 * @exception OPException
	 */ 
	public void makePersistent(Object obj) throws OPException {
       try{			
		   // A false result raises an exception here, which the catch below logs at info level and
		   // wraps again, as it does any other failure in the block.
		   if (!preparePersistent(obj)) 
			  throw new OPPersistenceException(" persistence error ! ");		
			// Objects that are not row sets are only prepared and then closed by postState, with
			// nothing stored.
			if(isRowSet(obj)){
				DataSetImpl dset = (DataSetImpl)obj;
				invokeDataSetCallback(dset,dset.getName(),true);
                makePersistenceWithAuth(dset);
				invokeDataSetCallback(dset,dset.getName(),false);
		   }
	   }catch(Exception e){
	   	UDOLinkLogFactory.getLog(this.getClass()).info("  makepersistence(obj) exception "+e.getMessage());
		throw new OPPersistenceException(" persistence error :"+e.getMessage(),e);
	  }finally{
	  	// Runs on success and on failure alike, so the manager's state is reset even when an
	  	// exception propagates.
	  	this.postState();	
	  }
		   
	}
	

	/** Callback class name and parameters by DataSet name, set by setCallbackParas. */
	protected Map _callbacks = new HashMap();

	/**
	 * Names the callback (a DataRowCallbackImpl class) for the stores of the DataSet of that
	 * name, and the parameters handed to it.
	 */
	public void setCallbackParas(String dataSetName, String callbackName, Map paras) {
		// Stored as a two-element array of class name and parameters; a later call for the same
		// name replaces the earlier entry.
		_callbacks.put(dataSetName, new Object[] { callbackName, paras });
	}

	/** Gives the DataSet the callback set for its name, unless it has one. */
	protected void setCallback(DataSet dset, String name) {
		Object[] cb = (Object[]) _callbacks.get(name);
		// Nothing is attached when no entry exists, the class name is null or empty, or the
		// DataSet already carries a callback, so an existing one is never replaced.
		if (cb == null || cb[0] == null || ((String) cb[0]).length() == 0 || ((DataSetImpl) dset).getDSA() != null)
			return;
		// The class is loaded and instantiated by name; any other type than DataRowCallbackImpl is
		// rejected before prepare receives the registered parameters.
		Object callback = Helper.newObjectInstance(Helper.getClass((String) cb[0]));
		if (!(callback instanceof DataRowCallbackImpl))
			throw new OPPersistenceException(" callback is not a DataRowCallbackImpl: " + cb[0]);
		((DataRowCallbackImpl) callback).prepare((Map) cb[1]);
		((DataSetImpl) dset).setDSA((DataRowCallbackImpl) callback);
	}
}
