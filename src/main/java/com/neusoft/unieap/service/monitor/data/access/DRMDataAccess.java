/*
 * Reads and writes the monitor service's relational storage through DRM persistence managers: the
 * run-parameter table, each resource's own table, and a parent/child relation table whose keys are
 * composite "uid+resid" strings. Most methods get a manager from getPM, run plain SQL text, and
 * close the manager in a finally block. Snapshots flow from save into saveNoneThreadRes for
 * non-thread resources and into saveThreadRes for thread-bound ones, which also records relations
 * later walked by gainTree. When backup tables are enabled, getQuerySqls and getUpdateSql expand
 * one statement into several, and executeQuery merges their results into one DataSet.
 */
package com.neusoft.unieap.service.monitor.data.access;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.udolink.Transaction;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.backup.BackupManager;
import com.neusoft.unieap.service.monitor.conf.ParamsConfig;
import com.neusoft.unieap.service.monitor.conf.PropertyConfig;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.data.analysis.StoreInfo;
import com.neusoft.unieap.service.monitor.data.analysis.StoreInfoSet;
import com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult;
import com.neusoft.unieap.service.monitor.data.search.TreeDataNode;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.ComparableField;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.watch.MonitorField;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;
import com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet;
import com.neusoft.unieap.util.I18nUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

/**
 * DataAccess implementation with no mutable state besides the logger; each operation opens and
 * closes its own persistence manager unless one is handed in.
 */
public class DRMDataAccess implements DataAccess {

	/**
	 * Resolves the "datasource" parameter of the default store and asks DrmSysManager for an
	 * isolated manager on it; callers own the returned manager and close it in their finally
	 * blocks.
	 */
	protected DBPersistenceManager getPM() {
		DrmSysManager drmmgr = DrmSysManager.getInstance();
		String storeid = (String) MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
		return drmmgr.getIsolateDBPersistenceManager(storeid);
	}
	
	/**
	 * Platform logger; most error paths also write the same exception to the commons-logging
	 * category SystemConfig.logCatagroy.
	 */
	private LoggerManager logger = LoggerManager.getInstance();
	
	/**
	 * 读取运行参数
	 * @return
	 */
	public Map loadRunParams() {
		// 获取配置信息
		String storeId=MetadataHelper.getInstance().getSetupConfig().getStoreId();
		String dsid=(String) MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");
	
		// The manager comes from the default store's datasource, whatever store the setup config
		// names.
		DBPersistenceManager pm = getPM();
		String sql = "select * from ".concat(
				MetadataHelper.getInstance().getSetupConfig().getTableName());
		DataSet ds = null;
		try {
			ds = (DataSet) pm.executeQuery(sql);
		} catch (DrmException e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.loadRunParams"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			pm.close();
		}
		// Returns null, not an empty map, both when the query failed (ds stays null after the
		// logged DrmException) and when the table has no rows, so callers must check for null.
		if(ds == null || ds.getRowCount() == 0)return null;
		Hashtable params = new Hashtable();
		ds.moveFirst();
		while (ds.next()) {
			// Each row becomes a ParamsConfig keyed by its RESID; the flag columns count as true
			// only when they hold exactly 1, so 0, 2 or any other value means false.
			ParamsConfig pc = new ParamsConfig(ds.getString("resid"));
			pc.setEnabled(ds.getInt("enabled") == 1);
			pc.setClearData(ds.getInt("isclear") == 1);
			pc.setMonitorProps(ds.getString("montprops"));
			pc.setSearchProps(ds.getString("searchprops"));
			params.put(ds.getString("resid"), pc);
		}
		return params;
	}

	/**
	 *保存运行参数
	 */
	
