/*
 * Runs SQL and object queries, single and batched updates, and dataset persistence against data
 * sources reached through DBAccessHelper, from one lazily created shared instance. Methods given a
 * data-source name open their own DBPersistenceManager and close it in a finally block, so each
 * call stands alone. beginTran instead keeps an open manager with a begun transaction under a
 * returned session ID. The InTran methods and makePersistence with a session reuse that manager
 * without closing it, and commitTran or rollbackTran must come last to close it. Errors from the
 * query, update and persist calls go to ExcAct.doHandle and are rethrown as EAPException with an
 * error code and the SQL, class name or dataset involved.
 */
package com.neusoft.unieap.util.datastore.applogic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmPersistenceException;
import com.neusoft.drm.Transaction;
import com.neusoft.drm.common.impl.DataSetPersistenceManagerImpl;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.drm.dataexpress.DataSetQuery;
import com.neusoft.drm.dataexpress.impl.DataSetImpl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.ObjQueryPara;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;
import com.neusoft.uniecs.ExcAct;

import java.util.List;

import org.apache.commons.logging.Log;

public class CommonDataAccessApplogic
{
  /**
   * Debug output goes through this logger only when DataStoreDebug.debug is set; see log.
   */
  Log eaplog = LoggerManager.getEAPLogger("数据助手输出");
  /**
   * The shared instance, created on the first getInstance call.
   */
  protected static CommonDataAccessApplogic agent = null;
  
  protected CommonDataAccessApplogic()
  {
  }
  
  protected static CommonDataAccessApplogic newInstance()
  {
    return new CommonDataAccessApplogic();
  }
  
  public static CommonDataAccessApplogic getInstance()
  {
    // The instance is built on first use and the same one is returned on every later call.
    if (agent == null) {
      agent = newInstance();
    }
    return agent;
  }
  
  public ValueDataSet executeQuery(SQLQueryPara queryPara)
    throws EAPException
  {
    log(" executeQuery  is called........");
    // The returned context is not used in this method.
    getContext();
    

    DBPersistenceManager pm = DBAccessHelper.getPMByName(queryPara
      .getDSName());
    // An unknown data source gives null rather than an exception, so callers must check the
    // result.
    if (pm == null) {
      return null;
    }
    DataSet dset = null;
    try
    {
      // rows are numbered from 1
      if (queryPara.getBegin() == 0) {
        // A begin of 0 is rewritten on the caller's own queryPara, so that object reads 1
        // afterwards.
        queryPara.setBegin(1);
      }
      dset = (DataSet)pm.executeQuery(queryPara.getSQL(), queryPara
        .getParaValues(), queryPara.getBegin(), queryPara.getCounts());
      // When the manager returns a DataSet without metadata, the metadata is looked up by the
      // dataset's name and set on it. This requires the result to be a DataSetImpl.
      if (dset.getDataSetMetaData() == null)
      {

        ((DataSetImpl)dset).setDataSetMetaData(DBAccessHelper.getMetaData(dset
          .getDataSetName()));
      }
      // pm.close in the finally block runs after this wrapper is built and before the caller
      // receives it.
      ValueDataSet vdset = new ValueDataSetImpl(dset);
      return vdset;
    }
    catch (Exception e)
    {
      ExcAct.doHandle(e);
      // Any exception, including a failed DataSetImpl cast above, is reported to ExcAct and
      // wrapped as error 11100 with the SQL text as detail.
      throw new EAPException(11100, null, 
        GlobalErrorCode.getErrorMsg(11100), queryPara.getSQL(), 
        e);
    }
    finally
    {
      pm.close();
    }
   
  }
  
