/*
 * Holds one shared registry of data window metadata keyed by ID. init(servlet) creates the loader
 * class named in DataWindowConfig by reflection, loads all entries, refills the map and logs each
 * key. getDataWindowMetaData then returns clones rather than the cached objects, and throws for
 * any key that was not loaded.
 */
package com.neusoft.unieap.comp.datawindow.metadata;

import com.neusoft.unieap.config.DataWindowConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于DataWindow的元数据的管理
 * 
 */
public class DataWindowMetaDataMgr {
	private Log log = LogFactory.getLog(DataWindowMetaDataMgr.class);

	private HashMap map = new HashMap();

	private DataWindowMetaDataMgr() {
	}

	private static DataWindowMetaDataMgr mgr = new DataWindowMetaDataMgr();

	public static DataWindowMetaDataMgr getInstance() {
		return mgr;
	}

	/**
	 * 根据dw元数据模版文件的key值，检索并返回有效的dw元数据。
	 * 
	 * @param key
	 *            dw元数据模板文件的key
	 * @return 完整有效的dw元数据
	 */
	public DataWindowMetaData getDataWindowMetaData(String key)
			throws Exception {
		if (key == null)
			throw new Exception("no such metadata of datawindow");
		DataWindowMetaData meta = (DataWindowMetaData) map.get(key);
		if (meta == null)
			throw new Exception("no such metadata :" + key);
		return (DataWindowMetaData) meta.clone();
	}

	public void init() throws Exception {

	}

	/**
	 * 初始化dw元数据管理器。 把所有的dw元数据模版，用dw管理器内部私有的loader载入，存入缓冲区中备。
	 * 
	 * @throws Exception
	 */
	public void init(HttpServlet servlet) throws Exception {
		Object[] arrDWMetaData = getLoader().load(servlet);
		// The map is cleared only after loading succeeds, so a failing load keeps the old entries;
		// with duplicate IDs the later element wins.
		map.clear();
		if (arrDWMetaData != null)
			for (int i = 0; i < arrDWMetaData.length; i++)
				map.put(((DataWindowMetaData) arrDWMetaData[i]).getID(),
						arrDWMetaData[i]);

		printAllDWMetaData();
	}

	private DataWindowMetaDataLoader getLoader() throws Exception {
		// A fresh loader is built on each call through the configured class's public no-argument
		// constructor.
		return (DataWindowMetaDataLoader) Class.forName(
				DataWindowConfig.loaderClassName).newInstance();
	}

	private void printAllDWMetaData() {
		Set ks = map.keySet();
		for (Iterator it = ks.iterator(); it.hasNext();) {
			log.info(it.next());
		}
	}
}
