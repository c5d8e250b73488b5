/*
 * Gives data set assistants a default implementation: it inherits row-callback behaviour from
 * DataRowCallbackImpl and forwards each prepare overload unchanged. It adds typed read access to
 * state the superclass holds: the row object, the source object and a user parameter map. It also
 * stores a DSARequest.
 */
package com.neusoft.unieap.util.datastore.debug;

import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.common.dsa.DSARequest;
import com.neusoft.udolink.common.dsa.DataSetAssistant;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataRowCallbackImpl;
import com.neusoft.unieap.util.datastore.DataStore;

/**
 * <p>Title: DataSetAssistantDefaultImpl</p>
 * <p>Description:缺省的DataSetAssistant实现类</p>
 */

public class DataSetAssistantDefaultImpl extends DataRowCallbackImpl implements DataSetAssistant {
  /**
   * 描述当前事件状态
   */
  protected DSARequest _dsaRequest;

  public void prepare(DBPersistenceManager dbPmgr, int colCount, Object dw) {
    super.prepare(dbPmgr, colCount, dw);
  }

  public void prepare(DBPersistenceManager dbPmgr, Object columnsName, Object dw) {
    super.prepare(dbPmgr, columnsName, dw);
  }

  public void prepare(DBPersistenceManager dbPmgr, Object dw) {
    super.prepare(dbPmgr, dw);
  }

  public void prepare(DBPersistenceManager dbPmgr) {
    super.prepare(dbPmgr);
  }


  /**
   * 获得数据来源的DataRow根对象
   * @return DataRow
   */
  public DataRow getDataRow() {
      // The cast is unchecked. A null _objRow returns null, but a non-DataRow object throws
      // ClassCastException.
      return (DataRow)this._objRow;
  }

  /**
   * 获得数据来源的DataSet根对象
   * @return DataSet
   */
  public DataSet getDataSet() {
    // Returns null, not an exception, when the source object is absent or not a DataSet.
    if (this._obj==null)
      return null;
    if (this._obj instanceof DataSet)
      return (DataSet)this._obj;
    else
      return null;
  }

  /**
   * 获得数据来源的EAP DataStore根对象
   * @return DataStore
   */
  public DataStore getDataStore() {
    // Returns null when the parameter map is missing, the EAPDataStore key is absent, or its value
    // is not a DataStore.
    if (this._userParas==null)
      return null;
    if (this._userParas.get("EAPDataStore")==null)
      return null;
    Object obj = this._userParas.get("EAPDataStore");
    if (obj instanceof DataStore)
      return (DataStore)obj;
    else
      return null;
  }

  /**
   * 获得数据来源的EAP Query根对象
   * @return QueryImpl
   */
  public QueryImpl getQuery() {
    // Same lookup as getDataStore, for the EAPQuery key and QueryImpl type.
    if (this._userParas==null)
      return null;
    if (this._userParas.get("EAPQuery")==null)
      return null;
    Object obj = this._userParas.get("EAPQuery");
    if (obj instanceof QueryImpl)
      return (QueryImpl)obj;
    else
      return null;
  }

  /**
   * 设置Request
   * @param dsaRequest DSARequest
   */
  public void setDSARequest(DSARequest dsaRequest) {
    // Stored as given and returned by getDSARequest; nothing here checks it for null.
    _dsaRequest = dsaRequest;
  }

  /**
   * 读出当前状态
   * @return DSARequest
   */
  public DSARequest getDSARequest() {
    return _dsaRequest;
  }
}
