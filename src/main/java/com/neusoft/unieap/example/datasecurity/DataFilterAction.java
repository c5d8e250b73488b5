/*
 * Manages which data filters are attached to a role or person. begin lists all row, expression-row
 * and column filters, sorted case-insensitively by filter ID, as request attributes for the page.
 * save takes comma-separated filter IDs for each kind and rejects a selection where two filters of
 * one kind clash on the same table (and, for row filters, the same column); otherwise it stores
 * the combined list through createRoleFilterMap. getFilter writes the stored IDs back as one
 * comma-separated string. All lookups go through the DataFilterInterationImpl instance, and save
 * and getFilter answer with plain text instead of a forward.
 */
package com.neusoft.unieap.example.datasecurity;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;
import com.neusoft.unieap.util.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

/**
 * @ClassName DataFilterAction
 * 
 * 功能描述：数据过滤器的设置管理
 */
public class DataFilterAction extends EAPDispatchAction {
	
	/**
	 * Orders by toString ignoring case; DataFilterDesc returns its filter ID there, so the lists
	 * sort by ID.
	 */
	private Comparator c = new Comparator() {
		public int compare(Object one, Object two) {
			String o1 = one.toString();
			String o2 = two.toString();
			return o1.compareToIgnoreCase(o2);
		}
	};
	
	public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		
		request.setAttribute("rowDataObjs", getRowData(instance.getAllRowFilters(false)));
		request.setAttribute("expRowDataObjs",getRowData(instance.getAllExpRowFilters(false)));
		request.setAttribute("colDataObjs", getColData(instance.getAllColFilters()));
		
