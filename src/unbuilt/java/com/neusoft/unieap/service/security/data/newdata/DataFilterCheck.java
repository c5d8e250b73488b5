/*
 * Rewrites SQL text according to the current user's data-access rules held in a cache: rowCheck
 * replaces each restricted table in the FROM parts with a filtered subselect, colCheck prunes the
 * select list to permitted columns, and the two getColUnAuthorizedColumns overloads report the
 * columns that are not permitted. Per-user filter-ID sets are read from the cache keys
 * "psnFilterMapsRow" and "psnFilterMapsCol", keyed by the Person's ID. Each ID is then resolved in
 * the "rowFilterID", "expRowFilterID" or "colFilterID" group of DataFilterRepository.REGION. Row
 * rewriting runs subSql, then locates and sorts the table occurrences, groups filters per table,
 * builds the condition through getDataFilterSQLChoice and getDataFilter, and splices it back while
 * tracking how far later offsets have shifted. All parsing is plain position-based string search
 * on upper-cased text, not a SQL parser.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.DeepClone;

import java.io.IOException;
import java.io.OptionalDataException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 功能描述：SQL合法性检查类，判断SQL语句中是否存在没授权的表或者列。
 *  
 */

public class DataFilterCheck
{

    /**
     * Read by getInstance, which returns it when it is set and builds a new object otherwise.
     */
    private static DataFilterCheck instance = null;

    /**
     * Private so that objects are obtained only through getInstance.
     */
    private DataFilterCheck()
    {}

    public static DataFilterCheck getInstance()
    {
        // The class has no instance fields, so a freshly built object behaves exactly like a
        // stored one.
        if (instance == null)
        {
            return new DataFilterCheck();
        }
        else
        {
            return instance;
        }
    }

    /**
     * 
     * 功能描述：int型变量、Date型变量，不需要在数值两头加引号，其他类型的变量需要加引号。
     * 
     */

    private String getDataFilter(Person userObject, String filterID)
        throws Exception
    {
        // Builds the right-hand side of one column condition: " op value", optionally followed by
        // " AND|OR COL op value", from the first two entries of the filter's operator/value
        // vector. Any entries beyond the second are ignored. Example on a NUMBER column with
        // entries ">=,10" and "<,20": the result is " >= 10 AND COLNAME < 20", which the caller
        // prefixes with "(COLNAME".
        String returnSQL = "";
        // The filter is fetched again from the cache by ID, so the cached "rowFilterID" entry
        // decides the operator and the value, not the object the caller holds.
        RowDataFilter rowDataFilter = (RowDataFilter) cachePeekGroup(filterID,
            "rowFilterID");
        Vector vecFilterValue = rowDataFilter.getColOperTypeValue();
        String dsID = rowDataFilter.getDataSourceID();
        String colType = rowDataFilter.getColType();
        String filterValue = null;
        String operType = null;
        String colValue = null;
        if (vecFilterValue.size() > 0)
        {
            // Each entry's toString has the form "operator,value"; splitting at the first comma
            // lets the value itself contain commas, e.g. "in,(1,2)" gives operator "in" and value
            // "(1,2)".
            filterValue = vecFilterValue.get(0).toString();
        }
        operType = filterValue.substring(0, filterValue.indexOf(","));
        returnSQL = new StringBuffer(" ").append(operType).toString();
        colValue = filterValue.substring(filterValue.indexOf(",") + 1);
        // Date values must be in yyyy-MM-dd form, because convertToTargetDBDate parses them with
        // Date.valueOf and turns them into the data source's native date text.
        if (colType != null && colType.equalsIgnoreCase("date"))
        {
            colValue = convertToTargetDBDate(dsID, colValue);
        }
        // Only column types containing VARCHAR, in any case, get their value wrapped in single
        // quotes; numbers and converted dates are appended as they are.
        if (colType != null && colType.toUpperCase().indexOf("VARCHAR") > -1)
        {
            returnSQL = new StringBuffer(String.valueOf(returnSQL)).append(
                " '").append(colValue).append("'").toString();
        }
        else
        {
            returnSQL = new StringBuffer(String.valueOf(returnSQL)).append(" ")
                .append(colValue).toString();
        }
        // A second entry repeats the column name. An "in" operator joins with OR and any other
        // operator joins with AND, so two bounds such as ">=" and "<" form a range.
        if (vecFilterValue.size() >= 2)
        {
            filterValue = vecFilterValue.get(1).toString();
            operType = filterValue.substring(0, filterValue.indexOf(","));
            if (operType.equalsIgnoreCase("in"))
            {
                returnSQL = new StringBuffer(String.valueOf(returnSQL)).append(
                    " OR ").append(rowDataFilter.getColName()).append(" ")
                    .append(operType).toString();
            }
            else
            {
                returnSQL = new StringBuffer(String.valueOf(returnSQL)).append(
                    " AND ").append(rowDataFilter.getColName()).append(" ")
                    .append(operType).toString();
            }
            // The value part is converted and quoted by the same rules as the first entry.
            colValue = filterValue.substring(filterValue.indexOf(",") + 1);
            if (colType != null && colType.equalsIgnoreCase("date"))
            {
                colValue = convertToTargetDBDate(dsID, colValue);
            }
            if (colType != null && colType.toUpperCase().indexOf("VARCHAR") > -1)
            {
                returnSQL = new StringBuffer(String.valueOf(returnSQL)).append(
                    " '").append(colValue).append("'").toString();
            }
            else
            {
                returnSQL = new StringBuffer(String.valueOf(returnSQL)).append(
                    " ").append(colValue).toString();
            }
        }
        return returnSQL;
    }

    /**
     * 
     * 功能描述：获得数据过滤后的表。返回结果格式为“ ( SELECT * FROM tableName WHERE column operator rightValue
     * [ and|or  column2 operator rightValue] [ AND (expCondition) ])”，无过滤条件时返回表名
     * @param tableName
     * @param vecFilter
     * @param userObj
     * @param rowDataFilterExpressions
     * @return
     * @throws Exception
     */

