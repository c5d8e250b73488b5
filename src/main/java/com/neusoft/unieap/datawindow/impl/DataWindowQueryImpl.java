package com.neusoft.unieap.datawindow.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.PersistenceManager;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.common.metadata.DataSetMetaDataImpl;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.udolink.common.util.OPTypes;
import com.neusoft.udolink.dataexpress.impl.DataSetQueryImpl;
import com.neusoft.unieap.datawindow.DWMetaDataModification;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.DataWindowException;
import com.neusoft.unieap.datawindow.DataWindowQuery;
import com.neusoft.unieap.datawindow.metadata.DataSetInfo;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaData;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.datawindow.metadata.Filter;
import com.neusoft.unieap.datawindow.metadata.Filters;
import com.neusoft.unieap.datawindow.metadata.impl.DataWindowMetaDataImpl;
import com.neusoft.unieap.debug.DataSetAssistant;
import com.neusoft.unieap.debug.DataSetAssistantDefaultImpl;
import com.neusoft.uniecs.ExcAct;
import com.neusoft.util.DOMTool;
import com.neusoft.util.StrTool;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Query bound to a data window. It turns the window's configured filters into an SQL condition
 * plus positional values, runs the pre/post Load callbacks around the query, and keeps the
 * resulting window in _objDW for reuse.
 */
public class DataWindowQueryImpl extends DataSetQueryImpl implements DataWindowQuery {
	public static final String OPERATOR_LIKE = "like";
	public static final String OPERATOR_LEFT_LIKE = "left_like";
	public static final String OPERATOR_RIGHT_LIKE = "right_like";

	/** the meta data of data window */
	protected DataWindowMetaData _dwMetaData;

	/** the modified data of meta data of data window */
	protected DWMetaDataModification _dwMetaDataModification;

	/** the indected of generating sql by dataset name or sql itself */
	protected boolean _generateWithSql = false;

	protected Object _objDW = null;

	public DataWindowQueryImpl(DBPersistenceManager pm) {
		super(pm);
	}

	/**
	 * constructor (dbpm, dataWindowName)
	 * dbpm: persistence manager
	 * dataWindowName: id of datawindow
	 */
	public DataWindowQueryImpl(DBPersistenceManager dbpm, String dataWindowName) {
		// This constructor does not call super(pm) and sets _pm directly. The metadata lookup must
		// succeed, because init dereferences it at once.
		_pm = (DBPersistenceManagerImpl) dbpm;
		// get the meta data
		_dwMetaData = DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(dataWindowName);

		init();
	}

	public void init() {
		setClass(getDataSetName(_dwMetaData));
		setDataSetInfo(_dwMetaData.getDataSetInfo());
		// As in setDataSetInfo, a missing page size is skipped. A non-numeric one throws
		// NumberFormatException.
		if (getDataSetInfo().getPageSize() != null)
			setPageSize(Integer.parseInt(getDataSetInfo().getPageSize()));

		setFilterAndParam(_dwMetaData.getFilters());
	}

	public DataWindowQueryImpl(DBPersistenceManager dbpm, String sql, boolean generateWithSql) {
		super(dbpm);
		setOutSQL(sql);

		_generateWithSql = generateWithSql;
	}

	/**
	 * dw must be a DataWindowImpl. Filter, SQL, ordering and values are taken from the query
	 * behind its current result.
	 */
	public DataWindowQueryImpl(DBPersistenceManager dbpm, Object dw) {
		super(dbpm);
		_objDW = (DataWindowImpl) dw;
		setClass(((DataWindowImpl) dw).getDataSetName());
		setDataWindowParameters((DataWindow) dw);
	}

	/**
	 * returns the persistence manager, opening a new one if it is missing or closed
	 */
	public PersistenceManager getPersistenceManager() {
		// Falls back to the system default manager. getDBPersistenceManager instead throws on null
		// and reopens on the same data source.
		if (_pm == null || _pm.isClosed())
			_pm = (DBPersistenceManagerImpl) OPSysManager.getInstance().getDBPersistenceManager();

		return _pm;
	}

	/* getDataSetName: get id of dataSet from meta data
	* dwMetaData: meta data 
	*/
	public String getDataSetName(DataWindowMetaData dwMetaData) {
		DataSetInfo dsInfo = dwMetaData.getDataSetInfo();
		return dsInfo.getDataSetName();
	}

	/* setDataWindowName
	* dataWindowName: id of dataWindow
	*/
	public void setDataWindowName(String dataWindowName) {
		setDataWindowMetaData(DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(dataWindowName));
	}