		return mapping.findForward("begin");
	}

	/**
	 * Builds one DataFilterDesc tagged row for each map value, reading each value as a
	 * RowDataFilter; begin uses it for both the row and the expression-row maps. A null map gives
	 * an empty list.
	 */
	private List getRowData(Map map){
		List list = new ArrayList();
		if(map == null){
			return list;
		}
		Iterator items = map.values().iterator();
		RowDataFilter rowData = null;
		while (items.hasNext()) {
			rowData = (RowDataFilter)items.next();
			list.add(new DataFilterDesc(rowData.getFilterID(),rowData.getDescription(),"row"));
		}
		// 排序
		Collections.sort(list,c);
		return list;
	}
	
	/**
	 * Works like getRowData but for column filters, tagging entries col.
	 */
	private List getColData(Map map){
		List list = new ArrayList();
		if(map == null){
			return list;
		}
		Iterator items = map.values().iterator();
		ColDataFilter colData = null;
		while (items.hasNext()) {
			colData = (ColDataFilter)items.next();
			list.add(new DataFilterDesc(colData.getFilterID(),colData.getDescription(),"col"));
		}
		// 排序
		Collections.sort(list,c);
		return list;
	}
	
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String id = requestUtil.getParameter("id");		// 角色ID
		String name = requestUtil.getParameter("name");	// 角色名称
		String type = requestUtil.getParameter("type");	// 角色类型
		String rowDataValue = requestUtil.getParameter("rowDataValue");
		String expRowDataValue = requestUtil.getParameter("expRowDataValue");
		String colDataValue = requestUtil.getParameter("colDataValue");
		
		response.setContentType("text/html;charset=GBK");
		
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		// The name is HTML-filtered before it goes into the error message. Each kind's list is
		// split separately, so clashes are checked only within one filter kind.
		String result = getValid(ResponseUtils.filter(name),id,type,rowDataValue.split(","),expRowDataValue.split(","),colDataValue.split(","));
		//所选过滤器的表名或列名有重复
		if(result!=null){
			response.getWriter().print(result);
			return null;
		}
		List list = new ArrayList();
		// All three lists are joined and empty pieces dropped. For example, an empty rowDataValue,
		// expRowDataValue e1 and colDataValue c1,c2 give ,e1,c1,c2 and then the list e1, c1, c2.
		String[] temp = new StringBuffer(String.valueOf(rowDataValue)).append(",").append(expRowDataValue).append(",").append(colDataValue).toString().split(",");
		for (int i = 0; i < temp.length; i++) {
			if(!temp[i].equals("")){
				list.add(temp[i]);
			}
		}
		
		// The client receives SUCCESS or FAILED depending on what createRoleFilterMap reports.
		if(instance.createRoleFilterMap(id,list)){
			result = "SUCCESS";
		}else{
			result = "FAILED";
		}
		
		response.getWriter().print(result);
		return null;
	}

	public ActionForward getFilter(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		RequestUtil requestUtil = new RequestUtil(request);
		String id = requestUtil.getParameter("id");		// 角色ID
		String type = requestUtil.getParameter("type");	// 角色类型
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		Set set = null;
		
		set = instance.getFiltersByRoleID(id);
		
		response.setContentType("text/html;charset=GBK");
		
		// A null set or no stored filters is answered with an empty body.
		if(set == null || set.isEmpty()){
			response.getWriter().print("");
			return null;
		}
		
		String result = "";
		
		Iterator items = set.iterator();
		
		while(items.hasNext()){
			result = new StringBuffer(String.valueOf(result)).append(",").append(items.next()).toString();
		}
		
		// Each ID is appended after a comma, so the leading comma is cut off; for example, a and b
		// give ,a,b and then a,b.
		response.getWriter().print(result.substring(1));
		
		return null;
	}

	/**
	 * Returns the first clash found, as a message naming both filter IDs and the shared table, or
	 * null when no clash is found. Each list is checked pairwise, every element i against every
	 * later j.
	 */
	private String getValid(String name,String id,String type,String[] rows,String[] expRows,String[] cols){
		DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
		Map map = null;
		RowDataFilter rowFilter = null;
		RowDataFilter rowFilter2 = null;
		// Type 0 labels the subject as a person; any other value labels it as a role.
		String resultPart = new StringBuffer("当").append((type.equalsIgnoreCase("0")?"人员":"角色")).append("名称为").append(name).append("时,").toString();
		// 判断行级的表和列是否有重复
		map = instance.getAllRowFilters(false);
		// Splitting an empty parameter yields one empty element, so this guard skips a kind with
		// nothing selected.
		if(rows.length != 1 || !rows[0].equals("")){
			for (int i = 0; i < rows.length - 1; i++) {
				rowFilter = (RowDataFilter)map.get(rows[i]);
				for (int j = i+1; j < rows.length; j++) {
					rowFilter2 = (RowDataFilter)map.get(rows[j]);
					// Row filters clash only when both table and column match, ignoring case.
					if(rowFilter.getTableName().equalsIgnoreCase(rowFilter2.getTableName()) &&
								rowFilter.getColName().equalsIgnoreCase(rowFilter2.getColName())){
						return new StringBuffer(String.valueOf(resultPart)).append("所选的行级").append(rows[i]).append("和").append(rows[j])
									.append("对应的表名(").append(rowFilter.getTableName()).append(")和列名(").append(rowFilter.getColName()).append(")重复.").toString();
					}
				}
			}
		}
		// 判断表达式级的表是否有重复
		map = instance.getAllExpRowFilters(false);
		ExpRowDataFilter expRowFilter = null;
		ExpRowDataFilter expRowFilter2 = null;
		if(expRows.length != 1 || !expRows[0].equals("")){
			for (int i = 0; i < expRows.length - 1; i++) {
				expRowFilter = (ExpRowDataFilter)map.get(expRows[i]);
				for (int j = i+1; j < expRows.length; j++) {
					expRowFilter2 = (ExpRowDataFilter)map.get(expRows[j]);
					// Expression-row filters clash on the table name alone.
					if(expRowFilter.getTableName().equalsIgnoreCase(expRowFilter2.getTableName())){
						return new StringBuffer(String.valueOf(resultPart)).append("所选的表达式行级").append(expRows[i]).append("和").append(expRows[j])
									.append("对应的表名(").append(expRowFilter.getTableName()).append(")重复.").toString();
					}
				}
			}
		}
		
		// 判断列级过滤器的表是否有重复
		map = instance.getAllColFilters();
		ColDataFilter colFilter = null;
		ColDataFilter colFilter2 = null;
		if(cols.length != 1 || !cols[0].equals("")){
			for (int i = 0; i < cols.length - 1; i++) {
				colFilter = (ColDataFilter)map.get(cols[i]);
				for (int j = i+1; j < cols.length; j++) {
					colFilter2 = (ColDataFilter)map.get(cols[j]);
					// Column filters likewise clash on the table name alone.
					if(colFilter.getTableName().equalsIgnoreCase(colFilter2.getTableName())){
						return new StringBuffer(String.valueOf(resultPart)).append("所选的列级").append(cols[i]).append("和").append(cols[j])
									.append("对应的表名(").append(colFilter.getTableName()).append(")重复.").toString();
					}
				}
			}
		}
	
		return null;
	}
}
