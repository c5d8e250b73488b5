/*
 * Pages through the rows of a DataStore one page at a time, from a named data set's query, from
 * raw SQL, or from a Statement, and keeps its page number, total row count, grand totals and page
 * totals consistent. The navigation methods set a page number and call reload, which loads the
 * page, computes totals and count, pulls back a page past the end, then sums the page. The
 * DataStore is the shared state: its countPolicy decides whether a count query runs, and its
 * callback map carries the Query under "EAPQuery" from the page load to the count or sum, which
 * removes it. SQL text is analysed by string search plus parenthesis balancing in checkSQL.
 */
package com.neusoft.unieap.util.datastore.applogic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.Query;
import com.neusoft.drm.common.impl.DataSetPersistenceManagerImpl;
import com.neusoft.drm.common.impl.LargeResultReloadImpl;
import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.common.metadata.MetaDataImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.drm.dataexpress.impl.DataSetImpl;
import com.neusoft.udolink.common.expression.EAPFilterParser;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.debug.DataSetAssistantDefaultImpl;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;
import com.neusoft.uniecs.ExcAct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * 支持dataWindow的数据操作
 * 
 */
public class PagedDataAccessApplogic {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	protected static PagedDataAccessApplogic agent = null;
	
	protected PagedDataAccessApplogic(){
		
	}
	
	/**
	 * getInstance calls this factory once; main calls it directly to get an instance outside the
	 * shared one.
	 */
	protected static PagedDataAccessApplogic newInstance() {
		return new PagedDataAccessApplogic();
	}

	public static PagedDataAccessApplogic getInstance() {
		if (agent == null) {
			agent = newInstance();
		}
		return agent;
	}