    private String getDataFilterSQLChoice(String tableName, Vector vecFilter,
        Object userObj, Vector rowDataFilterExpressions)
        throws Exception
    {
        // Collects "(COL cond) AND " for each column filter, with column names upper-cased. Each
        // condition comes from getDataFilter, looked up by the filter's ID.
        String strDataFilterList = "";
        String filterID = null;
        for (int i = 0; i < vecFilter.size(); i++)
        {
            RowDataFilter rowDataFilter = (RowDataFilter) vecFilter.get(i);
            String colName = rowDataFilter.getColName();
            filterID = rowDataFilter.getFilterID();
            colName = colName.toUpperCase();
            strDataFilterList = new StringBuffer(String.valueOf(strDataFilterList))
                .append("(").append(colName).append(" ").append(
                    getDataFilter((Person) userObj, filterID)).append(") AND ")
                .toString();
        }
        // Wraps the collected text after " ( SELECT * FROM table WHERE " and cuts the last four
        // characters, removing the "AND " of the trailing ") AND ". Example with one filter: "(COL
        // = 1) AND " ends as " ( SELECT * FROM T WHERE (COL  = 1) ".
        if (vecFilter.size() > 0)
        {
            strDataFilterList = new StringBuffer(" ( SELECT * FROM ").append(
                tableName).append(" WHERE ").append(strDataFilterList)
                .toString();
            strDataFilterList = strDataFilterList.substring(0, strDataFilterList
                .length() - 4);
        }
        // Expression filters come after the column filters. An expression containing
        // DataAuthConfig.expressionIdentifier has its variables filled from the application
        // context by replaceVariable.
        for (int i = 0; i < rowDataFilterExpressions.size(); i++)
        {
            ExpRowDataFilter rowDataFilterExpression = (ExpRowDataFilter) rowDataFilterExpressions
                .get(i);
            String expression = rowDataFilterExpression.getFilterExp();
            getContext();
            if (expression.indexOf(DataAuthConfig.expressionIdentifier) >= 0)
            {
                expression = replaceVariable(expression);
            }
            // When nothing has been built yet, the expression opens the subselect without its
            // table name being compared. Later expressions are appended with AND only when their
            // table name equals tableName, ignoring case.
            if (strDataFilterList.equalsIgnoreCase(""))
            {
                strDataFilterList = " ( SELECT * FROM ".concat(tableName)
                    .concat(" WHERE (").concat(expression).concat(")");
            }
            else if (rowDataFilterExpression.getTableName()
                .equalsIgnoreCase(tableName))
            {
                strDataFilterList = strDataFilterList
                    .concat(" AND (").concat(expression).concat(")");
            }
        }
        // The final ")" closes the "(" opened before SELECT, e.g. " ( SELECT * FROM T WHERE (COL
        // = 1) AND (X > 0))". With no filters at all the bare table name is returned, so the
        // caller's splice leaves the table name in place.
        if (!strDataFilterList.equalsIgnoreCase(""))
        {
            strDataFilterList = strDataFilterList.concat(")");
        }
        else
        {
            strDataFilterList = tableName;
        }
        return strDataFilterList;
    }

    /**
     * 
     * 功能描述：替换表达式中的变量
     * @param expression
     * @return
     */

    private String replaceVariable(String expression)
    {
        // Variable values are read as properties of the AppContext returned by
        // DrmSysManager.getUserObject.
        AppContext appContext = (AppContext) DrmSysManager.getUserObject();
        String exp1 = null;
        if (expression.indexOf(DataAuthConfig.expressionIdentifier) < 0)
        {
            return expression;
        }
        // exp1 starts at the first identifier occurrence. The variable name ends at the nearest
        // quote, blank or comma that follows.
        exp1 = expression.substring(expression
            .indexOf(DataAuthConfig.expressionIdentifier));
        int firstQuoteIndex = exp1.indexOf("'");
        int firstBlankIndex = exp1.indexOf(" ");
        int firstCommaIndex = exp1.indexOf(",");
        // minValue ignores the -1 results of indexOf, so result is the nearest delimiter found, or
        // negative when none is found. Example: for exp1 holding the identifier, then a name, then
        // " AND x", result is the index of that blank.
        int result = minValue(minValue(firstQuoteIndex, firstBlankIndex),
            firstCommaIndex);
        String expResult = null;
        // Without a delimiter the variable runs to the end of the expression. The whole tail,
        // identifier included, is replaced by the property named by everything after its first
        // character.
        if (result < 0)
        {
            expResult = (String) appContext.getProperty(exp1.substring(1));
            return StrTool.replace(expression, exp1, expResult);
        }
        // substring starts at 1 so that the character at the identifier position is left out of
        // the property name.
        exp1 = exp1.substring(1, result);
        expResult = (String) appContext.getProperty(exp1);
        // A variable without a value prints a message and returns the expression as it stands, so
        // no later variables in it are replaced either.
        if (expResult == null)
        {
            System.out.println("数据级权限表达式变量没有赋值。");
            return expression;
        }

        // Replaces the identifier followed by the name with the looked-up value, using
        // StrTool.replace.
        String retExpression = StrTool.replace(expression,
            new StringBuffer(String.valueOf(
                DataAuthConfig.expressionIdentifier)).append(exp1).toString(),
            expResult);
        // Recurses while the identifier still appears after the first character, so each pass
        // resolves one more variable name.
        if (retExpression.indexOf(DataAuthConfig.expressionIdentifier) > 0)
        {
            return replaceVariable(retExpression);
        }
        else
        {
            return retExpression;
        }
    }

    /**
     * 
     * 功能描述：比较两个int型值的大小，若有负值，则最小值为正
     * @param value1
     * @param value2
     * @return
     */

    private int minValue(int value1, int value2)
    {
        // Treats a negative argument as "not found" and returns the other one, e.g. (-1, 5) gives
        // 5 and (3, 7) gives 3. When both are negative, value2 is returned, which is also
        // negative.
        if (value1 < 0)
            return value2;
        if (value2 < 0)
            return value1;
        return value1 >= value2 ? value2 : value1;
    }