	public void saveRunParams(Map params) {
		// Every entry must map to a ParamsConfig; each one is written with its own UPDATE
		// statement, with no transaction around the loop.
		Iterator keyset = params.keySet().iterator();
		// 读取运行信息配置表
		String storeId=MetadataHelper.getInstance().getSetupConfig().getStoreId();
		String dsid=(String) MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");
		String tableName = MetadataHelper.getInstance().getSetupConfig().getTableName();
		
		String sql="";
		DBPersistenceManager pm = getPM();
		try{
			while (keyset.hasNext()) {
				sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ").toString();
				Object key = keyset.next();
				ParamsConfig pc = (ParamsConfig) params.get(key);
				// The in-memory monitor switch is set before the row is written, so if the UPDATE
				// for this resource fails the switch has already changed.
				MonitorManager.getInstance().setOpen(pc.getId(), pc.isEnabled());
				// The SET clause is whatever ParamsConfig.toString returns; for id "r1" the
				// statement reads "UPDATE <table> SET  <pc text>  where RESID='r1'".
				sql = new StringBuffer(sql).append(" ").append(pc.toString())
						.append("  where RESID='").append(pc.getId())
						.append("'").toString();
				pm.executeUpdate(sql);
	

			}

		}catch(Exception e){
			// The failing statement text is appended to the log message, and the exception is
			// rethrown as an IllegalArgumentException with the original kept as its cause.
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveRunParams"))).append(sql).toString(), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			IllegalArgumentException iae = new IllegalArgumentException(e.toString());
			iae.initCause(e);
			throw iae;
		}finally{
			pm.close();
		}
	}

	/**
	 * 简单查询
	 * @param id String 资源编号 
	 * @param condition String 查询条件
	 * @return 返回Vector
	 */
	public Vector search(String id, String condition) {
		// 获取配置信息
		String storeId=MetadataHelper.getInstance().getResource(id).getStoreId();
		String dsid=null;
		// A resource whose store id is null or blank falls back to the default store's datasource.
		if(storeId!=null && !storeId.trim().equals("")){
			dsid=(String)MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");
		}else{
			dsid=(String)MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
		}
		
		DBPersistenceManager pm = DrmSysManager.getInstance().getIsolateDBPersistenceManager(dsid);
		String tableName = MetadataHelper.getInstance().getResource(id)
				.getTableName();
		// Returns null when the resource has no table; an empty Vector is returned only when the
		// query or mapping fails.
		if (tableName == null || tableName.equals("")) {
			return null;
		}
		// The RESID filter is always present; a non-null condition is appended with "and" as raw
		// SQL, e.g. id "r1" and condition "x>1" give " where RESID='r1' and x>1".
		String con = condition == null ? new StringBuffer(" where RESID='")
				.append(id).append("'").toString()
				: new StringBuffer(" where RESID='").append(id).append(
						"'").append(" and ").append(
						condition).toString();
		String sql = new StringBuffer("select * from ").append(tableName)
				.append(" ").append(con).toString();
		try {
			// With backup tables enabled, rows from every expanded statement are merged into one
			// DataSet.
			DataSet dataSet = executeQuery(pm, getQuerySqls(sql, tableName));

			int length = dataSet.getRowCount();
			Vector result = new Vector();
			// DataSet cursor positions are 1-based, so rows run from 1 to getRowCount inclusive.
			for (int i = 1; i <= length; i++) {
				dataSet.moveTo(i);
				ComparableField resultMap = new ComparableField(id);
				List Fieldedlist = MetadataHelper.getInstance().getResource(id)
						.getFieldNameList();
				Map propsMap = MetadataHelper.getInstance().getResource(id)
						.getProps();
				Iterator it = Fieldedlist.iterator();
				String index = null;
				while (it.hasNext()) {
					index = (String) it.next();
					// Columns are read by field name and stored under the property name that maps
					// to that field; a column with no matching property is stored under the null
					// key that findKey returns.
					resultMap.put(findKey(propsMap, index), dataSet.getObject(index));
				}
				// Marks each row as produced by this database lookup before it is added to the
				// result.
				resultMap.setOutside(true);
				result.add(resultMap);
			}
			return result;
		} catch (DrmException e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.search1"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.search2"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			pm.close();
		}
		return new Vector();
	}

	
	/**
	 * 由宽表字段的映射关系查找属性名称
	 * @param propsMap
	 * @param field
	 * @return
	 */
	private Object findKey(Map propsMap,String field){
		// Linear scan over the property configs; the first property, in the map's iteration order,
		// whose field equals the column name exactly (case-sensitive) wins.
		Set set=propsMap.keySet();
		Iterator it=set.iterator();
		while(it.hasNext()){
			Object key=it.next();
			PropertyConfig pc=(PropertyConfig)propsMap.get(key);
			if(pc.getField().equals(field)){
				return key;
			}
		}
		// No property maps to this field.
		return null;
		
	}
	/**
	 * 清空资源
	 */
	
