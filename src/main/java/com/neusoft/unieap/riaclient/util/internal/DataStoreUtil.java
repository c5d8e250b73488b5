/*
 * Converts between server-side DataStore objects and the JSON text exchanged with a rich client,
 * in both directions. Outbound, getDataStoreString joins paging and query info, per-column
 * metadata and the primary row array, read either from a DataSet or through POJOUtil. Inbound,
 * getDataStoreByID and getDataStore rebuild a DataStore from a request, choosing a statement,
 * dataset or POJO source, then loadQueryInfo copies paging, filters and parameters.
 * loadDataStoreData then replays every client row through doInsert, which either writes dataset
 * rows and sets their row and column states from the client status, or builds POJOs with their
 * original values. The dataset helpers act on the dataset's current row, so each row must be
 * inserted and moved to before its values are written.
 */
package com.neusoft.unieap.riaclient.util.internal;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.Attributes;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.drm.op.impl.DataObjImpl;
import com.neusoft.drm.op.impl.DataObjListImpl;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.comp.statement.impl.StatementImpl;
import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.model.DataCenter;
import com.neusoft.unieap.riaclient.model.UniPOJO;
import com.neusoft.unieap.riaclient.model.UniPOJOList;
import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.riaclient.store.impl.RIADataStore;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.DataType;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.util.JavaScriptUtils;

/**
 * Stateless converter: every helper is static and works only on the DataStore and JSON passed in,
 * so one instance can be shared.
 */
public class DataStoreUtil implements IDataStoreConverter {

	/**
	 * Shared logger used for POJO conversion failures and the missing-metadata notice.
	 */
	private static Log logger =LogFactory.getLog(DataStoreUtil.class);
	
