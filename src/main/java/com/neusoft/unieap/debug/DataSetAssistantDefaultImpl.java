package com.neusoft.unieap.debug;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataRowCallbackImpl;
import com.neusoft.unieap.datawindow.DataWindow;

/**
 * DataSetAssistant默认实现类
 */
public class DataSetAssistantDefaultImpl extends DataRowCallbackImpl implements DataSetAssistant {
	
	/**
	 * 构造函数
	 */
	public DataSetAssistantDefaultImpl() {
	}

	/**
	 * 方法功能：调用父类的prepare方法
	 * @param pm 实现数据库连接持久化管理者接口的数据库连接
	 * @param row int类型参数 行号
	 * @param obj Object类型参数 DataSet或DataWindow
	 */
	public void prepare(DBPersistenceManager pm, int row, Object obj) {
		super.prepare(pm, row, obj);
	}

	/**
	 * 方法功能：调用父类的prepare方法
	 * @param pm 实现数据库连接持久化管理者接口的数据库连接
	 * @param obj Object类型参数 数据行
	 * @param obj1 Object类型参数 DataSet或DataWindow
	 */
	public void prepare(DBPersistenceManager pm, Object obj, Object obj1) {
		super.prepare(pm, obj, obj1);
	}

	/**
	 * 方法功能：调用父类的prepare方法
	 * @param pm 实现数据库连接持久化管理者接口的数据库连接
	 * @param obj DataSet或DataWindow
	 */
	public void prepare(DBPersistenceManager pm, Object obj) {
		super.prepare(pm, obj);
	}

	/**
	 * 方法功能：调用父类的prepare方法
	 * @param pm 实现数据库连接持久化管理者接口的数据库连接
	 */
	public void prepare(DBPersistenceManager pm) {
		super.prepare(pm);
	}
	
	/**
	 * 当前游标数据行
	 * 注意！！！此方法只适合在callback()方法中正确调用
	 * 
	 * @return
	 */
	public DataRow getDataRow() {
		return (DataRow)_objRow;
	}
	
	/**
	 * 返回DataSet
	 * @return
	 */
	public DataSet getDataSet() {
		// Unwraps a DataWindow to its DataSet. Any other kind of bound object, or none at all,
		// gives null.
		if (_obj == null)
			return null;
		
		if (_obj instanceof DataSet)
			return (DataSet)_obj;
		else if(_obj instanceof DataWindow) {
			DataWindow dw = (DataWindow)_obj;
			return dw.getDataSet();
		}
		
		return null;
	}
	
	/**
	 * 返回DataWindow
	 * @return
	 */
	public DataWindow getDataWindow() {
		// Gives null when the bound object is a plain DataSet, even though getDataSet would return
		// it.
		if (_obj == null)
			return null;		
		
		if (_obj instanceof DataWindow)
			return (DataWindow)_obj;
		else
			return null;
	}

	/**
	 * 配置DataSet调试辅助处理请求对象
	 * @param dsaRequest
	 */
	public void setDSARequest(DSARequest dsaRequest) {
		_dsaRequest = dsaRequest;
	}
	
	/**
	 * 返回DataSet调试辅助处理请求对象
	 * @return
	 */
	public DSARequest getDSARequest() {
		return _dsaRequest;
	}
	
	protected DSARequest _dsaRequest; /**< DataSet调试辅助处理请求对象 */
}