    /**
     * 
     * 功能描述：根据数据源，将yyyy-MM-dd转换成对应数据库的格式
     * @param dsID
     *            数据源名称
     * @param strDate字符串格式的时间
     * @return
     */

    public String convertToTargetDBDate(String dsID, String strDate)
    {
        // This parse sits outside the try, so a string that is not in yyyy-[m]m-[d]d form throws
        // IllegalArgumentException to the caller instead of returning null.
        Date date = Date.valueOf(strDate);
        DBPersistenceManager pm = null;
        try
        {
            // A persistence manager is taken for the named data source. Native SQL is switched on
            // so that getDate returns the database's own date literal text.
            pm = DBAccessHelper.getPMByName(dsID);
            if (pm.getDatabasePlatform() == null)
            {
                return null;
            }
            pm.getDatabasePlatform().setUsesNativeSQL(true);
            return (pm.getDatabasePlatform().getDate(date));
        }
        catch (Exception e)
        {
            // Any failure prints the stack trace and returns null. The finally block closes the
            // manager on every path, including the early null return.
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (pm != null)
            {
                pm.close();
            }
        }
    }

    /**
     * 
     * 功能描述：检查表的别名
     * @param sql
     * @param pos
     * @param rowDataFilter
     */

    private void checkTableAlias(String sql, int pos,
        RowDataFilter rowDataFilter)
    {
        // Decides whether the table name found at pos is followed by an alias, and stores the
        // answer with setTableAliasSign. It skips the blanks after the name, then reads the next
        // word up to a blank or a comma. rowCheck uses the flag to choose between replacing the
        // table name and inserting the subselect in front of it.
        String strChar = " ";
        int posTmp = pos;
        posTmp = posTmp + rowDataFilter.getTableName().length();
        // After this loop strChar holds the first non-blank character after the name, and posTmp
        // points just past it. If the name ends the SQL, the condition fails at once and strChar
        // stays " ".
        for (; strChar.equals(" ") && posTmp + 1 < sql.length(); posTmp++)
        {
            strChar = sql.substring(posTmp, posTmp + 1);
        }
        // Appends characters until a blank is reached or a comma has been taken in. Examples:
        // "FROM T A WHERE" yields "A"; "FROM T WHERE x" yields "WHERE"; "FROM T, U" yields ",".
        for (; posTmp < sql.length()
            && !sql.substring(posTmp, posTmp + 1).equals(" ")
            && strChar.indexOf(",") == -1; posTmp++)
        {
            strChar = new StringBuffer(String.valueOf(strChar)).append(
                sql.substring(posTmp, posTmp + 1)).toString();
        }
        // A blank, a ")", or a clause keyword after the name means there is no alias; any other
        // word, such as "A" or "A,", counts as an alias.
        if (strChar.equals(" ") || strChar.indexOf(")") > -1
            || strChar.toUpperCase().equals("WHERE")
            || strChar.toUpperCase().equals("UNION")
            || strChar.toUpperCase().equals("MINUS")
            || strChar.toUpperCase().equals("ORDER")
            || strChar.toUpperCase().equals("GROUP")
            || strChar.toUpperCase().equals("HAVING")
            || strChar.toUpperCase().equals("WHERE")
            || strChar.toUpperCase().equals("FOR")
            || strChar.toUpperCase().equals("FOR")
            || strChar.toUpperCase().equals("EXCEPT")
            || strChar.toUpperCase().equals("WHERE")
            || strChar.toUpperCase().equals("INTERSECT")
            || strChar.toUpperCase().equals("OPTIMIZE"))
        {
            rowDataFilter.setTableAliasSign(false);
        }
        else if (strChar.equals(","))
        {
            rowDataFilter.setTableAliasSign(false);
        }
        else
        {
            rowDataFilter.setTableAliasSign(true);
        }
    }

    /**
     * 
     * 功能描述：获得缓存的对象
     * @param cacheKey
     * @return
     */

    private Object cachePeek(String cacheKey)
    {
        // Reads a key from DataFilterRepository.REGION of the shared CacheConfig.manager. A
        // CachingException gives null, which the callers treat as "no filters".
        Object cacheObject = null;
        ICacheManager manager = CacheConfig.manager;
        try
        {
            cacheObject = manager.peek(cacheKey,
                DataFilterRepository.REGION);
        }
        catch (CachingException e)
        {
            e.printStackTrace();
            return null;
        }
        return cacheObject;
    }

    /**
     * 
     * 功能描述：获得指定组中的缓存对象
     * @param cacheKey
     * @param group
     * @return
     */

    private Object cachePeekGroup(String cacheKey, String group)
    {
        // Same as cachePeek, but the key is looked up within the named group, such as
        // "rowFilterID" or "colFilterID".
        Object cacheObject = null;
        ICacheManager manager = CacheConfig.manager;
        try
        {
            cacheObject = manager.peek(cacheKey, group,
                DataFilterRepository.REGION);
        }
        catch (CachingException e)
        {
            e.printStackTrace();
            return null;
        }
        return cacheObject;
    }

    /**
     * 
     * 功能描述：按FROM关键字将SQL拆分成多段
     * @param sql
     * @return
     */

    private Vector subSql(String sql)
    {
        // Cuts the SQL just before every "FROM" after the first; any occurrence of those four
        // letters in any case counts. Joining the pieces in order restores the input. Example:
        // "SELECT a FROM t WHERE b IN (SELECT c FROM u)" gives "SELECT a FROM t WHERE b IN (SELECT
        // c " and "FROM u)". SQL without FROM gives one piece.
        int pos = 0;
        int posOfFrom = 0;
        int posOfFromSecond = 0;
        Vector sqlVec = new Vector();
        while (posOfFromSecond >= 0)
        {
            posOfFrom = sql.toUpperCase().indexOf("FROM", pos);
            posOfFromSecond = sql.toUpperCase().indexOf("FROM", posOfFrom + 4);
            // After a cut, the search restarts at 0 of the remaining text. There posOfFrom is 0,
            // so the next cut comes at the following FROM.
            if (posOfFromSecond > 0)
            {

                sqlVec.add(sql.substring(0, posOfFromSecond));
                sql = sql.substring(posOfFromSecond, sql.length());

            }
            else
            {
                sqlVec.add(sql);

            }
        }
        return sqlVec;
    }

