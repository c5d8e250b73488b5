package com.neusoft.unieap.datawindow;

import com.neusoft.udolink.dataexpress.DataSetQuery;
import com.neusoft.unieap.datawindow.metadata.DataSetInfo;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaData;

import org.w3c.dom.Node;

/**
 * Extends DataSetQuery with the DataWindow name, its metadata, a modification, and XML-driven
 * updates of parameters and filters.
 */
public interface DataWindowQuery extends DataSetQuery {

	/**
	 * setDataWindowName
	 * @param dataWindowName String
	 */
	public void setDataWindowName( String dataWindowName );

	/**
	 * setDataWindowMetaData
	 * @param pageMetaData DataWindowMetaData
	 */
	public void setDataWindowMetaData( DataWindowMetaData pageMetaData );

	/**
	 * @param pageModification
	 * @throws Exception
	 */
	public void setDWMetaDataModification(DWMetaDataModification pageModification) throws Exception;

	public DataSetInfo getDataSetInfo();

	/**
	 * @param parasNode
	 * @throws Exception
	 */
	public void updateParasXml( Node parasNode ) throws Exception;

	/**
	 * @param node
	 * @throws Exception
	 */
	public void updateFilterAndParasWithXml( Node node ) throws Exception;

	public DataWindowMetaData getDataWindowMetaData();

}
