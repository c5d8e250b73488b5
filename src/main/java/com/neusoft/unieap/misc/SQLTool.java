package com.neusoft.unieap.misc;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 提供对在系统中经常用的SQL函数和操作
 * </p>
 */

public class SQLTool {
    /**
     * 日期显示格式:YYYY-MM-DD  如：2003-01-01
     */
    public static final String YYYY_MM_DD = "YYYY-MM-DD";

    /**
     * 日期显示格式:YYYYMMDD  如：20010101
     */
    public static final String YYYYMMDD = "YYYYMMDD";

    /**
     * 日期显示格式:YYYY-MM-DD HH24:MI:SS  如：2003-01-01 12:00:00
     */
    public static final String YYYY_MM_DD_HH24_MI_SS = "YYYY-MM-DD HH24:MI:SS";

    /**
     * 把字符串转化为SQL语句可用的数据
     *
     * @param val 转化对象
     * @return SQL可用数据
     */
    public static String toSQLVal(String val) {
        // Null becomes the unquoted NULL keyword. Otherwise quotes are doubled, so it's becomes
        // 'it''s'.
        String strRet = null;

        if (val == null) {
            strRet = "NULL";
        } else {
            // 单引号转义为两个单引号
            strRet = new StringBuffer("'").append(val.replace("'", "''")).append("'").toString();
        }

        return strRet;
    }

    /**
     * 把Integer转化为SQL语句可用的数据
     *
     * @param val 转化对象
     * @return SQL可用数据
     */
    public static String toSQLVal(Integer val) {
        String strRet = null;

        if (val == null) {
            strRet = "NULL";
        } else {
            // Numbers are emitted unquoted.
            strRet = val.toString();
        }

        return strRet;
    }

    /**
     * 把Double转化为SQL语句可用的数据
     *
     * @param val 转化对象
     * @return SQL可用数据
     */
    public static String toSQLVal(Double val) {
        String strRet = null;

        if (val == null) {
            strRet = "NULL";
        } else {
            // Double.toString switches to exponent form at 10^7 and above and below 10^-3, for
            // example 1.0E7.
            strRet = val.toString();
        }

        return strRet;
    }

    /**
     * 把Date转化为SQL语句可用的Timestamp数据  格式为:YYYY-MM-DD HH24:MI:SS  如：2003-01-01 12:00:00
     *
     * @param val 转化对象
     * @return SQL可用数据
     */
    public static String toSQLVal(Date val) {
        String strRet = null;

        if (val == null) {
            strRet = "NULL";
        } else {
            // The mask here must match the string that DateTool.getOracleFormatDateStr produces.
            // The result ends with a space.
            strRet = new StringBuffer("TO_DATE('").append(DateTool.
                    getOracleFormatDateStr(val)).append(
                    "','YYYY-MM-DD HH24:MI:SS') ").toString();
        }

        return strRet;
    }

    /**
     * 把字符串转化为以YYYYMMDD为格式的SQL语句可用的date数据
     *
     * @param val 字符串
     * @return SQL可用的date数据
     */
    public static String strToSQLDateVal(String val) {
        // For example, "20030101" gives TO_DATE('20030101','YYYYMMDD').
        return strToSQLDateVal(val, "YYYYMMDD");
    }

    /**
     * 把字符串转化为以format为格式的SQL语句可用的date数据
     *
     * @param val 字符串
     * @param format 格式  例如:YYYYMMDD
     * @return SQL可用的date数据
     */
    public static String strToSQLDateVal(String val, String format) {
        String strRet = null;

        // An empty string is treated like null and yields NULL. The format is inserted as given.
        if ((val != null) && !val.equals("")) {
            strRet = new StringBuffer("TO_DATE('").append(val.replace("'", "''")).append("','").
                     append(format).append("') ").toString();
        } else {
            strRet = "NULL";
        }

        return strRet;
    }

