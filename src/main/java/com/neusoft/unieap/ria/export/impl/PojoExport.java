/*
 * Serves the grid export from Hibernate: it lends a session's JDBC connection to statement exports
 * and writes a row-set store's query results as CSV lines. getConnection keeps the session it
 * opens in a field so close() can release it later, so close() expects getConnection() to have run
 * first.
 */
package com.neusoft.unieap.ria.export.impl;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.export.util.ExportUtil;
import com.neusoft.unieap.ria.impl.Column;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;
import com.neusoft.unieap.ria.pojo.util.PojoUtil;

import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PojoExport extends HibernateDaoSupport {
	/**
	 * Holds only the most recently opened session; a second getConnection replaces it.
	 */
	Session session = null;
	
	public Connection getConnection() {
		session = super.getSession();
		return session.connection();
	}

	public void close() throws Exception {
		session.close();
	}

	
	/**
	 * Fetches all result objects in one query, then writes one line per object with one cell per
	 * header column, taking each cell from the object's property map by column name; any failure
	 * surfaces as DataCenterException.
	 */
	public void outputDatas(final IDataStore store, final List paras,
			IDataCenter dc, OutputStreamWriter writer, List headersInfo) {
		String str = "";
		Object cellValue =null;
		int headerSize = headersInfo.size();
		List list = (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = HibernateHelper.createQuery(store,session);
				return query.list();
			}
		});
		IMetaData meta = store.getMetaData();
		// Metadata built from the row set name is stored back on the store, so later exports of
		// the same store reuse it.
		if (meta == null) {
			meta = HibernateHelper.createMetaData(store.getRowSetName());
			
			store.setMetaData(meta);
		}
		try {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Map valueMap =  PojoUtil.getProperties(list.get(i),meta);
				for (int j = 0; j < headerSize; j++) {
					Column cpi = (Column) headersInfo.get(j);
					cellValue = valueMap.get(cpi.getName());
					// A null value, or a null from the formatter such as a code missing from a
					// code list, becomes an empty quoted cell.
					if (cellValue == null) {
						writer.write("\"\"");
					} else {
						str = ExportUtil.formatCellValue(cpi, cellValue);
						if (str == null) {
							writer.write("\"\"");
						} else {
							writer.write(str);
						}
					}
					// With three headers a row reads a,b,c followed by CRLF, with no trailing
					// comma.
					if (j != headerSize - 1) {
						writer.write(",");
					}
				}
				writer.write("\r\n");
			}
			
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			e.printStackTrace();
			throw new DataCenterException(e.getMessage());
		}
	}

	
}
