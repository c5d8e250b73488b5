/*
 * Pages through a DataStore's query results. The navigation methods set a page number and call
 * getPage, which reloads that page's rows through getDWDataStore and then the total row count and
 * column sums through getTotalRowSum. Rows come either from a dataset query built by getQuery or,
 * when the store carries raw SQL, from that SQL with the store's ordering appended and a row
 * window computed from page number and size. Totals come from count or sum statements derived from
 * the same SQL or query body. Each database step gets a persistence manager from getPM, sets the
 * context from getAgent as the DRM user object, and closes the manager in a finally block.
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
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;
import com.neusoft.uniecs.ExcAct;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PagedDataAccessApplogic {

	protected static PagedDataAccessApplogic agent = null;

	protected PagedDataAccessApplogic() {
	}

	protected static PagedDataAccessApplogic newInstance() {
		return new PagedDataAccessApplogic();
	}

	/**
	 * Creates the shared instance through newInstance on the first call and returns that same
	 * instance afterwards.
	 */
	public static PagedDataAccessApplogic getInstance() {
		if (agent == null)
			agent = newInstance();
		return agent;
	}

	protected CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	public DataStore getNextPage(DataStore store) throws EAPException {
		return getPage(store, store.getPageNo() + 1);
	}

	public DataStore getPriorPage(DataStore store) throws EAPException {
		return getPage(store, store.getPageNo() - 1);
	}

	public DataStore getFirstPage(DataStore store) throws EAPException {
		return getPage(store, 1);
	}

	public DataStore getLastPage(DataStore store) throws EAPException {
		int pageSize = store.getPageSize();
		// Ceiling division over the total count stored by the last reload: 25 rows at page size 10
		// gives (25 + 9) / 10 = 3. A page size of zero or less gives one page.
		int pageCount = pageSize > 0 ? (store.getTotalCount() + pageSize - 1) / pageSize : 1;
		return getPage(store, pageCount);
	}

	public DataStore getPage(DataStore store, int pageIndex) throws EAPException {
		// The page number is set first because getQuery and the raw-SQL row window both read it.
		store.setPageNo(pageIndex);
		readResult(store);
		return store;
	}

	protected void readResult(DataStore store) throws EAPException {
		reload(store);
	}

	protected void reload(DataStore store) throws EAPException {
		// Rows are loaded before totals because getTotalRowCount may take the count from the
		// dataset stored here, and getDWDataStore may fill in the page size.
		store.setDataSet(getDWDataStore(store));
		store.setSums(getTotalRowSum(store));
	}

	public int getTotalRowCount(DataStore store) throws EAPException {
		// A negative page size means the dataset holds the whole result, so its row count is the
		// total.
		if (store.getPageSize() < 0 && store.getDataSet() != null) {
			return store.getDataSet().getRowCount();
		} else {
			String datasetName = store.getDatasetName();
			DBPersistenceManager pm = getPM(datasetName);
			try {
				DrmSysManager.setUserObject(getAgent().getContext());
				String sql = store.getSql();
				if (sql == null) {
					Query query = getQuery(pm, store);
					LargeResultReloadImpl lr = new LargeResultReloadImpl(query);
					return lr.getTotalCount();
				} else {
					sql = getCountSQL(sql);
					int j = sql.toUpperCase().lastIndexOf("GROUP BY");
					// Trailing GROUP BY or ORDER BY is cut only when the last SELECT sits in the
					// first 10 characters, that is, when no later SELECT appears. For example,
					// "select count(1) from t order by a" becomes "select count(1) from t ".
					if (sql.trim().toUpperCase().lastIndexOf("SELECT") < 10) {
						if (j > 0)
							sql = sql.substring(0, j);
						else {
							j = sql.toUpperCase().lastIndexOf("ORDER BY");
							if (j > 0)
								sql = sql.substring(0, j);
						}
					}
					DrmSysManager sysMgr = DrmSysManager.getInstance();
					DataSetMetaData dsMetaData = sysMgr.getMetaData(store.getDatasetName());
					String dataSourceName = dsMetaData.getDataSourceName();
					ValueDataSet vds = CommonDataAccessApplogic.getInstance().executeQuery(
							new SQLQueryPara(dataSourceName, sql, null, 1, 1));
					vds.moveTo(1);

					// A null count reads as 0.
					return vds.getString(1) == null ? 0 : vds.getInt(1);
				}
			} catch (Throwable e) {
				ExcAct.doHandle(e);
				// Every failure, after ExcAct handling, is rethrown as error 11103 with the store
				// attached.
				throw new EAPException(11103, null, GlobalErrorCode.getErrorMsg(11103), store, e);
			} finally {
				pm.close();
			}
		}
	}

	/**
	 * Strips enclosing parentheses, then cuts the statement after the first
	 * "from" that leaves balanced parentheses and turns it into a count query.
	 */
	public String getCountSQL(String sql) {
		sql = sql.trim();
		// Each pass drops the first and the last character, whatever the last one is.
		while (sql.indexOf("(") == 0) {
			sql = sql.substring(1, sql.length() - 1);
			sql = sql.trim();
		}
		// For "select (select max(b) from u) from t", the first cut leaves " u) from t", which is
		// unbalanced. The second cut leaves " t", which gives "select count(1) from  t".
		do {
			String lowerSQL = sql.toLowerCase();
			Matcher m = Pattern.compile("\\bfrom\\b").matcher(lowerSQL);
			int index = m.find() ? m.start() : -1;
			if (index < 0) {
				// A statement with no whole word "from" yields an empty string.
				return "";
			} else {
				sql = sql.substring(index + 4);
			}
		} while (!checkSQL(sql));
		return "select count(1) from ".concat(sql);
	}

	/**
	 * Counts opening minus closing parentheses and ignores their order, so ")(" counts as
	 * balanced.
	 */
	private boolean checkSQL(String sql) {
		String s = "";
		int number = 0;
		for (int i = 0; i < sql.length(); i++) {
			s = String.valueOf(sql.charAt(i));
			if ("(".equals(s))
				number++;
			else if (")".equals(s))
				number--;
		}
		if (number == 0)
			return true;
		return false;
	}

	public String getTotalRowSum(DataStore store) throws EAPException {
		String str = store.getSumcols();
		// Without sum columns, only the total count is stored and null is returned.
		if (str == null) {
			store.setTotalCount(getTotalRowCount(store));
			return null;
		}
		String srs[] = str.split(",");
		// A value made only of commas, such as ",", splits to zero elements.
		if (srs.length < 1) {
			store.setTotalCount(getTotalRowCount(store));
			return null;
		}
		String datasetName = store.getDatasetName();
		DBPersistenceManager pm = getPM(datasetName);
		try {
			DrmSysManager.setUserObject(getAgent().getContext());
			DrmSysManager sysMgr = DrmSysManager.getInstance();
			DataSetMetaData dsMetaData = sysMgr.getMetaData(datasetName);
			QueryImpl _query = (QueryImpl) getQuery(pm, store);
			// Filters and parameter values are set again here, even when empty, while getQuery
			// sets them only for a non-empty filter.
			_query.setFilter(store.getFilters());
			_query.setParaValues(store.getParaValues());
			if (_query == null) {
				return null;
			}
			StringBuffer buf = new StringBuffer(" Select ");
			// Entries are 1-based attribute positions. For "2,5", the select lists sum of the
			// second and fifth attributes' full names. An entry that fails to parse or resolve is
			// used as raw column text.
			for (int j = 0; j < srs.length; j++) {
				if (j > 0)
					buf.append(",");
				buf.append("sum(");
				try {
					buf.append(dsMetaData.getAttribute(Integer.parseInt(srs[j]) - 1).getFullName());
				} catch (Exception ex) {
					buf.append(srs[j]);
				}
				buf.append(") ");
			}
			buf.append(", count(1)");
			buf.append(" from ");
			String s = _query.getMainSQLBody();
			int i = s.toUpperCase().indexOf("FROM");
			// The FROM clause is everything after the first "FROM" in the main SQL body.
			buf.append(s.substring(i + 4));
			s = _query.getWhereSQLStatement();
			if (_query.isValidStr(s)) {
				// GROUP BY and ORDER BY are stripped because the statement selects only
				// aggregates.
				int k = s.toUpperCase().lastIndexOf("GROUP BY");
				if (k > 0)
					buf.append(s.substring(0, k));
				else {
					k = s.toUpperCase().lastIndexOf("ORDER BY");
					if (k < 0)
						buf.append(s);
					else
						buf.append(s.substring(0, k));
				}
			}
			String dataSourceName = dsMetaData.getDataSourceName();
			ValueDataSet vds = CommonDataAccessApplogic.getInstance().executeQuery(
					new SQLQueryPara(dataSourceName, buf.toString(), store.getParaValues(), 1, 1));
			vds.moveTo(1);
			// Result columns are the sums in order, then the count last. With two sums, srt
			// becomes "sum1,sum2", and column 3 becomes the total count. Null sums become "0".
			String srt = vds.getString(1) == null ? String.valueOf(0) : vds.getString(1);

			for (int j = 2; j < vds.getColumnCount(); j++) {
				srt = new StringBuffer(srt).append(",").append(vds.getString(j) == null ? String.valueOf(0) : vds.getString(j)).toString();
			}
			store.setTotalCount(vds.getInt(vds.getColumnCount()));
			return srt;
		} catch (Throwable e) {
			ExcAct.doHandle(e);
			throw new EAPException(11103, null, GlobalErrorCode.getErrorMsg(11103), store, e);
		} finally {
			pm.close();
		}

	}

	protected ValueDataSet getDWDataStore(DataStore store) throws EAPException {
		String paras = null;
		Map hm = null;
		String datasetName = store.getDatasetName();
		DBPersistenceManager pm = getPM(datasetName);
		DrmSysManager.setUserObject(getAgent().getContext());
		// Callback name and parameters come from the store's current dataset. Metadata is used
		// only for whichever of them is missing or empty.
		if (store.getDataSet() != null) {
			paras = store.getDataSet().getCallbackName();
			hm = store.getDataSet().getCallbackParas();
		}
		if (paras == null || hm == null || paras.length() == 0) {
			MetaDataImpl md = (MetaDataImpl) MetaDataManager.getInstance().getDataSetMetaData(datasetName);
			if (paras == null || paras.length() == 0)
				paras = md.getEAPCallBackName();
			if (hm == null)
				hm = md.getEAPCallbackParas();
		}
		// An empty map is used so that the query and store entries below always have a place.
		if (hm == null)
			hm = new HashMap();
		try {
			Query query = getQuery(pm, store);
			if (hm != null)
				hm.put("EAPQuery", query);
			if (hm != null)
				hm.put("EAPDataStore", store);
			// The callback is registered only on a DataSetPersistenceManagerImpl, and only when a
			// callback name exists.
			if (paras != null && paras.length() > 0 && (pm instanceof DataSetPersistenceManagerImpl))
				((DataSetPersistenceManagerImpl) pm).setCallbackParas(datasetName, paras, hm);
			DataSet dataSet = null;

			String sql = store.getSql();
			if (sql == null) {
				dataSet = (DataSet) query.execute();
				// Reads the page size back from the query, since getQuery may have replaced zero
				// with the query's default.
				store.setPageSize(((QueryImpl) query).getPageSize());
			} else {
				String ordering = "";
				if (store.getOrdering() != null) {
					ordering = new StringBuffer(" order by ").append(store.getOrdering()).toString();
					// Square brackets in the ordering are blanked out before it is appended as an
					// ORDER BY clause.
					ordering = ordering.replace('[', ' ');
					ordering = ordering.replace(']', ' ');
				}
				sql = new StringBuffer(sql).append(ordering).toString();
				MetaDataImpl md = (MetaDataImpl) MetaDataManager.getInstance().getDataSetMetaData(datasetName);
				if (store.getPageSize() == 0)
					store.setPageSize(md.getPageSize());
				// Start row for page 3 at size 20 is (3 - 1) * 20 + 1 = 41, fetching 20 rows.
				dataSet = (DataSet) pm.executeQuery(sql, null, (store.getPageNo() - 1) * store.getPageSize() + 1, store.getPageSize());
			}
			ValueDataSet vds = new ValueDataSetImpl(dataSet);
			if (hm != null)
				hm.put("EAPQuery", null);
			vds.setCallback(paras, hm);
			return vds;
		} catch (Exception ex) {
			ExcAct.doHandle(ex);
			throw new EAPException(11103, null, GlobalErrorCode.getErrorMsg(11103), store, ex);
		} finally {
			pm.close();
		}

	}

	protected Query getQuery(DBPersistenceManager pm, DataStore store) {
		Query query = pm.newQuery(store.getDatasetName());
		String filters = store.getFilters();
		Object[] objValues = store.getParaValues();
		Map hm = null;
		String paras = null;
		DataStoreDebug.outString(new StringBuffer("filters=").append(filters).toString());
		DataStoreDebug.outStrings("objs=", objValues);
		// A page size of 0 takes the query's default into the store. Any other size is pushed into
		// the query.
		if (store.getPageSize() == 0)
			store.setPageSize(((QueryImpl) query).getPageSize());
		else {
			((QueryImpl) query).setPageSize(store.getPageSize());
		}
		((QueryImpl) query).setPageNo(store.getPageNo());
		if (store.getOrdering() != null)
			query.setOrdering(store.getOrdering());
		// Parameter values are applied only together with a non-empty filter. Values without a
		// filter are ignored.
		if (filters != null && !filters.equals("")) {
			query.setFilter(filters);
			if (objValues != null) {
				query.setParaValues(objValues);
			}
		}
		return query;
	}

	protected DBPersistenceManager getPM(String datasetName) {
		return DBAccessHelper.getPMByDataSetName(datasetName);
	}

	public static void main(String args[]) {
		// Sets a configuration path property, reads a page into an empty DataStore, prints its row
		// count and XML, then adds dwName and dwid attributes to the dataObjs element.
		System.setProperty("OP_SYS_PATH", "D:/eclipse2.1.2/workspace/unieap2.0_040305/example/WEB-INF/conf/");
		PagedDataAccessApplogic logic = new PagedDataAccessApplogic();
		DataStore ds = new DataStore();
		try {
			logic.readResult(ds);
			int count = ds.getDataSet().getRowCount();
			System.out.println(new StringBuffer("count=").append(count).toString());
			String xml = ds.toDWXml("name");
			System.out.println(xml);
			System.out.println();
			// Removes the XML declaration so that the dataObjs search below starts on the data
			// itself.
			xml = xml.replaceAll("<\\?xml version=\"1.0\"\\?>", "");
			int obsPos = xml.indexOf("<dataObjs", 1);
			int insertPos = xml.indexOf(">", obsPos);
			String dwname = "dwname";
			String dwid = "dwid";
			// Takes the text from its second character up to the closing ">" of the dataObjs start
			// tag, so the new attributes land inside that tag.
			String newXml = xml.substring(1, insertPos);
			newXml = newXml.concat(" dwName=\"").concat(dwname).concat(" \" dwid=\"").concat(dwid).concat("\"");
			newXml = newXml.concat(xml.substring(insertPos));
			System.out.println(newXml);
		} catch (EAPException e) {
			e.printStackTrace();
		}
	}

	protected AppContext getContext() {
		return AppContextContainer.getAppContext();
	}
}
