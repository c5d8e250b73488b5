/*
 * Turns a metadata name into a data window: it fetches a clone of the registered metadata from the
 * manager and reads the data store name from its XML document. It then passes the metadata, with a
 * new DataStore bearing that name, to the factory.
 */
package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.util.datastore.DataStore;

/**
 * 用于从元数据构造DataWindow实例的Broker
 */
public class DataWindowBroker {
	
	/**
	 * 根据DataWindow元数据构造DataWindow实例,其DataStore为空。
	 * @param dwName 表单元数据的名称
	 * @return
	 * @throws Exception
	 */
	public static DataWindow newDataWindow(String dwName) throws Exception{
		// A null or unregistered name makes the manager throw before the cast is reached.
		XMLDWMetaData m = (XMLDWMetaData)DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(dwName);
		DataWindowDocument doc = (DataWindowDocument)m.getXmlBean();
		DataWindowDocument.DataWindow dw = doc.getDataWindow();
		String dataStoreName = dw.getDataStoreInfo().getDataStoreName();
		
		DataStore datastore = new DataStore();
		datastore.setDatasetName(dataStoreName);
		return DataWindowFactory.getInstance().newDataWindow(m, datastore);
	}
}