	/* setDataWindowMetaData
	* dwMetaData: meta data
	*/
	public void setDataWindowMetaData(DataWindowMetaData dwMetaData) {
		_dwMetaData = dwMetaData;
		setDataSetInfo(dwMetaData.getDataSetInfo());
	}

	/* setDWMetaDataModification
	* dwMetaDataModification: the modified data of meta data
	*/
	public void setDWMetaDataModification(DWMetaDataModification dwMetaDataModification) throws Exception {
		// Only the parts that are non-null are applied. _dwMetaData must already be set and must
		// be a DataWindowMetaDataImpl.
		if (dwMetaDataModification.getBaseInfo() != null)
			((DataWindowMetaDataImpl) _dwMetaData).setBaseInfo(dwMetaDataModification.getBaseInfo());
		if (dwMetaDataModification.getDataSetInfo() != null) {
			// The SQL-backed dataset is cached under its name before setDataSetInfo below binds
			// the query to that name.
			if (dwMetaDataModification.getDataSetInfo().isGenerateWithSql()) {
				String dsName = dwMetaDataModification.getDataSetInfo().getDataSetName();
				MetaDataManager.getInstance().putIntoCache(dsName,
					new DataSetMetaDataImpl(dsName, dwMetaDataModification.getDataSetInfo().getQuerySql(), "SQL"));
			}

			((DataWindowMetaDataImpl) _dwMetaData).setDataSetInfo(dwMetaDataModification.getDataSetInfo());
			setDataSetInfo(dwMetaDataModification.getDataSetInfo());
		}
		if (dwMetaDataModification.getButtons() != null)
			((DataWindowMetaDataImpl) _dwMetaData).setButtons(dwMetaDataModification.getButtons());
		if (dwMetaDataModification.getOrderInfo() != null)
			((DataWindowMetaDataImpl) _dwMetaData).setOrderInfo(dwMetaDataModification.getOrderInfo());

		if (dwMetaDataModification.getFilters() != null) {
			((DataWindowMetaDataImpl) _dwMetaData).setFilters(dwMetaDataModification.getFilters());

			// Rebuilds the condition and values, so the query matches the replaced filters.
			setFilterAndParam(((DataWindowMetaDataImpl) _dwMetaData).getFilters());
		}
		if (dwMetaDataModification.getAttributesNode() != null)
			((DataWindowMetaDataImpl) _dwMetaData).getAttributes().modify(dwMetaDataModification.getAttributesNode());

		if (dwMetaDataModification.getUniteCols() != null) {
			((DataWindowMetaDataImpl) _dwMetaData).setUniteCols(dwMetaDataModification.getUniteCols());
		}
		if (dwMetaDataModification.getEditers() != null) {
			((DataWindowMetaDataImpl) _dwMetaData).setEditers(dwMetaDataModification.getEditers());
		}
		if (dwMetaDataModification.getHeaders() != null) {
			((DataWindowMetaDataImpl) _dwMetaData).setHeaders(dwMetaDataModification.getHeaders());
		}
	}

	/* setDataSetInfo
	* dsInfo: the information of datasets
	*/
	protected void setDataSetInfo(DataSetInfo dsInfo) {
		// bind the query to the dataset
		if (dsInfo.getDataSetName() != null)
			setClass(dsInfo.getDataSetName());

		//set generateWithSql
		_generateWithSql = dsInfo.isGenerateWithSql();

		// set the query sql
		if (dsInfo.getQuerySql() != null)
			setOutSQL(dsInfo.getQuerySql());

		//set page size
		if (dsInfo.getPageSize() != null)
			setPageSize(Integer.parseInt(dsInfo.getPageSize()));
	}

	//get value ds:dataSetInfo
	public DataSetInfo getDataSetInfo() {
		if (_dwMetaData == null)
			throw new DataWindowException("dwMetaData is null");
		return _dwMetaData.getDataSetInfo();
	}

	// copies the query settings of the data window's current query
	protected void setDataWindowParameters(DataWindow dw) {
		if (dw == null)
			return;
		_dwMetaData = dw.getDataWindowMetaData();
		DataWindowImpl dw1 = (DataWindowImpl) dw;

		// The window's metadata is already taken at this point. Without a result or query, the
		// remaining fields keep their defaults.
		if (dw1._lr == null)
			return;
		DataWindowQueryImpl query = (DataWindowQueryImpl) dw1._lr.getQuery();

		if (query == null)
			return;
		// These are reference assignments, so this query shares the filter values and ordering
		// objects with the other query.
		_filter = query._filter;
		_className = query._className;
		_metaData = query._metaData;
		_objDW = query._objDW;
		_ordering = query._ordering;
		_outSQL = query._outSQL;
		_paras = query._paras;
	}

