/*
 * Runs ad-hoc SQL one page at a time and keeps the paging state inside the DataStore. query
 * fetches the first page and stores the page number, the page size, the total row count, and the
 * SQL with its data source in paraValues. The navigation methods read these back and call getPage,
 * which reruns both the count and the page query on every move. Rows are numbered from 1, and the
 * total comes from rewriting the SQL into a count query.
 */
package com.neusoft.unieap.bl.applogic.impl.winclient;

import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.bl.applogic.winclient.ISqlQueryApplogic;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.winclient.SqlUtil;

public class SqlQueryApplogic extends AppLogicObjectBase implements
        ISqlQueryApplogic {

    public DataStore getFirstPage(DataStore store) throws AppException {
        return getPage(store, 1);
    }

    /**
     * Rounds up: 25 rows at size 10 gives page 3, and so does 30 rows.
     */
    public DataStore getLastPage(DataStore store) throws AppException {
        int allRowCount = store.getTotalCount();
        int pageSize = store.getPageSize();
        int pageIndex;
        if (allRowCount % pageSize == 0) {
            pageIndex = allRowCount / pageSize;
        } else {
            pageIndex = allRowCount / pageSize + 1;
        }
        return getPage(store, pageIndex);
    }

    /**
     * The index is not checked here, so callers must keep the page number between 1 and the last
     * page.
     */
    public DataStore getNextPage(DataStore store) throws AppException {
        return getPage(store, store.getPageNo() + 1);
    }

    public DataStore getPriorPage(DataStore store) throws AppException {
        return getPage(store, store.getPageNo() - 1);
    }

    public DataStore getPage(DataStore store, int pageIndex)
            throws AppException {
        int pageSize = store.getPageSize();
        // For example, page 3 at size 10 starts at row 21.
        int rowBegin = pageSize * (pageIndex - 1) + 1;
        Object[] objs = store.getParaValues();
        // paraValues must be laid out as query sets them: the SQL at index 0 and the data source
        // at index 1.
        String sql = (String) objs[0];
        String dataSource = (String) objs[1];
        store.setPageNo(pageIndex);
        // The count is read again on every page move, so rows added or removed since the last call
        // show up.
        store.setTotalCount(getTotalRowCount(sql, dataSource));
        store.setDataSet(getData(sql, dataSource, rowBegin, pageSize));
        return store;
    }

    public DataStore query(String sql, int pageSize, String dataSource)
            throws AppException {
        ValueDataSet vdsObj = getData(sql, dataSource, 1, pageSize);
        DataStore store = new DataStore();
        store.setPageNo(1);
        store.setPageSize(pageSize);
        // For a negative page size, the total is taken from the rows already fetched instead of
        // running a count query.
        if (pageSize < 0) {
            store.setTotalCount(vdsObj.getRowCount());
        } else {
            store.setTotalCount(getTotalRowCount(sql, dataSource));
        }
        store.setDataSet(vdsObj);
        Object[] params = { sql, dataSource };
        store.setParaValues(params);

        return store;
    }

    /**
     *
     * 功能描述: 执行查询，返回根据参数只返回某一页数据
     *
     * @param sql
     * @param dataSource
     * @param rowBegin
     * @param pageSize
     * @return
     * @throws AppException
     */
    private ValueDataSet getData(String sql, String dataSource, int rowBegin,
            int pageSize) throws AppException {
		return SqlUtil.getInstance().executeQuery(sql, null,
				dataSource, rowBegin, pageSize);
    }

    /**
     *
     * 功能描述: 将用户提交的sql封装后查询数据库获取总记录数
     *
     * @param sql
     * @param dataSource
     * @return
     * @throws AppException
     */
    private int getTotalRowCount(String sql, String dataSource)
            throws AppException {

        // Each whitespace character becomes a single space, so " FROM " is found after newlines or
        // tabs, and indexes still line up with the original sql. For example, "select a\nfrom t
        // where x=1" becomes "select count(1) as rowcount\nfrom t where x=1". Only the first FROM
        // is used.
        String upcaseSql = sql.toUpperCase().replaceAll("\\s", " ");
        int head = upcaseSql.indexOf(" FROM ");
        int tail = sql.length();
        String countSql = null;
        // With GROUP BY, the rewritten query would give one count per group. So each group is
        // selected as 1 inside a subquery, and those rows are counted.
        if (upcaseSql.indexOf(" GROUP ") > 0) {
            countSql = "select count(1) as rowcount from (select 1 ".concat(sql.substring(head,tail)).concat( " )" );
        }else{
            countSql = "select count(1) as rowcount".concat(sql
                    .substring(head, tail));
        }
        ValueDataSet ds = null;
        try {
            ds = SqlUtil.getInstance().executeQuery(countSql, null,
                    dataSource);
            if (ds != null) {
                ds.moveTo(1);
                return ds.getInt("rowcount");
            }

        } catch (AppException e) {
            // If the rewritten count fails, the whole original query is wrapped as a subquery and
            // counted, and the count is read by column position.
            countSql = "select count(1) from (".concat(sql).concat(")");
            ds = SqlUtil.getInstance().executeQuery(countSql, null,
                    dataSource);
            if (ds != null) {
                ds.moveTo(1);
                return ds.getInt(1);
            }
        }
        // Returns 0 when the executor gives back null.
        return 0;

    }

}
