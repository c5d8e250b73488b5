/*
 * Builds and runs the SQL that maintains data-permission filters: filter definitions in
 * s_data_filter, their tables in s_data_filter_tab_list, their values in s_data_filter_value, and
 * the mappings of filters to persons and roles. Most public get...SQL methods only build a String
 * array of statements. Some of them first read current rows through the shared
 * CommonDataAccessApplogic agent to choose between insert, delete and update. execSQL then runs
 * such an array one statement at a time and refreshes the "datasecurity" cache after each success.
 * On a failure it puts back the TableRepository column and row table references read before the
 * loop, and refreshdatapriv reloads TableRepository. Values written between quotes in the
 * generated SQL pass through escapeLiteral.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeApply {
    /**
     * Description         获取数据访问对象
     * @return
     */
    private static CommonDataAccessApplogic getAgent() {
        // Each query and update in the class fetches the agent through this call rather than from
        // a field, so the class holds no agent state of its own.
        return CommonDataAccessApplogic.getInstance();
    }

    /**
     * Description         SQL字符串常量中的单引号转义
     * @param value
     * @return
     */
    private static String escapeLiteral(String value) {
        // Null is returned unchanged, and StringBuffer.append then writes the four letters null
        // between the quotes.
        if (value == null) {
            return null;
        }
        // Doubling each single quote keeps the value inside its SQL string literal, e.g. it's
        // becomes it''s, so the quote cannot end the literal early.
        return value.replaceAll("'", "''");
    }

    /**
     * Description         字符串转数组
     * @param filterid
     * @return
     */
    private String[] stringtoArry(String filterid) {
        // Splits on commas with repeated indexOf, e.g. "a,b,c" gives {"a","b","c"} and "a," gives
        // {"a",""}.
        String newfilterid = filterid;
        AbstractList list = new ArrayList();
        String[] array = null;
        // The loop only continues while the comma sits past index 0, so a leading comma ends the
        // splitting: ",a,b" comes back as the single element ",a,b", and "a,,b" gives {"a",",b"}.
        int position = newfilterid.indexOf(",");
        while (position > 0) {
            String newid = newfilterid.substring(0, position);
            list.add(newid);
            newfilterid = newfilterid.substring(position + 1);
            position = newfilterid.indexOf(",");
        }
        // The remainder after the last comma is always added, so an empty input gives one empty
        // element rather than an empty array.
        list.add(newfilterid);
        array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = (String) list.get(i);
        }
        return array;
    }

    /**
     * Description         数组转字符串
     * @param filterid
     * @param symbol
     * @return
     */
    private String arrytoString(String[] filterid, String symbol) {
        // Joins the elements with symbol between them and none after the last, e.g. {"a","b"} with
        // "," gives "a,b".
        StringBuffer newfilterid = new StringBuffer();
        String str = null;
        for (int i = 0; i < (filterid.length - 1); i++) {
            newfilterid.append(filterid[i]);
            newfilterid.append(symbol);
        }
        // The last element is appended outside the loop, so an empty array makes the index -1 and
        // throws ArrayIndexOutOfBoundsException; a one-element array returns that element alone.
        newfilterid.append(filterid[filterid.length - 1]);

        str = newfilterid.toString();
        return str;
    }

    /**
     * Description        最新sql语句执行并更新cache
     * @param userid
     * @param sql
     * @return
     */
    public boolean execSQL(String userid, String[] sql) throws Exception {
        // Returns true only if every statement and every cache refresh in the array succeeded; a
        // failure does not stop the loop, so later statements still run.
        boolean issuccess = true;

        // These are the references held before any statement runs; the catch block sets the same
        // references back after any failed statement or cache refresh.
        HashMap oldcolvec = TableRepository.getColTables();
        Vector oldrowvec = TableRepository.getRowTables();

        Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");

        // Statements run strictly in array order, which matters for the builders below that put a
        // delete of all values before the inserts of new ones; reversed, the fresh rows would be
        // deleted.
        for (int i = 0; i < sql.length; i++) {

            String sql1 = sql[i];
            try {
                // Each statement is passed to executeUpdateInTran on its own, so statements that
                // already succeeded are not undone by this method when a later one fails.
                getAgent().executeUpdateInTran(userid, sql1);
                // Runs only after its statement succeeded, once per statement, so a
                // three-statement array asks for up to three refreshes of the "datasecurity" cache
                // for this user.
                CacheTaskUtil.updateCache("datasecurity", userid);
            } catch (Exception ex) {
                // One failure makes the whole result false even when every later statement
                // succeeds.
                issuccess = false;
                TableRepository.setColTables(oldcolvec);
                TableRepository.setRowTables(oldrowvec);
                log.error(ex.getMessage(), ex);
            }
        }

        return issuccess;
    }

    /**
     * Description       成功后更新cache
     * @return
     */
    public synchronized boolean refreshdatapriv() {
        // Synchronized on this instance so two callers of one object never run
        // TableRepository.init at once. Failures are logged, and the method then returns
        // false.
        boolean isok = true;
        Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");
        try {
            TableRepository.init();
        } catch (Exception ex) {
            isok = false;
            // The failure text goes to standard output as well as to the log.
            System.out.println("tabrepository内存更新失败");
            System.out.println(ex.getMessage());
            log.error(ex.getMessage(), ex);
        }

        return isok;
    }

    /**
     * Description       按人删除
     * @param id
     * @return
     */
    public String[] getDelPsnSQL(String id) {
        // Wraps the single statement in an array so the result can go straight to execSQL, as
        // execdelpriv does; id "p1" yields a delete of every filter mapping whose psn_id is 'p1'.
        String[] sql = new String[1];
        StringBuffer sqltext = new StringBuffer();
        sqltext.append("delete from s_data_filter_psn_map where psn_id = '")
                .append(escapeLiteral(id))
                .append("'");
        sql[0] = sqltext.toString();

        return sql;
    }

    /**
     * Description        按角色删除
     * @param id
     * @return
     */
    public String[] getDelRoleSQL(String id) {
        // Same shape as getDelPsnSQL on the role mapping table: id "r1" deletes every mapping
        // whose role_id is 'r1'.
        String[] sql = new String[1];
        StringBuffer sqltext = new StringBuffer();
        sqltext.append("delete from s_data_filter_role_map where role_id = '")
                .append(escapeLiteral(id))
                .append("'");
        sql[0] = sqltext.toString();

        return sql;
    }

    /**
     * Description        按人编辑
     * @param sqltype
     * @param id
     * @param filterid
     * @param oldfilterid
     * @return
     */
    public String[] getEditPsnSQL(int sqltype, String id, String filterid,
            String oldfilterid) {
        // sqltype 1 inserts the (filterid, id) pair, 2 deletes that pair, and 3 rewrites rows
        // found by oldfilterid; oldfilterid is only read by case 3.
        String[] sql = new String[1];
        StringBuffer sqltext = null;
        switch (sqltype) {
            case 1:
                sqltext = new StringBuffer();
                sqltext.append("insert into s_data_filter_psn_map(")
                        .append("filter_id,psn_id")
                        .append(") values (")
                        .append("'").append(escapeLiteral(filterid)).append("'")
                        .append(",")
                        .append("'").append(escapeLiteral(id)).append("'")
                        .append(")");
                sql[0] = sqltext.toString();
                break;

            case 2:
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_psn_map ")
                        .append("where filter_id ='").append(escapeLiteral(filterid))
                        .append("' and psn_id ='").append(escapeLiteral(id))
                        .append("'");
                sql[0] = sqltext.toString();
                break;

            case 3:
                sqltext = new StringBuffer();
                // The where clause tests filter_id alone, so every person row holding oldfilterid
                // gets both the new filter_id and psn_id set to id.
                sqltext.append("update s_data_filter_psn_map ")
                        .append("set filter_id = '").append(escapeLiteral(filterid))
                        .append("',psn_id ='").append(escapeLiteral(id))
                        .append("' where filter_id = '").append(escapeLiteral(oldfilterid))
                        .append("'");
                sql[0] = sqltext.toString();
                break;
            // Any sqltype other than 1 to 3 returns the one-element array with its slot still
            // null.
            default:
                break;
        }
        return sql;
    }

    /**
     * Description        按人编辑
     * @param id
     * @param filterids   当前所选所有FilterIds
     * @param checkFlg    是否作合法性检验
     * @param checkResult 检查结果
     * @return
     */
    public String[] getEditPsnSQL(String id, String[] filterids, boolean checkFlg, String[] checkResult) {
        // Treats each selected filter as a toggle against the person's current mappings, one count
        // query per filter. With filterids {"f1","f2"} and only f2 already mapped, the result is
        // {insert f1, delete f2}, in the order of filterids.
        String[] sql = null;
        StringBuffer sqltext = null;

        int countno = 0;
        // filterids must be non-null; its length fixes the result size, one statement per entry.
        int filternum = filterids.length;
        sql = new String[filternum];
        String sqlText = new String();
        ValueDataSet dset = null;

        Vector vecAddFilters = new Vector();  //新增filter数组
        Vector vecDelFilters = new Vector(); //删除filter数组
        Vector vecExistFilters = new Vector(); //已存在filter数组

        Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");

        // The mappings are only read here and the returned statements are not run, so the toggle
        // reflects the table as it stands at call time.
        for (int i = 0; i < filternum; i++) {
            sqlText = new StringBuffer("select count(1) from s_data_filter_psn_map where filter_id ='").append(escapeLiteral(filterids[i])).append("' and psn_id='").append(escapeLiteral(id)).append("'").toString();
            SQLQueryPara queryPara = new SQLQueryPara(sqlText);
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }
            // moveTo and getInt count from 1, so this reads the single count value of the first
            // row.
            dset.moveTo(1);
            countno = dset.getInt(1);

            if (countno == 0) {
                sqltext = new StringBuffer();
                sqltext.append("insert into s_data_filter_psn_map(")
                        .append("filter_id,psn_id")
                        .append(") values (")
                        .append("'").append(escapeLiteral(filterids[i])).append("'")
                        .append(",")
                        .append("'").append(escapeLiteral(id)).append("'")
                        .append(")");
                sql[i] = sqltext.toString();
                // The added and deleted ids are collected so validityCheck can tell new filters
                // from ones this call removes.
                vecAddFilters.add(filterids[i]);
            } else if (countno > 0) {
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_psn_map ")
                        .append("where filter_id ='").append(escapeLiteral(filterids[i]))
                        .append("' and psn_id ='").append(escapeLiteral(id))
                        .append("'");
                sql[i] = sqltext.toString();
                vecDelFilters.add(filterids[i]);
            } else {
                // A count that is neither zero nor positive leaves an empty string in this slot.
                sql[i] = "";
            }
        }

        // Existing mappings are read before any returned statement runs, so this list still holds
        // filters that the toggle is about to delete; validityCheck skips them by matching against
        // vecDelFilters.
        if (checkFlg) {
            //获取已存在psnid,filterid等表字段
            sqltext = new StringBuffer();
            // Reads every filter currently mapped to the person, including ones that also appear
            // in filterids.
            sqltext.append("select filter_id from s_data_filter_psn_map where psn_id ='").append(escapeLiteral(id)).append("'");
            SQLQueryPara queryPara = new SQLQueryPara(sqltext.toString());
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }


            // One entry per mapping row, in result order; duplicates are kept.
            while (dset.next()) {
                vecExistFilters.add(dset.getString("filter_id"));
            }

            // checkResult needs at least one slot when checkFlg is true, and only slot 0 is
            // written, with an empty string when no conflict was found. When checkFlg is false,
            // checkResult is not read and may be null.
            checkResult[0] = validityCheck(id, vecAddFilters, vecDelFilters, vecExistFilters);
        }

        return sql;

    }

    /**
     * Description     数据权限合法性检验
     * @param id       psn_id或者role_id
     * @param addFilters 新增filter数组
     * @param delFilters 删除filter数组
     * @param existFilters 已存在filter数组
     * @return
     */

    private String validityCheck(String id, Vector addFilters, Vector delFilters, Vector existFilters) {
        // Builds a warning text, empty when nothing conflicts. Each added filter is checked
        // against each existing filter not being deleted, then the added filters are checked
        // against one another. A conflict needs the same filter_flag and table; for a ROW_FILTER
        // flag the column must also match, while other flags conflict on the table alone.
        String addFilterID = null;
        String delFilterID = null;
        String existFilterID = null;
        String rtnMsg = null;
        String sql = null;
        StringBuffer buf = new StringBuffer();
        String[][] addFilterIDArr = new String[1][1];
        // One row per added filter, holding filter id, table name, column name and filter flag in
        // slots 0 to 3.
        addFilterIDArr = new String[addFilters.size()][4];
        //根据新增filterID查询表名,字段名等
        for (int i = 0; i < addFilters.size(); i++) {
            // Filter definition and table come from a join of s_data_filter and
            // s_data_filter_tab_list on filter_id.
            addFilterID = addFilters.get(i).toString();
            sql = new StringBuffer("select a.filter_id as filter_id,b.table_name as table_name,a.col_name as col_name,a.filter_flag as filter_flag from s_data_filter a,s_data_filter_tab_list b where a.filter_id = b.filter_id and a.filter_id='").append(escapeLiteral(addFilterID)).append("'").toString();
            ValueDataSet dset = null;
            SQLQueryPara queryPara = new SQLQueryPara(sql);
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception e) {
                LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply").error(e.getMessage(), e);
                // Unlike the edit methods, which only log query failures, this check logs and
                // rethrows as RuntimeException, so callers of getEditPsnSQL and getEditRoleSQL
                // receive the exception instead of a result.
                throw new RuntimeException(e.getMessage(), e);
            }
            //根据新增filterID获取表名,字段名等
            String addFilterFlag = null;
            String addTableName = null;
            String addColName = null;

            // When the join returns several rows, for several tables or columns, the last row read
            // overwrites the earlier ones, both in the locals and in addFilterIDArr.
            while (dset.next()) {
                addFilterFlag = dset.getString("filter_flag");
                addTableName = dset.getString("table_name");
                addColName = dset.getString("col_name");
                addFilterIDArr[i][0] = addFilterID;
                addFilterIDArr[i][1] = addTableName;
                addFilterIDArr[i][2] = addColName;
                addFilterIDArr[i][3] = addFilterFlag;
            }

            //校验数据权限中FILTER_FLAG类型和TABLE_NAME都相同：当FILTER_ID为新增时，如属性为行级，列名(col_name)做唯一性校验；当FILTER_ID为列级时，表名做唯一性校验
            for (int j = 0; j < existFilters.size(); j++) {
                // Every added filter is compared with every existing filter, so n added and m
                // existing filters run up to n times m lookups.
                existFilterID = existFilters.get(j).toString();
                boolean flg = false;
                // An existing filter that this same call deletes is left out, compared without
                // regard to case, because after the save it would no longer be mapped.
                for (int k = 0; k < delFilters.size(); k++) {
                    if (existFilterID.equalsIgnoreCase(delFilters.get(k).toString())) {
                        flg = true;
                        break;
                    }
                }
                //根据已存在filterID获得表名,字段名等
                if (!flg) {
                    //判定新增filterID与已存在filterID表名和过滤类型
                    sql = new StringBuffer("select col_name,table_name,filter_flag from v_psn_data_filter_col where filter_id='").append(escapeLiteral(existFilterID)).append("' and psn_id='").append(escapeLiteral(id)).append("'").toString();
                    queryPara = new SQLQueryPara(sql);
                    queryPara.setBegin(1);
                    queryPara.setCounts(-1);
                    try {
                        dset = getAgent().executeQuery(queryPara);
                    } catch (Exception e) {
                        LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply").error(e.getMessage(), e);
                        throw new RuntimeException(e.getMessage(), e);
                    }

                    String existFilterFlag = null;
                    String existTableName = null;
                    String existColName = null;

                    // Only the values of the last row read are kept for the comparison.
                    while (dset.next()) {
                        existFilterFlag = dset.getString("filter_flag");
                        existTableName = dset.getString("table_name");
                        existColName = dset.getString("col_name");
                    }

                    // Example: existing f1 and added f2 are both row filters on table t over
                    // column c, so the row message is appended. Were both of another flag on t,
                    // the column message is appended whatever their columns.
                    if (existFilterFlag.equalsIgnoreCase(addFilterFlag) && existTableName.equalsIgnoreCase(addTableName)) {
                        // The flag is compared with equals here, though the match above ignores
                        // case, so a flag stored in other letter case takes the table-only branch.
                        if (existFilterFlag.equals(TableRepository.ROW_FILTER)) {
                            if (addColName.equalsIgnoreCase(existColName)) {
                                buf.append("新增行级授权filterID ");
                                buf.append(addFilterID);
                                buf.append("与已经存在的");
                                buf.append(existFilterID);
                                buf.append("定义的同一数据库表且字段名都是");
                                buf.append(addColName);
                                buf.append("；\n");
                            }
                        } else {
                            buf.append("新增列级授权filterID ");
                            buf.append(addFilterID);
                            buf.append("与已经存在的");
                            buf.append(existFilterID);
                            buf.append("定义的数据库表名都是");
                            buf.append(addTableName);
                            buf.append("；\n");
                        }
                    }
                }
            }
        }
        //新增FILTER_ID之间互相校验：如属性为行级，列名做唯一性校验
        if (addFilterIDArr != null) {
            // Every ordered pair (m, n) with m different from n is examined, but see the blanking
            // below, which keeps each conflicting pair from being reported twice.
            for (int m = 0; m < addFilterIDArr.length; m++) {
                for (int n = 0; n < addFilterIDArr.length; n++) {
                    if (m == n) {
                        continue;
                    }
                    // Unlike the check against existing filters, the message here is chosen by
                    // whether the columns match, not by the flag: same flag, table and column
                    // gives the row text, same flag and table with different columns gives the
                    // column text.
                    if (addFilterIDArr[m][3].equalsIgnoreCase(addFilterIDArr[n][3]) && addFilterIDArr[m][1].equalsIgnoreCase(addFilterIDArr[n][1])) {
                        if (addFilterIDArr[m][2].equalsIgnoreCase(addFilterIDArr[n][2])) {
                            buf.append("新增行级授权filterID ");
                            buf.append(addFilterIDArr[m][0]);
                            buf.append("与filterID ");
                            buf.append(addFilterIDArr[n][0]);
                            buf.append("定义的同一数据库表且字段名都是");
                            buf.append(addFilterIDArr[m][2]);
                            buf.append("；\n");

                        } else {
                            buf.append("新增列级授权filterID ");
                            buf.append(addFilterIDArr[m][0]);
                            buf.append("与filterID ");
                            buf.append(addFilterIDArr[n][0]);
                            buf.append("定义的数据库表名都是");
                            buf.append(addFilterIDArr[m][1]);
                            buf.append("；\n");
                        }
                    }
                }
                // Once row m has been compared with all others, its table and column are blanked,
                // so a later row no longer matches it: with f1 and f2 in conflict, only "f1 with
                // f2" is reported, not also "f2 with f1".
                addFilterIDArr[m][1] = "";
                addFilterIDArr[m][2] = "";
            }
        }


        // The confirmation question is added only after at least one conflict, so callers can
        // treat an empty string as no warning.
        if (buf.length() > 0) {
            buf.append("\n请确认是否保存？");
        }

        return buf.toString();
    }

    /**
     * Description        按角色编辑
     * @param sqltype
     * @param id
     * @param filterid
     * @param oldfilterid
     * @return
     */
    public String[] getEditRoleSQL(int sqltype, String id, String filterid,
            String oldfilterid) {
        // Same three cases as the person version, on s_data_filter_role_map with role_id: 1
        // inserts, 2 deletes the pair, 3 rewrites every row holding oldfilterid; other values
        // return {null}.
        String[] sql = new String[1];
        StringBuffer sqltext = null;
        switch (sqltype) {
            case 1:
                sqltext = new StringBuffer();
                sqltext.append("insert into s_data_filter_role_map(")
                        .append("filter_id,role_id")
                        .append(") values (")
                        .append("'").append(escapeLiteral(filterid)).append("'")
                        .append(",")
                        .append("'").append(escapeLiteral(id)).append("'")
                        .append(")");
                sql[0] = sqltext.toString();
                break;

            case 2:
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_role_map ")
                        .append("where filter_id ='").append(escapeLiteral(filterid))
                        .append("' and role_id ='").append(escapeLiteral(id))
                        .append("'");
                sql[0] = sqltext.toString();
                break;

            case 3:
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter_role_map ")
                        .append("set filter_id = '").append(escapeLiteral(filterid))
                        .append("',role_id ='").append(escapeLiteral(id))
                        .append("' where filter_id = '").append(escapeLiteral(oldfilterid))
                        .append("'");
                sql[0] = sqltext.toString();
                break;

            default:
                break;
        }
        return sql;
    }

    /**
     * Description        按角色编辑
     * @param id
     * @param filterids   当前所选所有FilterIds
     * @param checkFlg    是否作合法性检验
     * @param checkResult 检查结果
     * @return
     */

    public String[] getEditRoleSQL(String id, String[] filterids, boolean checkFlg, String[] checkResult) {
        // Toggle logic identical to the person version, on the role mapping table: no mapping for
        // the role produces an insert, an existing one produces a delete, in the order of
        // filterids.
        String[] sql = null;
        StringBuffer sqltext = null;

        int countno = 0;
        int filternum = filterids.length;
        sql = new String[filternum];
        String sqlText = new String();
        ValueDataSet dset = null;
        Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");

        Vector vecAddFilters = new Vector();  //新增filter数组
        Vector vecDelFilters = new Vector(); //删除filter数组
        Vector vecExistFilters = new Vector(); //已存在filter数组

        // One count query per selected filter; filterids must be non-null.
        for (int i = 0; i < filternum; i++) {
            sqlText = new StringBuffer("select count(1) from s_data_filter_role_map where filter_id ='").append(escapeLiteral(filterids[i])).append("' and role_id='").append(escapeLiteral(id)).append("'").toString();
            SQLQueryPara queryPara = new SQLQueryPara(sqlText);
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }
            dset.moveTo(1);
            countno = dset.getInt(1);

            if (countno == 0) {
                sqltext = new StringBuffer();
                sqltext.append("insert into s_data_filter_role_map(")
                        .append("filter_id,role_id")
                        .append(") values (")
                        .append("'").append(escapeLiteral(filterids[i])).append("'")
                        .append(",")
                        .append("'").append(escapeLiteral(id)).append("'")
                        .append(")");
                sql[i] = sqltext.toString();
                vecAddFilters.add(filterids[i]);
            } else if (countno > 0) {
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_role_map ")
                        .append("where filter_id ='").append(escapeLiteral(filterids[i]))
                        .append("' and role_id ='").append(escapeLiteral(id))
                        .append("'");
                sql[i] = sqltext.toString();
                vecDelFilters.add(filterids[i]);
            } else {
                sql[i] = "";
            }
        }

        // Reads the role's current mappings before the returned statements run, so filters being
        // toggled off are still listed and are skipped in validityCheck.
        if (checkFlg) {
            //获取已存在roleid,filterid等表字段
            sqltext = new StringBuffer();
            sqltext.append("select filter_id from s_data_filter_role_map where role_id ='").append(escapeLiteral(id)).append("'");
            SQLQueryPara queryPara = new SQLQueryPara(sqltext.toString());
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }


            while (dset.next()) {
                vecExistFilters.add(dset.getString("filter_id"));
            }

            // validityCheck gets the role id here; its lookup of existing filters filters on
            // psn_id with this id.
            checkResult[0] = validityCheck(id, vecAddFilters, vecDelFilters, vecExistFilters);
        }

        return sql;

    }

    /**
     * Description        filterid(filterid/filterdesc)编辑
     * @param sqltype
     * @param filterid
     * @param oldfilterid
     * @param filterdesc
     * @return
     */
    public String[] getEditfilteridSQL(int sqltype, String filterid,
            String oldfilterid, String filterdesc) {
        // The array always has five slots; sqltype 2 deletes and 3 renames across s_data_filter,
        // both mapping tables, the table list and the value table, and any other sqltype returns
        // five nulls.
        StringBuffer sqltext = null;
        String[] sql = new String[5]; //删filterid时,tab_list,filter两个表修改,权限表3个
        switch (sqltype) {
            // Several other builders call this case with empty oldfilterid and filterdesc to
            // remove a whole filter; only filterid is used here, untrimmed.
            case 2:
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter where filter_id ='")
                        .append(escapeLiteral(filterid))
                        .append("'");
                // execSQL runs these five deletes one by one in this order, so a failure in one
                // does not keep the others from running.
                sql[0] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_psn_map where filter_id ='")
                        .append(escapeLiteral(filterid))
                        .append("'");
                sql[1] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_role_map where filter_id ='")
                        .append(escapeLiteral(filterid))
                        .append("'");
                sql[2] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_tab_list where filter_id ='")
                        .append(escapeLiteral(filterid))
                        .append("'");
                sql[3] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("delete s_data_filter_value where filter_id ='")
                        .append(escapeLiteral(filterid))
                        .append("'");
                sql[4] = sqltext.toString();
                break;
            // Rename case: filterid, oldfilterid and filterdesc must all be non-null, as each is
            // trimmed.
            case 3:
                sqltext = new StringBuffer();
                // Every s_data_filter row with the old id also gets the new description, so a
                // filter with several column rows ends up with one shared filter_desc.
                sqltext.append("update s_data_filter set filter_id ='")
                        .append(escapeLiteral(filterid.trim()))
                        .append("',filter_desc='")
                        .append(escapeLiteral(filterdesc.trim()))
                        .append("' where filter_id ='")
                        .append(escapeLiteral(oldfilterid.trim()))
                        .append("'");
                sql[0] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter_psn_map set filter_id ='")
                        .append(escapeLiteral(filterid.trim()))
                        .append("' where filter_id ='")
                        .append(escapeLiteral(oldfilterid.trim()))
                        .append("'");
                sql[1] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter_role_map set filter_id ='")
                        .append(escapeLiteral(filterid.trim()))
                        .append("' where filter_id ='")
                        .append(escapeLiteral(oldfilterid.trim()))
                        .append("'");
                sql[2] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter_tab_list set filter_id ='")
                        .append(escapeLiteral(filterid.trim()))
                        .append("' where filter_id ='")
                        .append(escapeLiteral(oldfilterid.trim()))
                        .append("'");
                sql[3] = sqltext.toString();
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter_value set filter_id ='")
                        .append(escapeLiteral(filterid.trim()))
                        .append("' where filter_id ='")
                        .append(escapeLiteral(oldfilterid.trim()))
                        .append("'");
                sql[4] = sqltext.toString();
                break;
            default:
                break;
        }
        return sql;
    }


    /**
     * Description        filterid(新增)
     * @return
     */
    public String[] getInsertfilteridSQL(String filterid, String dsid, String tabname0, String filterdesc, String filterflag, String colname0, String operType, String colValue1, String colValue2) {
        // Any filterflag other than TableRepository.COL_FILTER is treated as a row filter and
        // stored with filter_flag '0'; column filters get '1'. Both kinds write a table-list row
        // and a definition row, and row filters also write value rows.
        StringBuffer sqltext = null;
        String[] sql = null; //增加filterid时,tab_list,filter两个表修改
        // tabname0, colname0 and filterflag must be non-null; names are stored lower-cased,
        // filterid and filterdesc trimmed, dsid as given.
        String tabname = tabname0.toLowerCase();
        String colname = colname0.toLowerCase();

        if (filterdesc == null) {
            filterdesc = "";
        }

        // filterflag is compared with equals, so letter case must match COL_FILTER for the column
        // branch.
        if (!filterflag.equals(TableRepository.COL_FILTER)) { //行级
            int valueLenth = 0;
            String[] arrColValues = null;
            String operType1 = null;
            String operType2 = null;

            // String.split drops trailing empty pieces, so "a,b," gives two values and "a,,b"
            // gives three, one of them empty.
            arrColValues = colValue1.split(",");  //采用正则表达式切分数组
            valueLenth = arrColValues.length;

            // An operator pair is split at its first comma, e.g. ">=,<=" into ">=" and "<=".
            if (operType.indexOf(",") > 0) {
                operType1 = operType.substring(0, operType.indexOf(","));
                operType2 = operType.substring(operType.indexOf(",") + 1);
                // With two operators the array holds four statements: table row, definition row,
                // one value row per operator.
                sql = new String[2 + 2];
            } else {
                operType1 = operType;
                // With one operator, two definition statements plus one per value: "in" with
                // "a,b,c" gives five statements.
                sql = new String[2 + valueLenth];
            }

            //filter_id,table
            sqltext = new StringBuffer();
            sqltext.append("insert into s_data_filter_tab_list(")
                    .append("table_name,filter_id,dsid")
                    .append(") values (")
                    .append("'").append(escapeLiteral(tabname)).append("'")
                    .append(",")
                    .append("'").append(escapeLiteral(filterid.trim())).append("'")
                    .append(",").append("'")
                    .append(escapeLiteral(dsid))
                    .append("')");
            sql[0] = sqltext.toString();
            //filter_id,colname
            sqltext = new StringBuffer();
            sqltext.append("insert into s_data_filter(")
                    .append("col_name,filter_desc,filter_id,filter_flag")
                    .append(") values(")
                    .append("'").append(escapeLiteral(colname)).append("'")
                    .append(",")
                    .append("'").append(escapeLiteral(filterdesc.trim())).append("'")
                    .append(",")
                    .append("'").append(escapeLiteral(filterid.trim())).append("'")
                    .append(",").append("'0'").append(")");
            sql[1] = sqltext.toString();

            int i = 0;
            for (i = 0; i < arrColValues.length; i++) {
                //filter_id,col_value
                sqltext = new StringBuffer();
                sqltext.append("insert into s_data_filter_value(")
                        .append("filter_id,col_value,oper_type")
                        .append(") values('")
                        .append(escapeLiteral(filterid.trim()))
                        .append("','").append(escapeLiteral(arrColValues[i])).append("','").append(escapeLiteral(operType1.trim())).append("')");
                // Value i lands after the two definition statements and carries the first
                // operator.
                sql[i + 2] = sqltext.toString();
            }
            // The second value fills slot 3 with the second operator, e.g. ">=,<=" with colValue1
            // "1" and colValue2 "9" stores (1, >=) and (9, <=).
            if (colValue2 != null) {
                sqltext = new StringBuffer();
                sqltext.append("insert into s_data_filter_value(")
                        .append("filter_id,col_value,oper_type")
                        .append(") values('")
                        .append(escapeLiteral(filterid.trim()))
                        .append("','").append(escapeLiteral(colValue2.trim())).append("','").append(escapeLiteral(operType2.trim())).append("')");
                sql[3] = sqltext.toString();
            }

        } else { //列级
            // Column filters need only the table and definition rows; operType and both value
            // arguments are not read.
            sql = new String[2];
            //filter_id,table
            sqltext = new StringBuffer();
            sqltext.append("insert into s_data_filter_tab_list(")
                    .append("table_name,filter_id,dsid")
                    .append(") values (")
                    .append("'").append(escapeLiteral(tabname)).append("'")
                    .append(",")
                    .append("'").append(escapeLiteral(filterid.trim())).append("'")
                    .append(",").append("'")
                    .append(escapeLiteral(dsid))
                    .append("')");
            sql[0] = sqltext.toString();
            //filter_id,colname
            sqltext = new StringBuffer();
            sqltext.append("insert into s_data_filter(")
                    .append("col_name,filter_desc,filter_id,filter_flag")
                    .append(") values(")
                    .append("'").append(escapeLiteral(colname)).append("'")
                    .append(",")
                    .append("'").append(escapeLiteral(filterdesc.trim())).append("'")
                    .append(",")
                    .append("'").append(escapeLiteral(filterid.trim())).append("'")
                    .append(",").append("'1'").append(")");
            sql[1] = sqltext.toString();

        }

        return sql;
    }


    /**
     * Description       colname修改(s_data_filter表)
     * @param filterid
     * @param colname0
     * @return
     */
    public String[] getEditcolSQL(String filterid, String colname0) {
        // Turns the comma list colname0 into a diff against the stored column rows of a column
        // filter, giving inserts for new names and deletes for dropped ones. A null or blank list
        // deletes the filter's flag '1' rows and all its table-list rows instead.
        String[] sql = new String[1];
        int flag_new = 0;
        ValueDataSet dset = null;

        // Blank input is judged after trimming, so "  " counts as empty and yields exactly two
        // delete statements.
        if (colname0 == null || colname0.trim().equalsIgnoreCase("")) {
            sql = new String[2];
            //filter_id,colname
            StringBuffer sqltext = new StringBuffer();
            sqltext.append("delete s_data_filter ")
                    .append("where filter_id = '").append(escapeLiteral(filterid)).append("' and filter_flag = '1'");
            sql[0] = sqltext.toString();

            sqltext = new StringBuffer();
            //filter_id,table
            sqltext.append("delete s_data_filter_tab_list ")
                    .append("where filter_id = '").append(escapeLiteral(filterid)).append("'");
            sql[1] = sqltext.toString();

            return sql;
        } else {
            // Names are lower-cased before the diff; stored names are compared ignoring case.
            String colname = colname0.toLowerCase();

            Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");
            //验证列级filter是否存在
            String sqlText = new StringBuffer("select count(1) from s_data_filter where filter_id ='").append(escapeLiteral(filterid)).append("' and filter_flag = '1'").toString();
            // Counts the flag '1' rows of this filter to see whether a column filter exists.
            SQLQueryPara queryPara = new SQLQueryPara(sqlText);
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }

            // A count query normally returns one row; any other row count is treated as no filter.
            if (dset.getRowCount() == 1) {
                dset.moveTo(1);
                flag_new = dset.getInt(1);
            } else {
                flag_new = 0; //异常记录
            }

            // With no column filter the method returns a one-element array holding an empty
            // string.
            if (flag_new != 0) { //数据库中已存在此filterid
                //filter_id,colname
                StringBuffer sqltext = new StringBuffer();
                // Reads every s_data_filter row of the id, not only flag '1' rows; filter_desc and
                // filter_flag from the last row read are copied into each inserted row.
                sqltext.append("select col_name,filter_desc,filter_flag from s_data_filter ")
                        .append("where filter_id='").append(escapeLiteral(filterid)).append("'");
                String filterDesc = "";
                String filterFlag = null;
                queryPara = new SQLQueryPara(sqltext.toString());
                queryPara.setBegin(1);
                queryPara.setCounts(-1);
                try {
                    dset = getAgent().executeQuery(queryPara);
                } catch (Exception ex) {
                    log.error(ex.getMessage(), ex);
                }

                // One entry per stored row, so a column stored in two rows appears twice.
                Vector oldVecCols = new Vector();
                while (dset.next()) {
                    oldVecCols.add(dset.getString("col_name"));
                    filterDesc = dset.getString("filter_desc");
                    filterFlag = dset.getString("filter_flag");
                }

                if (filterDesc == null) {
                    filterDesc = "";
                }

                //colname,分析得出新增列及删除列
                Vector newVecCols = new Vector();
                // separateBySymbol trims each name, so "a, b" gives {"a","b"}.
                newVecCols = separateBySymbol(colname, ",");
                Vector addVecCols = new Vector();
                Vector delVecCols = new Vector();

                String newColName = null;
                String oldColName = null;
                boolean flg = false;
                // Example: stored {a,b} and new "b,c" give addVecCols {c} and delVecCols {a}.
                for (int m = 0; m < newVecCols.size(); m++) {
                    newColName = newVecCols.get(m).toString();
                    for (int n = 0; n < oldVecCols.size(); n++) {
                        if (oldVecCols.get(n) != null && oldVecCols.get(n).toString().equalsIgnoreCase(newColName)) {
                            flg = true;
                            break;
                        }
                    }
                    if (!flg) {
                        addVecCols.add(newColName);
                    }
                    flg = false;
                }

                // A stored name missing from the new list becomes a delete; flg is reset after
                // each outer step so one match does not carry over.
                for (int m = 0; m < oldVecCols.size(); m++) {
                    oldColName = oldVecCols.get(m).toString();
                    for (int n = 0; n < newVecCols.size(); n++) {
                        if (newVecCols.get(n) != null && newVecCols.get(n).toString().equalsIgnoreCase(oldColName)) {
                            flg = true;
                            break;
                        }
                    }
                    if (!flg) {
                        delVecCols.add(oldColName);
                    }
                    flg = false;

                }

                // Inserts fill the front of the array and deletes follow from index
                // addVecCols.size(), e.g. {insert c, delete a}; identical lists give a zero-length
                // array.
                sql = new String[addVecCols.size() + delVecCols.size()];
                for (int i = 0; i < addVecCols.size(); i++) {
                    sqltext = new StringBuffer();
                    sqltext.append("insert into s_data_filter(")
                            .append("filter_id,col_name,filter_flag,filter_desc")
                            .append(") values (")
                            .append("'").append(escapeLiteral(filterid)).append("'")
                            .append(",")
                            .append("'").append(escapeLiteral(addVecCols.get(i).toString())).append("'")
                            .append(",")
                            .append("'").append(escapeLiteral(filterFlag)).append("'")
                            .append(",")
                            .append("'").append(escapeLiteral(filterDesc)).append("'")
                            .append(")");
                    sql[i] = sqltext.toString();
                }

                for (int i = 0; i < delVecCols.size(); i++) {
                    sqltext = new StringBuffer();
                    sqltext.append("delete s_data_filter ")
                            .append("where filter_id = '").append(escapeLiteral(filterid)).append("' and col_name='").append(escapeLiteral(delVecCols.get(i).toString())).append("' and filter_flag = '1'");
                    // Each delete also requires filter_flag '1', so rows of other flags with the
                    // same column are kept.
                    sql[i + addVecCols.size()] = sqltext.toString();
                }

                return sql;
            } else { //数据库中不存在此filterid
                // No column filter rows exist, so one empty statement is returned.
                sql[0] = "";
                return sql;
            }
        }
    }

    /**
     * Description       colname修改
     * @param sqltype
     * @param filterid
     * @param colname0
     * @param oldcolname0
     * @return
     */
    public String[] getEditcolSQL(int sqltype, String filterid,
            String colname0, String oldcolname0) {
        // Treats col_name of a column filter as one comma-joined string held in a single row:
        // sqltype 1 appends a name, 2 removes one, 3 renames one.
        StringBuffer sqltext = null;
        String[] sql = new String[1]; //行(列)级权限值表只需更新表
        int flag_new = 0;
        int li_pos = 0;
        // oldcolname0 and colname0 must be non-null for every sqltype, since both are lower-cased
        // before the switch.
        String oldcolname = oldcolname0.toLowerCase();
        String old_colname = null;
        ValueDataSet dset = null;

        String colname = colname0.toLowerCase();

        //验证列级filter是否存在
        Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");
        // Grouped by col_name, so exactly one distinct stored value counts as an existing filter,
        // with flag_new set to its row count; none or several distinct values fall to the absent
        // branch with an empty list.
        String sqlText = new StringBuffer("select col_name,count(1) from s_data_filter where filter_id ='").append(escapeLiteral(filterid)).
                append("' and filter_flag = '1' group by col_name").toString();
        SQLQueryPara queryPara = new SQLQueryPara(sqlText);
        queryPara.setBegin(1);
        queryPara.setCounts(-1);
        try {
            dset = getAgent().executeQuery(queryPara);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        }

        // The first column is the stored name list and the second its count.
        if (dset.getRowCount() == 1) {
            dset.moveTo(1);
            old_colname = dset.getString(1);
            flag_new = dset.getInt(2);
        } else {
            old_colname = "";
            flag_new = 0; //异常记录
        }
        // Lower-casing the stored list lets the comma searches below match the lower-cased inputs.
        old_colname = old_colname.toLowerCase();

        switch (sqltype) {
            case 1:
                // No column filter yet, so a new definition row is inserted with flag '1' holding
                // just this name.
                if (flag_new == 0) { //数据库中不存在此filterid/col_filter
                    //filter_id,colname
                    sqltext = new StringBuffer();
                    sqltext.append("insert into s_data_filter(")
                            .append("col_name,filter_desc,filter_id,filter_flag")
                            .append(") values(")
                            .append("'").append(escapeLiteral(colname)).append("'")
                            .append(",")
                            .append("'列级").append("'")
                            .append(",")
                            .append("'").append(escapeLiteral(filterid)).append("'")
                            .append(",").append("'1'").append(")");
                    sql[0] = sqltext.toString();
                } else { //数据库中已存在此filterid/col_filter
                    // Wrapping both strings in commas matches whole names only: ",a,bc," does not
                    // contain ",b,", so b is appended, while ",a,b," does.
                    if (new StringBuffer(",").append(old_colname).append(",").toString().indexOf(new StringBuffer(",").append(colname).append(",").toString()) > -1) { //判重
                        // A duplicate name makes the method return null rather than an array, so
                        // callers must check for null before passing the result on.
                        sql = null;
                        return sql;
                    }

                    // "a,b" with new name c becomes "a,b,c", written back to the single flag '1'
                    // row.
                    old_colname = new StringBuffer(old_colname).append(",").append(colname).toString();
                    sqltext = new StringBuffer();
                    sqltext.append("update s_data_filter ")
                            .append("set col_name = '").append(escapeLiteral(old_colname))
                            .append("' where filter_id ='").append(escapeLiteral(filterid))
                            .append("' and filter_flag ='1'");
                    sql[0] = sqltext.toString();
                }
                break;

            case 2:
                if (flag_new != 0) { //数据库中已存在此filterid/col_filter
                    // When the list holds only the name being removed, the whole filter is deleted
                    // from all five tables through getEditfilteridSQL.
                    if (old_colname.equalsIgnoreCase(colname)) {
                        //最后一个colname删除置空变为删除tablist,
                        sql = getEditfilteridSQL(2, filterid, "", "");
                        return sql;
                    }

                    //列名字符串取代
                    li_pos = new StringBuffer(",").append(old_colname).append(",").toString().indexOf(new StringBuffer(",").append(colname).append(",").toString());
                    // A match at position 0 removes "colname,", and any other match removes
                    // ",colname". From "a,b,c", removing a gives "b,c" and removing b gives "a,c".
                    // Only a whole name between commas matches.
                    if (li_pos == 0) {
                        old_colname = old_colname.substring(colname.length() + 1);
                    } else if (li_pos > 0) {
                        // li_pos indexes the comma-wrapped string, so for "a,b,c" removing b it is
                        // 2; substring(0, 1) keeps "a" and substring(3) keeps ",c", giving "a,c".
                        old_colname = new StringBuffer(old_colname.substring(0, li_pos - 1)).append(old_colname.substring(li_pos + colname.length())).toString();
                    }

                    // A name not found leaves li_pos at -1, and the list is written back
                    // unchanged.
                    sqltext = new StringBuffer();
                    sqltext.append("update s_data_filter ")
                            .append("set col_name = '").append(escapeLiteral(old_colname))
                            .append("' where filter_id ='").append(escapeLiteral(filterid))
                            .append("' and filter_flag ='1'");
                    sql[0] = sqltext.toString();
                }
                // With no column filter row, case 2 returns the one-element array still holding
                // null.
                break;

            case 3:
                // Renames a column inside the stored list: "a,b" with old "b" and new "x" becomes
                // "a,x". Only a whole name between commas is renamed.
                if (flag_new != 0) {
                    //列名字符串取代
                    li_pos = new StringBuffer(",").append(old_colname).append(",").toString().indexOf(new StringBuffer(",").append(oldcolname).append(",").toString());
                    if (li_pos > -1) {
                        // The wrapped index equals the name's start in the unwrapped list, because
                        // the added leading comma and the comma before the name offset each other:
                        // ",a,b," gives 2 for b, and "a,b" rebuilds as "a," + x + "".
                        old_colname = new StringBuffer(old_colname.substring(0, li_pos)).append(colname).append(old_colname.substring(li_pos + oldcolname.length())).toString();
                    }
                }

                // This update is built even when no column filter exists; old_colname is then
                // empty and col_name is set to an empty string.
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter ")
                        .append("set col_name = '").append(escapeLiteral(old_colname))
                        .append("' where filter_id ='").append(escapeLiteral(filterid))
                        .append("' and filter_flag ='1'");
                sql[0] = sqltext.toString();
                break;
            default:
                break;
        }

        return sql;
    }


    /**
     * Description       v_psn_data_filter_col(行级)编辑
     * @param filterid
     * @param colvalue
     * @param operType
     * @return
     */
    public String[] getEditrowSQL(String filterid, String colvalue, String operType) {
        // Replaces the value list of a row filter. Blank colvalue deletes the whole filter;
        // otherwise the stored values and first stored operator decide between a full
        // delete-and-insert, a diff of values, or a single update.
        StringBuffer sqltext = null;
        String[] sql = new String[1]; //行(列)级权限值表只需更新表
        String sqlText = null;
        String[] delstring = null;
        String[] addstring = null;

        SQLQueryPara queryPara = null;
        ValueDataSet dset = null;
        AbstractList arrylist = new ArrayList();
        int j = 0;
        int k = 0;

        // Null or whitespace-only colvalue removes the filter from all five tables.
        if (colvalue == null || colvalue.trim().equalsIgnoreCase("")) {
            sql = getEditfilteridSQL(2, filterid, "", "");
            return sql;
        } else {
            Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");
            sqlText = new StringBuffer("select col_value,oper_type from s_data_filter_value where filter_id ='").append(escapeLiteral(filterid)).append("'").toString();
            queryPara = new SQLQueryPara(sqlText);
            queryPara.setBegin(1);
            queryPara.setCounts(-1);
            try {
                dset = getAgent().executeQuery(queryPara);
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
            }

            // One slot per stored value row in result order.
            String[] oldvalue = new String[dset.getRowCount()];
            String oldOperType = null;

            for (int i = 0; i < dset.getRowCount(); i++) {
                dset.moveTo(i + 1);
                oldvalue[i] = dset.getString(1);

                // Only the first row's operator is kept; with no stored rows it stays null.
                if (oldOperType == null) {
                    oldOperType = dset.getString(2);
                }
            }

            arrytoString(oldvalue, ",");
            // Trailing empty pieces are dropped by split, so "a,b," gives two values.
            String[] newvalue = colvalue.split(","); //切分数组

            //新旧operType都为in时才作权限值表比较,否则直接更新(即删除再新增)
            if (operType.equalsIgnoreCase("in")) {
                String sqlDel = null;
                // Stored operator not "in": delete all values first, then insert each new value
                // with operType, e.g. "a,b" gives three statements.
                if (!oldOperType.equalsIgnoreCase("in")) {
                    sql = new String[newvalue.length + 1];
                    sqltext = new StringBuffer();
                    sqltext.append("delete s_data_filter_value ").append("where filter_id = '").append(escapeLiteral(filterid)).append("'");
                    sql[0] = sqltext.toString();
                    for (int m = 0; m < newvalue.length; m++) {
                        sqltext = new StringBuffer();
                        sqltext.append("insert into s_data_filter_value(").append("filter_id,col_value,oper_type").append(") values('").append(escapeLiteral(filterid)).append("','").append(escapeLiteral(newvalue[m])).append("','").append(escapeLiteral(operType)).append("')");
                        sql[m + 1] = sqltext.toString();
                    }
                    return sql;
                } else {
                    // Stored {a,b} and new "b,c" give j = 1 with delstring {a} and k = 1 with
                    // addstring {c}; values are compared with equals, so case matters here.
                    for (int l = 0; l < oldvalue.length; l++) {
                        boolean flg = false;
                        for (int n = 0; n < newvalue.length; n++) {
                            if (newvalue[n].toString().equals(oldvalue[l].toString())) { //已存在的值
                                flg = true;
                            }
                        }
                        if (!flg) { //若旧值不在新值内,加入arraylist
                            arrylist.add(oldvalue[l]);
                            j++;
                        }
                    }

                    //存在的被删值
                    if (j > 0) {
                        delstring = new String[arrylist.size()];
                        for (int d = 0; d < j; d++) {
                            delstring[d] = (String) arrylist.get(d);
                        }
                    }

                    arrylist = new ArrayList();
                    for (int l = 0; l < newvalue.length; l++) {
                        boolean flg = false;
                        for (int n = 0; n < oldvalue.length; n++) {
                            if (newvalue[l].toString().equals(oldvalue[n].toString())) { //已存在的值
                                flg = true;
                            }
                        }
                        if (!flg) { //若新值不在旧值内,加入arraylist
                            arrylist.add(newvalue[l]);
                            k++;
                        }
                    }

                    //新增值
                    if (k > 0) {
                        addstring = new String[arrylist.size()];
                        for (int a = 0; a < k; a++) {
                            addstring[a] = (String) arrylist.get(a);
                        }
                    }

                    // Deletes take slots 0 to j-1 and inserts follow at a + j, so the example
                    // gives {delete a, insert c}.
                    if ((j + k) > 0) {
                        int begin = 0;
                        if (sqlDel != null) {
                            sql = new String[j + k + 1];
                            sql[0] = sqlDel;
                            begin = 1;
                        } else {
                            sql = new String[j + k];
                        }

                        // Each delete matches on filter_id and col_value, so duplicate stored
                        // values are all removed by one statement.
                        for (int d = begin; d < j; d++) {
                            sqltext = new StringBuffer();
                            sqltext.append("delete s_data_filter_value ").append("where filter_id = '").append(escapeLiteral(filterid)).append("' and col_value = '").append(escapeLiteral(delstring[d])).append("'");
                            sql[d] = sqltext.toString();
                        }

                        // Inserted rows carry the new operator, keeping the "in" set under one
                        // operator.
                        for (int a = begin; a < k; a++) {
                            sqltext = new StringBuffer();
                            sqltext.append("insert into s_data_filter_value(").append("filter_id,col_value,oper_type").append(") values('").append(escapeLiteral(filterid)).append("','").append(escapeLiteral(addstring[a])).append("','").append(escapeLiteral(operType)).append("')");
                            sql[a + j] = sqltext.toString();
                        }
                        return sql;
                    } else { //两次值相等则返回
                        // Unchanged values return the initial one-element array holding null.
                        return sql;
                    }
                }
            } else {  //operType非in直接更新(即删除再新增)
                String operType1 = null;
                String operType2 = null;
                String colValue1 = null;
                String colValue2 = null;
                boolean flg = false;
                // Both operType and colvalue are split at their first comma, so ">=,<=" with "1,9"
                // pairs 1 with >= and 9 with <=; colvalue must then contain a comma.
                if (operType.indexOf(",") > 0) {
                    operType1 = operType.substring(0, operType.indexOf(","));
                    operType2 = operType.substring(operType.indexOf(",") + 1);
                    colValue1 = colvalue.substring(0, colvalue.indexOf(","));
                    colValue2 = colvalue.substring(colvalue.indexOf(",") + 1);
                    flg = true;
                } else {
                    operType1 = operType;
                    colValue1 = colvalue;
                }

                // With an operator pair, all stored values are deleted before the two inserts,
                // giving three statements.
                if (flg) {
                    sql = new String[3];
                    sqltext = new StringBuffer();
                    sqltext.append("delete s_data_filter_value ")
                            .append("where filter_id = '").append(escapeLiteral(filterid)).append("'");
                    sql[0] = sqltext.toString();

                    sqltext = new StringBuffer();
                    sqltext.append("insert into s_data_filter_value(")
                            .append("filter_id,col_value,oper_type")
                            .append(") values('")
                            .append(escapeLiteral(filterid)).append("','").append(escapeLiteral(colValue1)).append("','").append(escapeLiteral(operType1)).append("')");
                    sql[1] = sqltext.toString();

                    // colValue2 is always set on this path, so the second insert is always built.
                    if (colValue2 != null) {
                        sqltext = new StringBuffer();
                        sqltext.append("insert into s_data_filter_value(")
                                .append("filter_id,col_value,oper_type")
                                .append(") values('")
                                .append(escapeLiteral(filterid)).append("','").append(escapeLiteral(colValue2)).append("','").append(escapeLiteral(operType2)).append("')");
                        sql[2] = sqltext.toString();
                    }
                } else {
                    // Single operator: if the first stored operator contains a comma or is "in",
                    // the stored rows are deleted and one row inserted, e.g. stored "in" with a,b
                    // and new "=" with x gives {delete all, insert (x, =)}.
                    if (oldOperType.indexOf(",") > 0 || oldOperType.equalsIgnoreCase("in")) {
                        sql = new String[2];
                        sqltext = new StringBuffer();
                        sqltext.append("delete s_data_filter_value ")
                                .append("where filter_id = '").append(escapeLiteral(filterid)).append("'");
                        sql[0] = sqltext.toString();
                        sqltext = new StringBuffer();
                        sqltext.append("insert into s_data_filter_value(")
                                .append("filter_id,col_value,oper_type")
                                .append(") values('")
                                .append(escapeLiteral(filterid)).append("','").append(escapeLiteral(colValue1)).append("','").append(escapeLiteral(operType)).append("')");
                        sql[1] = sqltext.toString();
                    } else {
                        // Otherwise the filter's value rows are updated in place; the where clause
                        // tests filter_id only, so every value row of the filter gets the new
                        // value and operator.
                        sql = new String[1];
                        sqltext = new StringBuffer();
                        sqltext.append("update s_data_filter_value ")
                                .append("set col_value = '").append(escapeLiteral(colValue1))
                                .append("',oper_type ='").append(escapeLiteral(operType)).append("' ")
                                .append("where filter_id='").append(escapeLiteral(filterid)).append("'");
                        sql[0] = sqltext.toString();
                    }
                }
                return sql;
            }
        }
    }

    /**
     * Description       v_psn_data_filter_col(行级)编辑
     * @param sqltype
     * @param filterid
     * @param colname0
     * @param colvalue
     * @param oldcolvalue
     * @return
     */
    public String[] getEditrowSQL(int sqltype, String filterid,
            String colname0, String colvalue, String oldcolvalue) {
        // sqltype 1 adds one value, creating the flag '0' definition row when none exists; 2
        // removes a value; 3 replaces one value. Value rows written here leave oper_type out of
        // the insert.
        StringBuffer sqltext = null;
        String[] sql = new String[1]; //行(列)级权限值表只需更新表
        int flag_new = 0;
        String sqlText = null;
        // colname0 must be non-null, though only case 1 writes it.
        String colname = colname0.toLowerCase();
        String old_colname = null;
        SQLQueryPara queryPara = null;
        ValueDataSet dset = null;

        //验证行级filter是否存在
        Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.ChangeApply");
        sqlText = new StringBuffer("select count(1) from s_data_filter where filter_id ='").append(escapeLiteral(filterid)).
                append("' and filter_flag = '0'").toString();
        queryPara = new SQLQueryPara(sqlText);
        queryPara.setBegin(1);
        queryPara.setCounts(-1);
        try {
            dset = getAgent().executeQuery(queryPara);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        }

        // The loop keeps the last row's count; with the single row a count query returns, flag_new
        // is that count.
        for (int i = 0; i < dset.getRowCount(); i++) {
            dset.moveTo(i + 1);
            flag_new = dset.getInt(1);
        }

        switch (sqltype) {
            case 1:
                // No row filter yet, so the definition and its first value are both inserted.
                if (flag_new == 0) { //数据库中不存在此filterid/col_filter
                    sql = new String[2]; //新增需同时插入s_data_filter及s_data_filter_value
                    //filter_id,colname
                    sqltext = new StringBuffer();
                    sqltext.append("insert into s_data_filter(")
                            .append("col_name,filter_desc,filter_id,filter_flag")
                            .append(") values(")
                            .append("'").append(escapeLiteral(colname)).append("'")
                            .append(",")
                            .append("'行级").append("'")
                            .append(",")
                            .append("'").append(escapeLiteral(filterid)).append("'")
                            .append(",").append("'0'").append(")");
                    sql[0] = sqltext.toString();

                    //filter_id,col_value
                    sqltext = new StringBuffer();
                    sqltext.append("insert into s_data_filter_value(").append("filter_id,col_value").append(") values('").append(escapeLiteral(filterid)).append("','").append(escapeLiteral(colvalue)).append("')");
                    sql[1] = sqltext.toString();
                } else {
                    // Existing row filter: only the value row is added.
                    sql = new String[1];

                    //filter_id,col_value
                    sqltext = new StringBuffer();
                    sqltext.append("insert into s_data_filter_value(").append("filter_id,col_value").append(") values('").append(escapeLiteral(filterid)).append("','").append(escapeLiteral(colvalue)).append("')");
                    sql[0] = sqltext.toString();
                }
                break;

            // Counts this filter's values before removing one, to detect the last value.
            case 2:
                sqltext = new StringBuffer();
                sqltext.append("select count(1) from s_data_filter_value ")
                        .append("where filter_id ='").append(escapeLiteral(filterid))
                        .append("'");
                queryPara = new SQLQueryPara(sqltext.toString());
                queryPara.setBegin(1);
                queryPara.setCounts(-1);
                try {
                    dset = getAgent().executeQuery(queryPara);
                } catch (Exception ex) {
                    log.error(ex.getMessage(), ex);
                }
                dset.moveTo(1);
                flag_new = dset.getInt(1);
                // A count of 1 deletes the whole filter from all five tables; the single stored
                // value is not compared with colvalue. A count of 0 leaves {null}.
                if (flag_new == 1) {
                    //最后一个colvalue删除则删除整个filterid
                    sql = getEditfilteridSQL(2, filterid, "", "");
                    return sql;
                } else if (flag_new > 1) {
                    // More than one value: only rows equal to colvalue are deleted.
                    sql = new String[1];
                    //filter_id,colvalue
                    sqltext = new StringBuffer();
                    sqltext.append("delete s_data_filter_value ").append("where filter_id = '").append(escapeLiteral(filterid)).append("' and  col_value = '").append(escapeLiteral(colvalue)).append("'");
                    sql[0] = sqltext.toString();
                }

                break;

            // Only the row holding oldcolvalue is changed; colname0 is not used.
            case 3:
                sql = new String[1];

                //filter_id,col_value
                sqltext = new StringBuffer();
                sqltext.append("update s_data_filter_value ").append("set col_value ='").append(escapeLiteral(colvalue)).append("' where filter_id = '").append(escapeLiteral(filterid)).append("' and col_value ='").append(escapeLiteral(oldcolvalue)).append("'");
                sql[0] = sqltext.toString();
                break;

            default:
                break;
        }

        return sql;
    }

    /**
     * Description       按角色或人员删除数据权限(仅s_data_filter_psn_map|s_data_filter_role_map表)
     * @param userid
     * @param ids
     * @param sqltype    1:角色 2:人员
     * @return
     */
    public boolean execdelpriv(String userid, String ids, int sqltype) throws Exception {
        // ids is used as one whole id, not split; sqltype 1 deletes role mappings, 2 person
        // mappings, and any other value returns false without running anything.
        boolean isscueeed = false;
        String[] sql = null;

        // Builds one delete and runs it through execSQL, which also refreshes the cache for
        // userid.
        if (sqltype == 1) {
            sql = getDelRoleSQL(ids);
            isscueeed = execSQL(userid, sql);
        } else if (sqltype == 2) {
            sql = getDelPsnSQL(ids);
            isscueeed = execSQL(userid, sql);
        }

        return isscueeed;
    }

    /**
     * Description     用符号分隔字符串
     * @param inStr
     * @param symbol
     * @return
     */

    private Vector separateBySymbol(String inStr, String symbol) {
        // Splits and trims each piece, e.g. "a, b ,c" gives {"a","b","c"}; an empty input gives an
        // empty Vector and a trailing symbol adds no empty piece.
        Vector vec = new Vector();
        while (inStr.length() > 0) {
            int posSymbol = inStr.indexOf(symbol);
            // Only a symbol past index 0 splits, and the cut skips exactly one character after it,
            // so symbol should be one character; a leading symbol ends splitting and ",a" comes
            // back as the single piece ",a".
            if (posSymbol > 0) {
                vec.add(inStr.substring(0, posSymbol).trim());
                inStr = inStr.substring(posSymbol + 1);
            } else {
                vec.add(inStr.trim());
                inStr = "";
            }
        }
        return vec;
    }

}
