/*
 * Keeps one shared registry of data window metadata keyed by ID. init(HttpServlet) builds a loader
 * from the configured class name, asks it for all metadata and refills the map.
 * getDataWindowMetaData then hands out clones of the stored entries. A lookup before init finds an
 * empty map and throws.
 */
package com.neusoft.unieap.comp.datawindow.metadata;

import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.config.SystemConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 功能描述：得到DataWindowMetaData的类
 */
public class DataWindowMetaDataMgr {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	private DataWindowMetaDataMgr() {
		map = new HashMap();
	}

	private static DataWindowMetaDataMgr mgr = new DataWindowMetaDataMgr();

	public static DataWindowMetaDataMgr getInstance() {
		return mgr;
	}

	private HashMap map;

	/**
	 * 得到拷贝的DataWindowMetaData
	 */
	public DataWindowMetaData getDataWindowMetaData(String dwMetaDataName)
			throws Exception {
		if (dwMetaDataName == null) {
			throw new Exception("no such metadata of datawindow");
		}
		DataWindowMetaData dwmd = (DataWindowMetaData) map.get(dwMetaDataName);
		if (dwmd == null) {
			throw new Exception(
					new StringBuffer().append("no such metadata :").append(
							dwMetaDataName).toString());
		}
		return (DataWindowMetaData) dwmd.clone();
	}

	public void init() throws Exception {
	}

	public void init(HttpServlet servlet) throws Exception {
		Object[] ob = getLoader().load(servlet);
		// Clearing before the puts makes a repeated init replace the registry rather than merge
		// into it. Within one load, an entry with the same ID overwrites an earlier one, so the
		// last one loaded wins.
		map.clear();
		if (ob != null) {
			for (int i = 0; i < ob.length; i++) {
				map.put(((DataWindowMetaData) ob[i]).getID(), ob[i]);
			}
		}
		printAllDWMetaData();
	}

	private DataWindowMetaDataLoader getLoader() throws Exception {
		// A new loader is created reflectively on every init. The configured class needs a public
		// no-argument constructor and must implement DataWindowMetaDataLoader, or the cast fails.
		return (DataWindowMetaDataLoader) Class.forName(
				DataWindowConfig.loaderClassName).newInstance();
	}

	private void printAllDWMetaData() {
		Set s = map.keySet();
		Iterator e = s.iterator();
		while (e.hasNext()) {
			log.info(e.next());
		}
	}

}