  public ValueDataSet executeQuery(ObjQueryPara queryPara)
    throws EAPException
  {
    log(" executeQuery  is called........,ObjQueryPara");
    String clsName = queryPara.getClassName();
    // The class name serves as the metadata key, and the metadata in turn names the data source to
    // connect to.
    DataSetMetaData dsMetaData = DBAccessHelper.getMetaData(clsName);
    getContext();
    
    // An unknown class name fails with DrmPersistenceException before any manager is opened.
    if (dsMetaData == null) {
      throw new DrmPersistenceException(" invalid dataset name!");
    }
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsMetaData
      .getDataSourceName());
    if (pm == null) {
      return null;
    }
    DataSetQuery query = (DataSetQuery)pm.newQuery(clsName, queryPara
      .getFilter());
    query.setOrdering(queryPara.getOrdering());
    query.setParaValues(queryPara.getParaValues());
    // rows are numbered from 1
    if (queryPara.getBegin() == 0) {
      queryPara.setBegin(1);
    }
    // j is the page size, and the page holding row begin is (begin + j - 1) / j, counted from 1.
    // For example, begin 1 with j 10 gives page 1, and begin 21 with j 10 gives 30/10 = page 3,
    // rows 21 to 30. Begin 25 also gives 34/10 = page 3, so results start at row 21, not 25. A
    // counts of 0 sets both page number and size to -1.
    int j = queryPara.getCounts();
    query
      .setPageNo(j == 0 ? -1 : (queryPara.getBegin() + j - 1) / j);
    query.setPageSize(j == 0 ? -1 : j);
    
