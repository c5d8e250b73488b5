/*
 * Builds data windows from metadata through one shared factory instance: for XML-backed metadata
 * it creates an XMLDataWindow and attaches the given metadata and data store, and for any other
 * metadata type it returns null.
 */
package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.comp.datawindow.impl.XMLDataWindow;
import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaData;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.DataStore;

/**
 * 用于从DataWindow元数据构造DataWindow实例的工厂
 */
public class DataWindowFactory {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static DataWindowFactory dwF = new DataWindowFactory();

	private DataWindowFactory() {
	}

	public static DataWindowFactory getInstance() {
		return dwF;
	}

	
	/**
	 * 根据DataWindowMetaData构造DataWindow实例
	 * @param dwMetaData
	 * @param dataStore
	 * @return
	 * @throws EAPException
	 */
	public DataWindow newDataWindow(DataWindowMetaData dwMetaData,DataStore dataStore)
			throws EAPException {
		if (dwMetaData instanceof XMLDWMetaData) {
			XMLDataWindow xmlDW = new XMLDataWindow();
			xmlDW.setMetaData(dwMetaData);
			xmlDW.setDataStore(dataStore);
			return xmlDW;
		}
		return null;
	}
}