    /**
     * 
     * 功能描述：对vecRowDataFilter按属性pos（表名在SQL中的位置）升序排序，原Vector中的元素会被移除
     * @param vecRowDataFilter待排序的Vector
     * @return Vector排序后的Vector,Object型元素
     */

    private Vector sortRowDataFiltersByTableNamePos(Vector vecRowDataFilter)
    {
        // A selection sort on getPos. Each pass takes the first element with the smallest
        // position, so ties keep their input order. The input vector ends empty. Example:
        // positions 40, 12, 25 come out as 12, 25, 40.
        Vector vec = new Vector();
        while (vecRowDataFilter.size() > 0)
        {
            int posTmp = 0;
            for (int m = 0; m < vecRowDataFilter.size(); m++)
            {
                if (((RowDataFilter) vecRowDataFilter.elementAt(posTmp))
                    .getPos() > ((RowDataFilter) vecRowDataFilter
                    .elementAt(m)).getPos())
                {
                    posTmp = m;
                }
            }
            vec.add((RowDataFilter) vecRowDataFilter.elementAt(posTmp));
            vecRowDataFilter.remove(posTmp);
        }
        return vec;
    }

    /**
     * 
     * 功能描述：按当前用户的行级过滤条件改写SQL，将表名替换为过滤后的子查询
     * @param sql
     * @param userObj
     * @return
     * @throws Exception
     */

