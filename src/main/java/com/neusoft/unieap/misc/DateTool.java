/*
 * Turns an Oracle-style date mask into a SimpleDateFormat pattern and formats the date with it,
 * plus a helper for the SQL timestamp mask.
 */
package com.neusoft.unieap.misc;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateTool {

    /**
     * 按Oracle格式串（如YYYY-MM-DD HH24:MI:SS）格式化日期；日期为null时返回null
     */
    public static String getDate(Date date, String oracleFormat) {
        if (date == null)
            return null;
        // Uppercasing first lets lowercase masks work, and MM is left as month, so YYYY-MM-DD
        // HH24:MI:SS becomes yyyy-MM-dd HH:mm:ss.
        String pattern = StrTool.replace(oracleFormat.toUpperCase(), "YYYY", "yyyy");
        pattern = StrTool.replace(pattern, "DD", "dd");
        pattern = StrTool.replace(pattern, "HH24", "HH");
        pattern = StrTool.replace(pattern, "MI", "mm");
        pattern = StrTool.replace(pattern, "SS", "ss");
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 与SQL的YYYY-MM-DD HH24:MI:SS格式对应的日期串
     */
    public static String getOracleFormatDateStr(Date date) {
        return getDate(date, "YYYY-MM-DD HH24:MI:SS");
    }
}