	// updates only the parameter values from the filters in the xml
	public void updateParasXml(Node queryXml) throws Exception {
		// Only values are rebuilt, in document order. The operator comes from the XML, and the
		// condition text stays as it is.
		ArrayList paras = new ArrayList();

		NodeList nl_filters = DOMTool.getMultiNodes(queryXml, "filter");
		for (int i = 0; i < nl_filters.getLength(); i++) {
			Element element_filter = (Element) nl_filters.item(i);
			int index = 0;
			String operator = "like";
			int dataType = 0;
			String value = null;

			index = Integer.parseInt(DOMTool.getAttributeValue(element_filter, "index"));
			operator = DOMTool.getAttributeValue(element_filter, "operator");
			dataType = (new Integer(DOMTool.getAttributeValue(element_filter, "dataType"))).intValue();
			value = DOMTool.getAttributeValue(element_filter, "value");

			// A filter with an empty value contributes no value at all.
			if (StrTool.isValid(value)) {
				// For value "ab", like gives "%ab%", left_like gives "%ab" and right_like gives
				// "ab%".
				if (operator.equals(OPERATOR_LIKE)) {
					value = "%" + value + "%";
				}
				if (operator.equals(OPERATOR_LEFT_LIKE)) {
					value = "%" + value;
				}
				if (operator.equals(OPERATOR_RIGHT_LIKE)) {
					value = value + "%";
				}

				paras.add(OPTypes.strToObj(value, dataType));
			}
		}
		setParaValues(paras.toArray());
	}

	/** 
	 * reads the filter section from the given xml,<br>
	 * builds the corresponding sql conditions from the filters and values read from it<br>
	 * and sets them together with the parameter values on this query.<br>
	 * if no filter pattern is given, the conditions are joined with and. 
	 */
	public void updateFilterAndParasWithXml(Node queryXml) throws Exception {
		NodeList nl_filters = DOMTool.getMultiNodes(queryXml, "filter");
		// Both arrays are sized by the number of configured filters, so each index must
		// lie in 1..that count.
		int configuredCount = _dwMetaData.getFilters().getFilters().length;
		String filters[] = new String[configuredCount];
		Object paras[] = new Object[configuredCount];
		for (int i = 0; i < nl_filters.getLength(); i++) {
			Element element_filter = (Element) nl_filters.item(i);
			int index = 0;
			String filterName = "";
			String operator = "like";
			int dataType = 0;
			String value = null;

			index = Integer.parseInt(DOMTool.getAttributeValue(element_filter, "index"));
			Filter configuredFilter = getConfiguredFilter(index);
			// An index with no configured filter is skipped.
			if (configuredFilter == null)
				continue;
			filterName = configuredFilter.getAttribute("filterName");
			// Column name and operator come from the configuration. Only the type and value come
			// from the XML.
			operator = configuredFilter.getAttribute("operator");
			dataType = (new Integer(DOMTool.getAttributeValue(element_filter, "dataType"))).intValue();
			value = DOMTool.getAttributeValue(element_filter, "value");

			if (StrTool.isValid(value)) {
				if (StrTool.isValid(value)) {
					// Plain like is checked first. The rewritten operators become "like", so they
					// are never wrapped twice.
					if (operator.equals(OPERATOR_LIKE)) {
						value = "%" + value + "%";
						operator = "like";
					}
					if (operator.equals(OPERATOR_LEFT_LIKE)) {
						value = "%" + value;
						operator = "like";
					}
					if (operator.equals(OPERATOR_RIGHT_LIKE)) {
						value = value + "%";
						operator = "like";
					}
					StringBuffer sb = new StringBuffer();
					sb.append("(");
					sb.append(filterName);
					sb.append(" ").append(operator).append(" ").append("?");
					sb.append(")");
					// Slot index-1 holds the condition, for example "(NAME like ?)" with the value
					// "%ab%".
					filters[index - 1] = sb.toString();
					try {
						paras[index - 1] = OPTypes.strToObj(value, dataType);
					} catch (OPException ex) {
						ExcAct.log("Parameter is not bond!", ex);
						throw ex;
					}
				}
			}
		}
		String filter = "";
		// This call needs the configured filters to be non-null.
		setFilterAndParas(filters, paras, _dwMetaData.getFilters().getPattern());
	}

