/*
 * Runs a report SQL query through the shared CommonDataAccessApplogic instance and turns the
 * returned ValueDataSet into a String[][] table. executeQuery builds the query parameters.
 * getColumnsString takes the column list between "select" and "from" as the keys for reading each
 * field. dateConvert formats Timestamp values, other values use toString, and null fields become
 * empty strings.
 */
package com.neusoft.unieap.comp.report.db;

import com.neusoft.unieap.comp.report.DBConn;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.sql.Timestamp;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 默认的数据库连接实现类
 * 该类将通过CommonDataAccessApplogic类完成对报表数据的操作
 */
public class DefaultDBConn implements DBConn {

    private CommonDataAccessApplogic getAgent() {
        return CommonDataAccessApplogic.getInstance();
    }

    /**
     * 通过CommonDataAccessApplogic类的ValueDataSet executeQuery(SQLQueryPara queryPara)方法，完成对报表数据的查询，
     * 将查询到若干行报表数据结果转化为String[][]类型的数据结构返回
     */
    public String[][] executeQuery(String sqlString, Object[] values) throws Exception {
        SQLQueryPara para = new SQLQueryPara();
        para.setSQL(sqlString);
        para.setBegin(1);
        para.setCounts(-1);
        // Parameter values are only set when given, so a null array runs the SQL without bound
        // values.
        if (values != null) {
            para.setParaValues(values);
        }
        getAgent().executeQuery(para);
        ValueDataSet dsResult = getAgent().executeQuery(para);
        int rows = dsResult.getRowCount();
        // Fields are read by the text between select and from, split on commas, so "select id,name
        // from t" gives the two keys id and name, and each output row is that wide.
        String[] columns = StringUtils.split(getColumnsString(sqlString), ",");
        int cols = columns.length;
        String[][] data = new String[rows][cols];
        // Result rows are visited from 1 to rows, so data-set row i fills data[i - 1].
        for (int i = 1; i < rows + 1; i++) {
            for (int j = 0; j < cols; j++) {
                dsResult.moveTo(i);
                Object obj = dsResult.getObject(columns[j]);
                if (obj == null) {
                    data[i - 1][j] = "";
                } else if ("java.sql.Timestamp".equals(obj.getClass().getName())) {
                    data[i - 1][j] = dateConvert(obj);
                } else {
                    data[i - 1][j] = obj.toString();
                }
            }
        }
        return data;
    }

    /**
     * 将查询的语句中select与from之间的属性列部分解析出来，再以","分割作为ValueDataSet对象结果的索引
     */
    private String getColumnsString(String str)
    {
        // "select" and "from" are found in any letter case, and the first "from" ends the column list.
        String lower = str.toLowerCase(Locale.ENGLISH);
        int begin = lower.indexOf("select");
        int end = lower.indexOf("from");
        if((begin >= 0) && (end > 0))
            return str.substring(begin + 6, end).trim();
        else
            return null;
    }

    /**
     * 由于查询的数据库的数据类型中包括日期等，不适合于转换为字符串的类型，在此统一进行处理成字符串时的日期格式的转换
     */
    private String dateConvert(Object obj) {
        Timestamp timestamp = (Timestamp) obj;
        // getYear counts from 1900 and getMonth from 0, so both are shifted. No field is
        // zero-padded, so month 3, day 5 at 9:05:00 gives "year-3-5 9:5:0".
        String year = Integer.toString(timestamp.getYear() + 1900);
        String month = Integer.toString(timestamp.getMonth() + 1);
        String date = Integer.toString(timestamp.getDate());
        int hours = timestamp.getHours();
        int minutes = timestamp.getMinutes();
        int seconds = timestamp.getSeconds();

        // A value at exactly midnight is written as the date alone, with no time part.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            return new StringBuffer(String.valueOf(year)).append("-").append(
                    month).append("-").append(date).toString();
        } else {
            return new StringBuffer(String.valueOf(year)).append("-").append(
                    month).append("-").append(date).append(" ").append(
                    Integer.toString(hours)).append(":").append(
                    Integer.toString(minutes)).append(":").append(
                    Integer.toString(seconds)).toString();
        }
    }

}
