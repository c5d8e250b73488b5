package com.neusoft.unieap.datawindow;

import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaData;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A named, paged view over a DataSet. Page navigation comes from DWPageIterator, and selection and
 * XML output are declared here.
 */
public interface DataWindow extends DWPageIterator {
    public String getDataWindowName();

    public String getDataSetName();

    public DataWindowMetaData getDataWindowMetaData();

    /**
     * @param node
     */
    public void updateWithXml( Node node ) throws Exception;

    /**
     * 
     * @return 返回数组
     */
    public int[] getSelectedRowIndexes();

    public void clearSelectedRows();

    /**
     * 
     * @param row
     */
    public void addSelectedRow( int row );

    /**
     * 
     * @param doc
     */
    public Node getNode( Document doc );

    /**
     * 返回一个XML
     * 
     * <rows parent="" total="9" ssr="" dsn="" pageInfo=""></rows>
     * 
     * 
     * @param doc
     */
    public Node getRows( Document doc );

    /**
     * @return UBODataWindow 的ID号
     */
    public String getId();

    /**
     * 将UBODataWindow的ID号置为id
     * @param id String
     */
    public void setId( String id );

    /**
     * @return UBODataWindow 的铺底数据源
     */
    public Object getDataStore();

    /**
     * 将UBODataWindow的dataStore置为dataStore
     * @param dataStore Object
     */
    public void setDataStore( Object dataStore );

    /**
     * 
     * @return Row Count
     */
    public int getRowCount();

    public void refreshRowCount();

    public int getPageCount();

    public void cancelAllModifys();

    public DataSet getDataSet();

    public DataWindowQuery getQuery();

    public Object getAssistent();

}