	public void clearTable() {
		// The resource ids are read first through a separate manager that getALLClearResourceID
		// opens and closes itself.
		List list = getALLClearResourceID();
		Iterator it = list.iterator();
		// 获取配置信息
		DBPersistenceManager pm = null;
		pm=getPM();
		// One transaction covers the relation cleanup and the table deletes for all resources, so
		// any failure rolls back every deletion made in this call.
		Transaction tran=pm.currentTransaction();
		try {
			tran.begin();
			while (it.hasNext()) {
				String id = (String) it.next();
				// Null or empty ids are skipped.
				if (id == null || id.equals(""))
					continue;
				// Relation rows are cleaned before the resource's own rows are deleted.
				deleteRelation(pm, id);
				// 清除资源表
				ResourceConfig config = MetadataHelper.getInstance()
						.getResource(id);
				String tableName = config.getTableName();
				if (tableName != null && !tableName.equals("")) {
					String dsid=(String)MetadataHelper.getInstance().getStore(config.getStoreId()).getParams().get("datasource");
					
					String sql = new StringBuffer("delete  from ").append(
							tableName).append(" WHERE RESID='").append(id)
							.append("'").toString();
					// With backup tables enabled, the same DELETE is run against each table
					// variant returned.
					String[] sqls=getUpdateSql(sql, tableName);
					
					for(int i=0;i<sqls.length;i++){
						pm.executeUpdate(sqls[i]);
					}
					
					
				}
			}
			tran.commit();
		} catch (Exception e) {
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.clearTable"))).append(list)
					.toString(), e);
			// The exception is logged and not rethrown, so callers cannot tell from this method
			// that the clear failed.
			tran.rollback();
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			pm.close();
		}
	}

	/**
	 * 清空父子关系表
	 * @param id
	 * @throws Exception
	 */
	private void deleteRelation(DBPersistenceManager pm, String id) throws Exception{
		String tableName = MetadataHelper.getInstance()
				.getRelationConfig().getTableName();
		
		
		// With no relation table configured, there is nothing to clean.
		if(tableName == null ||
				tableName.equalsIgnoreCase(""))
			return;
		// Relation keys end in "+resid", so the LIKE pattern '%+r1' removes every row whose child
		// key belongs to resource r1.
		String sql = new StringBuffer("delete  from ").append(
				tableName).append(" WHERE suid like '%+").append(id)
				.append("'").toString();
		String[] sqls=getUpdateSql(sql, tableName);
		for(int i=0;i<sqls.length;i++){

			pm.executeUpdate(sqls[i]);
		}
		//批量更新
		
		sql = new StringBuffer("select puid  from ").append(
				tableName).append(" WHERE puid like '%+").append(id)
				.append("'").toString();
		
		// Collects parent keys that point at the same resource, so those rows can have their
		// parent cleared.
		DataSet ds=executeQuery(pm, getQuerySqls(sql, tableName));
		int length=ds.getRowCount();
		List list=new ArrayList();
		// Each parameter row is a one-element array holding the puid, matching the single ? in the
		// batch UPDATE below.
		for(int i=0; i<length;i++){
			ds.moveTo(i+1);
			Object[] obj=new Object[1];
			obj[0]=ds.getObject(1);////puid
			list.add(obj);
		}
		// Skips the batch when no row points at a parent of this resource.
		if(list.size() == 0) return;
		// Blanking puid turns the referencing rows into roots, since gainTree treats an empty puid
		// as a root node.
		sql =new StringBuffer(" UPDATE ").append(tableName).append(" SET   puid='' WHERE puid=?").toString();
		
		sqls=getUpdateSql(sql, tableName);
		for(int i=0;i<sqls.length;i++){
			
			pm.executeUpdateBatch(sqls[i], list);
		}
		
	}
	
	/**
	 * 获取所有需要清空的资源编号
	 * @return
	 */
	public List getALLClearResourceID() {
		// Returns the RESID of every setup row with ISCLEAR=1; on a query failure the error is
		// logged and an empty list, never null, is returned.
		String tableName = MetadataHelper.getInstance()
				.getSetupConfig().getTableName();
		String storeId=MetadataHelper.getInstance().getSetupConfig().getStoreId();
		String dsid=(String) MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");
		DBPersistenceManager pm = getPM();
		List list = new ArrayList();
		String sql = new StringBuffer("select RESID from ").append(tableName)
				.append(" where ISCLEAR=1").toString();
		try {
			DataSet set = (DataSet) pm.executeQuery(sql);
			for (int i = 1; i <= set.getRowCount(); i++) {
				set.moveTo(i);
				list.add(set.getString("RESID"));
			}
		} catch (DrmException e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getALLClearResourceID"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			pm.close();
		}
		return list;
	}

	public ComplexSearchResult complexSearch(String id, String condition,
			int pageNo, int rows, String orderClumn, boolean asc) {
		// Runs no query here; the id, condition, page number, row count, order column and
		// direction are handed to the ComplexSearchResult constructor as given.
		return new ComplexSearchResult(id, condition, pageNo, rows, orderClumn,
				asc);
	}

	/**
	 * 需要监控的运行信息保存到数据库
	 */
	public void save() {
		// Each entry is a String array whose first element is the resource id.
		List resList = MonitorManager.getInstance().getEnabledResources();
		if (resList == null)
			return;
		/*
		 * 非绑定线程 
		 * 逐个资源取出运行信息，保存到各自的表中
		 */
		StoreInfoSet infoSet=StoreInfoSet.getInstance();
		StoreInfo storeInfo=null;
		
		
		try {
			Iterator it = resList.iterator();
			while (it.hasNext()) {
				String id = ((String[]) it.next())[0];
				// Thread-bound resources are skipped here; their data is written by saveThreadRes
				// through the process relations gathered below.
				if (MetadataHelper.getInstance().isThread(id))
					continue;
				storeInfo=infoSet.getInfo(id);
				// The pending records for the resource are taken from its StoreInfo; resources
				// with nothing pending are skipped.
				List list=storeInfo.getAllNoThreadResAndClearIt();
				if(list == null || list.size() == 0) continue;
					// needTran false with a null manager makes saveNoneThreadRes open, use and
					// close its own manager and log its own failures.
					saveNoneThreadRes(id, list, false, null);
				
			}
			
			// 保存绑定线程信息
			List relative=ProcessInfoSet.getInstance().showNodeRelativeAndClearIt();
			// Without any relation entries the method ends here and no thread-bound data is
			// written.
			if(relative == null ||relative.size() == 0) return;
			saveThreadRes(relative);
			
		} catch (Throwable e) {
			// Throwable is caught, so no error from a save cycle reaches the caller.
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.save"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}

	}
	
	/**
	 * 转变各个监控对象为资源编号与对应的集合
	 * @param list
	 * @return Map
	 */
	private Map getResMap(List list){
		// Groups MonitorField objects into lists keyed by their getId value, keeping the order in
		// which they appear in the input.
		Map result=new HashMap();
		List temp;
		MonitorField mf;
		Iterator it=list.iterator();
		while(it.hasNext()){
			mf=(MonitorField)it.next();
			temp=(List)result.get(mf.getId());
			if(temp == null) {
				temp=new ArrayList();
				result.put(mf.getId(), temp);
			}
			temp.add(mf);
		}
		return result;
	}
	
	/**
	 * Whichever store branch is taken, the manager returned is the one from getPM on the default
	 * store's datasource.
	 */
	public DBPersistenceManager getPMFromResid() {
		String storeId=MetadataHelper.getInstance().getDefaultStore().getId();
		String dsid=null;
		if(storeId!=null && !storeId.trim().equals("")){
			dsid=(String)MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");
		}else{
			dsid=(String)MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
		}
		DBPersistenceManager pm = getPM();
		return pm;
	}

	
	/**
	 * With needTran true the caller owns pm: failures propagate and pm is left open for the
	 * caller's transaction; with needTran false failures are logged and pm is closed here.
	 */
	private void saveNoneThreadRes(String id,List info,boolean needTran,DBPersistenceManager pm) throws Exception{
		if(info == null || info.size() ==0) return;
		if(pm == null)pm=getPMFromResid();
		// 获取表名
		String tableName = MetadataHelper.getInstance().getResource(id)
				.getTableName();
		// 获取字段
		List list = MetadataHelper.getInstance().getResource(id)
				.getFieldedProperty();
		// Sorting fixes one column order that both the INSERT column list and each row's parameter
		// array follow.
		Collections.sort(list);
		// With sorted properties a and b mapped to fields A and B the statement becomes "insert
		// into T ( suid,resid,A,B) values (?,?,?,?)".
		String insertSql = "insert into "
				.concat(tableName).concat(" (").concat(" suid,resid,");
		String qut = "?,?,";
		for (int i = 0; i < list.size(); i++) {
			insertSql = insertSql.concat(MetadataHelper.getInstance().getResource(id)
					.getField((String) list.get(i)));
			qut = qut.concat("?");
			// Stops after the last column so no trailing comma is added to the column or
			// placeholder list.
			if (i == list.size()-1) {
				break;
			}
			insertSql = insertSql.concat(",");
			qut = qut.concat(",");
		}
		insertSql = new StringBuffer(insertSql).append(") values (").append(qut).append(
				")").toString();
		
		Iterator iter=info.iterator();
		Map row = null;
		List temp=new ArrayList();
		while(iter.hasNext()){
			row=(Map)iter.next();
			// Two leading slots hold the uid and resource id, followed by one slot per sorted
			// property; each element must be a MonitorField that also works as a Map from property
			// name to value.
			Object[] obj=new Object[list.size() + 2];
				obj[0]=((MonitorField)row).getUid();// 第一个字段为资源的UID词条标识
				obj[1]=((MonitorField)row).getId();// 第二个字段资源编号
			for (int i = 0; i < list.size(); i++) {
				// Missing values are written as empty strings instead of null.
				obj[i + 2] = row.get(list.get(i)) == null ? "" : row.get(list.get(i));
				if(obj[i+2] ==null ){
					System.out.println();
				}
			}
			temp.add(obj);
		}
		
		
		// An empty list has already returned at the top, so each list that reaches this point
		// produces at least one row.
		if(temp.isEmpty()) return;
		logger.outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes1"))).append(id).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes2")).append(temp)
				.toString(), this);
		if(needTran){
			pm.executeUpdateBatch(insertSql, temp);
			logger.outputMessage(
					new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes3"))).append(id).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes4"))
							.toString(), this);
		}else{////不需要事务控制时，自行捕获异常并关闭连接
			// Without a caller transaction a failed batch is logged, including whether the
			// resource is thread-bound, and is not rethrown.
			try {
				pm.executeUpdateBatch(insertSql, temp);
				logger.outputMessage(
						new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes5"))).append(id).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes4"))
								.toString(), this);
				
			} catch (Exception e) {
				logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes6"))).append(id).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveNoneThreadRes7"))
						.append(MetadataHelper.getInstance().isThread(id)).toString(), e);
			}finally {
				pm.close();
			}
		}
	}

	/**
	 * 批量保存绑定线程的运行信息
	 * @param listmap List 节点父子关系结果
	 */
	private void saveThreadRes(List listmap) {
		// 转换listmap格式
		List listmapresult=new ArrayList();
		Iterator it=listmap.iterator();
		Object[] pb=null;
		while(it.hasNext()){
			pb=(Object[])it.next();
			// Each entry is read as {uid, parent uid, resid, parent resid}; e.g.
			// {"u1","p1","r1","r0"} becomes {"u1+r1","p1+r0",now}, while an empty parent uid gives
			// an empty puid, which marks a root.
			Object[] te=new Object[]{new StringBuffer().append(pb[0]).append("+").append(pb[2].toString()).toString(),pb[1].toString().equals("")?"":new StringBuffer(pb[1].toString()).append("+").append(pb[3].toString()).toString(),
					new Timestamp(System.currentTimeMillis())};
			listmapresult.add(te);
		}
		
		
		// Second pass over the same entries, grouping the stored monitor records by resource id.
		it=listmap.iterator();
		// 按资源编号归集监控对象
		Map resList = new HashMap();
		while (it.hasNext()) {
			Object obj = it.next();
			if(obj==null){
				continue;
			}
			
			
			String uid=null;
			String resid=null;
			Object[] array=(Object[])obj;
			uid=array[0].toString();
			resid=array[2].toString();
			StoreInfo storeInfo=StoreInfoSet.getInstance().getInfo(resid);
			// Entries whose uid has no stored record are skipped, so a relation row can be written
			// without a matching record row.
			MonitorField obje=storeInfo.getMonitorFieldAndClearIt(uid);
			if(obje==null){
				continue;
			}
			List temp = (List) resList.get(resid);
			if (temp == null) {
				temp = new ArrayList();
				resList.put(resid, temp);
			}
			temp.add(obje);
		}
		Iterator ite = resList.keySet().iterator();
		
		
		// Records and relation rows share this manager so they are committed or rolled back
		// together.
		DBPersistenceManager pm = getPMFromResid();
		com.neusoft.drm.Transaction tran=pm.currentTransaction();
		try {
			tran.begin();
			// 保存资源集合中的值
			String key =null;
			while (ite.hasNext()) {
				// 获取资源编号
				key = (String) ite.next();
				if (key == null || key.equals(""))
					continue;
				List list = (List) resList.get(key);
				// needTran true lets failures propagate to the catch below, which rolls back
				// everything written in this call.
				saveNoneThreadRes(key, list, true, pm);
			}
			// 保存关系
			String tableName = getRelativeTableName();
			// Relation rows carry the composite child key, composite parent key and the timestamp
			// taken when that entry was converted.
			String sql = new StringBuffer("insert into ").append(tableName)
					.append(" (suid,puid,endtime) values(?,?,?)").toString();
			Object obj[]=null;
			if(!listmapresult.isEmpty()){
				Iterator ito=listmapresult.iterator();
				while(ito.hasNext()){
					obj=(Object[])ito.next();
					logger.outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveThreadRes1"))).append(obj[0]).append("-----").append(
							obj[1]).toString(), this);
				}
				
				pm.executeUpdateBatch(sql, listmapresult);
				logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveThreadRes2"), this);
				
			}
			tran.commit();
		} catch (Exception e) {
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.saveThreadRes3"), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			// On failure the error is logged and all inserts from this call are rolled back;
			// nothing is rethrown.
			tran.rollback();
		}finally {
			pm.close();
		}
	}

	/**
	 * Relation table name from the relation config; no check here for null or empty.
	 */
	private String getRelativeTableName() {
		return MetadataHelper.getInstance()
				.getRelationConfig().getTableName();
	}

	/**
	 * 根据资源名称和节点的UID获取父子关系数据
	 * @param resid
	 *            String 资源名称
	 * @param suid
	 *            String 节点的UID
	 * @return 以节点UID为键的树节点Map
	 */
	public Map searchRelationTreeData(String resid, String suid) {
		// A resource without a table is reported by throwing NullPointerException with a message,
		// not by returning null.
		String tableName = MetadataHelper.getInstance().getResource(resid)
				.getTableName();
		if (tableName == null || tableName.equals("")){
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getRelativeTableName1"))).append(resid)
					.append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getRelativeTableName2")).toString());
			throw new NullPointerException(
					new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getRelativeTableName3"))).append(resid)
							.append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getRelativeTableName4")).toString());
		}
		
		
		// dsid is only passed on to gainTree, which stops early when it is null or empty.
		String storeId=MetadataHelper.getInstance().getDefaultStore().getId();
		String dsid=null;
		if(storeId!=null && !storeId.trim().equals("")){
			dsid=(String)MetadataHelper.getInstance().getStore(storeId).getParams().get("datasource");
		}else{
			dsid=(String)MetadataHelper.getInstance().getDefaultStore().getParams().get("datasource");
		}
		
		Map result = new HashMap();
		// Result maps each bare uid, without its "+resid" suffix, to its TreeDataNode, covering
		// the node, its ancestors and the descendants reached from them.
		gainTree(resid, suid,dsid, result);
		return result;
	}

	/**
	 * 递归的方式获取关系，直至所有节点为根节点
	 * 
	 * @param resid
	 * @param suid
	 * @param result
	 */
	private void gainTree(String resid, String suid,String dsid, Map result) {
		// Any blank argument stops the walk without adding a node.
		if (resid == null || resid.equals(""))
			return;
		if (suid == null || suid.equals(""))
			return;
		if (dsid == null || dsid.equals(""))
			return;
		// Uids already in result are not fetched again, which keeps the recursion from repeating
		// visited nodes.
		if (result.containsKey(suid))
			return;
		TreeDataNode node = null;
		String parentRec = null;

		DBPersistenceManager pm = getPM();

		// Relation keys are "uid+resid", so suid "u1" of resource "r1" is looked up as 'u1+r1' for
		// both its parent and its children.
		String sql = new StringBuffer("select puid from ").append(
				getRelativeTableName()).append(" where suid='").append(
				suid).append("+").append(resid).append(
				"'").toString();
		String sql2 = new StringBuffer("select suid from ").append(
				getRelativeTableName()).append(" where puid='").append(
				suid).append("+").append(resid).append(
				"'").toString();
		
		String self_puid = null;
		String[] child_suid = null;
		try {
			boolean flag=false;
			DataSet dataSet = executeQuery(pm, getQuerySqls(sql, getRelativeTableName()));
			
			// Only exactly one parent row counts; zero rows or several rows leave self_puid null,
			// so the node later counts as a root.
			if(dataSet.getRowCount() == 1){
				dataSet.moveTo(1);
				self_puid=dataSet.getString(1);//self_puid
			}else{
				flag=true;
			}
			dataSet = executeQuery(pm, getQuerySqls(sql2, getRelativeTableName()));
			if(dataSet.getRowCount() != 0){
				child_suid=new String[dataSet.getRowCount()];
				int length=dataSet.getRowCount();
				for (int i = 1; i <= length; i++) {
					dataSet.moveTo(i);
					child_suid[i - 1] = dataSet.getString("SUID");
				}
			}else{
				
				// A uid with neither a single parent row nor any children is not added to result.
				if(flag) return;
				
			}
		} catch (Exception e) {
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.gainTree1"))).append(this.getRelativeTableName()).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.gainTree2")).append(suid)
					.append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.gainTree3")).append("self_puid").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.gainTree4")).append("child_suid")
					.append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.gainTree5")).append(resid).toString(), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			// On a query error the node is left out of result and the walk stops at this branch.
			return;
		} finally {
			pm.close();
		}
		node = new TreeDataNode();
		node.setResid(resid);
		node.setSuid(suid);
		node.setChildrenid(child_suid);
		node.setNodeData(getNodeData(resid, suid));
		// An empty puid or no usable parent row makes the node a root.
		if (self_puid != null) {
			if (self_puid.equals("")) {
				node.setRoot(true);
			} else {
				node.setRoot(false);
				// A parent key such as "p9+r2" splits into uid p9 and resource r2; keys that do
				// not split into exactly two parts set no parent and start no recursion.
				String[] array = self_puid.split("\\+");
				if (array.length == 2) {
					node.setParentUid(array[0]);
					parentRec = array[1];
					// The parent's part of the tree is gathered before this node is put into
					// result.
					gainTree(parentRec, node.getParentUid(),dsid, result);
				}
			}
		} else {
			node.setRoot(true);
		}
		result.put(suid, node);
		if (child_suid == null) {
			return;
		}else{
			for (int i = 0; i < child_suid.length; i++) {
				if (child_suid[i] != null) {
					// child_suid is the same array already given to the node, so replacing entries
					// with bare uids here changes the node's children; entries that do not split
					// into two parts keep their composite key.
					String[] array = child_suid[i].split("\\+");
					if (array.length == 2) {
						child_suid[i] = array[0];
					} else continue;
					if (!result.containsKey(array[0])) {
						gainTree(array[1], array[0],dsid, result);
					}
				}
	
			}
		}
		
	}

	/**
	 * 获取指定词条的属性信息
	 * 
	 * @param resid
	 *            String 资源标识
	 * @param suid
	 *            String 业务词条唯一标识
	 * @return Map 指定词条的属性信息
	 */
	protected Map getNodeData(String resid, String suid) {
		// Reads the record row for one uid; the returned map carries the resid and suid even when
		// no row is found or the query fails.
		String tableName = MetadataHelper.getInstance().getResource(resid)
				.getTableName();
		String sql = new StringBuffer("select * from ").append(tableName)
				.append("  where suid='").append(suid).append(
						"'").toString();
		DBPersistenceManager pm = getPM();
		ComparableField map = new ComparableField(resid, suid);
		try {
			DataSet dataSet = executeQuery(pm, getQuerySqls(sql, tableName));
			// No row means the map goes back with only the resid and suid set.
			if (dataSet.getRowCount() < 1)
				return map;
			// Only the first row is used when several match.
			dataSet.moveTo(1);
			List list = MetadataHelper.getInstance().getResource(resid)
					.getFieldedProperty();
			for (int i = 0; i < list.size(); i++) {
				String key = (String) list.get(i);
				// Keys are property names; each value is read from the column that the resource
				// maps that property to.
				map.put(key, dataSet.getObject(MetadataHelper.getInstance()
						.getResource(resid).getField((String) list.get(i))));
			}

		} catch (Exception e) {
			logger.outputError(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getNodeData1"))).append(resid).append("suid").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getNodeData2")).append(
					suid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.access.getNodeData3")).toString(), e);
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			pm.close();
		}
		return map;
	}

	/**
	 * The body is empty, so a call stores nothing.
	 */
	public void saveStoreInfoSet(String id,Map info){
		
	}


	/**
	 * Without backup tables the statement runs as given; otherwise BackupManager, under the
	 * "MonitorLog" category, returns the statements to run for this table.
	 */
	private String[] getQuerySqls(String sql,String tableName){
		if(!MonitorServiceConfig.isIncludeBackupTable){
			return new String[]{sql};
		}else{
			return BackupManager.getInstance().getQuerySQLs("MonitorLog", sql, new String[]{tableName});
		}
		
	}
	
	/**
	 * Same switch as getQuerySqls for write statements; callers run every statement returned.
	 */
	private String[] getUpdateSql(String sql,String tableName){
		if(!MonitorServiceConfig.isIncludeBackupTable){
			return new String[]{sql};
		}else{
			return BackupManager.getInstance().getUpdateSql("MonitorLog", sql, tableName);
		}
	}
	
	/**
	 * The first statement's DataSet is the result and later ones are merged into it; an empty
	 * array returns null, which callers above only survive through their generic catch blocks.
	 */
	private DataSet executeQuery(DBPersistenceManager pm,String[] sqls) throws Exception{
		DataSet ds=null;
		DataSet dstemp=null;
		for(int i=0;i<sqls.length;i++){
			if(i==0)
				ds=(DataSet)pm.executeQuery(sqls[i]);
			else{
				ds.mergeDataSet((DataSet)pm.executeQuery(sqls[i]));
			}
		}
		return ds;
	}
	
}