	/**
	 * Its getContext is set as the DrmSysManager user object before each query here.
	 */
	protected CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}
	
	/**
	 * No upper bound is checked here; checkPageNo in reload is what pulls a page past the end back
	 * to the last page.
	 */
	public DataStore getNextPage(DataStore ds) throws EAPException{
		return getPage(ds,ds.getPageNo() + 1);
	}

	public DataStore getPriorPage(DataStore ds) throws EAPException{
		return getPage(ds,ds.getPageNo() - 1);
	}

	public DataStore getFirstPage(DataStore ds) throws EAPException{
		return getPage(ds,1);
	}

	/**
	 * The page count comes from the total count left by the previous reload.
	 */
	public DataStore getLastPage(DataStore ds) throws EAPException {
		return getPage(ds, ds.getTotalPageCounts());
	}
	
	/**
	 * Changes and returns the same DataStore instance.
	 */
	public DataStore getPage(DataStore ds,int pageno) throws EAPException{
		ds.setPageNo(pageno);
		reload(ds);
		
		return ds;
	}
	
	/**
	 * 重新从通道中加载数据
	 * @param ds
	 */
	protected void reload(DataStore ds) throws EAPException
	{
		// A negative page size loads everything; forcing page 1 makes the start row in
		// getDWDataStore (1-1)*size+1 = 1.
		if (ds.getPageSize() < 0)
			ds.setPageNo(1);

		ds.setDataSet(getDWDataStore(ds));
		// getTotalRowSum also stores the total count, and may set countPolicy to 0, both of which
		// checkPageNo relies on.
		ds.setSums(getTotalRowSum(ds));
		//1:默认总页数为0; 2：总页数按实际的计算1;3:剩余页数按实际计算, 2 与1最大的区别在于，1不因总count为有意义的只而重算总页数
		checkPageNo(ds);
		// Page sums come last so they cover the dataset that checkPageNo may have reloaded.
		ds.setPageSums(getPageRowSum(ds));
	}

	/**
	 * 检查总页数，防止选页数超过最后一页
	 * @param ds
	 */
	private void checkPageNo(DataStore ds) throws EAPException
	{
		// Only policy 0 makes getTotalRowCount run a count query; other policies rely on the
		// stored total.
		int type=ds.getCountPolicy();
		if(type==0)
		{
			// If the page count is 3 and page 5 was requested, page 3 is set and loaded again;
			// page 1 is never moved.
			if(ds.getPageNo()>1&&ds.getPageNo()>ds.getTotalPageCounts())
			{
				ds.setPageNo(ds.getTotalPageCounts());
				ds.setDataSet(getDWDataStore(ds));
			}
			return;
		}
		
		// Without a count query the only sign of overrun is an empty page, so the policy is
		// briefly set to 0 to force a real count, the last page is loaded, and the caller's policy
		// is restored.
		if(isOutPageCounts(ds))
		{
			 ds.setCountPolicy(0);
			 ds.setTotalCount(getTotalRowCount(ds));
			 ds.setPageNo(ds.getTotalPageCounts());
			 ds.setDataSet(getDWDataStore(ds));
			 ds.setCountPolicy(type);
		}else if(type==1||(type==2&&ds.getTotalCount()!=Integer.MAX_VALUE))
		{
			// Drops the Query cached by getDWDataStore, so a later count or sum builds a fresh one
			// through getQuery.
			if(ds.getDataSet().getCallbackParas()!=null)
				ds.getDataSet().getCallbackParas().remove("EAPQuery");
		}
	}
	
	/**
	 * 较快的判断是否超出了总页数
	 * @param ds
	 * @return
	 */
	private boolean isOutPageCounts(DataStore ds)
	{
		if(ds.getPageNo()>1)//相当于检查第二页是否有值
		{
			Map mp=ds.getDataSet().getCallbackParas();
			String temp=null;
			int count=0;
			// A row count in the callback parameters wins over the loaded rows; if it does not
			// parse, the page is treated as in range.
			if(mp!=null&&(temp=(String)mp.get("UniEAP_Platform_DataStore_DataSet_RowCount"))!=null)
			{
				try{
					count=Integer.parseInt(temp);
				}catch(Exception e)
				{
					return false;
				}
			}else
				count=ds.getDataSet().getRowCount();
			if(count==0) return true;//当前页无值了相当于是多出来的一页
			// A short page fixes the total: page 3, size 20, 7 rows gives (3-1)*20+7 = 47.
			if(count<ds.getPageSize())
				ds.setTotalCount((ds.getPageNo()-1)*ds.getPageSize()+count);
		}
		return false;
		
	}
	
	/**
	 * 取得总记录数
	 * @param ds
	 * @return
	 */
	public int getTotalRowCount(DataStore ds) throws EAPException{
		// With all rows loaded, the loaded rows are the count and no query runs.
		if (ds.getPageSize() < 0 && ds.getDataSet() != null) {
			return ds.getDataSet().getRowCount();
		}
		// Under a non-zero policy the stored total is returned as is, Integer.MAX_VALUE included.
		if (ds.getCountPolicy() != 0){
			if (ds.getTotalCount() != Integer.MAX_VALUE){
				return ds.getTotalCount();
			}
			return Integer.MAX_VALUE;
		}
		
		String  datasetName = ds.getDatasetName(); 
		String sql = null;
		Statement statement = ds.getStatement();
		DBPersistenceManager pm = getPM(ds);
		DataSetMetaData dsMetaData = null;
		String dataSourceID = null;
		// Same three-way choice as in getTotalRowSum: raw SQL uses the data set's metadata data
		// source, a Statement brings its own SQL and source, otherwise the data set's query is
		// counted.
		if (ds.getSql() != null) {
			dsMetaData = DrmSysManager.getInstance().getMetaData(datasetName);
			dataSourceID = dsMetaData.getDataSourceName();
			sql=ds.getSql();
		} else if (statement!= null){
			sql = statement.getStatement();
			dataSourceID = statement.getDataSourceID();
		}else{
			dsMetaData = DrmSysManager.getInstance().getMetaData(datasetName);
			dataSourceID = dsMetaData.getDataSourceName();
		}		

		try {
			DrmSysManager.setUserObject(getAgent().getContext());
			if (sql == null) { // DataSet
				Query query = null;
				// Takes the cached Query and removes it so it serves one count only; a new Query
				// is built if none is cached.
				if (ds.getDataSet().getCallbackParas() == null ||( (query = (Query) ds.getDataSet()
						.getCallbackParas().remove("EAPQuery")) == null)) {
					query = getQuery(pm, ds);
				}
				LargeResultReloadImpl lr = new LargeResultReloadImpl(query);
				return lr.getTotalCount();
			} else {
				// Only the last ORDER BY with no ")" after it is cut, as that one belongs to the
				// outer query; "select a from t order by a" becomes "select count(1) from (select
				// a from t  ) unieapc".
				int j=sql.toUpperCase().lastIndexOf("ORDER BY");
				if(j>0&&sql.indexOf(")",j)<0)//排除内部order by
					sql=sql.substring(0,j);
				sql = "select count(1) from (".concat(sql).concat(" ) unieapc");
					ValueDataSet vds=CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(dataSourceID, sql,ds.getParaValues() ,1,1));
					vds.moveTo(1);
					// A null count reads as 0.
					return vds.getString(1)==null?0:vds.getInt(1);

			}	
		} catch (Throwable e) {
			// Any Throwable goes to ExcAct and comes back as EAPException 11103; pm is closed in
			// finally on both paths.
			ExcAct.doHandle(e);
			throw new EAPException(
					11103,
					null, GlobalErrorCode.getErrorMsg(11103),
					ds,e);

		}finally {
			pm.close();
		}
	}
	
	/**
	 * 从SQL的select列表中解析出各列的表达式
	 * @param ds
	 * @return
	 */
	public List getSQLColMetaData(DataStore ds){
		String sql = "";
		if (ds.getSql() != null){
			sql = ds.getSql().trim();
		}else if (ds.getStatement() != null){
			sql = ds.getStatement().getStatement();
		}
		// Drops the first and last characters while the text starts with "(", taking them as one
		// enclosing pair.
		while(sql.indexOf("(") == 0){
			sql = sql.substring(1,sql.length()-1);
			sql = sql.trim();
		}
		String lowerSQL = sql.toLowerCase();
		//找出非括号内，又出现在from前端的列明
		int pos = -1;
		// The first search starts at index 5; each " from " is tried until the text after it has
		// balanced parentheses, which skips a FROM inside a subquery in the select list.
		do {
			pos = lowerSQL.indexOf(" from ", pos+6);
		} while (pos > 0 && !checkSQL(lowerSQL.substring(pos+6)));
		if (pos < 0) throw new IllegalArgumentException("SQL Error");
		// Cuts the first six characters, the word "select", so the SQL must begin with it.
		sql = sql.substring("select".length(),pos);
		String[] metadata = sql.trim().split(",");
		List list = new ArrayList();
		String str = "";
		// Pieces split on commas are joined again until balanced: "a, nvl(b,0) c" yields "a" and
		// "nvl(b,0) c".
		for (int i=0;i<metadata.length;i++){
			if (str.equals("")){
				str = metadata[i];
			}else{
				str = str + "," + metadata[i];
			}
			if (!checkSQL(str)) continue;
			list.add(str.trim());
			str = "";
		}
		return list;
	}
	
	
	
	/**
	 * 将排序条件加入到sql中
	 * @param sql
	 * @param ordering
	 * @return
	 */
	public String getOrdering(String sql,String ordering) {
		sql = sql.trim();
		while(sql.indexOf("(") == 0){
			sql = sql.substring(1,sql.length()-1);
			sql = sql.trim();
		}
		// An existing ORDER BY counts only when the last " order " is followed by " by " with
		// nothing but blanks between; otherwise index becomes -1.
		int index = sql.toLowerCase().lastIndexOf(" order ");
		int temp;
		if ((temp=sql.toLowerCase().indexOf(" by ",index)) < 0){
			index = -1;
		}else if (!"".equals(sql.substring(index+6,temp).trim())){
			index = -1;
		}
		
		if (index < 0) {
			return sql.concat(" order by ").concat(ordering);
		} else {
			// A top-level ORDER BY keeps its keys after the new ones: "select a from t order by b"
			// with "c desc" gives "select a from t order by c desc,b".
			if (checkSQL(sql.substring(index))){
				sql =  sql.substring(0,index)
						.concat(" order by ").concat(ordering)
						.concat(",").concat(sql.substring(temp+4));
				return sql;
			}else{
				// An unbalanced tail means that ORDER BY sits inside parentheses, so a new clause
				// is appended.
				return sql.concat(" order by ").concat(ordering);
			}
		}
	}
	
	
	

	/**
	 * 返回sql中最外层from之后的部分
	 * @param sql
	 * @return
	 */
	public String getCountSQL(String sql){
		int index;
		sql = sql.trim();
		while(sql.indexOf("(") == 0){
			sql = sql.substring(1,sql.length()-1);
			sql = sql.trim();
		}
		String lowerSQL;
		// "select (select x from y) from t where a=1" first cuts to "y) from t ...", which is
		// unbalanced, then returns "t where a=1".
		while(true){
			lowerSQL = sql.toLowerCase();
			if ((index=lowerSQL.indexOf(" from ")) <0){
				return "";
			}
			sql = sql.substring(index+6);
			
			if (checkSQL(sql)){
				return sql;
			}
		}
	}
	
	/**
	 * True when "(" and ")" occur equally often; their order is not checked.
	 */
	private boolean checkSQL(String sql){
		String s = "";
		int number = 0;
		for (int i=0;i<sql.length();i++){
			 s = String.valueOf(sql.charAt(i));
			if ("(".equals(s)){
				number ++;
			}else if (")".equals(s)){
				number --;				
			}
		}
		if (number == 0) return true;
		return false;		
	}
	/**
	 * 为表格页脚提供当前页总计数值
	 * @param ds
	 * @return
	 * @throws EAPException
	 */
	public String getPageRowSum(DataStore ds) throws EAPException{		
		String total_str = "";		
		String str = ds.getPageSumcols();
		if (str == null){
			return null;
		}		
		// Each comma-separated entry is a column index into the loaded page.
		String[] srs = str.split(",");
		if (srs.length < 1){
			return null;
		}
		ValueDataSet ds2 = ds.getDataSet();		
		for (int i = 0; i < srs.length; i++) {
			ds2.moveFirst();		
			int index = Integer.parseInt(srs[i]);
			// BigDecimal keeps the sum exact; null or empty cells are skipped, and a non-numeric
			// cell makes new BigDecimal throw NumberFormatException.
			BigDecimal total = new BigDecimal("0");
			while(ds2.next()){
				String obj = ds2.getString(index);
				if(obj!= null && !"".equals(obj))
					total = total.add(new BigDecimal(obj.trim()));
			}
			if(total_str.length()>0)
				total_str = total_str + ",";
			// Columns "2,4" might give "15.5,3", one total per listed column in list order.
			total_str = total_str + String.valueOf(total);	
		}
		return total_str;
	}

	
	/**
	 * 计算合计列的总计值，并同时设置总记录数
	 * @param ds
	 * @return
	 */
	public String getTotalRowSum(DataStore ds) throws EAPException{
		String str = ds.getSumcols();
		// Without sum columns only the total count is stored, and null comes back.
		if (str == null || "".equals(str.trim())) {
			ds.setTotalCount(getTotalRowCount(ds));
			return null;
		}	
		
		// The sum query also returns count(1), so with sum columns the total is always measured
		// here, whatever the earlier policy.
		ds.setCountPolicy(0);
		String[] srs = str.split(",");
		String  datasetName = ds.getDatasetName(); 
		String sql = null;
		Statement statement = ds.getStatement();
		DBPersistenceManager pm = getPM(ds);
		DataSetMetaData dsMetaData = null;
		String dataSourceID = null;
		if (ds.getSql() != null) {
			dsMetaData = DrmSysManager.getInstance().getMetaData(datasetName);
			dataSourceID = dsMetaData.getDataSourceName();
			sql=ds.getSql();
		} else if (statement!= null){
			dataSourceID = statement.getDataSourceID();
			sql = ds.getStatement().getStatement();
			
		}else{
			dsMetaData = DrmSysManager.getInstance().getMetaData(datasetName);
			dataSourceID = dsMetaData.getDataSourceName();
		}
		DrmSysManager.setUserObject(getAgent().getContext());
		try {
			StringBuffer buf = new StringBuffer("select ");
			if (sql == null) { // DataSet
				Query query = null;
				if (ds.getDataSet().getCallbackParas() == null || ( (query = (Query) ds.getDataSet()
						.getCallbackParas().remove("EAPQuery")) == null)) {
					query = getQuery(pm, ds);
				}				
				for (int j = 0; j < srs.length; j++) {
					buf.append("sum(");
					try{
						// Metadata attributes are 0-based, hence the minus one; any failure puts
						// the raw column text inside sum().
						buf.append(dsMetaData.getAttribute(Integer.parseInt(srs[j]) - 1).getFullName());
					}catch(Exception ex){
						buf.append(srs[j]);
					}
					buf.append("),");
				}
				buf.append("count(1)").append(" from ");
				
				// FROM clause is the query body after its first "FROM", plus the where statement
				// without its outer ORDER BY.
				String s = ((QueryImpl) query).getMainSQLBody();
				buf.append(s.substring(s.toUpperCase().indexOf("FROM")+4));
				s = ((QueryImpl) query).getWhereSQLStatement();				
				if (((QueryImpl) query).isValidStr(s))
				{
					int k = s.toUpperCase().lastIndexOf("ORDER BY");
					if (k > 0 && s.indexOf(")", k) < 0)
						// 外部order by
						s = s.substring(0, k);
					buf.append(s);
				}
			} else {
				List metaData = getSQLColMetaData(ds);
				for (int j = 0; j < srs.length; j++) {
					buf.append("sum(");
					try{
						String meta = (String) metaData.get(Integer.parseInt(srs[j]) - 1);
						// The alias after a top-level " AS " is used, since the sum reads from the
						// wrapped subquery where only output names are visible.
						int index = meta.toUpperCase().lastIndexOf(" AS ");
						if (index > 0 && meta.indexOf(")", index) < 0)
						{
							meta = meta.substring(index+4);
						}
						buf.append(meta.trim());
					}catch(Exception ex){
						buf.append(srs[j]);
					}
					buf.append("),");
				}			
				int index = sql.toLowerCase().lastIndexOf("order by");
				if (index > 0 && sql.indexOf(")", index) < 0)
				{
					sql = sql.substring(0, index);
				}
				// Sum column "2" on "select a, amt as s from t order by a" builds "select
				// sum(s),count(1) from (select a, amt as s from t )".
				buf.append("count(1)").append(" from ").append("(").append(sql).append(")");
			}
			ValueDataSet vds=CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(dataSourceID, buf.toString(),ds.getParaValues() ,1,1));
			vds.moveTo(1);
			String result = "";
			// The last column is count(1), so the loop stops before it; null sums become "0".
			for(int index = 1; index < vds.getColumnCount(); index++){
				result = result + "," + (vds.getString(index) == null?String.valueOf(0):vds.getString(index));			
			}
			//取出第一个","
			result = result.substring(1);
			ds.setTotalCount(vds.getInt(vds.getColumnCount()));
			return result;
		} catch (Throwable e) {
			ExcAct.doHandle(e);
			throw new EAPException(
					11103,
					null, GlobalErrorCode.getErrorMsg(11103),
					ds,e);

		}finally {
			pm.close();
		}
	}
	
	/**
	 * Loads the current page into a ValueDataSet carrying the callback name and parameters,
	 * filling page size defaults on the way.
	 */
	protected ValueDataSet getDWDataStore(DataStore ds) throws EAPException{
		String paras=null;
		Map hm=null;
		String  datasetName = ds.getDatasetName(); 
		String sql=null;
		Statement statement=ds.getStatement();
		DrmSysManager.setUserObject(getAgent().getContext());
		DBPersistenceManager pm = getPM(ds);
		
		if (ds.getSql() != null){
			MetaDataImpl md=(MetaDataImpl)MetaDataManager.getInstance().getDataSetMetaData(datasetName);
			// A page size of 0 takes the default from the data set metadata or the Statement.
			if (ds.getPageSize() == 0) ds.setPageSize(md.getPageSize());
			sql=ds.getSql();
		} else if(statement != null){
			if (ds.getPageSize() == 0) ds.setPageSize(statement.getPageSize());
			sql=ds.getStatement().getStatement();
		}
		if(ds.getDataSet() != null){
			paras=ds.getDataSet().getCallbackName();
			hm=ds.getDataSet().getCallbackParas();
		}
		if(datasetName != null && !"".equals(datasetName)){
			// Callback name and parameters come from metadata only when missing; parameters are
			// copied into a new HashMap, so the puts below never touch the metadata's map.
			if(paras==null || hm==null || paras.length()==0){
				MetaDataImpl md=(MetaDataImpl)MetaDataManager.getInstance().getDataSetMetaData(datasetName);
				if(paras==null || paras.length()==0){
					paras=md.getEAPCallBackName();
				}
				if(hm==null){
					hm=new HashMap();
					if( md.getEAPCallbackParas()!=null){
						Iterator keyIter=md.getEAPCallbackParas().keySet().iterator();
						while(keyIter.hasNext())
						{
							String key=(String)keyIter.next();
							hm.put(key,md.getEAPCallbackParas().get(key));
						}
						
					}
				}
			}
		}
		
		try {
			// The DataStore itself goes to callbacks under "EAPDataStore".
			if(hm!=null) hm.put("EAPDataStore",ds);
			if(paras!=null&&paras.length()>0){
				if (pm instanceof DataSetPersistenceManagerImpl)
					((DataSetPersistenceManagerImpl)pm).setCallbackParas(datasetName, paras, hm);
			}
			DataSet dataSet = null;
			if(sql == null){
				Query query = getQuery(pm, ds);
				if(hm != null)
					hm.put("EAPQuery", query);
				dataSet = (DataSet)query.execute();
				// Read back because getQuery may have taken the query's default page size.
				ds.setPageSize(((QueryImpl)query).getPageSize());
			}else if(ds.getSql() != null){
				String ordering = "";
				if (ds.getOrdering() != null){
					ordering = ds.getOrdering();
					// Square brackets become spaces before the ordering is merged into the SQL.
					ordering = ordering.replace('[',' ');
					ordering = ordering.replace(']',' ');
					sql = getOrdering(sql,ordering);
				}
				DataSetAssistantDefaultImpl assistant = null;
					try {
						// The callback name is loaded as a class; failures in preLoad or postLoad
						// are only logged and the load goes on.
						if (paras != null && !"".equals(paras)) {
							assistant =(DataSetAssistantDefaultImpl) Class
									.forName(paras).newInstance();
							assistant.prepare(((DataSetPersistenceManagerImpl) pm)
									.getUDOLinkPersistenceManager());
							assistant.prepare(hm);
							assistant.preLoad();
						}
					} catch (Exception e) {
						LogFactory.getLog(SystemConfig.logCatagroy)
								.error("", e);
					}

				// Page 3 with size 20 asks for 20 rows from row (3-1)*20+1 = 41.
				dataSet = (DataSet)pm.executeQuery(sql,ds.getParaValues(),(ds.getPageNo()-1)*ds.getPageSize()+1,ds.getPageSize());
					try {
						if (assistant != null) {
							assistant.prepare(((DataSetPersistenceManagerImpl) pm)
									.getUDOLinkPersistenceManager(),
									((DataSetImpl) dataSet).getUdoLDataSet());
							assistant.postLoad();
						}
					} catch (Exception e) {
						LogFactory.getLog(SystemConfig.logCatagroy)
								.error("", e);
					}
					dataSet.moveFirst();
			}else if(ds.getStatement() != null){
				// Same paged load for a Statement, without ordering or assistant.
				dataSet = (DataSet)pm.executeQuery(sql,ds.getParaValues(),(ds.getPageNo()-1)*ds.getPageSize()+1,ds.getPageSize());
				dataSet.moveFirst();
			}
			ValueDataSet vds=new  ValueDataSetImpl(dataSet);
			vds.setCallback(paras, hm);
			return vds;
		} catch (Exception ex) {
			ExcAct.doHandle(ex);
			throw new EAPException(
					11103,
					null, GlobalErrorCode.getErrorMsg(11103),
					ds,ex);

		}finally {
			
			pm.close();
		}
	}

	/**
	 * 根据DataStore的分页、排序及过滤条件构造查询
	 * @param pm
	 * @param ds
	 * @return
	 */
	protected Query getQuery(DBPersistenceManager pm,DataStore ds){ 
		Query query = pm.newQuery(ds.getDatasetName());
		// Page size is synced both ways: 0 takes the query's default, any other value overrides
		// it.
		if (ds.getPageSize() == 0){
			ds.setPageSize(((QueryImpl)query).getPageSize()); 
		}else{
			((QueryImpl)query).setPageSize(ds.getPageSize());
		}
		((QueryImpl)query).setPageNo(ds.getPageNo());
		if (ds.getOrdering() != null){
			String ordering = MetaDataManager.getInstance()
				.getDataSetMetaData(ds.getDatasetName()).getFixedOrdering();
			// A fixed ordering from metadata is merged after the requested one by parseOrder.
			if (null != ordering && !"".equals(ordering.trim())) {				
				query.setOrdering(parseOrder(ds.getDatasetName(),ds.getOrdering().trim(),ordering.trim()));	
			}else{
				query.setOrdering(ds.getOrdering());
			}
		}
		String filters = ds.getFilters();
		Object[] objs = ds.getParaValues();		
		DataStoreDebug.outString("filters=" + filters);
		DataStoreDebug.outStrings("objs=", objs);

		if (filters != null && !"".equals(filters)) {
			query.setFilter(filters);
			// Parameter values are applied only when a non-empty filter is set.
			if (objs != null) {
				query.setParaValues(objs);
			}
		}
		return query;
	}

	private String parseOrder(String datasetName, String aim, String orgin)
	{
		String[] t = orgin.split(",");
		String r = aim;
		for (int i = 0; i < t.length; i++){			
			// Only the first column of aim is compared: aim "name desc" with fixed "id,name" gives
			// "name desc,id".
			if (!new EAPFilterParser(datasetName, aim.split(" ")[0]).parse().equalsIgnoreCase(new EAPFilterParser(datasetName, t[i].split(" ")[0]).parse()))
				r = r + "," + t[i];
		}
		return r;		
	}
	
	/**
	 * 按照datastore的策略产生pm
	 * @param ds
	 * @return
	 */
	protected DBPersistenceManager getPM(DataStore ds)
	{
		// Callers own the returned manager and close it in finally.
		DBPersistenceManager pm=null;
		if(ds.getSql()!=null){
			pm = DBAccessHelper.getPMByDataSetName(ds.getDatasetName());
		}else if(ds.getStatement() != null){
			pm = DBAccessHelper.getPMByName(ds.getStatement().getDataSourceID());
		}else{
			pm = DBAccessHelper.getPMByDataSetName(ds.getDatasetName());
		}
		return pm;
	}
	
	
	protected AppContext getContext() {
		return AppContextContainer.getAppContext();
	}
	
    /**
     * Manual check that prints the select list parsed by getSQLColMetaData.
     */
    public static void main(String[] args){
    	DataStore ds = new DataStore();
    	String sql = "select tt,(select count(1) form emp where id>20) as count, from22 as jj from emp";
    	ds.setSql(sql);
    	List list = PagedDataAccessApplogic.newInstance().getSQLColMetaData(ds);
    	System.out.println(list);
    	
    }
}
