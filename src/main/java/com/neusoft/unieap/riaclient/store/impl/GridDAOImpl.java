/*
 * Answers grid requests by reading every request parameter that is a DataStore, or an IDataStore
 * that wraps one, and handling it according to its data source type. "dataset" stores are paged,
 * counted or persisted through the paged and common data access logic. "pojo" stores are passed
 * one at a time to the POJOService found through InteractionObjectFactory. Every result lands in a
 * new ResponseEnvelope whose app code starts at 0. Statistics run a single aggregate query,
 * "select count(1) as totalcount" plus one "func(column)" per statistics entry, and write the
 * total and each aggregate back into the same store.
 */
package com.neusoft.unieap.riaclient.store.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.Query;
import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.ria.dao.StatementDAO;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IGridDAO;
import com.neusoft.unieap.riaclient.store.IPOJOService;
import com.neusoft.unieap.riaclient.util.EnvelopeUtil;
import com.neusoft.unieap.riaclient.util.SQLCacheUtil;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.RequestEnvelope;
import com.neusoft.unieap.util.ResponseEnvelope;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;
import com.neusoft.unieap.util.datastore.applogic.PagedDataAccessApplogic;
import com.neusoft.uniecs.ExcAct;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GridDAOImpl extends PagedDataAccessApplogic implements IGridDAO {
    /**
     * 将RequestEnvelope的参数封装到指定的ID的DataStore
     * 并从业务处理逻辑层来获取查询结果
     */
    public ResponseEnvelope load(RequestEnvelope rqev) throws EAPException {
        ResponseEnvelope rsev = new ResponseEnvelope();
        rsev.getHeader().setAppCode(0);
        //获取RequestEnvelope中所有的DataStore
        Map dsMap = rqev.getBody().getAllParameters();
        DataStore ds = null;
        String dsID = null;
        // Each key is used as the store ID, and the response stores the result under that same
        // key.
        Iterator keyIter = dsMap.keySet().iterator();
        while (keyIter.hasNext()) {
            dsID = (String) keyIter.next();
            //RequestEnvelope中的对象只能是IDataStore或者DataStore的实例，不是则不处理
            if (dsMap.get(dsID) instanceof IDataStore ||
                    dsMap.get(dsID) instanceof DataStore) {
                if (dsMap.get(dsID) instanceof IDataStore) {
                    // A wrapper's getStore() result is cast to DataStore, so a wrapper holding any
                    // other type fails here with ClassCastException.
                    ds = ((DataStore) ((IDataStore) dsMap.get(dsID)).getStore());
                } else {
                    ds = (DataStore) dsMap.get(dsID);
                }
            } else {
                continue;
            }
            // The request key overrides whatever ID the store carried, so the store ID and the
            // response key always match.
            ds.setId(dsID);
            ds.setCountPolicy(1);

            // A store whose type is neither "dataset" nor "pojo" is neither loaded nor added to
            // the response.
            if ("dataset".equals(ds.getDataSourceType())) {
                //SQL语句封装
                SQLCacheUtil.loadCachedSQL(ds);
                try {
                    //从指定的业务处理逻辑实例中读取查询结果
                    ds = PagedDataAccessApplogic.getInstance().getPage(ds, ds.getPageNo());
                } catch (EAPException e) {
                    EnvelopeUtil.setException(rsev, e);
                    ds.cancelUpdates();
                    e.printStackTrace();
                }
                rsev.getBody().addParameter(dsID, ds);
            } else if ("pojo".equals(ds.getDataSourceType())) {
                IPOJOService pojoService = (IPOJOService) InteractionObjectFactory.getInstance().getInteractionObject("POJOService", AppContextContainer.getAppContext());
                RequestEnvelope tempReq = new RequestEnvelope();
                ResponseEnvelope tempRes = new ResponseEnvelope();
                // The temporary request holds only this one store, so the service sees exactly one
                // ID.
                tempReq.getBody().addParameter(dsID, ds);
                tempRes = pojoService.load(tempReq, dsID);
                // Everything in the service response is merged in, and any key already present in
                // rsev is overwritten.
                rsev.getBody().getAllParameters().putAll(tempRes.getBody().getAllParameters());
            }
        }
        return rsev;
    }

    /**
     * 更新dataStore相关统计数据
     */
    public ResponseEnvelope loadStatistics(RequestEnvelope rqev) throws EAPException {
        ResponseEnvelope rsev = new ResponseEnvelope();
        rsev.getHeader().setAppCode(0);
        // Unlike load, only plain DataStore values are handled here; IDataStore wrappers and all
        // other values are skipped.
        for (Iterator items = rqev.getBody().getAllParameters().values().iterator(); items.hasNext(); ) {
            Object obj = items.next();
            // only a DataSet's statistics are counted here; a "pojo" store's count comes with its rows (IPOJOService)
            if (obj instanceof DataStore && "dataset".equals(((DataStore) obj).getDataSourceType())) {
                DataStore ds = (DataStore) obj;
                // The cached SQL is loaded first because calcStatistics decides its query source
                // from getSql() and getStatement().
                SQLCacheUtil.loadCachedSQL(ds);
                calcStatistics(ds);
                // The store is keyed by its own getId(), not by its request key.
                rsev.getBody().addParameter(ds.getId(), ds);
            }
        }
        return rsev;
    }

    /**
     * 计算相关统计数据
     */
    private void calcStatistics(DataStore store) {
        // The SQL source is chosen in this order: explicit SQL with the data source from the
        // DataSet metadata, then the Statement with its own data source, else no SQL at all, so
        // the query is built from the DataSet metadata.
        String datasetName = store.getDatasetName();
        String sql = null;
        Statement statement = store.getStatement();
        DataSetMetaData dsMetaData = null;
        String dataSourceID = null;
        if (store.getSql() != null) {
            dsMetaData = DrmSysManager.getInstance().getMetaData(datasetName);
            dataSourceID = dsMetaData.getDataSourceName();
            sql = store.getSql();
        } else if (statement != null) {
            dataSourceID = statement.getDataSourceID();
            sql = store.getStatement().getStatement();
        } else {
            dsMetaData = DrmSysManager.getInstance().getMetaData(datasetName);
            dataSourceID = dsMetaData.getDataSourceName();
        }
        DBPersistenceManager pm = getPM(store);
        DrmSysManager.setUserObject(AppContextContainer.getAppContext());
        try {
            // Worked example: statistics {amount=sum} and SQL "select * from t order by id"
            // produce "select count(1) as totalcount,sum(amount) as sum_amount from (select * from
            // t )".
            StringBuffer buf = new StringBuffer("select count(1) as totalcount");
            if (sql == null) {
                Query query = null;
                if (store.getDataSet().getCallbackParas() == null
                        || (query = (Query) store.getDataSet().getCallbackParas().remove("EAPQuery")) == null) {
                    query = getQuery(pm, store);
                }
                buf.append(getStatisticsMeta(store, dsMetaData));
                // 除去select */attributes
                String s = ((QueryImpl) query).getMainSQLBody();
                // The text after the first "FROM" is kept, and the select list is replaced by the
                // count and the aggregates; "SELECT a,b FROM t" becomes " t".
                buf.append(s.substring(s.toUpperCase().indexOf("FROM") + 4));
                // 可能含有 order by 子句，如果有order by子句，去除此子句
                s = ((QueryImpl) query).getWhereSQLStatement();
                if (((QueryImpl) query).isValidStr(s)) {
                    int k = s.toUpperCase().lastIndexOf("ORDER BY");
                    // ORDER BY is cut only when it appears after position 0 and no ")" follows it,
                    // so an ORDER BY inside a trailing subquery or function call is kept.
                    if (k > 0 && s.indexOf(")", k) < 0) {
                        s = s.substring(0, k);
                    }
                    buf.append(s);
                }
            } else {
                buf.append(getStatisticsMeta(store, null));
                // 可能含有 order by 子句，如果有order by子句，去除此子句
                int k = sql.toLowerCase().lastIndexOf("order by");
                // Same rule as the where clause above, matched in lower case; the trimmed SQL is
                // then wrapped in parentheses as the FROM source.
                if (k > 0 && sql.indexOf(")", k) < 0) {
                    sql = sql.substring(0, k);
                }
                buf.append("(").append(sql).append(")");
            }
            ValueDataSet vds = CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(dataSourceID, buf.toString(),
                    store.getParaValues(), 1, 1));
            // The count query returns a single row, and reads below come from it.
            vds.moveTo(1);
            if (store.getStatistics() != null) {
                Iterator i;
                Map statistics = new HashMap();
                // A new map is built with the same keys, but each value changes from the function
                // name to its result, read from column "<func>_<column>" (for example
                // "sum_amount").
                for (i = store.getStatistics().entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    String v = (String) entry.getValue();
                    v = vds.getString(v.concat("_").concat((String) entry.getKey()));
                    statistics.put(entry.getKey(), v);
                }

                store.setStatistics(statistics);
            }
            store.setTotalCount(vds.getInt("totalcount"));
        } catch (Throwable e) {
            // Every Throwable, including failures in identifier checks and the query, goes to
            // ExcAct.doHandle, and the finally block closes the persistence manager in every case.
            ExcAct.doHandle(e);
        } finally {
            pm.close();
        }
    }

    /**
     * 获取统计语句块
     */
    private StringBuffer getStatisticsMeta(DataStore ds, DataSetMetaData dsMetaData) {
        // Each entry adds ",func(column) as func_column" and the buffer always ends with " from ",
        // so null or empty statistics yield just " from ".
        StringBuffer buf = new StringBuffer("");
        if (ds.getStatistics() != null) {
            for (Iterator i = ds.getStatistics().entrySet().iterator(); i.hasNext(); ) {
                buf.append(",");
                Map.Entry entry = (Map.Entry) i.next();
                // Both the function name and the column key must pass StatementDAO.isIdentifier
                // before either is written into the SQL text. The key is checked only for that,
                // since its value is appended separately below.
                String value = checkIdentifier((String) entry.getValue());
                checkIdentifier((String) entry.getKey());
                buf.append(value).append("(").append(
                        dsMetaData != null ? dsMetaData.getAttribute((String) entry.getKey()).getFullName()
                                : (String) entry.getKey()).append(")").append(" as ").append(value).append("_").append(
                        entry.getKey());
            }
        }
        buf.append(" from ");
        return buf;
    }

    /**
     * Returns its argument unchanged, or throws IllegalArgumentException naming the rejected item.
     */
    private static String checkIdentifier(String s) {
        if (!StatementDAO.isIdentifier(s)) {
            throw new IllegalArgumentException("invalid statistics item: " + s);
        }
        return s;
    }

    /**
     * 调用指定的业务逻辑层进行DataStore持久化
     */
    public ResponseEnvelope save(RequestEnvelope rqev) throws EAPException {
        ResponseEnvelope rsev = new ResponseEnvelope();
        rsev.getHeader().setAppCode(0);
        // The success message is set up front. On failure the exception is recorded on rsev and
        // then rethrown, so the loop stops at the first failing store and rsev is not returned.
        rsev.getHeader().setMsg("持久化成功！");
        //获取RequestEnvelope中所有的DataStore
        Map dsMap = rqev.getBody().getAllParameters();
        DataStore ds = null;
        String dsID = null;
        Iterator keyIter = dsMap.keySet().iterator();
        while (keyIter.hasNext()) {
            dsID = (String) keyIter.next();
            //RequestEnvelope中的对象只能是IDataStore或者DataStore的实例，不是则不处理
            if (dsMap.get(dsID) instanceof IDataStore ||
                    dsMap.get(dsID) instanceof DataStore) {
                if (dsMap.get(dsID) instanceof IDataStore) {
                    ds = ((DataStore) ((IDataStore) dsMap.get(dsID)).getStore());
                } else {
                    ds = (DataStore) dsMap.get(dsID);
                }
            } else {
                continue;
            }
            try {
                if ("dataset".equals(ds.getDataSourceType())) {
                    ValueDataSet vds = ds.getDataSet();
                    // A dataset store persists its ValueDataSet directly and adds nothing to the
                    // response.
                    CommonDataAccessApplogic.getInstance().makePersistence(vds);
                } else if ("pojo".equals(ds.getDataSourceType())) {
                    IPOJOService pojoService = (IPOJOService) InteractionObjectFactory.getInstance().getInteractionObject("POJOService", AppContextContainer.getAppContext());
                    RequestEnvelope tempReq = new RequestEnvelope();
                    tempReq.getBody().addParameter(dsID, ds);
                    pojoService.makePersistence(tempReq, dsID);
                    // What comes back is the body of the temporary request, not a service
                    // response, so the response gets this store plus anything the service added to
                    // that request.
                    rsev.getBody().getAllParameters().putAll(tempReq.getBody().getAllParameters());
                }
            } catch (EAPException e) {
                EnvelopeUtil.setException(rsev, e);
                ds.cancelUpdates();
                e.printStackTrace();
                throw e;
            }
            ds.setId(dsID);
        }
        return rsev;
    }

    /**
     * Follows the same flow as load, but page size is forced to 1 so getPage returns a single row
     * of page getPageNo(). Neither the SQL cache nor the count policy is applied, and pojo stores
     * go to the service's loadFristRow.
     */
    public ResponseEnvelope loadFristRow(RequestEnvelope rqev) throws EAPException {
        ResponseEnvelope rsev = new ResponseEnvelope();
        rsev.getHeader().setAppCode(0);
        //获取RequestEnvelope中所有的DataStore
        Map dsMap = rqev.getBody().getAllParameters();
        DataStore ds = null;
        String dsID = null;
        Iterator keyIter = dsMap.keySet().iterator();
        while (keyIter.hasNext()) {
            dsID = (String) keyIter.next();
            //RequestEnvelope中的对象只能是IDataStore或者DataStore的实例，不是则不处理
            if (dsMap.get(dsID) instanceof IDataStore ||
                    dsMap.get(dsID) instanceof DataStore) {
                if (dsMap.get(dsID) instanceof IDataStore) {
                    ds = ((DataStore) ((IDataStore) dsMap.get(dsID)).getStore());
                } else {
                    ds = (DataStore) dsMap.get(dsID);
                }
            } else {
                continue;
            }
            ds.setId(dsID);

            if ("dataset".equals(ds.getDataSourceType())) {
                try {
                    ds.setPageSize(1);
                    //从指定的业务处理逻辑实例中读取查询结果
                    ds = PagedDataAccessApplogic.getInstance().getPage(ds, ds.getPageNo());
                } catch (EAPException e) {
                    EnvelopeUtil.setException(rsev, e);
                    ds.cancelUpdates();
                    e.printStackTrace();
                }
                rsev.getBody().addParameter(dsID, ds);
            } else if ("pojo".equals(ds.getDataSourceType())) {
                IPOJOService pojoService = (IPOJOService) InteractionObjectFactory.getInstance().getInteractionObject("POJOService", AppContextContainer.getAppContext());
                RequestEnvelope tempReq = new RequestEnvelope();
                ResponseEnvelope tempRes = new ResponseEnvelope();
                tempReq.getBody().addParameter(dsID, ds);
                tempRes = pojoService.loadFristRow(tempReq, dsID);
                rsev.getBody().getAllParameters().putAll(tempRes.getBody().getAllParameters());
            }
        }
        return rsev;
    }

    /**
     * Returns each DataStore parameter under its request key with no data access; IDataStore
     * wrappers and other values are dropped.
     */
    public ResponseEnvelope loadMetadata(RequestEnvelope rqev) throws EAPException {
        // a store read from the request holds its DataSet's (or entity's) metadata and no rows yet
        ResponseEnvelope rsev = new ResponseEnvelope();
        rsev.getHeader().setAppCode(0);
        for (Iterator items = rqev.getBody().getAllParameters().entrySet().iterator(); items.hasNext(); ) {
            Map.Entry entry = (Map.Entry) items.next();
            if (entry.getValue() instanceof DataStore) {
                rsev.getBody().addParameter((String) entry.getKey(), entry.getValue());
            }
        }
        return rsev;
    }
}