    /**
     * 把fieldName,val 组成 fieldName=val 的形式
     *
     * @param fieldName 列名
     * @param val 值
     * @return 组成的字串， 例如:fieldName=val
     */
    public static String assemEvaluate(String fieldName, String val) {
        if (fieldName == null) {
            // A null column name returns this message text in place of a fragment, and no
            // exception is thrown.
            return "列名为空！";
        }

        // The leading space lets the fragment be appended directly, giving " a='x'".
        return new StringBuffer(" ").append(fieldName).append("=").
                append(toSQLVal(val)).toString();
    }

    /**
     * 把fieldName,val 组成 fieldName=val 的形式
     *
     * @param fieldName 列名
     * @param val 值
     * @return 组成的字串， 例如:fieldName=val
     */
    public static String assemEvaluate(String fieldName, Integer val) {
        if (fieldName == null) {
            return "列名为空！";
        }

        return new StringBuffer(" ").append(fieldName).append("=").
                append(toSQLVal(val)).toString();
    }

    /**
     * 把fieldName,val 组成 fieldName=val 的形式
     *
     * @param fieldName 列名
     * @param val 值
     * @return 组成的字串， 例如:fieldName=val
     */
    public static String assemEvaluate(String fieldName, Double val) {
        if (fieldName == null) {
            return "列名为空！";
        }

        return new StringBuffer(" ").append(fieldName).append("=").
                append(toSQLVal(val)).toString();
    }

    /**
     * 把fieldName,val 组成 fieldName=val 的形式
     *
     * @param fieldName 列名
     * @param val 值
     * @return 组成的字串， 例如:fieldName=val
     */
    public static String assemEvaluate(String fieldName, Date val) {
        if (fieldName == null) {
            return "列名为空！";
        }

        return new StringBuffer(" ").append(fieldName).append("=").
                append(toSQLVal(val)).toString();
    }

    /**
     * 把fieldName,relation,val 组成 fieldName relation val 的形式
     *
     * @param fieldName 列名
     * @param relation 运算符
     * @param val 值
     * @return 组成的字串，例如:fieldName relation val
     */
    public static String assemCriteria(String fieldName, String relation,
                                       String val) {
        String strRet = null;

        if (fieldName == null) {
            return "列名为空！";
        }

        strRet = new StringBuffer(" ").append(fieldName).toString();

        // relation must not be null, because equals is called on it. With a null value only "="
        // becomes IS NULL, and other operators are emitted with NULL as is.
        if ((val == null) && relation.equals("=")) {
            relation = "IS";
        }

        // Only lowercase "like" wraps the value in %. ("name", "like", "ab") gives " name like
        // '%ab%' ", while "LIKE" takes the else branch and matches the exact quoted value.
        if ((val != null) && relation.equals("like")) {
            strRet = new StringBuffer(strRet).append(" ").append(relation).
                     append(" ").append("'%").append(val.replace("'", "''")).append("%'").
                     append(" ").toString();
        } else {
            strRet = new StringBuffer(strRet).append(" ").append(relation).
                     append(" ").append(toSQLVal(val)).append(" ").toString();
        }

        return strRet;
    }

    /**
     * 把fieldName,relation,val 组成 fieldName relation val 的形式
     *
     * @param fieldName 列名
     * @param relation 运算符
     * @param val 值
     * @return 组成的字串，例如:fieldName relation val
     */
    public static String assemCriteria(String fieldName, String relation,
                                       Integer val) {
        String strRet = null;

        if (fieldName == null) {
            return "列名为空！";
        }

        strRet = new StringBuffer(" ").append(fieldName).toString();

        if ((val == null) && relation.equals("=")) {
            relation = "IS";
        }

        strRet = new StringBuffer(strRet).append(" ").append(relation).append(" ").
                 append(toSQLVal(val)).append(" ").toString();

        return strRet;
    }

