/*
 * Runs one paged query over a monitored resource's table and holds the page rows, the total row
 * count and a map of extra values. The constructor does all the work. gainData counts the matching
 * rows, clamps the page number, fetches the page and turns each row into a ComparableField keyed
 * by property key. Only if all of that succeeded does it call calculateOtherData, which hands this
 * object to each registered ComplexSearchElementManufacturer and collects their outputs in
 * additional. When MonitorServiceConfig includes backup tables, BackupManager rewrites the
 * queries.
 */
package com.neusoft.unieap.service.monitor.data.search;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.MonitorServiceConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.backup.BackupManager;
import com.neusoft.unieap.service.monitor.conf.ColdataConfig;
import com.neusoft.unieap.service.monitor.conf.PropertyConfig;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.ComparableField;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;
import com.neusoft.unieap.util.I18nUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;

public class ComplexSearchResult {

    /**
     * Holds the rows of the current page only, in query order. It is empty after a failed load.
     */
    private List data;

    /**
     * Total number of rows matching the resource and condition across all pages, or 0 after a
     * failure.
     */
    private int count;

    /**
     * Extra values keyed by manufacturer name, each an AdditionalValue with its title. Later
     * manufacturers can read earlier entries, as the average one reads "total".
     */
    protected Map additional;

    private Object customObj;
    
    /**
     * Set only after a page load succeeds. initialize returns at once while it is true.
     */
    boolean isInitial=false;

    private LoggerManager logger;

    /**
     * A flag of true sorts ascending and false sorts descending. Loading happens here, so a new
     * object is already filled, or empty if the load failed.
     */
    public ComplexSearchResult(String logicID,  String condition,int pageNo,int pageSize,String orderby,boolean flag) {
	logger = LoggerManager.getInstance();

	 data = new ArrayList();
	     count=0;
	    additional = new HashMap();
	    
	    isInitial=false;
	this.initialize(logicID, condition, pageNo,pageSize,orderby,flag);
	
     
    }
    /**
     * Reverse lookup that returns the props key whose PropertyConfig field equals the given column
     * name, or null. It scans every entry on each call.
     */
    private Object findKey(Map propsMap ,String field) {
	Set set = propsMap.keySet();
	Iterator it = set.iterator();
	while(it.hasNext()) {
	    Object key =  it.next();
	    PropertyConfig pc =  (PropertyConfig)propsMap.get(key); 
	    if(pc.getField().equals(field)) {
		     return key;
	    }

	}
	return null;
    }


    private void initialize(String logicID, String condition, int pageNo,int pageSize,String orderby,
	    boolean flag) {
	if(isInitial) return ;
	gainData(logicID, condition, pageNo,pageSize,orderby,flag);
	
    }

    /**
     * Takes the datasource id from the resource's own store when it names one, otherwise from the
     * default store. It returns that datasource's persistence manager, which the caller closes.
     */
    private DBPersistenceManager getPM(String resID) {
	String storeId = MetadataHelper.getInstance().getResource(resID).getStoreId();
	String dsid = null;
	if (storeId != null && !storeId.trim().equals("")) {
	    dsid = (String) MetadataHelper.getInstance().getStore(storeId)
		    .getParams().get("datasource");
	} else {
	    dsid = (String) MetadataHelper.getInstance().getDefaultStore()
		    .getParams().get("datasource");
	}
	DrmSysManager drmmgr = DrmSysManager
		.getInstance();
	DBPersistenceManager pm = drmmgr.getDBPersistenceManager(dsid);
	return pm;
    }