    public String rowCheck(String sql, Object userObj)
        throws Exception
    {
        // If this person has no row filter IDs, or the cache entry is missing, the SQL is returned
        // unchanged.
        HashMap psnFilterMapsRow = (HashMap) cachePeek("psnFilterMapsRow");
        HashSet filterIDsSet = null;
        if (psnFilterMapsRow == null)
        {
            filterIDsSet = null;
        }
        else
        {
            filterIDsSet = (HashSet) psnFilterMapsRow.get(((Person) userObj)
                .getID());
        }
        if (filterIDsSet == null || filterIDsSet.size() == 0)
        {
            return sql;
        }
        String filterID = null;
        RowDataFilter rowDataFilter = null;
        Iterator filterIDIter = null;
        Vector sqlVector = new Vector();
        Vector sqlResultSQL = new Vector();
        Vector vecRowDataFilter = new Vector();
        Vector vecRowDataFilterSeq = new Vector();
        String strDataFilterList = "";
        String strSQLTmp = sql;
        String strFromWhere = "";
        boolean signForTabBack = false;
        int pos = 0;
        int posInterval = 0;
        int posOfFrom = 0;
        int posOfWhere = 0;
        // Each FROM piece is rewritten on its own. Positions found inside a piece are relative to
        // that piece's text.
        sqlVector = subSql(strSQLTmp);
        for (int j = 0; j < sqlVector.size(); j++)
        {
            // Reset per piece. posInterval holds how far earlier splices in this piece have pushed
            // the text to the right, since recorded positions refer to the text before splicing.
            vecRowDataFilterSeq.clear();
            vecRowDataFilter.clear();
            posInterval = 0;
            strSQLTmp = (String) sqlVector.get(j);
            // Only the first FROM and the first WHERE of the piece are used. The FROM..WHERE
            // segment, or FROM to the end when WHERE is missing or earlier, is the area where
            // table names are expected.
            posOfFrom = strSQLTmp.toUpperCase().indexOf("FROM");
            posOfWhere = strSQLTmp.toUpperCase().indexOf("WHERE");
            if (posOfFrom >= 0)
            {
                if (posOfWhere > posOfFrom)
                {
                    strFromWhere = strSQLTmp.substring(posOfFrom, posOfWhere);
                }
                else
                {
                    strFromWhere = strSQLTmp.substring(posOfFrom);
                }
            }
            // Double quotes are stripped from that segment, so a quoted table name can match the
            // plain upper-cased name from the filter.
            strSQLTmp = StrTool.replace(strSQLTmp, strFromWhere, StrTool
                .replace(strFromWhere, "\"", ""));
            filterIDIter = filterIDsSet.iterator();
            while (filterIDIter.hasNext())
            {
                filterID = filterIDIter.next().toString();
                // An ID is looked up first as a column row filter, then in the expression group.
                // Both kinds are handled as RowDataFilter from here on.
                rowDataFilter = (RowDataFilter) cachePeekGroup(filterID,
                    "rowFilterID");
                if (rowDataFilter == null)
                {
                    rowDataFilter = (RowDataFilter) cachePeekGroup(filterID,
                        "expRowFilterID");
                }
                String strTableName = rowDataFilter.getTableName();
                strTableName = strTableName.trim().toUpperCase();
                // Matching ignores case because both the SQL and the name are upper-cased. The
                // search starts at the FROM keyword of this piece.
                pos = strSQLTmp.toUpperCase().indexOf(strTableName, posOfFrom);
                // The first occurrence standing alone (a blank, comma or "(" before it) is used.
                while (pos > 0)
                {
                    // Trailing boundary check: the name must end the text or be followed by a
                    // blank, a comma or ")". Example: looking for EMP in "FROM EMP_HIST, EMP", the
                    // first hit fails because "_" follows, and the next hit passes.
                    if (pos + strTableName.length() == strSQLTmp.length())
                    {
                        signForTabBack = true;
                    }
                    else if (strSQLTmp.substring(
                        pos + strTableName.length(),
                        1 + pos + strTableName.length()).equals(" ")
                        || strSQLTmp.substring(
                            pos + strTableName.length(),
                            1 + pos + strTableName.length()).equals(",")
                        || strSQLTmp.substring(
                            pos + strTableName.length(),
                            1 + pos + strTableName.length()).equals(")"))
                    {
                        signForTabBack = true;
                    }
                    else
                    {
                        signForTabBack = false;
                    }
                    if (signForTabBack
                        && (strSQLTmp.substring(pos - 1, pos).equals(" ")
                            || strSQLTmp.substring(pos - 1, pos).equals(",") || strSQLTmp
                            .substring(pos - 1, pos).equals("(")))
                    {
                        break;
                    }
                    pos = strSQLTmp.toUpperCase().indexOf(strTableName, pos + 1);
                }
                // A hit is recorded only if both boundaries hold and getSign is false. Its
                // position is stored, and checkTableAlias decides how the splice will treat the
                // name.
                if (pos > 0
                    && !rowDataFilter.getSign()
                    && (strSQLTmp.substring(pos - 1, pos).equals(" ")
                        || strSQLTmp.substring(pos - 1, pos).equals(",") || strSQLTmp
                        .substring(pos - 1, pos).equals("("))
                    && signForTabBack)
                {
                    rowDataFilter.setPos(pos);
                    vecRowDataFilter.add(rowDataFilter);
                    checkTableAlias(strSQLTmp, pos, rowDataFilter);
                }
            }
            // Sorting by position lets the splices run left to right, so posInterval can correct
            // each later position.
            vecRowDataFilterSeq = sortRowDataFiltersByTableNamePos(vecRowDataFilter);
            if (vecRowDataFilterSeq != null)
            {
                String tableName = null;
                String dsName = null;
                HashMap colsMap = null;
                Vector verFilter = null;
                // Each remaining occurrence collects the filters of its own table. Expression
                // filters on that table go to vCustomRowDataFilter; column filters with the same
                // table and data source go to verFilter. The merged ones are removed, so the table
                // gets one subselect holding all its conditions.
                for (int n = 0; n < vecRowDataFilterSeq.size(); n++)
                {
                    tableName = ((RowDataFilter) vecRowDataFilterSeq
                        .elementAt(n)).getTableName();
                    dsName = ((RowDataFilter) vecRowDataFilterSeq.elementAt(n))
                        .getDataSourceID();
                    colsMap = new HashMap();
                    verFilter = new Vector();
                    // The loop walks a clone because vecRowDataFilterSeq shrinks inside it.
                    Vector vecRowDataFilterSeq_new = (Vector) vecRowDataFilterSeq
                        .clone();
                    Vector vCustomRowDataFilter = new Vector();
                    // offset counts removals, so p - offset is the live index of clone element p.
                    // For example, removing clone items 2 and 4 removes live indices 2 and then 3.
                    int offset = 0;
                    for (int p = 0; p < vecRowDataFilterSeq_new.size(); p++)
                    {
                        // Element n itself is always kept in the vector and added to one of the
                        // two lists.
                        if (p == n)
                        {
                            if (vecRowDataFilterSeq_new.elementAt(p) instanceof ExpRowDataFilter
                                && (((ExpRowDataFilter) vecRowDataFilterSeq_new
                                    .elementAt(p)).getTableName())
                                    .equalsIgnoreCase(tableName))
                            {
                                vCustomRowDataFilter
                                    .add(vecRowDataFilterSeq_new.elementAt(p));
                            }
                            else
                            {
                                colsMap
                                    .put(
                                        (((RowDataFilter) vecRowDataFilterSeq_new
                                            .elementAt(p)).getColName()),
                                        ((RowDataFilter) vecRowDataFilterSeq_new
                                            .elementAt(p)).getFilterID());
                                verFilter
                                    .add((RowDataFilter) vecRowDataFilterSeq_new
                                        .elementAt(p));
                            }
                        }
                        else if (vecRowDataFilterSeq_new.elementAt(p) instanceof ExpRowDataFilter
                            && (((ExpRowDataFilter) vecRowDataFilterSeq_new
                                .elementAt(p)).getTableName())
                                .equalsIgnoreCase(tableName))
                        {
                            vCustomRowDataFilter
                                .add(vecRowDataFilterSeq_new.elementAt(p));
                            vecRowDataFilterSeq.remove(p - offset);
                            offset++;
                        }
                        else if ((((RowDataFilter) vecRowDataFilterSeq_new
                            .elementAt(p)).getTableName())
                            .equalsIgnoreCase(tableName)
                            && (((RowDataFilter) vecRowDataFilterSeq_new
                                .elementAt(p)).getDataSourceID())
                                .equalsIgnoreCase(dsName))
                        {
                            colsMap
                                .put(
                                    (((RowDataFilter) vecRowDataFilterSeq_new
                                        .elementAt(p)).getColName()),
                                    ((RowDataFilter) vecRowDataFilterSeq_new
                                        .elementAt(p)).getFilterID());
                            verFilter
                                .add((RowDataFilter) vecRowDataFilterSeq_new
                                    .elementAt(p));
                            vecRowDataFilterSeq.remove(p - offset);
                            offset++;
                        }
                    }
                    // Builds the subselect for this table from its column filters and expression
                    // filters.
                    strDataFilterList = getDataFilterSQLChoice(
                        ((RowDataFilter) vecRowDataFilterSeq.elementAt(n))
                            .getTableName(), verFilter, userObj,
                        vCustomRowDataFilter);
                    // With an alias, the table name is replaced, so the alias now follows the
                    // subselect. The shift grows by the subselect length minus the name length: a
                    // 3-character name replaced by 40 characters moves later positions right by
                    // 37.
                    if (((RowDataFilter) vecRowDataFilterSeq.elementAt(n))
                        .getTableAliasSign())
                    {
                        strSQLTmp = new StringBuffer(String
                            .valueOf(strSQLTmp.substring(0, ((RowDataFilter) vecRowDataFilterSeq
                                .elementAt(n)).getPos()
                                + posInterval))).append(strDataFilterList)
                            .append(
                                strSQLTmp.substring(((RowDataFilter) vecRowDataFilterSeq
                                    .elementAt(n)).getPos()
                                    + ((RowDataFilter) vecRowDataFilterSeq
                                        .elementAt(n)).getTableName().length()
                                    + posInterval, strSQLTmp.length())).toString();
                        posInterval = posInterval + strDataFilterList.length()
                            - ((RowDataFilter) vecRowDataFilterSeq.elementAt(n))
                                .getTableName().length();
                    }
                    else
                    {
                        // Without an alias, the subselect is inserted before the name, and the
                        // kept name acts as the subquery's alias, e.g. "FROM ( SELECT * FROM T
                        // WHERE ...) T WHERE". The shift grows by the full subselect length.
                        strSQLTmp = new StringBuffer(String
                            .valueOf(strSQLTmp.substring(0, ((RowDataFilter) vecRowDataFilterSeq
                                .elementAt(n)).getPos()
                                + posInterval))).append(strDataFilterList)
                            .append(
                                strSQLTmp.substring(((RowDataFilter) vecRowDataFilterSeq
                                    .elementAt(n)).getPos()
                                    + posInterval, strSQLTmp.length())).toString();
                        posInterval = posInterval + strDataFilterList.length();
                    }
                }
            }

            // Rewritten pieces are joined in their original order to form the result.
            sqlResultSQL.add(strSQLTmp);
        }
        sql = "";
        for (int k = 0; k < sqlResultSQL.size(); k++)
        {
            sql = new StringBuffer(String.valueOf(sql)).append(
                sqlResultSQL.get(k)).toString();
        }
        return sql;
    }

