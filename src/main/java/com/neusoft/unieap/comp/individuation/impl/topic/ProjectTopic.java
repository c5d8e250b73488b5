/*
 * Reads and writes one person's stored value in the eap_individual table, keyed by person ID, type
 * and resource URL. Both methods take a persistence manager from getPM() and close it in finally.
 * A missing person or a DrmException yields null or 0 rather than an exception.
 */
package com.neusoft.unieap.comp.individuation.impl.topic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.individuation.EAPIndividual;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Person;

import org.apache.commons.logging.LogFactory;

public class ProjectTopic extends EAPIndividual implements Individual {
	

	/**
	 * Returns the content of the first matching row, or null when the context has no person,
	 * nothing matches or the query fails.
	 */
	public Object getIndividuation(AppContext context, String type, String resourceURL) {
		Person psn = context.getPerson();
		if (psn == null) return null;
		String sql = 
			"select content from eap_individual where psnid='"
			.concat(escapeSql(psn.getID()))
			.concat("' and type='")
			.concat(escapeSql(type))
			.concat("' and resourceurl='")
			.concat(escapeSql(resourceURL))
			.concat("'");
		DBPersistenceManager pm = getPM();
		try {
			DataSet ds = (DataSet) pm.executeQuery(sql);
			if (!ds.next()) {
				return null;
			} else {
				return ds.getString("content");
			}
		} catch (DrmException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return null;
		} finally {
			pm.close();
		}
	}

	public int updateIndividuation(
		AppContext context,
		String type,
		String resourceURL,
		Object content) {
		Person psn = context.getPerson();
		if (psn == null) return 0;
		// The inherited two-argument delete runs first and gets the type but not the resource URL;
		// its result is ignored.
		this.deleteIndividuation(context, type);
		DBPersistenceManager pm = getPM();
		try {
			String sql = new StringBuffer("insert into eap_individual(psnid,type,content,resourceurl) values('")
			.append(escapeSql(psn.getID()))
			.append("','")
			.append(escapeSql(type))
			.append("','")
			.append(escapeSql(String.valueOf(content)))
			.append("','")
			.append(escapeSql(resourceURL))
			.append("')")
			.toString();
			pm.executeUpdate(sql);
			// 1 means the insert ran; 0 comes from a missing person or a failed statement.
			return 1;
		} catch (DrmException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return 0;
		} finally {
			pm.close();
		}
	}

	/** Doubles single quotes so the value can be placed inside an SQL string literal. */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