    private void gainData(String resID, String condition, int pageNo,int pageSize,String orderby,
	    boolean flag) {

	// orderby is appended as given. A null or empty value leaves the query unsorted.
	String order = "";
	if (orderby != null && !orderby.equals("")) {
	    if (flag) {
		order = new StringBuffer(" order by ").append(orderby).append(
			" asc").toString();
	    } else {
		order = new StringBuffer(" order by ").append(orderby).append(
			" desc").toString();
	    }
	}


	DBPersistenceManager pm = getPM(resID);
	String tablename = MetadataHelper.getInstance().getResource(resID).getTableName();
	// Every query is limited to the resource's own rows. A non-null condition is appended verbatim
	// after "and".
	String con = condition == null ? new StringBuffer(" where RESID='").append(resID).append("'").toString()
		: new StringBuffer(" where RESID='").append(resID).append("' and ").append(condition).toString();

	String sql = new StringBuffer("select * from ").append(tablename)
		.append(" ").append(con).toString();

	boolean success = true;
	try {
	    logger
		    .outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.gainData1")))
			    .append(sql).toString(),this);

		// The count uses the same where clause as the page query, so page numbers are worked out
		// against the full set of matches.
		count = calculateCount(resID, con, pm,tablename);
	    
	    int max;
	    // Ceiling division gives the page total: 45 rows at 10 per page give 4 full pages plus 1,
	    // so max is 5. A pageSize of 0 throws here and is handled as a failed load.
	    if (count % pageSize == 0) {
		max = count / pageSize;
	    } else {
		max = count / pageSize + 1;
	    }
	    // Page numbers below 1 become 1, and numbers past the end become the last page, so pageNo
	    // 7 with max 5 reads page 5. With no rows, max is 0 and pageNo is left as it is.
	    if (pageNo < 1) {
		pageNo = 1;
	    } else if (max > 0 && pageNo > max) {
		pageNo = max;
	    }
	    // The first row is counted from 1, so page 5 with a size of 10 begins at row 41.
	    int begin = pageSize * (pageNo - 1) + 1;

	    long b = System.currentTimeMillis();

	    // The order clause is appended after getQuerySql, so any backup rewriting works on the
	    // unsorted statement.
	    DataSet dataSet = (DataSet) pm.executeQuery(getQuerySql(sql,tablename)
		    .concat(" ").concat(order), null, begin, pageSize);

	   
	    long e = System.currentTimeMillis();


	    int currentcount = dataSet.getRowCount();
	    // DataSet rows are addressed starting from 1.
	    for (int i = 1; i <= currentcount; i++) {
		dataSet.moveTo(i);
		String suid = dataSet.getString("SUID");
		final ComparableField resultMap = new ComparableField(resID, suid);
		List Fieldedlist = MetadataHelper.getInstance().getResource(resID).getFieldNameList();

		Map<?, ?> propsMap=MetadataHelper.getInstance().getResource(resID).getProps();
		Iterator it=Fieldedlist.iterator();
		String index=null;
		while(it.hasNext()){
		    index=(String)it.next();
			// Columns are stored under their property keys, with SQL nulls turned into empty
			// strings. A column with no matching property is stored under a null key.
			resultMap.put(findKey(propsMap,index), dataSet.getObject(index) == null ? ""
				: dataSet.getObject(index));
		}

		resultMap.setOutside(true);

		data.add(resultMap);
	    }
	    isInitial=true;
	    logger
		    .outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.gainData2")))
				    .append(sql).toString(),this);

	} catch (Exception e) {
	    logger
		    .outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.gainData3"),
			    e);
	    success = false;
	    // A failure leaves an empty result with a count of zero and skips the extra values. The
	    // persistence manager is closed in either case.
	    data.clear();
	    count = 0;
	    LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
	} finally {
	    pm.close();
	}

	if (success) {
	    calculateOtherData(resID, condition, pageNo,pageSize);
	}

    }

    /**
     * Runs one count query, or one per table when backup tables are included, merges their results
     * and adds up the first column of the rows it walks.
     */
    private int calculateCount(String resId, String condition, DBPersistenceManager pm,String tablename) throws Exception {

	String sql = new StringBuffer(" select count(*) from ").append(tablename)
		.append(" ").append(condition).toString();
	DataSet dataSet = executeQuery(pm, getQuerySqls(sql,tablename));
	dataSet.moveFirst();
	int sum = 0;
	while (dataSet.next()) {
	    sum = sum + dataSet.getInt(1);
	}

	logger
		.outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateCount")))
				    .append(sql).toString(),this);
	return sum;
    }

    private void calculateOtherData(String resID, String condition, int pageNo,int pageSize)
	    {
	logger
		.outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData1")))
			    .append(condition).toString(),this);
	// Manufacturers come from MonitorManager and their titles from MetadataHelper, both looked up
	// by the same key.
	Map map = MonitorManager.getInstance().getColdatas();
	Map stringMap = MetadataHelper.getInstance().getColdatas();
	Iterator it = map.keySet().iterator();
	while (it.hasNext()) {
	    String key = (String) it.next();

	    ComplexSearchElementManufacturer manufacturer = (ComplexSearchElementManufacturer) map
		    .get(key);

	    // A key that has no manufacturer is logged and skipped.
	    if (manufacturer == null) {
		logger
			.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData2"))).append(key).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData3")).append("ComplexSearchElementManufacturer").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData4"))).toString());
		continue;
	    }

	    // Each manufacturer gets this object part-filled: rows and count are set, and additional
	    // holds only the values added before it. So when one manufacturer reads another's key, the
	    // result depends on the order in which this map yields its keys.
	    try {

		    Object data = manufacturer.getSearchElement(resID, condition,
			    pageNo,pageSize, this, key);
		    // A null result from a manufacturer adds no entry.
		    if (data == null)
			continue;
		    AdditionalValue value = new AdditionalValue();
		    value.setValue(data);
		    // This expects a ColdataConfig under the same key. If there is none, the resulting
		    // exception is caught below like any other manufacturer failure.
		    value.setTitle(((ColdataConfig)stringMap.get(key)).getTitle());

		    additional.put(key,value);

		    logger
			    .outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData5")))
				    .append( "(").append(key).append("):").append(manufacturer).append(
					    I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData6"))
				    .toString(),this);

	    } catch (Exception e) {
		// A failure in one manufacturer is logged, and the loop moves on to the rest.
		logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData7"))).append("ComplexSearchElementManufacturer").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData8"))
			.append(manufacturer).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData9"))
			.append(resID).append(",").append(condition).append(
				",").append(pageNo).append(",").append(pageSize).append(
				",").append(this).append(",").append(key))
			.toString(), e);
		LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
	    }
	}

	try {
	    if (this.needCustom()) {
		customObj = getCustomObject();
		additional.put("custom", customObj);
	    }
	} catch (Exception e) {
	    logger
		    .outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData10"),
			    e);
	    LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
	}

	logger
		.outputMessage(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData11")))
			    .append(condition).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult.calculateOtherData12"))
			    .toString(),this);

    }

    private boolean needCustom() {

	return false;
    }

    private Object getCustomObject() {

	return null;
    }

    public int getCount() {
	return count;
    }

    public List getData() {
	return data;
    }
    
    /**
     * Returns the field itself, so callers and manufacturers see and change the same entries.
     */
    public Map getAdditinalResult(){
	return additional;
    }



      /**
       * Builds the single statement for the page query. It is returned unchanged unless backup
       * tables are included, in which case BackupManager rewrites it for this table.
       */
      private String getQuerySql(String sql,String tablename) {
	  if (!MonitorServiceConfig.isIncludeBackupTable) {
	      return sql;
	  }
	return BackupManager.getInstance().getQuerySQL("MonitorLog",sql,new String[]{tablename});
	    
      }
      /**
       * Works like getQuerySql but may return several statements, whose results executeQuery
       * merges.
       */
      private String[] getQuerySqls(String sql,String tablename) {
	  if (!MonitorServiceConfig.isIncludeBackupTable) {
	      return new String[]{sql};
	  }
	return BackupManager.getInstance().getQuerySQLs("MonitorLog",sql,new String[]{tablename});
      }
	/**
	 * Runs each statement and merges every later result into the first DataSet. An empty array
	 * returns null.
	 */
	private DataSet executeQuery(DBPersistenceManager pm,String[] sqls) throws Exception {
	    DataSet ds =null;
	    DataSet dstemp=null;
	    for(int i=0;i<sqls.length;i++){
		 if(i==0){
		     ds=(DataSet)pm.executeQuery(sqls[i]);
		 }else{
		     ds.mergeDataSet((DataSet)pm.executeQuery(sqls[i]));
		 }
	    }
	    return ds;  
	}

}
