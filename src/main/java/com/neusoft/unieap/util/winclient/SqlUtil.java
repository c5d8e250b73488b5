/*
 * Runs SQL through CommonDataAccessApplogic as one shared instance, turning any failure into
 * AppException.
 */
package com.neusoft.unieap.util.winclient;

import com.neusoft.unieap.misc.dbfunction.DBFunctionFactory;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.Date;

/**
 * Windows客户端的SQL查询：经CommonDataAccessApplogic在指定数据源上执行
 */
public class SqlUtil {

    private static SqlUtil instance = new SqlUtil();

    public static SqlUtil getInstance() {
        return instance;
    }

    /** 在缺省数据源上查询全部行 */
    public ValueDataSet executeQuery(String sql) throws AppException {
        return executeQuery(sql, null, null);
    }

    public ValueDataSet executeQuery(String sql, Object[] paras, String dataSource) throws AppException {
        // Row 0 and page size -1 ask for all rows.
        return executeQuery(sql, paras, dataSource, 0, -1);
    }

    /** 从第rowBegin行起查询pageSize行；pageSize为-1时查询全部 */
    public ValueDataSet executeQuery(String sql, Object[] paras, String dataSource, int rowBegin, int pageSize)
            throws AppException {
        try {
            return CommonDataAccessApplogic.getInstance().executeQuery(
                    new SQLQueryPara(dataSource, sql, paras, rowBegin, pageSize));
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    /** 数据库的当前时间 */
    public Date getSysdate(String dataSource) throws AppException {
        // The sysdate SQL comes from DBFunctionFactory for that data source; a null result or no
        // first row throws, otherwise column 1 is read as a timestamp.
        ValueDataSet ds = executeQuery(DBFunctionFactory.getInstance(dataSource).getSysdateSQL(), null, dataSource);
        if (ds == null || !ds.moveTo(1))
            throw new AppException("no sysdate from data source " + dataSource);
        return ds.getTimestamp(1);
    }
}