    /**
     * 
     * 功能描述：按当前用户的列权限改写SQL中的查询列
     * @param sql
     * @param userObj
     * @return
     */

    public String colCheck(String sql, Object userObj)
    {
        // If this person has no column filter IDs, the SQL is returned unchanged.
        HashMap psnFilterMapsCol = (HashMap) cachePeek("psnFilterMapsCol");
        HashSet filterIDsSet = null;
        if (psnFilterMapsCol == null)
        {
            filterIDsSet = null;
        }
        else
        {
            filterIDsSet = (HashSet) psnFilterMapsCol.get(((Person) userObj)
                .getID());
        }
        if (filterIDsSet == null || filterIDsSet.size() == 0)
        {
            return sql;
        }
        String strSQLTmp = sql;
        String filterID = null;
        int pos = 0;
        strSQLTmp = strSQLTmp.trim();
        // Only the first SELECT, the first FROM after it and the first WHERE after that are used.
        // The select list and the FROM list are each split at every comma.
        int posSelect = strSQLTmp.toUpperCase().indexOf("SELECT", pos);
        int posFrom = strSQLTmp.toUpperCase().indexOf("FROM", posSelect + 5);
        int posWhere = strSQLTmp.toUpperCase().indexOf("WHERE", posFrom + 4);
        String selectFromStr = strSQLTmp.substring(posSelect + 6, posFrom)
            .trim();
        String fromWhereStr = "";
        if (posWhere > posFrom)
        {
            fromWhereStr = strSQLTmp.substring(posFrom + 4, posWhere).trim();
        }
        else
        {
            fromWhereStr = strSQLTmp.substring(posFrom + 4).trim();
        }

        String selectFromStrTmp = selectFromStr;
        Vector vecCols = new Vector();

        vecCols = separateBySymbol(selectFromStrTmp, ",", vecCols);
        String fromWhereStrTmp = fromWhereStr;
        Vector vecTables = new Vector();
        vecTables = separateBySymbol(fromWhereStrTmp, ",", vecTables);
        ColDataFilter colDataFilter = null;
        Vector vecFilterCols = null;
        for (int i = 0; i < vecTables.size(); i++)
        {
            String tableName = null;
            String tableAlias = null;
            // A FROM entry "name alias" is split at its first blank. The name is lower-cased, and
            // an entry without a blank has no alias.
            int posBlank = vecTables.get(i).toString().trim().indexOf(" ");
            if (posBlank > 0)
            {
                tableName = vecTables.get(i).toString().substring(0, posBlank)
                    .trim().toLowerCase();
                tableAlias = vecTables.get(i).toString().substring(
                    posBlank + 1).trim();
            }
            else
            {
                tableName = vecTables.get(i).toString().trim()
                    .toLowerCase();
            }
            vecFilterCols = null;

            for (Iterator iterFilterIDs = filterIDsSet.iterator(); iterFilterIDs
                .hasNext();)
            {
                filterID = iterFilterIDs.next().toString();

                // Filters whose table matches this FROM entry, ignoring case, supply their
                // permitted columns as the keys of getColNames.
                colDataFilter = (ColDataFilter) cachePeekGroup(filterID,
                    "colFilterID");
                if (colDataFilter != null
                    && tableName.equalsIgnoreCase(colDataFilter.getTableName()))
                {
                    HashMap colNames = colDataFilter.getColNames();
                    Iterator iterColNames = colNames.keySet().iterator();
                    vecFilterCols = new Vector();
                    while (iterColNames.hasNext())
                    {
                        vecFilterCols.add(iterColNames.next().toString());
                    }
                    if (vecFilterCols != null && vecFilterCols.size() != 0)
                    {
                        Vector vecColsTL = new Vector();
                        try
                        {
                            // If deep cloning fails, the exception is printed and vecColsTL stays
                            // an empty vector.
                            vecColsTL = (Vector) DeepClone
                                .deepClone(vecFilterCols);
                        }
                        catch (OptionalDataException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ClassNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        // A lone "*" is replaced by the permitted column list, and the loop moves
                        // to the next filter. Later filters on the same table then prune that list
                        // through the normal path.
                        if (vecCols.size() == 1
                            && vecCols.get(0).toString().trim().equals("*"))
                        {
                            vecCols = vecColsTL;
                            continue;
                        }
                        Vector vecTmp = new Vector();
                        boolean flagAll = false;
                        for (int n = 0; n < vecCols.size(); n++)
                        {
                            // Each select item loses any alias after its first blank. A qualifier
                            // is compared with the table alias, or with the table name when there
                            // is no alias. A match strips the qualifier, and "q.*" is expanded
                            // into q.col for every permitted column. A qualifier naming another
                            // table marks the item as kept.
                            String colItem = vecCols.get(n).toString().trim();
                            boolean flag = false;
                            for (int o = 0; o < vecColsTL.size(); o++)
                            {
                                if (colItem.indexOf(" ") > 0)
                                {
                                    colItem = colItem.substring(0,
                                        colItem.indexOf(" ")).trim();
                                }
                                if (colItem.indexOf(".") > 0)
                                {
                                    if (tableAlias != null)
                                    {
                                        if (colItem.substring(0,
                                            colItem.indexOf(".")).trim()
                                            .equalsIgnoreCase(tableAlias))
                                        {
                                            colItem = colItem
                                                .substring(colItem
                                                    .indexOf(".") + 1).trim();
                                            if (colItem.equals("*"))
                                            {
                                                for (int k = 0; k < vecColsTL
                                                    .size(); k++)
                                                {
                                                    vecTmp
                                                        .add(new StringBuffer(
                                                            String
                                                                .valueOf(tableAlias))
                                                            .append(".")
                                                            .append(
                                                                vecColsTL
                                                                    .get(k))
                                                            .toString());
                                                }
                                                flagAll = true;
                                            }
                                        }
                                        else
                                        {
                                            flag = true;
                                        }
                                    }
                                    else
                                    {
                                        if (colItem.substring(0,
                                            colItem.indexOf(".")).trim()
                                            .equalsIgnoreCase(tableName))
                                        {
                                            colItem = colItem
                                                .substring(colItem
                                                    .indexOf(".") + 1).trim();
                                            if (colItem.equals("*"))
                                            {
                                                for (int k = 0; k < vecColsTL
                                                    .size(); k++)
                                                {
                                                    vecTmp
                                                        .add(new StringBuffer(
                                                            String
                                                                .valueOf(tableName))
                                                            .append(".")
                                                            .append(
                                                                vecColsTL
                                                                    .get(k))
                                                            .toString());
                                                }
                                                flagAll = true;
                                            }
                                        }
                                        else
                                        {
                                            flag = true;
                                        }
                                    }
                                }
                                // An item equal to a permitted column, ignoring case, is kept.
                                if (colItem.equalsIgnoreCase(vecColsTL.get(o)
                                    .toString().trim()))
                                {
                                    flag = true;
                                }
                            }
                            // An item is dropped only if it is not kept, has no "(" (so function
                            // calls survive), and more than one item remains, so the list never
                            // empties. n-- revisits the shifted index. Example: "A, B, C" with {A}
                            // permitted becomes "A".
                            if (!flag && colItem.indexOf("(") < 0
                                && vecCols.size() > 1)
                            {
                                vecCols.remove(n);
                                n--;
                            }
                        }

                        // The "q.*" item itself falls under the same drop rule, and its expansion
                        // is appended at the end of the list.
                        if (flagAll)
                        {
                            vecCols.addAll(vecTmp);
                        }
                    }
                }

            }

        }

        // The result is "SELECT " plus the items joined by commas, then " FROM" and everything
        // after the original FROM. Example: "SELECT A, B FROM T" with {A} permitted gives "SELECT
        // A FROM T".
        String newSelectFromStr = "SELECT ";
        newSelectFromStr = newSelectFromStr.concat(mergeVecString(vecCols))
            .concat(" FROM").concat(strSQLTmp.substring(posFrom + 4));
        return newSelectFromStr;
    }

    /**
     * 
     * 功能描述：取得SQL中SELECT与FROM之间的列
     * @param sql
     * @return
     */

    private Vector getColsBySql(String sql)
    {
        // Returns the comma-separated items between the first SELECT and the next FROM, each
        // trimmed.
        int pos = 0;
        sql = sql.trim();
        int posSelect = sql.toUpperCase().indexOf("SELECT", pos);
        int posFrom = sql.toUpperCase().indexOf("FROM", posSelect + 5);
        String selectFromStr = sql.substring(posSelect + 6, posFrom).trim();
        Vector vecCols = new Vector();
        vecCols = separateBySymbol(selectFromStr, ",", vecCols);
        return vecCols;
    }

    /**
     * 
     * 功能描述：按分隔符拆分字符串，结果追加到vec中
     * @param inStr
     * @param symbol
     * @param vec
     * @return
     */

    private Vector separateBySymbol(String inStr, String symbol, Vector vec)
    {
        // Cuts at each occurrence of the symbol, trimming each part. The remainder moves on by one
        // character, and every call here passes ",". Example: "a, b ,c" gives a, b, c. A symbol at
        // position 0 is not a cut, so "a,,b" gives "a" and ",b".
        int posTmp;
        for (; inStr.length() > 0;)
        {
            int posSymbol = inStr.indexOf(symbol);
            if (posSymbol > 0)
            {
                posTmp = posSymbol;
                vec.add(inStr.substring(0, posTmp).trim());
                inStr = inStr.substring(posTmp + 1);
            }
            else
            {
                vec.add(inStr.trim());
                inStr = "";
            }
        }
        return vec;
    }

    /**
     * 
     * 功能描述：用逗号连接Vector中的元素
     * @param vec
     * @return
     */

    private String mergeVecString(Vector vec)
    {
        // Joins the items with a bare comma and no spaces. An empty vector gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < vec.size(); ++i)
        {
            if (buffer.length() != 0)
            {
                buffer.append(",");
            }
            buffer = buffer.append(vec.get(i).toString());
        }
        return buffer.toString();
    }

     public List getColUnAuthorizedColumns(String sSourceSQL, Object userObj)
     {
         // Lists the select items whose column part is not a key of a column filter on a matching
         // FROM table. The list is empty when the user has no column filters.
         HashMap psnFilterMapsCol = (HashMap) cachePeek("psnFilterMapsCol");
         HashSet filterIDsSet = null;
         if (psnFilterMapsCol == null)
           {
              filterIDsSet = null;
           }
         else
         {
            filterIDsSet = (HashSet) psnFilterMapsCol.get(((Person) userObj)
               .getID());
         }
         
         String strSQLTmp = sSourceSQL;
         int pos = 0;
         strSQLTmp = strSQLTmp.trim();
         int posSelect = strSQLTmp.toUpperCase().indexOf("SELECT", pos);
         int posFrom = strSQLTmp.toUpperCase().indexOf("FROM", posSelect + 5);
         int posWhere = strSQLTmp.toUpperCase().indexOf("WHERE", posFrom + 4);
         
         String selectFromStr = strSQLTmp.substring(posSelect + 6, posFrom)
            .trim();
         String fromWhereStr = "";
         if (posWhere > posFrom)
         {
             fromWhereStr = strSQLTmp.substring(posFrom + 4, posWhere).trim();
         }
         else
         {
             fromWhereStr = strSQLTmp.substring(posFrom + 4).trim();
         }
         
         String selectFromStrTmp = selectFromStr;
         
         Vector vecCols = new Vector();
         
         vecCols = separateBySymbol(selectFromStrTmp, ",", vecCols);
         
         String fromWhereStrTmp = fromWhereStr;
         Vector vecTables = new Vector();
         
         vecTables = separateBySymbol(fromWhereStrTmp, ",", vecTables);
         
         String filterID = null;
         Iterator iterFilters = null;
         ColDataFilter colDataFilter = null;
         HashMap colNames = null;
         String tableName = null;
         String tableNameInSQL = null;
         String colNameInSQL = null;
         String colNameInSQLFull = null;
         List list = new ArrayList();
         if (filterIDsSet != null)
         {
            for (iterFilters = filterIDsSet.iterator(); iterFilters
               .hasNext();)
               {
                  filterID = (String) iterFilters.next();
         
                  colDataFilter = (ColDataFilter) cachePeekGroup(filterID, "colFilterID");
                  colNames = colDataFilter.getColNames();
                  
                  tableName = colDataFilter.getTableName();
                  for (int i = 0; i < vecTables.size(); i++)
                  {
                     // The table name of a FROM entry is its first whitespace-separated token, so
                     // any alias is ignored.
                     tableNameInSQL = ((String)vecTables.get(i)).trim().split("\\s+")[0];
                     if (tableName.equalsIgnoreCase(tableNameInSQL))
                     {
                        for (int j = 0; j < vecCols.size(); j++)
                        {
                           colNameInSQLFull = (String)vecCols.get(j);
                           // Any qualifier is dropped without being compared with the table. The
                           // remaining column part is looked up upper-cased. An item can be listed
                           // more than once when several filters or tables match.
                           if (colNameInSQLFull.indexOf(".") > 0)
                           {
                              colNameInSQL = colNameInSQLFull.substring(colNameInSQLFull.indexOf(".") + 1);
                           }
                           else
                           {
                              colNameInSQL = colNameInSQLFull;
                           }
                           if (colNames.get(colNameInSQL.toUpperCase()) == null)
                           {
                              list.add(colNameInSQLFull);
                           }
                        }//列权限循环结束
                     }
                  }//表循环结束
               }//某用户的列权限循环结束
               
                return list;
         }
         else
         {
            return list;
         }
        
     }
     
     /**
      * Same report for a list of "table.col" strings. Each entry must contain a dot, because the
      * text before the first dot is taken as its table.
      */
     public List getColUnAuthorizedColumns(String[] tableCols, Object userObj)
     {
         HashMap psnFilterMapsCol = (HashMap) cachePeek("psnFilterMapsCol");
         HashSet filterIDsSet = null;
         if (psnFilterMapsCol == null)
           {
              filterIDsSet = null;
           }
         else
         {
            filterIDsSet = (HashSet) psnFilterMapsCol.get(((Person) userObj).getID());
         }
         
         String tableCol = null;
         String table = null;
         String col = null;
         
         Set tableSet = new HashSet();
         Vector vecCols = new Vector();
         
         for (int i = 0; i < tableCols.length; i++)
         {
             tableCol = tableCols[i];
             table = tableCol.substring(0, tableCol.indexOf("."));
             tableSet.add(table);
             vecCols.add(tableCol);
         }
         
         // The distinct table names taken from the entries become the tables to check against the
         // filters.
         Vector vecTables = new Vector(tableSet);
         
         String filterID = null;
         Iterator iterFilters = null;
         ColDataFilter colDataFilter = null;
         HashMap colNames = null;
         String tableName = null;
         String tableNameInSQL = null;
         String colNameInSQL = null;
         String colNameInSQLFull = null;
         List list = new ArrayList();
         if (filterIDsSet != null)
         {
            for (iterFilters = filterIDsSet.iterator(); iterFilters
               .hasNext();)
               {
                  filterID = (String) iterFilters.next();
         
                  colDataFilter = (ColDataFilter) cachePeekGroup(filterID, "colFilterID");
                  colNames = colDataFilter.getColNames();
                  
                  tableName = colDataFilter.getTableName();
                  for (int i = 0; i < vecTables.size(); i++)
                  {
                     tableNameInSQL = (String)vecTables.get(i);
                     if (tableName.equalsIgnoreCase(tableNameInSQL))
                     {
                        for (int j = 0; j < vecCols.size(); j++)
                        {
                           colNameInSQLFull = (String)vecCols.get(j);
                           if (colNameInSQLFull.indexOf(".") > 0)
                           {
                              colNameInSQL = colNameInSQLFull.substring(colNameInSQLFull.indexOf(".") + 1);
                           }
                           else
                           {
                              colNameInSQL = colNameInSQLFull;
                           }
                           // An entry is reported when its own table part matches the filter's
                           // table, its upper-cased column is not permitted, and it is not already
                           // listed. Example: EMP.NAME and EMP.SAL with an EMP filter permitting
                           // NAME give ["EMP.SAL"].
                           if (colNameInSQLFull.substring(0, colNameInSQLFull.indexOf(".")).equalsIgnoreCase(tableName)
                               && (colNames.get(colNameInSQL.toUpperCase()) == null) && !list.contains(colNameInSQLFull))
                           {
                              list.add(colNameInSQLFull);
                           }
                        }//列权限循环结束
                     }
                  }//表循环结束
               }//某用户的列权限循环结束
               
                return list;
         }
         else
         {
            return list;
         }
        
     }
     


    private AppContext getContext()
    {
        // Returns the current AppContext held by AppContextContainer.
        return AppContextContainer.getAppContext();
    }
}