	private Filter getConfiguredFilter(int index) {
		Filters objFilters = _dwMetaData.getFilters();
		if (objFilters == null)
			return null;
		Filter filterArray[] = objFilters.getFilters();
		for (int i = 0; i < filterArray.length; i++) {
			// The match is by the "index" attribute, not by array position. An entry without a
			// numeric index throws NumberFormatException.
			if (Integer.parseInt(filterArray[i].getAttribute("index")) == index)
				return filterArray[i];
		}
		return null;
	}

	public void setFilterAndParam(Filters objFilters) {

		if (objFilters == null)
			return;
		Filter filterArray[] = objFilters.getFilters();
		// Conditions are stored by 1-based index, which must lie in 1..number of configured
		// filters.
		String filters[] = new String[filterArray.length];
		Object paras[] = new Object[filterArray.length];
		for (int i = 0; i < filterArray.length; i++) {
			int index = 0;
			String filterName = "";
			String operator = "like";
			int dataType = 0;
			String value = null;
			index = Integer.parseInt(filterArray[i].getAttribute("index"));
			filterName = filterArray[i].getAttribute("filterName");
			operator = filterArray[i].getAttribute("operator");
			dataType = Integer.parseInt(filterArray[i].getAttribute("dataType"));
			value = filterArray[i].getAttribute("value");
			if (StrTool.isValid(value)) {
				if (StrTool.isValid(value)) {
					// Same ordering as above: the plain like check comes first.
					if (operator.equals(OPERATOR_LIKE)) {
						value = "%" + value + "%";
						operator = "like";
					}
					if (operator.equals(OPERATOR_LEFT_LIKE)) {
						value = "%" + value;
						operator = "like";
					}
					if (operator.equals(OPERATOR_RIGHT_LIKE)) {
						value = value + "%";
						operator = "like";
					}
					StringBuffer sb = new StringBuffer();
					sb.append("(");
					sb.append(filterName);
					sb.append(" ").append(operator).append(" ").append("?");
					sb.append(")");
					filters[index - 1] = sb.toString();
					try {
						paras[index - 1] = OPTypes.strToObj(value, dataType);
					} catch (OPException ex) {
						ExcAct.log("Parameter is not bond!", ex);
						throw new DataWindowException("Parameter is not bond!");
					}
				}
			}
		}
		String filter = "";

		setFilterAndParas(filters, paras, _dwMetaData.getFilters().getPattern());
	}

	private void setFilterAndParas(String filters[], Object paras[], String pattern) {
		String filter = "";

		//  no pattern, join all filter
		if (pattern == null || pattern.trim().length() == 0) {
			// Without a pattern, non-null conditions are joined in index order, for example "(A =
			// ?) and (B like ?)".
			for (int i = 0; i < filters.length; i++)
				if (filters[i] != null) {
					if (filter.trim().length() > 0)
						filter = filter.concat(" and ");
					filter = filter.concat(filters[i]);
				}
		} else { //  have pattern
			int index = 0;
			//  find substring like $XXXX
			int i = pattern.indexOf("$");
			int j = pattern.indexOf("$", i + 1);
			String logicalSymbol = null;

			while (i >= 0 && j >= 0) {
				index = Integer.parseInt(pattern.substring(i + 1, j));
				String filterstr = null;
				filterstr = filters[index - 1];
				if (filterstr != null) {
					// A connector is added only when earlier text exists and this condition is
					// present. A missing condition also drops the connector that precedes it.
					if (logicalSymbol != null && filter.trim().length() > 0)
						filter = filter.concat(logicalSymbol);
					filter = filter.concat(filterstr);
				}
				logicalSymbol = null;
				i = pattern.indexOf("$", j + 1);
				if (i > 0)
					logicalSymbol = pattern.substring(j + 1, i);
				j = pattern.indexOf("$", i + 1);
			}
		}

		_filter = filter;
		ArrayList tmpparas = new ArrayList();
		// Values are bound in ascending index order, and empty slots are removed.
		for (int i = 0; i < paras.length; i++)
			if (paras[i] != null)
				tmpparas.add(paras[i]);

		setParaValues(tmpparas.toArray());
	}

	public void invokeMethod(Object obj, String sMethodName) {
		DBPersistenceManagerImpl pm = (DBPersistenceManagerImpl) getPersistenceManager();
		pm.getStoreManager().invokeMethod(obj, sMethodName);
	}

	protected Object getUserObj(String name) {
		//get the instance object that configured in the dwd file.
		if (name == null)
			return null;
		DataWindowMetaDataImpl metadata = (DataWindowMetaDataImpl) _dwMetaData;
		if (metadata == null)
			return null;
		return metadata.getInstanceCallback();
	}