	/**
	 * Builds the outbound text in a fixed order: common info, then the metadata object, then a
	 * rowset object holding only the primary array. If POJOUtil throws, the error is logged and
	 * metadata and rows stay empty, so the caller still gets a well-formed shell rather than an
	 * exception.
	 */
	public StringBuffer getDataStoreString(IDataStore istore,boolean getMetaData) {
		DataStore dataStore=(DataStore) istore.getStore();
		StringBuffer dataStoreString=new StringBuffer();
		String commonInfo="";
		String metadata="";
		String data="";
		commonInfo=getDataStoreCommonInfo(dataStore);
		// Any source type other than "dataset" or "pojo" leaves metadata and data empty.
		if("dataset".equals(dataStore.getDataSourceType())){
			metadata=getDataSetMetaData(dataStore,getMetaData);
			data=getDataSetData(dataStore);
		}else if("pojo".equals(dataStore.getDataSourceType())){
			try {
				metadata=POJOUtil.getPOJOMetaData(dataStore,getMetaData);
				data=POJOUtil.getPOJOData(dataStore);
			} catch (EAPException e) {
				logger.error(e.getMessage());
			}
		}
		dataStoreString.append(commonInfo);
			dataStoreString.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA).append(":{").append(metadata).append("},")
							 .append(RiaClientParam.JSON_DATASTORE_ROWSET).append(":{").append(
									 new StringBuffer(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY).append(":[").toString());
			// Each row from the data builders starts with a comma, so dropping the first character
			// gives a list without a leading comma; for example ",{a},{b}" becomes "{a},{b}".
			// Empty data leaves the array empty.
			if(data.length() >0){
				dataStoreString.append(data.substring(1));
			}
			dataStoreString.append("]}");
		return dataStoreString;
	}
	
	/**
	 * Always writes page size, page number, total count and store id, then adds each optional key
	 * only when its value is present on the store. The result has no surrounding braces because
	 * getDataStoreString appends further keys after it.
	 */
	private static String getDataStoreCommonInfo(DataStore dataStore){
		StringBuffer commonInfo=new StringBuffer();
		commonInfo.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_PAGESIZE).append(":").toString())
		.append(dataStore.getPageSize()).append(",")
		.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_PAGENUMBER).append(":").toString()).append(dataStore.getPageNo()).append(",")
		.append(new StringBuffer(RiaClientParam.JSON_DATASTORE_RECODECOUNT).append(":").toString()).append(dataStore.getTotalCount()).append(",")
		.append(RiaClientParam.JSON_DATASTORE_NAME).append(":").append("\"").append(dataStore.getId()).append("\"");
		//判断是从DataSet还是POJOList获取数据。
		if (dataStore.getDatasetName() != null && "dataset".equals(dataStore.getDataSourceType())) {
			// The rowset name sent back for a dataset is the plain dataset name; for POJOs it is
			// the POJO prefix followed by the POJO name, which getDataSourceType and getPOJOName
			// later parse back on the inbound side.
			commonInfo.append(",")
			.append(RiaClientParam.JSON_DATASTORE_ROWSETNAME).append(":").append("\"").append(dataStore.getDatasetName()).append("\"");
		} else if (dataStore.getPojoList() != null
				&& "pojo".equals(dataStore.getDataSourceType())) {
			commonInfo.append(",")
			.append(RiaClientParam.JSON_DATASTORE_ROWSETNAME).append(":").append("\"").append(
					new StringBuffer(RiaClientParam.JSON_DATASTORE_ROWSETNAME_POJO_PREFIX).append(dataStore.getPojoName()).toString()).append("\"");
		}
		
		if(dataStore.getOrdering() != null){
			commonInfo.append(",")
			.append(RiaClientParam.JSON_DATASTORE_ORDER).append(":").append("\"").append(dataStore.getOrdering()).append("\"");
		}
		if(dataStore.getFilters() != null){
			commonInfo.append(",")
			.append(RiaClientParam.JSON_DATASTORE_CONDITION).append(":").append("\"").append(dataStore.getFilters()).append("\"");
		}
		
		if(dataStore.getParaValues() != null){
			// Parameters are written as an array of [value, type] pairs built by
			// getParaValuesString, matching the pairs that loadQueryInfo reads back.
			commonInfo.append(",").append(RiaClientParam.JSON_DATASTORE_PARAMETERS).append(":").append(getParaValuesString(dataStore));
		}
		
		
		if(dataStore.getStatement() != null){
			commonInfo.append(",")
			.append(RiaClientParam.JSON_DATASTORE_STATEMENTNAME).append(":").append("\"")
			.append(dataStore.getStatement().getStatementName()).append("\"");
		}
		
		// An empty statistics map is skipped so that the substring below never runs on an empty
		// buffer.
		if(dataStore.getStatistics() != null && !dataStore.getStatistics().isEmpty()){
			StringBuffer statistics=new StringBuffer();
			Iterator item=dataStore.getStatistics().entrySet().iterator();
			while (item.hasNext()) {
				Map.Entry entry = (Map.Entry) item.next();
				statistics.append(",").append("\"").append(entry.getKey()).append("\"").append(":").append("\"").append(entry.getValue()).append("\"");
			}
			// Each entry was written with a leading comma, so substring(1) removes the first one;
			// entries {sum:10, avg:2} give "sum":"10","avg":"2".
			commonInfo.append(",").append(RiaClientParam.JSON_DATASTORE_STATISTICS).append(":").append("{").append(statistics.toString().substring(1)).append("}");
		}
		
		// Context keys are wrapped in single quotes and each value is rendered by
		// DataCenter.getParameterString; the comma goes before every entry except the first.
		if(dataStore.getContexts() != null && dataStore.getContexts().size() > 0){
			StringBuffer context=new StringBuffer();
			Map parameters=dataStore.getContexts();
			Object[] paraKeys=parameters.keySet().toArray();
			String paraID=null;
			Object paraValue=null;
			StringBuffer parameter=new StringBuffer();
			int paraSize=parameters.size();
			for(int i=0;i<paraSize;i++){
				paraID=(String) paraKeys[i];
				paraValue=parameters.get(paraID);
				parameter=DataCenter.getParameterString(paraValue);
				if(i != 0) context.append(",");
				context.append("'").append(paraID).append("'").append(":").append(parameter.toString()).append("");
			}
			commonInfo.append(",").append(RiaClientParam.JSON_DATASTORE_CONTEXT).append(":").append("{")
					  .append(context.toString()).append("}");
		}
		
		return commonInfo.toString();
	}
	
	/**
	 * Produces one attrName:{...} entry per column, in column order. With getMetaData set it also
	 * sends the label and only the attributes that differ from their defaults; without it only the
	 * data type is sent, and a column whose type is 0 gets an empty object.
	 */
	private static String getDataSetMetaData(DataStore dataStore,boolean getMetaData){
		ValueDataSet vds=dataStore.getDataSet();
		DataSet ds = vds.getDataSet();
		int columnCount=ds.getColumnCount();
		DataSetMetaData dsMd=ds.getDataSetMetaData();
		StringBuffer metadata=new StringBuffer();
		boolean nullable=true;
		for (int i = 0;i<columnCount ; i ++) {
			Attribute attr=dsMd.getAttribute(i);
			String attrName=attr.getAttrName();
			String label=attr.getAliasName();
			int dataType=attr.getDataType();
			boolean primaryKey=attr.isPrimaryKey();
			int precision=attr.getMaxlength();
			    // nullable is rewritten for each column before use, so its initial value of true
			    // never reaches the output.
			    nullable=attr.isNullable();
			String defaultValue=attr.getDefaultValue();
			
			if(i>0) metadata.append(",");
			metadata.append(attrName).append(":{");
			if(getMetaData){
				// An empty or missing alias falls back to the attribute name, so the label is
				// always present.
				metadata.append(RiaClientParam.JSON_DATASTORE_METADATA_LABEL)
						   .append(":\"").append((label == null || "".equals(label))?attrName:label).append("\"");

				// Each optional key is written only for a non-default value (type not 0, primary
				// key true, precision not -1, nullable false, non-empty default), which keeps the
				// output small; the reader must treat a missing key as the default.
				if(dataType !=0) metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_DATATYPE).append(":").append(dataType);
				if(primaryKey) metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_PRIMARYKEY).append(":").append(primaryKey);
				if(precision != -1) metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_PRECISION).append(":").append(precision);
				if(!nullable) metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_NULLLABLE).append(":").append(nullable);
				if(defaultValue != null && !"".equals(defaultValue)) metadata.append(",").append(RiaClientParam.JSON_DATASTORE_METADATA_DEFAULTVALUE).append(":\"").append(defaultValue).append("\"");
			}else{
				if(dataType !=0) metadata.append(RiaClientParam.JSON_DATASTORE_METADATA_DATATYPE).append(":").append(dataType);
			}
			metadata.append("}");
		}
		return metadata.toString();
	}
	
	/**
	 * Walks every row of the dataset and writes each one as an object of quoted name/value
	 * strings, each row prefixed with a comma that getDataStoreString later strips. Any exception
	 * stops the walk, prints the stack trace and returns the rows built so far.
	 */
	private static String getDataSetData(DataStore dataStore) {
		ValueDataSet vds=dataStore.getDataSet();
		DataSet ds=vds.getDataSet();
		int rowCount=ds.getRowCount();
		int columnCount=ds.getColumnCount();

		DataSetMetaData dsMd=ds.getDataSetMetaData();
		// Column names are collected once so that each row looks its values up by name.
		List attrs=new ArrayList();
		for (int i = 0;i<columnCount ; i ++) {
			Attribute attr=dsMd.getAttribute(i);
			String attrName=attr.getAttrName();
			attrs.add(attrName);
		}
		StringBuffer dataSet=new StringBuffer();
		try{
			// The dataset cursor is 1-based, so rows run from 1 to rowCount inclusive.
			for (int i = 1;i<=rowCount ; i ++) {
				ds.moveTo(i);
				dataSet.append(",{");
				StringBuffer values=new StringBuffer();
				for(int j=0;j<attrs.size();j++){
					String attrName=(String)attrs.get(j);
					String columnValue=ds.getString(attrName);
					// Null values are left out entirely, so the client must read a missing key as
					// null.
					if(columnValue != null){
						int dataType=dsMd.getAttrType(attrName);
						// Date and timestamp columns are sent as epoch milliseconds, the same form
						// that updateDataStore parses on the way back in.
						if (dataType==Types.DATE) {
							columnValue=String.valueOf(ds.getDate(attrName).getTime());
						}else if(dataType==Types.TIMESTAMP){
							columnValue=String.valueOf(ds.getTimestamp(attrName).getTime());
						}
						// Escaping runs after the date conversion, so quotes, backslashes and line
						// breaks in text values cannot break the surrounding quoted string.
						columnValue=JavaScriptUtils.javaScriptEscape(columnValue);
						values.append(",").append("\"").append(attrName).append("\"").append(":").append("\"").append(columnValue).append("\"");
					}
				}
				// A row whose values are all null still gives an empty object "{}".
				if(values.length() > 0){
					dataSet.append(values.substring(1));
				}
				dataSet.append("}");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dataSet.toString();
	}
	
	/**
	 * Reads body.datastores[dataStoreId] and rebuilds the store, returning null when the request
	 * has no entry under that id. A non-blank statement name takes priority over the rowset name.
	 * The two flags choose whether paging and query info, and whether the posted rows, are loaded.
	 * The result is wrapped as an RIADataStore.
	 */
	public IDataStore getDataStoreByID(JSONObject jsonObj,String dataStoreId,boolean wrapQueryInfo,boolean wrapPersistentInfo) throws EAPException{
		JSONObject dataStoresObj=jsonObj.getJSONObject(RiaClientParam.JSON_BODY).getJSONObject(RiaClientParam.JSON_DATASTORES);
		JSONObject datastoreJson=dataStoresObj.getJSONObject(dataStoreId);
		
		// A missing key can come back as a JSON null object, which is caught here by its "null"
		// text form.
		if(datastoreJson==null || datastoreJson.toString().equals("null"))
			return null;
		
		String statementName="";
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_STATEMENTNAME)){
			statementName=datastoreJson.getString(RiaClientParam.JSON_DATASTORE_STATEMENTNAME);			
		}
		DataStore store=null;
		if(!"".equals(statementName.trim())){
			Map attrs=new HashMap();
			if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_ATTRIBUTES)){
				JSONObject attrsJson=datastoreJson.getJSONObject(RiaClientParam.JSON_DATASTORE_ATTRIBUTES);
				JSONArray attrNames=attrsJson.names();
				// Each attribute value is posted as an array and only its first element is kept;
				// for example {"deptId":["10"]} yields deptId=10.
				for (int i = 0; i < attrNames.size(); i++) {
					String attrName=attrNames.get(i).toString();
					String attrValue=attrsJson.getJSONArray(attrName).get(0).toString();
					attrs.put(attrName,attrValue);
				}				
			}
			Statement statement=new StatementImpl(statementName);
			// The application name is set only when an application context is bound.
			if(AppContextContainer.getAppContext()!=null){
				statement.setAppName(AppContextContainer.getAppContext().getApplicationName());
			}
			statement.addAttributes(attrs);
			//根据RiaClientParam.UNI_ORDER 把排序条件传给Statment
			if (datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_ORDER)
					&& !"".equals(datastoreJson
					.getString(RiaClientParam.JSON_DATASTORE_ORDER))) {
				statement.addAttribute(RiaClientParam.UNI_ORDER, datastoreJson
						.getString(RiaClientParam.JSON_DATASTORE_ORDER));
			}
			
			store=createDataStore(statement);
		}else{
			String datasetName="";
			if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_ROWSETNAME)){
				datasetName=datastoreJson.getString(RiaClientParam.JSON_DATASTORE_ROWSETNAME);
			}
			// A rowset name starting with the POJO prefix selects a POJO store; any other
			// non-blank name is loaded as a named dataset, which throws if that dataset cannot be
			// created. A blank name gives a null type and also takes the dataset path.
			if ("pojo".equals(getDataSourceType(datasetName))) {
				store=new DataStore();
				store.setDataSourceType("pojo");
				String pojoName=getPOJOName(datasetName);
				store.setPojoName(pojoName);
				// The POJO list is created only for a non-blank POJO name, so the list may stay
				// null.
				if(pojoName != null && pojoName.trim().length() > 0){
					store.setPojoList(new UniPOJOList(pojoName));
				}
				
			}
			else{
				store=createDataStore(datasetName);
			}
		}
		// The id is set before the optional loading so that both kinds of store carry the
		// requested id.
		store.setId(dataStoreId);
		if(wrapQueryInfo){
			loadQueryInfo(store,datastoreJson);
		}
		if(wrapPersistentInfo){
			// metaData is null before dataset has loaded data from database.
			if (store.getDataSet() == null && store.getStatement() != null){
				if (datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_METADATA)) {
					store.setDataSet(createDataSetFromMetaData(datastoreJson
							.getJSONObject(RiaClientParam.JSON_DATASTORE_METADATA)));
				} else {
					// Without posted metadata the statement store keeps no dataset and loading
					// goes on regardless.
					logger.info("");
				}
			}
			// Loading rows requires the rowset key whenever wrapPersistentInfo is set.
			loadDataStoreData(store,datastoreJson.getJSONObject(RiaClientParam.JSON_DATASTORE_ROWSET));
		}
		IDataStore istore=new RIADataStore(store);
		return istore;		
	}
	
	/**
	 * Returns null for a null or blank name, "pojo" when the name starts with the POJO prefix, and
	 * "dataset" otherwise.
	 */
	private static String getDataSourceType(String dsname) {
		String type = null;
		if (dsname == null || "".equals(dsname.trim())) {
			return null;
		}

		if (dsname
				.startsWith(RiaClientParam.JSON_DATASTORE_ROWSETNAME_POJO_PREFIX)) {
			type = "pojo";
		} else
			type = "dataset";

		return type;
	}

	/**
	 * Returns null for anything that is not a POJO name. Otherwise it drops the first five
	 * characters, the length of "pojo" plus one, and keeps the rest as the POJO name.
	 */
	private static String getPOJOName(String dsname) {
		if (!"pojo".equals(getDataSourceType(dsname))) {
			return null;
		}
		return dsname.substring("pojo".length() + 1);
	}
	
	/**
	 * Builds a dataSetConf XML string with one attribute per metadata key, using the key as both
	 * the attribute and column name and the key's "dataType" entry as its type, then creates a
	 * temporary dataset from it. Every metadata entry must have a dataType.
	 */
	private static ValueDataSet createDataSetFromMetaData(JSONObject metaData) {
		if(metaData==null) return null;
		StringBuffer metadate=new StringBuffer("<dataSetConf><attributes>");
		JSONArray attrNames=metaData.names();
		for (int i = 0; i < attrNames.size(); i++) {
			String attrName=attrNames.get(i).toString();
			String dataType=metaData.getJSONObject(attrName).getString("dataType");
			metadate.append("<attribute ")
			.append("attrName=\"").append(attrName).append("\"")
			.append(" dataType=\"").append(dataType).append("\"")
			.append(" columnName=\"").append(attrName).append("\"")
			.append("/>");
		}
		metadate.append("</attributes></dataSetConf>");
		ValueDataSet vds=new ValueDataSetImpl(DataSetFactory.createTemporaryDataSet(metadate.toString()));
		return vds;
	}
	
	/**
	 * Copies each query setting onto the store only when its key is present, so settings already
	 * on the store are kept otherwise.
	 */
	private static void loadQueryInfo(DataStore store, JSONObject datastoreJson) throws EAPException{
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_CONDITION)){
			store.setFilters(datastoreJson.getString(RiaClientParam.JSON_DATASTORE_CONDITION));
		}
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_ORDER)){
			store.setOrdering(datastoreJson.getString(RiaClientParam.JSON_DATASTORE_ORDER));
		}
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_PAGESIZE)){
			// A page size of Integer.MAX_VALUE is stored as 0.
			if(datastoreJson.getInt(RiaClientParam.JSON_DATASTORE_PAGESIZE) == Integer.MAX_VALUE){
				store.setPageSize(0);
			}else{
				store.setPageSize(datastoreJson.getInt(RiaClientParam.JSON_DATASTORE_PAGESIZE));
			}
		}
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_RECODECOUNT)){
			store.setTotalCount(datastoreJson.getInt(RiaClientParam.JSON_DATASTORE_RECODECOUNT));
		}
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_PAGENUMBER)){
			store.setPageNo(datastoreJson.getInt(RiaClientParam.JSON_DATASTORE_PAGENUMBER));
		}
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_CACHEMODE)){
			store.setCacheMode(datastoreJson.getInt(RiaClientParam.JSON_DATASTORE_CACHEMODE));
		}
		
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_STATISTICS)){
			JSONObject statObj=datastoreJson.getJSONObject(RiaClientParam.JSON_DATASTORE_STATISTICS);
			Iterator item=statObj.entrySet().iterator();
			Map m = new HashMap();
			while(item.hasNext()){
				Map.Entry entry = (Map.Entry) item.next(); 
				m.put(entry.getKey(),entry.getValue());
			}
			store.setStatistics(m);
		}
		
		
		// Each parameter arrives as [value, typeName] and is turned into a typed object by
		// ConstructObjectFactory, keeping the client's order; for example [["5","4"]] gives a
		// one-element array.
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_PARAMETERS)){
			List paras=new ArrayList();
			JSONArray paraArray=datastoreJson.getJSONArray(RiaClientParam.JSON_DATASTORE_PARAMETERS);
			for (int i = 0; i < paraArray.size(); i++) {
				JSONArray para=paraArray.getJSONArray(i);
				Object paraValue=para.get(0);
				String paraType=para.getString(1);
				paras.add(ConstructObjectFactory.constructObject(paraValue,paraType));
			}
			store.setParaValues(paras.toArray());
		}
		
		if(datastoreJson.containsKey(RiaClientParam.JSON_DATASTORE_CONTEXT)){
			JSONObject paramsObj=datastoreJson.getJSONObject(RiaClientParam.JSON_DATASTORE_CONTEXT);
			Iterator items =paramsObj.entrySet().iterator();
			Object originValue=null;
			Object value=null;
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				originValue=entry.getValue();
				value=null;
				//JSONObject取其toString作为值（空对象为null），JSONArray转为数组，其他直接取其值
				if(originValue instanceof JSONObject){
					if(!((JSONObject)originValue).isNullObject())
						value=((JSONObject)originValue).toString();
				}else if(originValue instanceof JSONArray){
					value=((JSONArray)originValue).toArray();
				}else{
					value=originValue;
				}
				store.setContext((String)entry.getKey(),value);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private static StringBuffer adaptToColumnName(JSONArray statArray,DataStore store){
		StringBuffer statistics=new StringBuffer();
		if("dataset".equalsIgnoreCase(store.getDataSourceType())&&store.getDatasetName()!=null && store.getSql()==null){
			DataSetMetaData dsMetaData=store.getDataSet().getDataSet().getDataSetMetaData();
			for(int i=0;i<statArray.size();i++){
				if(i>0)statistics.append(",");
				String attrName=statArray.getString(i);
				Attribute attr=dsMetaData.getAttribute(attrName);
				if(attr!=null){
					statistics.append(attr.getFullName());
				}else{
					statistics.append(attrName);
				}
			}
		}else{
			for(int i=0;i<statArray.size();i++){
				if(i>0)statistics.append(",");
				statistics.append(statArray.get(i));
			}
		}
		return statistics;
	}
	
	@SuppressWarnings("unused")
	private static StringBuffer adaptToAttrName(String[] sumCols,String[] sums,DataStore store){
		StringBuffer statistics=new StringBuffer();
		if("dataset".equalsIgnoreCase(store.getDataSourceType())&&store.getDatasetName()!=null && store.getSql()==null){
			DataSetMetaData dsMetaData=store.getDataSet().getDataSet().getDataSetMetaData();
			for(int i=0;i<sumCols.length;i++){
				if(i>0)statistics.append(",");
				String columnName=sumCols[i];
				Attribute attr=getAttributeByFullName(dsMetaData,columnName);
				if(attr!=null){
					statistics.append("\"").append(attr.getAttrName()).append("\":\"").append(sums[i]).append("\"");
				}else{
					statistics.append("\"").append(sumCols[i]).append("\":\"").append(sums[i]).append("\"");
				}
			}
		}else{
			for(int i=0;i<sumCols.length;i++){
				if(i>0)statistics.append(",");
				statistics.append("\"").append(sumCols[i]).append("\":\"").append(sums[i]).append("\"");
			}
		}
		return statistics;
	}
	
	/**
	 * Splits the name at the first dot into table and column, for example "EMP.ENAME" gives EMP
	 * and ENAME, and returns the first attribute whose table and column match both, ignoring case,
	 * or null when none does. The name must contain a dot.
	 */
	private static Attribute getAttributeByFullName(DataSetMetaData dsMetaData,String fullName){
		Attribute attr=null;
		Attribute result=null;
		String table=fullName.substring(0,fullName.indexOf("."));
		String colunm=fullName.substring(fullName.indexOf(".")+1);
		Attributes attrs=dsMetaData.getAttributes();
		for(int i=0;i<attrs.size();i++){
			attr=attrs.getAttribute(i);
			if(attr.getTableName().equalsIgnoreCase(table)&&attr.getColumnName().equalsIgnoreCase(colunm)){
				result=attr;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Filter rows are added onto the primary array, so they go through exactly the same status
	 * handling. Delete rows are handled afterwards, and only those whose status is modified or
	 * unchanged (a missing status counts as unchanged); any other status in the delete list is
	 * skipped.
	 */
	private static void loadDataStoreData(DataStore store,JSONObject rowSetJson) throws EAPException{
		
		JSONArray dataset_pri=rowSetJson.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY);
		// Checked with get rather than containsKey, so a key holding an explicit null also counts
		// as absent.
		if(rowSetJson.get(RiaClientParam.JSON_DATASTORE_ROWSET_FILTER)!=null){
			JSONArray dataset_filter=rowSetJson.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_FILTER);
			if(dataset_filter !=null && dataset_filter .size()>0){
				dataset_pri.addAll(dataset_filter);
			}
		}
		
		JSONArray dataset_del = new JSONArray();
		if(rowSetJson.containsKey(RiaClientParam.JSON_DATASTORE_ROWSET_DELETE)){
			dataset_del = rowSetJson.getJSONArray(RiaClientParam.JSON_DATASTORE_ROWSET_DELETE);
		}

		final String PRIMARY = RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY;
		final String DELETE = RiaClientParam.JSON_DATASTORE_ROWSET_DELETE;
		
		// The status is reset for every row, so a row without a status never inherits the previous
		// row's value.
		int status=RiaClientParam.NOTMODIFIED;
		for(int i=0;i<dataset_pri.size();i++){
			JSONObject dataObj=dataset_pri.getJSONObject(i);
			if(dataObj.containsKey(RiaClientParam.JSON_DATAROW_STATUS)){
				status=dataObj.getInt(RiaClientParam.JSON_DATAROW_STATUS);	
			}else{
				status=RiaClientParam.NOTMODIFIED;
			}
			
			doInsert(status, store, dataObj,PRIMARY);
		}
		
		for(int i=0;i<dataset_del.size();i++){
			JSONObject dataObj=dataset_del.getJSONObject(i);
			if(dataObj.containsKey(RiaClientParam.JSON_DATAROW_STATUS)){
				status=dataObj.getInt(RiaClientParam.JSON_DATAROW_STATUS);
			}else{
				status=RiaClientParam.NOTMODIFIED;
			}
			if(RiaClientParam.DATAMODIFIED==status || RiaClientParam.NOTMODIFIED==status){
				if("dataset".equals(store.getDataSourceType())){
					// A dataset delete row is first inserted with its values so that deleteRow can
					// record it as removed with its data.
					int rowIndex=doInsert(status, store, dataObj,DELETE);
					markDelete(rowIndex,store);
				}
				else if("pojo".equals(store.getDataSourceType())){
					// POJO delete rows ignore the posted status and are always stored with the
					// DELETED status.
					doInsert(UniPOJO.DELETED, store, dataObj,DELETE);
				}
			}
		}
	}
	
	/**
	 * 添加数据到store
	 * @param status
	 * @param store
	 * @param dataObj
	 * @param type
	 * @return rowIndex 数据集索引
	 * @throws EAPException
	 */
	private static int doInsert(int status,DataStore store,JSONObject dataObj,String type) throws EAPException{
		// Returns the 1-based dataset row index, 0 for POJOs, or -1 when the source type is
		// neither.
		int index = -1;
		if("dataset".equals(store.getDataSourceType())){
			index = doInsertRow(status,store,dataObj,type);
		}else if("pojo".equals(store.getDataSourceType())){
			index = doInsertPOJO(status, store, dataObj, type);
		}
		return index;
	}
	
	/**
	 * POJO添加到DataStore
	 * @param status
	 * @param store
	 * @param dataObj
	 * @param type
	 * @return int
	 * @throws EAPException
	 */
	private static int doInsertPOJO(int status, DataStore store, JSONObject dataObj, String type) throws EAPException {
		Object pojo = null;
		int rowIndex = 0;
		// A null POJO is simply not added; the returned index is always 0.
		pojo = getCurrentAndOriginPOJO(dataObj, store, status, type);
		if(pojo != null){
			store.putPojo(pojo);
		}
		return rowIndex;
	}
	
	/**
	 * 获取POJO当前值和原始值对象
	 * @param dataObj
	 * @param store
	 * @param status
	 * @param type
	 * @return pojo对象
	 * @throws EAPException 
	 */
	private static Object getCurrentAndOriginPOJO(JSONObject dataObj, DataStore store, int status, String type) throws EAPException {
		// The current POJO is built from the row fields first. Only then does getFullOriginObj
		// overwrite those fields with the origin values, so this order must stay or the current
		// values would be lost. Errors other than EAPException are wrapped in an EAPException
		// whose message is the POJO name.
		UniPOJO pojo  = null;
		Object pojo_o = null;
		try {
			JSONArray attrNames=dataObj.names();
			attrNames = filterAttrs(attrNames);
			pojo = (UniPOJO) POJOUtil.setPOJOData(dataObj, attrNames, store);
			
			//如果客户端返回origin原始值,则转换其中的数据为POJO原始值对象
			if(dataObj.containsKey(RiaClientParam.JSON_DATAROW_ORIGIN)){
				JSONObject fullOriginObj = getFullOriginObj(dataObj);
				attrNames = fullOriginObj.names();
				attrNames = filterAttrs(attrNames);
				pojo_o = POJOUtil.setPOJOData(fullOriginObj, attrNames, store);
			}
			// A row without origin values gets a null old POJO.
			pojo.setPOJOStatus(status);
			pojo.setOldPOJO(pojo_o);
		} catch (EAPException ee) {
			logger.error(ee.getMessage());
			throw ee;
		} catch (Exception e) {
			e.printStackTrace();
			throw new EAPException(new StringBuffer("").append(store.getPojoName()).append("").toString());
		}
		return pojo;
	}
	
	
	/**
	 * Removes the status, origin and selected control keys from the name list so that only data
	 * fields are written. The same array is changed in place and returned.
	 */
	private static JSONArray filterAttrs(JSONArray attrNames){
		attrNames.remove(RiaClientParam.JSON_DATAROW_STATUS);
		attrNames.remove(RiaClientParam.JSON_DATAROW_ORIGIN);
		attrNames.remove(RiaClientParam.JSON_DATAROW_SELECTED);
		return attrNames;
	}
	
	/**
	 * 获取客户端JSONObject，把origin的值全部赋值到JSONObject
	 * @param obj 
	 * @return JSONObject
	 */
	private static JSONObject getFullOriginObj(JSONObject obj){
		JSONObject originObj=obj.getJSONObject(RiaClientParam.JSON_DATAROW_ORIGIN);
		JSONArray attrNames=originObj.names();
		for(int i=0;i<attrNames.size();i++){
			String attrName=attrNames.get(i).toString();
			obj.put(attrName, originObj.get(attrName));
		}
		return obj;
	}
	
	/**
	 * 添加行到DataSet中
	 * @param status
	 * @param store
	 * @param dataObj
	 * @param type
	 * @return rowIndex 数据集行索引
	 * @throws EAPException
	 */
	private static int doInsertRow(int status,DataStore store,JSONObject dataObj,String type) throws EAPException{
		// insertRow returns a 1-based index; the cursor is moved there only if needed, because
		// every later helper works on the current row.
		int rowIndex=store.insertRow();
		ValueDataSet dataset = store.getDataSet();
		String datasetName=store.getDatasetName();
		if(dataset.getCurrentRow()!=rowIndex){
			dataset.moveTo(rowIndex);
		}
		DataSetMetaData dsMetaData=dataset.getDataSetMetaData();
		// When the dataset has no metadata, it is fetched by dataset name from the DRM system
		// manager.
		if(dsMetaData==null){
			DrmSysManager sysMgr=DrmSysManager.getInstance();
			dsMetaData=sysMgr.getMetaData(datasetName);
		}
		
		// Sets the row's instance state from the client status; markUpdate and markUnchange use
		// 1-based indexes, while the object list is 0-based.
		if(RiaClientParam.NOTMODIFIED==status){
			markUnchange(rowIndex,store);
		}else if(RiaClientParam.DATAMODIFIED==status){
			markUpdate(rowIndex,store);
		}else if(RiaClientParam.NEWMODIFIED==status){
			markInsert(rowIndex,store);
		}
		
		//按客户端status写入数据并设置字段状态
		if(RiaClientParam.NEWMODIFIED==status){
			resetInsertColumnState(dataset,dsMetaData,dataObj);
			updateWithCurrentData(dataset,dsMetaData,dataObj);
		}else if(RiaClientParam.NOTMODIFIED==status){
			updateWithCurrentData(dataset,dsMetaData,dataObj);
			resetInsertColumnState(dataset,dsMetaData,dataObj);
		}else if(RiaClientParam.DATAMODIFIED==status){
			// For a modified primary row the origin values are written first and the current
			// values over them, so the current values stay in the row. Dirty states are then
			// cleared, and only columns that had origin values are marked again.
			if(RiaClientParam.JSON_DATASTORE_ROWSET_PRIMARY.equals(type)){
				updateWithOriginData(dataset,dsMetaData,dataObj);
				updateWithCurrentData(dataset,dsMetaData,dataObj);
				resetUpdateColumnState(dataset,dsMetaData,dataObj);
			}else if(RiaClientParam.JSON_DATASTORE_ROWSET_DELETE.equals(type)){
				// For a deleted row the order is reversed, so the origin values are the ones left
				// in the row.
				updateWithCurrentData(dataset,dsMetaData,dataObj);
				updateWithOriginData(dataset,dsMetaData,dataObj);
			}
		}
		return rowIndex;
	}
	
	//将origin中的所有字段赋给当前DataObj
	private static void updateWithOriginData(ValueDataSet dataset,DataSetMetaData dsMetaData,JSONObject dataObj) throws EAPException{
		// getCurrentRow is 1-based and getDataObj is 0-based, hence the minus one; the same
		// mapping is used in every state helper below.
		DataObjImpl dataObjImpl=(DataObjImpl)((DataObjListImpl)dataset.getDataSet()).getDataObj(dataset.getCurrentRow()-1);
		JSONObject originObj=dataObj.getJSONObject(RiaClientParam.JSON_DATAROW_ORIGIN);
		// An origin that is missing, a JSON null or empty leaves the row untouched.
		if(originObj==null || originObj.isNullObject() || originObj.names().size()==0){
			return;
		}
		JSONArray attrNames=originObj.names();
		for(int i=0;i<attrNames.size();i++){
			String attrName=(String)attrNames.get(i);
			Object attrValue=originObj.get(attrName);
			if (attrValue instanceof JSONObject && ((JSONObject)attrValue).isNullObject()) {
				updateDataStore(dataset,dsMetaData,attrName,null);
			}else{
				updateDataStore(dataset,dsMetaData,attrName,attrValue.toString());
			}
			// Every column written from the origin gets state 100 on the row's data object.
			dataObjImpl.getAttribute(attrName).setState(100);
		}
	}
	
	private static void resetUpdateColumnState(ValueDataSet dataset,DataSetMetaData dsMetaData,JSONObject dataObj) throws EAPException{
		JSONObject originObj=dataObj.getJSONObject(RiaClientParam.JSON_DATAROW_ORIGIN);
		DataObjImpl dataObjImpl=(DataObjImpl)((DataObjListImpl)dataset.getDataSet()).getDataObj(dataset.getCurrentRow()-1);;
		// All dirty states are cleared before the origin columns are marked again, so no column
		// keeps a dirty state from the preceding writes.
		dataObjImpl.restoreAllDirtyStates();
		if(originObj==null || originObj.isNullObject() || originObj.names().size()==0){
			return;
		}
		JSONArray attrNames=originObj.names();
		for(int i=0;i<attrNames.size();i++){
			dataObjImpl.getAttribute((String)attrNames.get(i)).setState(100);
		}
	}
	
	//dataset的新增行的每个字段的state设置为new
	private static void resetInsertColumnState(ValueDataSet dataset,DataSetMetaData dsMetaData,JSONObject dataObj) throws EAPException{
		// The control keys are removed so that only data columns get state 101.
		JSONArray attrNames=dataObj.names();
		attrNames.remove(RiaClientParam.JSON_DATAROW_STATUS);
		attrNames.remove(RiaClientParam.JSON_DATAROW_ORIGIN);
		attrNames.remove(RiaClientParam.JSON_DATAROW_SELECTED);
		DataObjImpl dataObjImpl=(DataObjImpl)((DataObjListImpl)dataset.getDataSet()).getDataObj(dataset.getCurrentRow()-1);;
		for(int i=0;i<attrNames.size();i++){
			dataObjImpl.getAttribute((String)attrNames.get(i)).setState(101);
		}
	}
	
	//将客户端当前值的所有字段赋给当前DataObj
	private static void updateWithCurrentData(ValueDataSet dataset,DataSetMetaData dsMetaData,JSONObject dataObj) throws EAPException{
		JSONArray attrNames=dataObj.names();
		attrNames.remove(RiaClientParam.JSON_DATAROW_STATUS);
		attrNames.remove(RiaClientParam.JSON_DATAROW_ORIGIN);
		attrNames.remove(RiaClientParam.JSON_DATAROW_SELECTED);
		
		for(int i=0;i<attrNames.size();i++){
			String attrName=(String)attrNames.get(i);
			Object attrValue=dataObj.get(attrName);
			if(attrValue instanceof JSONObject && ((JSONObject)attrValue) .isNullObject()){
				updateDataStore(dataset,dsMetaData,attrName,null);
			}else{
				updateDataStore(dataset,dsMetaData,attrName,attrValue.toString());
			}
		}
	}
	
	/**
	 * Creates a store backed by the named dataset and throws an EAPException carrying the dataset
	 * name when the factory gives no dataset.
	 */
	public static DataStore createDataStore(String datasetName) throws EAPException{
		DataStore store = new DataStore();
		store.setDatasetName(datasetName);
		ValueDataSet vdsObj = new ValueDataSetImpl(DataSetFactory.createDataSet(datasetName));
		if(vdsObj.getDataSet() == null){
			throw new EAPException(new StringBuffer("").append(datasetName).append("").toString());
		}
		store.setDataSet(vdsObj);
		return store;
	}
	
	/**
	 * The store has no dataset yet; getDataStoreByID adds one from the posted metadata when rows
	 * are to be loaded.
	 */
	public static DataStore createDataStore(Statement statement) throws EAPException{
		DataStore store = new DataStore();
		store.setStatement(statement);
		return store;
	}

	/**
	 * A null POJO still gives a POJO-type store, but one with no list and no POJO name.
	 */
	public static DataStore createDataStore(Object pojo) throws EAPException {
		DataStore store = new DataStore();
		store.setDataSourceType("pojo");
		if(pojo == null) return store;
		List pojoList = new UniPOJOList(pojo.getClass().getName());
		pojoList.add(pojo);
		store.setPojoList(pojoList);
		store.setPojoName(pojo.getClass().getName());
		return store;
	}
	
	/**
	 * The list may be null, in which case the POJO name stays unset.
	 */
	public static DataStore createDataStore(UniPOJOList pojos) throws EAPException {
		DataStore store = new DataStore();
		store.setDataSourceType("pojo");
		store.setPojoList(pojos);
		if(pojos != null) {
			store.setPojoName(pojos.getPojoName());
		}
		return store;
	}
	
	/**
	 * Rebuilds a dataset-backed store from a single store object; the rowset name and store name
	 * must be present. Unlike loadQueryInfo, the page size is copied as is, without mapping
	 * Integer.MAX_VALUE to 0, and the rowset is always loaded.
	 */
	public static DataStore getDataStore(JSONObject obj) throws EAPException{
		DataStore ds=createDataStore(obj.getString(RiaClientParam.JSON_DATASTORE_ROWSETNAME));
		ds.setId(obj.getString(RiaClientParam.JSON_DATASTORE_NAME));
		if(obj.containsKey(RiaClientParam.JSON_DATASTORE_PAGESIZE)){
			ds.setPageSize(obj.getInt(RiaClientParam.JSON_DATASTORE_PAGESIZE));
		}
		if(obj.containsKey(RiaClientParam.JSON_DATASTORE_RECODECOUNT)){
			ds.setTotalCount(obj.getInt(RiaClientParam.JSON_DATASTORE_RECODECOUNT));
		}
		if(obj.containsKey(RiaClientParam.JSON_DATASTORE_PAGENUMBER)){
			ds.setPageNo(obj.getInt(RiaClientParam.JSON_DATASTORE_PAGENUMBER));
		}
		if(obj.containsKey(RiaClientParam.JSON_DATASTORE_ORDER)){
			ds.setOrdering(obj.getString(RiaClientParam.JSON_DATASTORE_ORDER));
		}
		if(obj.containsKey(RiaClientParam.JSON_DATASTORE_CONDITION)){
			ds.setFilters(obj.getString(RiaClientParam.JSON_DATASTORE_CONDITION));
		}
		if(obj.containsKey(RiaClientParam.JSON_DATASTORE_CACHEMODE)){
			ds.setCacheMode(obj.getInt(RiaClientParam.JSON_DATASTORE_CACHEMODE));
		}
		
		loadDataStoreData(ds,obj.getJSONObject(RiaClientParam.JSON_DATASTORE_ROWSET));
		return ds;
	}
	
	private static void markInsert(int rowIndex,DataStore store){
	}
	
	private static void markDelete(int rowIndex,DataStore store){
		// deleteRow runs on the row just inserted, so the dataset records it as deleted while
		// keeping its data.
		store.deleteRow(rowIndex);
	}
	
	private static void markUpdate(int rowIndex,DataStore store){
		DataObjListImpl objlist =(DataObjListImpl) store.getDataSet().getDataSet();
		DataObjImpl dataObjImpl =(DataObjImpl)objlist.getDataObj(rowIndex-1);
		// The row's data object is reached by the 0-based index rowIndex-1 and given instance
		// state 3.
		dataObjImpl.setInstanceState(3);
	}
	
	private static void markUnchange(int rowIndex,DataStore store){
		
		// A negative index means no row was inserted, so there is nothing to mark.
		if(rowIndex<0){
			return;
		}
		
		DataObjListImpl objlist =(DataObjListImpl) store.getDataSet().getDataSet();
		DataObjImpl dataObjImpl =(DataObjImpl)objlist.getDataObj(rowIndex-1);
		dataObjImpl.setInstanceState(5);
	}
	
	/**
	 * Converts the client's string into the column's Java type and writes it to the current row.
	 * Dates and timestamps must be epoch-millisecond strings, for example "86400000" gives one day
	 * after the epoch, and blank or null text gives null. A non-numeric date string throws
	 * NumberFormatException, which the EAPException catch does not handle.
	 */
	private static void updateDataStore(ValueDataSet dataset,DataSetMetaData dsMetaData,String attrName,String attrValue) throws EAPException{
		int dataType=dsMetaData.getAttrType(attrName);
		try{
		if (dataType == Types.DATE) {
			if(attrValue==null|| "".equals(attrValue.trim())){
				dataset.setObject(attrName, null);
			}else{
				dataset.setObject(attrName, new Date(new Long(attrValue)));
			}
		} else if (dataType == Types.TIMESTAMP) {
			if(attrValue==null|| "".equals(attrValue.trim())){
				dataset.setObject(attrName, null);
			}else{
				dataset.setObject(attrName, new java.sql.Timestamp(new Long(
					attrValue)));
			}
		} else {
			dataset.setObject(attrName, DataType.strToObj(attrValue,dataType));
		}
		}catch(EAPException e){
			e.printStackTrace();
			throw e;
		}
	}
	
	
	/**
	 * Builds a JSON array of [value, typeCode] string pairs, one per parameter, in order; for
	 * example Integer 5 gives ["5","4"] and a Timestamp gives its epoch milliseconds with code 93.
	 * Long is sent with the INTEGER code, and any unlisted type is sent as an empty VARCHAR value.
	 * Every element must be non-null.
	 */
	private static String getParaValuesString(DataStore ds){
		Object[] obj=ds.getParaValues();
		StringBuffer paraValuesInfo=new StringBuffer();
		paraValuesInfo.append("[");
		for(int i=0;i<obj.length;i++){
			Object object=obj[i];
			String value="";
			object.getClass().getName();
			int t=Types.VARCHAR;
			if(object instanceof String){
				 t=Types.VARCHAR;
				value=((String)object).toString();
			}else if(object instanceof Integer){
				t=Types.INTEGER;
				value=((Integer)object).toString();
			}else if(object instanceof Long){
				value=((Long)object).toString();
				t=Types.INTEGER;
			}else if(object instanceof Double){
				value=((Double)object).toString();
				t=Types.DOUBLE; 
			}else if(object instanceof java.sql.Date){
				value=new Long(((java.sql.Date)object).getTime()).toString();
				t=Types.DATE; 
			}else if(object instanceof Timestamp){
				value=new Long(((Timestamp)object).getTime()).toString();
				t=Types.TIMESTAMP;      
			}else if(object instanceof Float){
				value=((Float)object).toString();
				t=Types.FLOAT;      
			}
			// The comma goes only before the second and later pairs.
			if(i != 0) 
				 paraValuesInfo.append(",").append(new StringBuffer("[\"").append(toValidJson(value)).append("\",\"").append(t).append("\"]").toString());
			else
				paraValuesInfo.append(new StringBuffer("[\"").append(toValidJson(value)).append("\",\"").append(t).append("\"]").toString());
		}
		paraValuesInfo.append("]");
		return paraValuesInfo.toString();
	}
	
	/**
	 * 进行正则表达式的匹配，替换不合法的json字符，如换行符、制表符
	 * @param str
	 * @return str 处理过后的json字符串
	 */
	private static String toValidJson(String str){
		// Puts a backslash before every double quote and backslash, then removes form feeds,
		// newlines, tabs and carriage returns; for example a"b followed by a newline and c becomes
		// a\"bc. A null input is returned as null.
		if(null != str){
			return str.replaceAll("([\"\\\\])","\\\\$1").replaceAll("[\f]","").replaceAll("","").replaceAll("[\n]","").replaceAll("[\t]","").replaceAll("[\r]","");
		}
		return str;
	}
}
