/*
 * Builds a data window by name. It loads the window's XML metadata, optionally sets its id, and
 * reads the data store name from the XML. It then creates an empty DataStore that carries both
 * names and passes the metadata and store to DataWindowFactory.
 */
package com.neusoft.unieap.comp.datawindow;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.util.datastore.DataStore;

public class DataWindowBroker {
	public static DataWindow newDataWindow(String id,String dwName) throws Exception {     
		// The metadata for this name must be XMLDWMetaData, or the cast fails.
		XMLDWMetaData xmlMetaData = (XMLDWMetaData)DataWindowMetaDataMgr.getInstance().getDataWindowMetaData( dwName );
		// A null id keeps whatever id the metadata already has.
		if(id!=null)xmlMetaData.setID(id);
 
		DataWindowDocument dwDocument = (DataWindowDocument)xmlMetaData.getXmlBean();
		
		DataWindowDocument.DataWindow dwBean = dwDocument.getDataWindow();
		
		// set DataStore
		String dataStoreName = dwBean.getDataStoreInfo().getDataStoreName();
		
		DataStore datastore = new DataStore();
		datastore.setDatasetName(dataStoreName);
		datastore.setDataWindowMetaDataName(dwName);
		return DataWindowFactory.getInstance().newDataWindow(xmlMetaData, datastore);
		
	}
}
