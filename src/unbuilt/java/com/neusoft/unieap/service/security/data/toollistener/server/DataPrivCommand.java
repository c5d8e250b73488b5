/*
 * Handles data-privilege maintenance requests from a client tool. Each handler reads a Vector with
 * readInputObject, splits its first element on ";" into positional fields, builds SQL through
 * ChangeApply or VecHelper, and writes a result Vector back with writeOutputObject. Updates run in
 * a transaction opened by getSessionID: on success "True" is returned and the transaction
 * committed, on failure "False" and a rollback. getInfo fills the shared sql and rowcountsql
 * fields that getViewVector then hands to VecHelper, so getInfo must run first. When no input
 * object arrives, every handler replies with an empty Vector.
 */
package com.neusoft.unieap.service.security.data.toollistener.server;

import com.neusoft.unieap.service.security.data.ChangeApply;
import com.neusoft.unieap.service.security.data.TableRepository;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DataPrivCommand extends DispatchCommand {

	/**
	 * Instance state written by getInfo and read straight after by getViewVector; the values from
	 * the last call stay until the next getInfo overwrites them.
	 */
	private String 	sql = "", rowcountsql = "";
	/**
	 * Overwritten by each exec method before execSQL, then reused for the matching commit or
	 * rollback.
	 */
	private String  sessionID;

	private ChangeApply apply = new ChangeApply();


	/**
	 * Matching ignores case. "filterid" and "colpriv" are exact keywords, the latter keeping only
	 * filters with filter_flag '1'. Otherwise the argument must begin with "psnpriv" or "rolepriv"
	 * followed by ";" and an id, e.g. "psnpriv;p01". An argument shorter than seven characters
	 * that is neither keyword makes substring throw StringIndexOutOfBoundsException, and an
	 * unmatched one leaves sql and rowcountsql unchanged.
	 */
	public void getInfo(String arg){
	  if (arg.equalsIgnoreCase("filterid")){
	  	  sql = " select distinct l.filter_id as filter_id,l.dsid as dsid,l.table_name as table_name,f.filter_desc as filter_desc,f.filter_flag as filter_flag "
		  	  +" from s_data_filter_tab_list l,s_data_filter f "
		  	  + " where l.filter_id = f.filter_id order by l.filter_id ";
		  	  rowcountsql = "select count(distinct filter_id) from s_data_filter";
      }else if(arg.equalsIgnoreCase("colpriv")){
			sql = "select distinct s.filter_id as filter_id,t.dsid as dsid,t.table_name as table_name,s.filter_desc as filter_desc from s_data_filter s, s_data_filter_tab_list t "
				  +"where s.filter_id = t.filter_id and s.filter_flag = '1' order by s.filter_id";
			rowcountsql = "select count(distinct s.filter_id) from s_data_filter s where s.filter_flag = '1' "; }
	  else if (arg.substring(0, 7).equalsIgnoreCase("psnpriv")){
    	String[] argarry = new String[2];
    	// split replaces the two-element array just allocated; input with no ";" yields one
    	// element, so reading argarry[1] throws ArrayIndexOutOfBoundsException.
    	argarry = arg.split(";");
    	// escape quotes before the id is put into the SQL literal
    	argarry[1] = argarry[1].replace("'", "''");

		// The id is tested against s.psn_id and against the literal 'ALL', so passing ALL makes
		// the second test true for every row and lists all person mappings.
		sql = new StringBuffer("select s.filter_id,s.psn_id,o.psn_account,f.filter_desc from s_data_filter_psn_map s,org_person o,s_data_filter f ")
			   								.append("where s.psn_id=o.psn_id and s.filter_id=f.filter_id and (s.psn_id = '")
			   								.append(argarry[1])
			   								.append("' or 'ALL' = '")
			   								.append(argarry[1])
			   								.append("') order by psn_id,filter_id").toString();
		rowcountsql = new StringBuffer("select count(1) from s_data_filter_psn_map s,org_person o where  ")
											.append("s.psn_id=o.psn_id and (s.psn_id = '")
											.append(argarry[1])
											.append("' or 'ALL' = '")
											.append(argarry[1])
											.append("')").toString();}
	  else if (arg.substring(0, 8).equalsIgnoreCase("rolepriv")){
  		String[] argarry = new String[2];
  		argarry = arg.split(";");
  		// escape quotes before the id is put into the SQL literal
  		argarry[1] = argarry[1].replace("'", "''");
  		// Same pattern as the person query. Only s_data_filter f limits rows to existing filters,
  		// since none of its columns are selected.
  		sql = new StringBuffer("select s.filter_id,s.role_id,o.role_name from s_data_filter_role_map s,org_role o,s_data_filter f ")
		   								.append("where s.role_id=o.role_id and s.filter_id=f.filter_id and (s.role_id = '")
		   								.append(argarry[1])
		   								.append("' or 'ALL' = '")
		   								.append(argarry[1])
		   								.append("') order by role_id,filter_id").toString();
		rowcountsql = new StringBuffer("select count(1) from s_data_filter_role_map s,org_role o where  ")
										.append("s.role_id = o.role_id and (s.role_id = '")
										.append(argarry[1])
										.append("' or 'ALL' = '")
										.append(argarry[1])
										.append("')").toString();}
	}

	public String getSql(){
		return sql;
	}

	/**
	 * Ignores the request body and returns VecHelper's filter list with a page size of 1000.
	 */
	public void getFilterListView(HttpServletRequest request, HttpServletResponse response) throws Exception {
		VecHelper vechelper = new VecHelper();
		vechelper.setPageline(1000);
		Vector retvec = vechelper.getFilteridVec();
		super.writeOutputObject(response, retvec);
	}

	/**
	 * Expects a Vector of [kind, page argument]. "rowpriv" goes directly to getRowPrivVec without
	 * getInfo. Other kinds pass through getInfo first, and psnpriv or rolepriv fall through to the
	 * generic getVec.
	 */
	public void getViewVector(HttpServletRequest request,
							  HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();
		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
		String argstring = argvec.get(0).toString(), pagearg = argvec.get(1).toString();

		if(argstring.equalsIgnoreCase("rowpriv")){
			VecHelper vechelper = new VecHelper();
			retvec = vechelper.getRowPrivVec(pagearg);
		}else{
			getInfo(argstring);
			VecHelper vechelper = new VecHelper();
			if (argstring.equalsIgnoreCase("filterid"))
				retvec = vechelper.getFilterIDsVec(rowcountsql,sql,pagearg);
			else if (argstring.equalsIgnoreCase("colpriv"))
				retvec = vechelper.getColPrivVec(rowcountsql,sql,pagearg);
			else
				retvec = vechelper.getVec(rowcountsql,sql,pagearg);
		}
		super.writeOutputObject(response, retvec);
	}

	/**
	 * Field layout is "id;flag;table;dataSource;desc;column", plus "operType;value1" only when the
	 * flag equals TableRepository.ROW_FILTER, and a ninth field for a second value. For example
	 * "F1;<row flag>;EMP;DS;desc;DEPT;op;10" has eight fields, so colValue2 stays null.
	 */
	public void execfilteradd(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();
		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
	    String argstring = argvec.get(0).toString();
	    String[] ls_values = argstring.split(";");
		String filterID = ls_values[0].trim();
		String tabName = ls_values[2];
		String filteDesc = ls_values[4].trim();
		String filterflag = ls_values[1];
		String colName = ls_values[5];
		String dataSource = ls_values[3];
		String operType = null;
    	String colValue1 = null;
    	String colValue2 = null;

    	if (filterflag.trim().equals(TableRepository.ROW_FILTER)) {
			operType = ls_values[6].trim();
    		colValue1 = ls_values[7].trim();
    		if (ls_values.length == 9)
    			colValue2 = ls_values[8].trim();
    	}

		// A filter id already present as a key of getFilterPsnsMap gets a message string instead
		// of True or False, and no transaction is opened.
		java.util.HashMap filterMap = TableRepository.getFilterPsnsMap();
		if (!filterMap.containsKey(ls_values[0].trim())) {
			String sql[] = apply.getInsertfilteridSQL(filterID,dataSource,tabName,filteDesc,filterflag,colName,operType,colValue1,colValue2);
			sessionID = getSessionID();
			boolean flag_success = apply.execSQL(sessionID,sql);
			if (flag_success){
				retvec.add("True");
				// Unlike the other exec methods, a successful add does not call refreshdatapriv.
				getAgent().commitTran(sessionID);
			}else{
				retvec.add("False");
				getAgent().rollbackTran(sessionID);
			}
		}else
			retvec.add("新增的filter ID与已有的数据重复。");

		super.writeOutputObject(response, retvec);
	}

	public void execfilteredit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();
		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}

		Vector argvec = (Vector) obj;
		String argstring = argvec.get(0).toString();
		String[] ls_values = argstring.split(";");

		// The fourth field is parsed as an int; a non-numeric value throws NumberFormatException
		// before any transaction begins.
		String[] sql = apply.getEditfilteridSQL(Integer.parseInt(ls_values[3]),ls_values[0],ls_values[1],ls_values[2]);
		sessionID = getSessionID();
		boolean flag_success = apply.execSQL(sessionID,sql);
		if (flag_success){
			retvec.add("True");
			getAgent().commitTran(sessionID);
			apply.refreshdatapriv();
		}else{
			retvec.add("False");
			getAgent().rollbackTran(sessionID);
		}
		super.writeOutputObject(response, retvec);
	}

	public void execrowpriv(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();
		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
		String argstring;
		String[] sql = new String[1];
		argstring = argvec.get(0).toString();
		String[] ls_values = argstring.split(";");

		// Field 1 is read whenever present but used only with exactly three fields: "F1;=;10"
		// gives getEditrowSQL("F1","10","="), while "F1" or "F1;=" gives ("F1",null,null).
		String operType = ls_values.length > 1 ? ls_values[1] : null;

		if (ls_values.length == 3)
			sql = apply.getEditrowSQL(ls_values[0],ls_values[2],operType);
		else
			sql = apply.getEditrowSQL(ls_values[0],null,null);

		sessionID = getSessionID();
		boolean flag_success = apply.execSQL(sessionID,sql);
		if (flag_success){
			retvec.add("True");
			getAgent().commitTran(sessionID);
			apply.refreshdatapriv();
		}else{
			retvec.add("False");
			getAgent().rollbackTran(sessionID);
		}
		super.writeOutputObject(response, retvec);
	}

	public void execcolpriv(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();
		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
		String argstring;
		String[] sql = new String[1];
		argstring = argvec.get(0).toString();
		String[] ls_values = argstring.split(";");

		// Only exactly two fields pass the second value; any other count passes null.
		if (ls_values.length == 2)
			sql = apply.getEditcolSQL(ls_values[0],ls_values[1]);
		else
			sql = apply.getEditcolSQL(ls_values[0],null);

		sessionID = getSessionID();
		boolean flag_success = apply.execSQL(sessionID,sql);
		if (flag_success){
			retvec.add("True");
			getAgent().commitTran(sessionID);
			apply.refreshdatapriv();
		}else{
			retvec.add("False");
			getAgent().rollbackTran(sessionID);
		}
		super.writeOutputObject(response, retvec);

	}

	public void execprivedit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();

		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
		String[] sql = null;
		//获取参数
		String id = (String) argvec.get(0);
		// The Vector holds [id, String[] filters, type, check flag]. Type "1" selects the role SQL
		// and any other value the person SQL; the flag is true only for "true" after trimming,
		// case ignored.
		String[] filters = (String[]) argvec.get(1);
		String type = (String) argvec.get(2);
		String checkOrNot = argvec.get(3).toString();

		//处理true，false

		boolean flg = false;
		if (checkOrNot.trim().equalsIgnoreCase("true"))
			flg = true;
		else
			flg = false;

		String[] checkResult = new String[1];

		if (type.equals("1"))
		    sql = apply.getEditRoleSQL(id,filters,flg,checkResult);
		else
			sql = apply.getEditPsnSQL(id,filters,flg,checkResult);

		// A non-empty message written into checkResult by ChangeApply is sent back as the reply,
		// and no SQL runs and no transaction is opened.
		if (checkResult[0] != null && !checkResult[0].equals(""))
			retvec.add(checkResult[0]);
		else {
			sessionID = getSessionID();
			boolean flag_success = apply.execSQL(sessionID,sql);
			if (flag_success){
				retvec.add("True");
				getAgent().commitTran(sessionID);
				apply.refreshdatapriv();
			}else{
				retvec.add("False");
				getAgent().rollbackTran(sessionID);
			}
		}
		super.writeOutputObject(response, retvec);
	}

	public void execpsnpriv(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Vector retvec = new Vector();

		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
		String argstring;
		String[] sql;
		argstring = argvec.get(0).toString();
		String[] ls_values = argstring.split(";");
		// Uses the overload taking an int parsed from the fourth field, not the array overload
		// used by execprivedit.
		sql = apply.getEditPsnSQL(Integer.parseInt(ls_values[3]),ls_values[0],ls_values[1],ls_values[2]);

		sessionID = getSessionID();
		boolean flag_success = apply.execSQL(sessionID,sql);
		if (flag_success){
			retvec.add("True");
			getAgent().commitTran(sessionID);
			apply.refreshdatapriv();
		}else{
			retvec.add("False");
			getAgent().rollbackTran(sessionID);
		}
		super.writeOutputObject(response, retvec);
	}

	public void execrolepriv(HttpServletRequest request, HttpServletResponse response) throws Exception{
		Vector retvec = new Vector();
		Object obj = super.readInputObject(request);
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retvec);
			return;
		}
		Vector argvec = (Vector) obj;
		String argstring;
		String[] sql;
		argstring = argvec.get(0).toString();
		String[] ls_values = argstring.split(";");
		// Same four-field layout as execpsnpriv, with the int parsed from ls_values[3].
		sql = apply.getEditRoleSQL(Integer.parseInt(ls_values[3]),ls_values[0],ls_values[1],ls_values[2]);

		sessionID = getSessionID();
		boolean flag_success = apply.execSQL(sessionID,sql);
		if (flag_success){
			retvec.add("True");
			getAgent().commitTran(sessionID);
			apply.refreshdatapriv();
		}else{
			retvec.add("False");
			getAgent().rollbackTran(sessionID);
		}
		super.writeOutputObject(response, retvec);
	}

	/**
	 * Each call opens a new transaction through the shared agent with an empty argument, so the
	 * caller must commit or roll back the returned id.
	 */
	public String getSessionID() {
		String Session = new String();
		Session = getAgent().beginTran("");
		return Session;
	}

	/**
	 * Returns the shared CommonDataAccessApplogic instance used for every transaction step in this
	 * class.
	 */
	private static CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

}
