/*
 * Holds the context a data-row callback runs in and supplies default lifecycle hooks. A caller
 * first hands in state through one of the prepare overloads: the persistence manager, a row number
 * or row object, the object holding the rows, and optionally a parameter map. The hook methods
 * then read that state through the protected getters. Each default hook only logs its name and
 * returns CALLBACK_FAILED, so a subclass overrides the hooks for the events it handles and returns
 * its own result code.
 */
package com.neusoft.udolink.dataexpress.impl;

import java.util.Map;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.udolink.dataexpress.DataRowCallback;
import com.neusoft.udolink.dataexpress.DataSet;

/**
 * 数据行的回调方法实现类。
 * 
 * <p>实现了 DataRowCallback 接口。</p>
 * 
 */
public abstract class DataRowCallbackImpl implements DataRowCallback
{
     /**
      * 回调方法执行成功
      */
	public static final int CALLBACK_SUCCESS  =  1;  

     /**
      * 回调方法执行失败
      */
	public static final int CALLBACK_FAILED   = -1;
	
	/**
	 * 持久化管理器
	 */
	protected DBPersistenceManager _pm   = null;
	
	/**
	 * 数据行对象的编号
	 */
	protected int                  _rowNum  = -1;
	
	/**
	 * 数据集或者表等存放数据的对象
	 */
	protected Object               _obj    = null;
	
	/**
	 * 数据行对象
	 */
	protected Object               _objRow = null;

	/**
	 * Parameter map set by prepare(Map); it stays null until that overload is called.
	 */
	protected Map                  _userParas = null;
	
	
	public DataRowCallbackImpl() 
	{
	}

	/**
	 * 准备回调方法,表初始化处理完成后调用本方法。
	 * @param  pm          数据库持久化管理器
	 * @param  rowNum      数据行对象的编号
	 * @param  dataset     数据集或者表等存放数据的对象
	 */
	public void prepare(DBPersistenceManager pm, int rowNum, Object dataset)
	{
		_pm    = pm;
		_rowNum = rowNum;
		_obj    = dataset;
	}
	
	/**
	 * This overload leaves _rowNum untouched. getRow keeps a number from an earlier prepare or
	 * setRow call, or asks the data set for its current row while the number is still negative.
	 */
	public void prepare(DBPersistenceManager pm, Object dataRow, Object dataset)
	{
		_pm     = pm;
		_objRow  = dataRow;
		_obj     = dataset;
	}
	
	/**
	 * Resetting _rowNum to -1 makes the next getRow call read the current row from rowParent, if
	 * rowParent is a DataSetImpl.
	 */
	public void prepare(DBPersistenceManager pm, Object rowParent)
	{
		_pm     = pm;
		_rowNum = -1;
		_obj    = rowParent;
	}
	
	/**
	 * 准备回调方法
	 * @param  pm     DBPersistenceManager
	 */
	public void prepare(DBPersistenceManager pm)
	{
		_pm = pm;
	}

	/** The parameters the store hands over (DataSetPersistenceManagerImpl.setCallbackParas). */
	public void prepare(Map userParas)
	{
		_userParas = userParas;
	}
	
	/**
	 * 获得当前持久化管理器
	 * @return  DBPersistenceManager  
	 */
	protected DBPersistenceManager getPersistenceManager()
	{
	    return _pm;	
	}
	
	/**
	 * 获得当前行号
	 * @return  int  行号
	 */
	protected int getRow()
	{
		// A negative number means no row was given, so the data set's current row is fetched and
		// cached in _rowNum. If _obj is not a DataSetImpl, the negative value is returned as it
		// is.
		if (_rowNum < 0)
		{	 
			DataSet dset = getDataSet();
			if (dset != null)
				_rowNum = dset.getCurrentRow();
		}
		return _rowNum;
	}
	
	/**
	 * 设置当前行号
	 * @param  row  int 行号 
	 */
	public void setRow(int row)
	{
		_rowNum = row;
	}
	
	/**
	 * 设置持久化管理器
	 * @param  pm   DBPersistenceManager
	 */
	public void setPersistenceManager(DBPersistenceManager pm)
	{
		_pm = pm;
	}
	
	/**
	 * 获得当前数据集
	 * @return  DataSet
	 */
	public DataSet getDataSet()
	{
		// Only a DataSetImpl counts as a data set. Any other holder, such as a table object, gives
		// null here, while getUserObject still returns it.
		if (_obj instanceof DataSetImpl)
		{
			return (DataSetImpl) _obj;
		}
		return null;
	}
	
	/**
	 * 获得初始化的用户对象
	 * @return Object 用户对象
	 */
	public Object getUserObject()
	{
		return _obj;
	}
	
	//==========================================
	// callback方法的空实现
	//==========================================
	public int preCreate()
	{
		// Each default hook below logs its name and returns CALLBACK_FAILED; a subclass overrides
		// only the events it handles.
		UDOLinkLogFactory.info("preCreate() is called!");
		return CALLBACK_FAILED;
	}

	public int postCreate()
	{
		UDOLinkLogFactory.info("postCreate() is called!");
		return CALLBACK_FAILED;
	}

	public int preLoad()
	{
		UDOLinkLogFactory.info("preLoad() is called!");
		return CALLBACK_FAILED;
	}

	public int postLoad()
	{
		UDOLinkLogFactory.info("postLoad() is called!");
		return CALLBACK_FAILED;
	}

	public int preStore()
	{
		UDOLinkLogFactory.info("preStore() is called!");
		return CALLBACK_FAILED;
	}
	
	public int postStore()
	{
		UDOLinkLogFactory.info("postStore() is called!");
		return CALLBACK_FAILED;
	}
	
	public int postDelete()
	{
		UDOLinkLogFactory.info("postDelete() is called!");
		return CALLBACK_FAILED;
	}

	public int preDelete()
	{
		UDOLinkLogFactory.info("preDelete() is called!");
		return CALLBACK_FAILED;
	}

	public int preInsert()
	{
		UDOLinkLogFactory.info("preInsert() is called!");
		return CALLBACK_FAILED;
	}

	public int postInsert()
	{
		UDOLinkLogFactory.info("postInsert() is called!");
		return CALLBACK_FAILED;
	}

	public int preUpdate()
	{
		UDOLinkLogFactory.info("preUpdate() is called!");
		return CALLBACK_FAILED;
	}

	public int postUpdate()
	{
		UDOLinkLogFactory.info("postUpdate() is called!");
		return CALLBACK_FAILED;
	}

	public int preRemove()
	{
		UDOLinkLogFactory.info("preRemove() is called!");
		return CALLBACK_FAILED;
	}

	public int postRemove()
	{
		UDOLinkLogFactory.info("postRemove() is called!");
		return CALLBACK_FAILED;
	}

}