	/** 
	 * invoke the callback method on the callback object configured for the data window
	 * @param name (the name of the data window)
	 * @param prefix ("pre"/"post")
	 * @param sMethod ("Store"/"Insert"/"Update"/"Delete")
	 */
	public void invokeCallback(String name, String prefix, String sMethod) {
		// if the method name is not in the list below, simple return  
		if (name == null || sMethod == null || " Load Store Delete Insert Update  Remove Create  ".indexOf(sMethod) < 1)
			return;

		// Reached only when sMethod occurs after the first character of the list above. An empty
		// name gives position 0 and returns.
		Object userObj = getUserObj(name);
		if (userObj == null || !(userObj instanceof DataSetAssistant))
			return;

		DataSetAssistantDefaultImpl userCallback = (DataSetAssistantDefaultImpl) userObj;
		// The callback receives the persistence manager before its method runs.
		userCallback.prepare(_pm);

		// The method name is the prefix plus the action, for example "preLoad".
		invokeMethod(userCallback, prefix + sMethod);
	}

	/** 
	 * invoke the callback method with a public instance method
	 * @param dw (the instace object of the dataset)
	 * @param prefix ("pre"/"post")
	 * @param sMethod ("Store"/"Insert"/"Update"/"Delete")
	 */
	public void invokeInstanceCallback(DataWindow dw, String prefix, String sMethod) {
		// if the method name is not in the list below, simple return  
		if (sMethod == null || " Load Store Delete Insert Update  Remove Create  ".indexOf(sMethod) < 1)
			return;
		Object userObj = getUserObj(dw.getDataWindowName());

		if (userObj == null || !(userObj instanceof DataSetAssistant))
			return;

		DataSetAssistantDefaultImpl instanceCallback = (DataSetAssistantDefaultImpl) userObj;
		instanceCallback.prepare(_pm, dw);

		invokeMethod(instanceCallback, prefix + sMethod);
	}

	/** 
	* invoke the callback method according to whether pre/post
	* @param b (true/false)
	* @param obj (DataWindowImp)
	*/
	public void invokeCallback(boolean b, Object obj) {
		String s = (b ? "pre" : "post");

		invokeInstanceCallback((DataWindowImpl) obj, s, "Load");
	}
	/**
	 *  invoke the callback method according to whether pre/post
	 * @param b (true/false)
	 * @param dwName (String)
	 */
	public void invokeCallback(boolean b, String dwName) {
		String s = (b ? "pre" : "post");

		invokeCallback(dwName, s, "Load");
	}

	/** 
	 * excute query for LoadData, first invoke the preLoad callback,
	 * then queryInternal, then the postLoad callback.
	 * @return the data window
	 */
	public Object execute() throws OPException {
		// preLoad is resolved by window name, postLoad by the window object returned from the
		// query.
		invokeCallback(true, _dwMetaData.getDataWindowName());

		Object obj = queryInternal();

		invokeCallback(false, obj);
		return obj;
	}

	private boolean isEmptyDataWindowWhenCreate() {
		return "true".equalsIgnoreCase(_dwMetaData.isEmptyOnCreate());
	}

	/**
	 * return Object,_objDW
	 */
	protected Object queryInternal() throws OPException {
		// When the window is configured empty on create, no query runs and a window with no result
		// is returned.
		if (isEmptyDataWindowWhenCreate()) {
			if (_objDW == null)
				_objDW = new DataWindowImpl(null);
			return _objDW;
		}
		LargeResult lr = executeWithLargeResult(LargeResult.CURSOR_RELOAD);
		// An existing window is reused, and the new result is handed to it.
		if (_objDW == null) {
			_objDW = new DataWindowImpl(lr);
		} else {
			((DataWindowImpl) _objDW).setDataStore(lr);
		}
		lr.getTotalCount();
		setDwAttributes((DataWindowImpl) _objDW);
		((DataWindowImpl) _objDW).getPageDataSet();
		return _objDW;
	}

	protected void setDwAttributes(DataWindowImpl dw) {
		dw.setDataWindowMetaData(_dwMetaData);
	}

	public DataWindowMetaData getDataWindowMetaData() {
		return _dwMetaData;
	}

	public DBPersistenceManager getDBPersistenceManager() {
		// A closed manager is replaced by one for the same data source ID.
		if (_pm == null)
			throw new OPPersistenceException(" pm can not be null for query");

		if (_pm.isClosed())
			_pm = (DBPersistenceManagerImpl) OPSysManager.getInstance().getDBPersistenceManager(_pm.getDataSourceID());

		return _pm;
	}

	public DataWindowImpl getCachedDataWindow() {
		return (DataWindowImpl) _objDW;
	}
}