    DataSet dset = null;
    try
    {
      dset = (DataSet)query.execute();
      // Unlike the SQL form, a null result is checked for here and returned as null.
      if (dset != null && dset.getDataSetMetaData() == null)
      {
        ((DataSetImpl)dset).setDataSetMetaData(DBAccessHelper
          .getMetaData(dset.getDataSetName()));
      }
      return dset == null ? null : new ValueDataSetImpl(dset);
    }
    catch (Throwable e)
    {
      // Throwable is caught rather than only Exception, so errors are wrapped too, as 11100 with
      // the class name as detail.
      ExcAct.doHandle(e);
      throw new EAPException(
        11100, 
        null, 
        GlobalErrorCode.getErrorMsg(11100), 
        queryPara
        .getClassName(), e);
    }
    finally
    {
      pm.close();
    }
   
  }
  
  public String beginTran(String dsID)
  {
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    // An unknown data source gives null and no transaction is started.
    if (pm == null) {
      return null;
    }
    Transaction tran = pm.currentTransaction();
    tran.begin();
    // pm is left open with its transaction begun. keepObject returns the session ID by which the
    // InTran methods, commitTran and rollbackTran later fetch it.
    return DBAccessHelper.getOPSysMgr().keepObject(pm);
  }
  
  public void commitTran(String sessionID)
  {
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    // The order is commit, then close, then remove the kept entry last.
    pm.currentTransaction().commit();
    pm.close();
    DBAccessHelper.getOPSysMgr().removeObjectKept(sessionID);
  }
  
  public void rollbackTran(String sessionID)
  {
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    try
    {
      // Close and removal sit in finally, so the session is released even when rollback throws.
      pm.currentTransaction().rollback();
    }
    finally
    {
      pm.close();
      DBAccessHelper.getOPSysMgr().removeObjectKept(sessionID);
    }
  }
  
  public int executeUpdate(String dsID, String sql)
    throws EAPException
  {
    log(new StringBuffer(" executeUpdate  is called........,dsID,sql=")
      .append(dsID).append(",  ").append(sql).toString());
    // A fresh manager is opened from the data-source name and closed in finally, so this update
    // runs outside any session opened by beginTran.
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    // -1 is only an initial value. On success it is replaced by executeUpdate's count, and on
    // failure an exception is thrown, so it is never returned.
    int i = -1;
    try
    {
      i = pm.executeUpdate(sql);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      // Update failures use error 11101, with the SQL text as detail.
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    finally
    {
      pm.close();
    }
    return i;
  }
  
  public int executeUpdate(String dsID, String sql, Object[] paraValues)
    throws EAPException
  {
    log(new StringBuffer(" executeUpdate  is called........,dsID,sql=")
      .append(dsID).append(",  ").append(sql).toString());
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    int i = -1;
    try
    {
      i = pm.executeUpdate(sql, paraValues);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    finally
    {
      pm.close();
    }
    return i;
  }
  
  public int executeUpdateInTran(String sessionID, String sql)
    throws EAPException
  {
    log(new StringBuffer(
      " executeUpdateInTran  is called........,sessionID,sql=").append(
      sessionID).append(",  ").append(sql).toString());
    // The session's manager is reused and not closed, so later calls in the same session and the
    // final commitTran or rollbackTran can still use it.
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    int i = -1;
    try
    {
      i = pm.executeUpdate(sql);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    return i;
  }
  
  public int executeUpdateInTran(String sessionID, String sql, Object[] paraValues)
    throws EAPException
  {
    log(new StringBuffer(
      " executeUpdateInTran  is called........,sessionID,sql=").append(
      sessionID).append(",  ").append(sql).toString());
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    int i = -1;
    try
    {
      i = pm.executeUpdate(sql, paraValues);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    return i;
  }
  
  public int[] executeUpdates(String dsID, String[] sqls)
    throws EAPException
  {
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    int[] i = null;
    try
    {
      // For failures, the whole sqls array rather than one statement is attached to the exception.
      i = pm.executeUpdateBatch(sqls);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sqls, 
        e);
    }
    finally
    {
      pm.close();
    }
    return i;
  }
  
  public int[] executeUpdateBatch(String dsID, String sql, List valueArraysList)
    throws EAPException
  {
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    int[] i = null;
    try
    {
      // Unlike executeUpdates, this takes a single SQL text together with a list of parameter
      // value sets.
      i = pm.executeUpdateBatch(sql, valueArraysList);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    finally
    {
      pm.close();
    }
    return i;
  }
  
  public int[] executeUpdateBatchInTran(String sessionID, String sql, List valueArraysList)
    throws EAPException
  {
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    int[] i = null;
    try
    {
      // The batch runs inside the session's open transaction and is not committed here; commitTran
      // or rollbackTran settles it.
      i = pm.executeUpdateBatch(sql, valueArraysList);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    return i;
  }
  
  public int[] executeUpdateBatchWithOneUnit(String dsID, String sql, List valueArraysList)
    throws EAPException
  {
    int[] i = null;
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    // The transaction begins before the try, then commits on success or rolls back on any
    // Throwable, so the batch is applied whole or not at all. The manager is closed in both cases.
    pm.currentTransaction().begin();
    try
    {
      i = pm.executeUpdateBatch(sql, valueArraysList);
      pm.currentTransaction().commit();
    }
    catch (Throwable e)
    {
      pm.currentTransaction().rollback();
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sql, 
        e);
    }
    finally
    {
      pm.close();
    }
    return i;
  }
  
  public int[] executeUpdateWithOneUnit(String dsID, String[] sqls)
    throws EAPException
  {
    int[] i = null;
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsID);
    // Same begin, commit and rollback framing as executeUpdateBatchWithOneUnit, around a batch of
    // separate statements.
    pm.currentTransaction().begin();
    try
    {
      i = pm.executeUpdateBatch(sqls);
      pm.currentTransaction().commit();
    }
    catch (Throwable e)
    {
      pm.currentTransaction().rollback();
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sqls, 
        e);
    }
    finally
    {
      pm.close();
    }
    return i;
  }
  
  public int[] executeUpdatesInTran(String sessionID, String[] sqls)
    throws EAPException
  {
    // The statements join the session's open transaction and nothing is committed until
    // commitTran.
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    int[] i = null;
    try
    {
      i = pm.executeUpdateBatch(sqls);
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11101, 
        null, 
        GlobalErrorCode.getErrorMsg(11101), sqls, 
        e);
    }
    return i;
  }
  
  /**
   * The batch in the session's transaction; without a session, on the default data source.
   */
  public int[] executeUpdateBatchInTran(String sessionID, String[] sqls)
    throws EAPException
  {
    // A null session routes to executeUpdates, which opens and closes its own manager, so these
    // statements belong to no beginTran session.
    if (sessionID == null) {
      return executeUpdates(null, sqls);
    }
    return executeUpdatesInTran(sessionID, sqls);
  }
  
  public void makePersistence(ValueDataSet dset)
    throws EAPException
  {
    log(" makePersistence  is called........,");
    String clsName = dset.getDataSetName();
    // The dataset's name is the metadata key, and the metadata's data source picks the manager. A
    // missing entry fails before any manager opens.
    DataSetMetaData dsMetaData = DBAccessHelper.getMetaData(clsName);
   
    if (dsMetaData == null) {
      throw new DrmPersistenceException(" invalid dataset name!");
    }
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsMetaData
      .getDataSourceName());
    // The dataset is handed to DataStoreDebug.dispResult before anything is persisted.
    DataStoreDebug.dispResult(dset.getDataSet());
    try
    {
      // The callback name and parameters reach the manager only when it is a
      // DataSetPersistenceManagerImpl; other managers persist without them.
      if ((pm instanceof DataSetPersistenceManagerImpl)) {
        ((DataSetPersistenceManagerImpl)pm).setCallbackParas(clsName, dset
          .getCallbackName(), dset.getCallbackParas());
      }
      pm.makePersistent(dset.getDataSet());
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11102, 
        null, 
        GlobalErrorCode.getErrorMsg(11102), dset, 
        e);
    }
    finally
    {
      pm.close();
    }
    
  }
  
  public void makePersistenceWithOneUnit(ValueDataSet dset)
    throws EAPException
  {
    String clsName = dset.getDataSetName();
    DataSetMetaData dsMetaData = DBAccessHelper.getMetaData(clsName);
   
    if (dsMetaData == null) {
      throw new DrmPersistenceException(" invalid dataset name!");
    }
    DBPersistenceManager pm = DBAccessHelper.getPMByName(dsMetaData
      .getDataSourceName());
    try
    {
      // Here begin sits inside the try, so a failure in begin itself also reaches the rollback in
      // the catch.
      pm.currentTransaction().begin();
      if ((pm instanceof DataSetPersistenceManagerImpl)) {
        ((DataSetPersistenceManagerImpl)pm).setCallbackParas(clsName, dset
          .getCallbackName(), dset.getCallbackParas());
      }
      pm.makePersistent(dset.getDataSet());
      pm.currentTransaction().commit();
    }
    catch (Throwable e)
    {
      pm.currentTransaction().rollback();
      ExcAct.doHandle(e);
      throw new EAPException(
        11102, 
        null, 
        GlobalErrorCode.getErrorMsg(11102), dset, 
        e);
    }
    finally
    {
      pm.close();
    }
    
  }
  
  public void makePersistence(ValueDataSet dset, String sessionID)
    throws EAPException
  {
    // No metadata lookup is done: the session's manager is used whatever the dataset's data source
    // is, and it stays open for the session.
    DBPersistenceManager pm = DBAccessHelper.getPMFromCache(sessionID);
    try
    {
      if ((pm instanceof DataSetPersistenceManagerImpl)) {
        ((DataSetPersistenceManagerImpl)pm).setCallbackParas(dset
          .getDataSetName(), dset.getCallbackName(), dset
          .getCallbackParas());
      }
      pm.makePersistent(dset.getDataSet());
    }
    catch (Throwable e)
    {
      ExcAct.doHandle(e);
      throw new EAPException(
        11102, 
        null, 
        GlobalErrorCode.getErrorMsg(11102), dset, 
        e);
    }
  }
  
  protected void log(String s)
  {
    // Logging depends on the static DataStoreDebug.debug flag, but callers build their message
    // strings before calling, even when nothing is logged.
    if (DataStoreDebug.debug) {
      this.eaplog.info(new StringBuffer("unieap Controller Note :  ").append(s).toString());
    }
  }
  
  protected AppContext getContext()
  {
    // Returns AppContextContainer's context unchanged; executeQuery calls this but ignores the
    // result.
    AppContext context = AppContextContainer.getAppContext();
    return context;
  }
}