    /**
     * 把fieldName,relation,val 组成 fieldName relation val 的形式
     *
     * @param fieldName 列名
     * @param relation 运算符
     * @param val 值
     * @return 组成的字串，例如:fieldName relation val
     */
    public static String assemCriteria(String fieldName, String relation,
                                       Double val) {
        String strRet = null;

        if (fieldName == null) {
            return "列名为空！";
        }

        strRet = new StringBuffer(" ").append(fieldName).toString();

        if ((val == null) && relation.equals("=")) {
            relation = "IS";
        }

        strRet = new StringBuffer(strRet).append(" ").append(relation).append(" ").
                 append(toSQLVal(val)).append(" ").toString();

        return strRet;
    }

    /**
     * 把fieldName,relation,val 组成 fieldName relation val 的形式
     *
     * @param fieldName 列名
     * @param relation 运算符
     * @param val 值
     * @return 组成的字串，例如:fieldName relation val
     */
    public static String assemCriteria(String fieldName, String relation,
                                       Date val) {
        String strRet = null;

        if (fieldName == null) {
            return "列名为空！";
        }

        strRet = new StringBuffer(" ").append(fieldName).toString();

        if ((val == null) && relation.equals("=")) {
            relation = "IS";
        }

        strRet = new StringBuffer(strRet).append(" ").append(relation).append(" ").
                 append(toSQLVal(val)).append(" ").toString();

        return strRet;
    }

    /**
     * sql语句中粘贴
     *
     * @param aSQL 原sql语句
     * @param aChoice 要附加的语句  比如：ab01_id in (1,2,3,4,5) ，这里不能以 and 开始
     * @return 粘贴后的语句 (遇到order,group 断开), 没有附加语句直接返回原句
     */
    public static String pasteSQL(String aSQL, String aChoice) {
        int pos = -1;
        String tempASQL;

        // Blank SQL returns "" and not the input.
        if ((aSQL == null) || (aSQL.trim().length() == 0)) {
            return "";
        }

        if ((aChoice == null) || (aChoice.trim().length() == 0)) {
            return aSQL;
        }

        // The uppercased copy is used only to locate keywords. The pieces are cut from aSQL, so
        // the original case is kept.
        tempASQL = aSQL.toUpperCase();

        // 取GROUP和ORDER中最先出现的位置
        int groupPos = keywordPos(tempASQL, "GROUP");
        int orderPos = keywordPos(tempASQL, "ORDER");
        // The insertion point is the earlier of GROUP BY and ORDER BY.
        pos = (groupPos == -1) ? orderPos
            : ((orderPos == -1) ? groupPos : Math.min(groupPos, orderPos));

        if (pos == -1) {
            // Presence of WHERE is checked over the whole statement, so the choice is joined with
            // AND whenever WHERE appears anywhere.
            if (tempASQL.indexOf("WHERE") >= 0) {
                return aSQL.concat(" AND ").concat(aChoice);
            } else {
                return aSQL.concat(" WHERE ").concat(aChoice);
            }
        } else {
            if (tempASQL.indexOf("WHERE") >= 0) {
                return aSQL.substring(0, pos).concat(" AND ").concat(aChoice).concat(" ")
                           .concat(aSQL.substring(pos));
            } else {
                return aSQL.substring(0, pos).concat(" WHERE ").concat(aChoice).concat(" ")
                           .concat(aSQL.substring(pos)); // 保留原字母大小写
            }
        }
    }

    private static int keywordPos(String upperSQL, String keyword) {
        Matcher m = Pattern.compile("\\b" + keyword + "\\s+BY\\b").matcher(upperSQL);
        return m.find() ? m.start() : -1;
    }

    /**
     * 测试用
     * @param args
     */
    public static void main(String[] args) {
        int i = 0;
        int j = 2;
        int k = 1;
        // With i < j, j is decremented first, so k becomes 1.
        k = (i < j) ? (--j) : i;
        System.out.println(new StringBuffer("k ").append(k).toString());

        String a = "select a,b,c from ab01 a,ab02 b  order by a group by c  ";
        String b = "c = 'ddd'";
        // Inserts " WHERE c = 'ddd' " just before "order by a", keeping both trailing group and
        // order clauses.
        System.out.println(pasteSQL(a, b));
    }
}
