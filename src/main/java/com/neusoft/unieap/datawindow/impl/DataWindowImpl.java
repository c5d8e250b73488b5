/*
 * Wraps a paged large result (`_lr`) and the data set for its current page, held in `_dsetCache`,
 * for a client that pages through rows, edits them, and receives them back as XML. Each paging
 * method runs a pre-callback, fetches a page from the large result, runs a post-callback, and then
 * writes this object back through the response helper. updateWithXml applies client `dataObj`
 * nodes to the page data set as inserts, updates or deletes, checks the data set metadata's auth
 * list first, and records selected rows. getNode, getTemplate and getRows build the outgoing XML,
 * with rows numbered from 1. A response must be set before any paging method, and a request before
 * loadPage().
 */
package com.neusoft.unieap.datawindow.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.impl.LargeResultImpl;
import com.neusoft.udolink.common.impl.QueryImpl;
import com.neusoft.udolink.common.metadata.DataSetMetaData;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.util.OPTypes;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.DataWindowException;
import com.neusoft.unieap.datawindow.DataWindowQuery;
import com.neusoft.unieap.datawindow.metadata.Attribute;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaData;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.datawindow.metadata.Headers;
import com.neusoft.unieap.datawindow.metadata.impl.DataWindowMetaDataImpl;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;
import com.neusoft.util.DOMTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DataWindow 功能实现类
 */
public class DataWindowImpl extends DWPageIteratorImpl implements DataWindow {

	/*
	 * 数据行的状态
	 */
	public static final String STATUS_UNCHANGED = "UNCHANGED";
	public static final String STATUS_INSERTED = "INSERTED";
	public static final String STATUS_DELETED = "DELETED";
	public static final String STATUS_UPDATED = "UPDATED";
	public static final String STATUS_CANCELED = "CANCELED";

	/**
	 * Current page data set; each paging call replaces it, and several getters fill it lazily from
	 * the large result's cache.
	 */
	protected DataSetImpl _dsetCache = null;
	protected RequestUtil _requestUtil;
	protected ResponseUtil _responseUtil;
	protected DataWindowMetaData _dwMetaData;
	protected DataSetMetaData _dsetMetaData;
	/**
	 * Integer row indexes marked as selected by the last updateWithXml; null means none, and each
	 * update resets it first.
	 */
	protected ArrayList _selectedRows;
	protected String _dwID = null;
	
	/**
	 * A non-null lr must be a LargeResultImpl for the cast; the cache is seeded from it so getters
	 * work before any paging call.
	 */
	public DataWindowImpl(LargeResult lr) {
		_lr = lr;
		if (_lr != null) {
			_dsetCache = (DataSetImpl)((LargeResultImpl) lr).getCache();
		}
	}

	public String getId() {
		return _dwID;
	}
	
	public void setId(String id) {
		_dwID = id;
	}
	
	/**
	 * A null argument fails the instanceof test too, so anything that is not a RequestUtil throws.
	 */
	public void setRequest(Object obj) {
		if (obj != null && obj instanceof RequestUtil) {
			_requestUtil = (RequestUtil)obj;
		} else
			throw new DataWindowException(
					" DataWindow Parameter set error! invalid request ");
	}

	public void setResponse(Object obj) {
		if (obj != null && obj instanceof ResponseUtil) {
			_responseUtil = (ResponseUtil)obj;
		} else
			throw new DataWindowException(
					" DataWindow Parameter set error! invalid response ");
	}

	/**
	 * Sends the whole data window to the client; any write failure is printed and rethrown as a
	 * DataWindowException with the original message.
	 */
	protected void writeBackToClient() {
		if (_responseUtil == null)
			throw new DataWindowException(" response is null! ");
		try {
			_responseUtil.writeDataObjs(this);
		} catch (Exception e) {
			//TODO 需要确定异常抛出的形式
			e.printStackTrace();
			throw new DataWindowException(" write data to client error: " + e.getMessage());
		}
	}
	
	
	/**
	 * Unlike writeBackToClient, a failed write is printed and swallowed; only a missing response
	 * throws.
	 */
	protected void writeMessageBackToClient(String message) {
		if (_responseUtil == null) {
			throw new DataWindowException(" response is null! ");
		}
		try {
			_responseUtil.writeMessage(message);
		} catch (Exception e) {
			// TODO 需要确定异常抛出的形式
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requires `_lr` to be set. Does nothing without a query or a cached data window; the pre-call
	 * passes only the name, while the post-call passes the data window itself after the new page
	 * is cached.
	 */
	public void invokeCallback(boolean ispre) {
		DataWindowQueryImpl query = (DataWindowQueryImpl) _lr.getQuery();
		if (query != null) {
			DataWindowImpl dw =query.getCachedDataWindow();
			if (dw != null) {
				if (ispre)
					query.invokeCallback(ispre, dw.getDataWindowName());
				else
					query.invokeCallback(ispre, dw);
			}

		}
	}

	/*
	 *  DataWindow Browses Function Interface Implement 
	 */
	public Object firstPage() {
		assertParameter();
		// The page number is reset to 1 before the pre-callback and the fetch run.
		_lr.setPageNo(1);
		invokeCallback(true);
		_dsetCache = (DataSetImpl)_lr.firstPage();
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	public Object nextPage() {
		assertParameter();
		invokeCallback(true);
		_dsetCache = (DataSetImpl)_lr.nextPage();
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	public Object currentPage() {
		assertParameter();
		invokeCallback(true);
		_dsetCache = (DataSetImpl)_lr.currentPage();
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	public Object loadPage() {
		assertParameter();
		invokeCallback(true);
		// A missing or non-numeric TargetPage makes parseInt throw NumberFormatException after the
		// pre-callback has already run.
		int pageNo = Integer.parseInt(_requestUtil
				.getParameter("TargetPage"));
		_dsetCache = (DataSetImpl)_lr.loadPage(pageNo);
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	public Object previousPage() {
		// Only the large result is asserted here, but writeBackToClient still throws if no
		// response is set.
		assertLargeResult();
		invokeCallback(true);
		_dsetCache = (DataSetImpl)_lr.previousPage();
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	public Object lastPage() {
		assertLargeResult();
		invokeCallback(true);
		_dsetCache = (DataSetImpl)_lr.lastPage();
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	/**
	 * Looked up once by data set name and memoised, so later page changes keep the first metadata.
	 */
	private MetaData getMetaData() {
		if (_dsetMetaData != null)
			return (MetaData)_dsetMetaData;
		_dsetMetaData = OPSysManager.getInstance().getMetaData(getDataSetName());
		return (MetaData)_dsetMetaData;
	}

	/**
	 * Resolution order: the cached data set's name, then the data window metadata's data set info,
	 * then the data window name. For example, with no cache and a null data set name in the info,
	 * the data window name is returned; that last fallback needs `_dwMetaData`.
	 */
	public String getDataSetName() {
		String dsetName = null;
		if (_dsetCache != null)
			dsetName = _dsetCache.getDataSetName();
		else {
			if (_dwMetaData != null)
				dsetName = _dwMetaData.getDataSetInfo().getDataSetName();
		}
		if (dsetName == null)
			dsetName = _dwMetaData.getDataWindowName();
		return dsetName;
	}



	public String getDataWindowName() {
		return _dwMetaData.getDataWindowName();
	}

	/**
	 * Unchanged rows that are not selected are skipped; a selected unchanged row is only recorded
	 * as selected. `selected` is true only for the text "true" in any case.
	 */
	public void updateWithXml(Node node) throws Exception {
		clearSelectedRows();
		NodeList dataObjNodes = DOMTool.getMultiNodes(node,
				"dataObj");
		for (int i = 0; i < dataObjNodes.getLength(); i++) {
			Node dataObjNode = dataObjNodes.item(i);
			String status = DOMTool.getAttributeValue(
					(Element) dataObjNode, "status");
			boolean selected = new Boolean(DOMTool
					.getAttributeValue((Element) dataObjNode,
							"selected")).booleanValue();
			// do not update an unchanged and unselected row
			if (!status.equals(DataWindowImpl.STATUS_UNCHANGED) || selected) {
				// DataObj update, delete or insert
				if (isUpdate(status)) {
					dsUpdateWithXml(dataObjNode);
				} else if (isDelete(status)) {
					dsDeleteWithXml(dataObjNode);
				} else if (isInsert(status)) {
					dsInsertWithXml(dataObjNode);
				}
				// DataObj selected
				if (selected) {
					dsSelectedWithXml(dataObjNode);
				}
			}
		}
	}

	/**
	 * Returns the indexes in the order they were added; an empty array when nothing was selected.
	 */
	public int[] getSelectedRowIndexes() {
		if (_selectedRows == null)
			return new int[0];
		int[] result = new int[_selectedRows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) _selectedRows.get(i)).intValue();
		}
		return result;
	}

	public void clearSelectedRows() {
		_selectedRows = null;
	}

	public void addSelectedRow(int rowIndex) {
		if (_selectedRows == null)
			_selectedRows = new ArrayList();
		_selectedRows.add(new Integer(rowIndex));
	}

	/**
	 * Without INSERT in the auth list, a message is sent and this row is skipped while the
	 * remaining rows are still processed. Otherwise a row is inserted and each attribute's
	 * newValue is converted to its column type before it is set.
	 */
	protected void dsInsertWithXml(Node dataObj) throws Exception {
		if(!this.getMetaData().getAuth().contains("INSERT")) {
			writeMessageBackToClient("\u6ce8\u610f\uff1a\u6ca1\u6709\u63d2\u5165\u6743\u9650\uff0c\u63d2\u5165\u64cd\u4f5c\u672a\u6267\u884c\uff01");
			return;
		}
		
		DataSet dset=this.getPageDataSet();
		if(dset==null)
			return;
		dset.insertRow();
		NodeList attrs = DOMTool.getMultiNodes(dataObj,
				"attribute");
		for (int i = 0; i < attrs.getLength(); i++) {
			Element attr = (Element) attrs.item(i);
			// DOM getAttribute returns an empty string for a missing attribute, which parseInt
			// rejects.
			int index = Integer.parseInt(attr
					.getAttribute("index"));
			String value = DOMTool.getAttributeValue(attr,
					"newValue");
			dset.setObject(index, getColValue(getMetaData(), value, index));
		}
	}
	
	/**
	 * Row index is 1-based; a missing page data set or an out-of-range index is ignored silently
	 * after the DELETE auth check.
	 */
	protected void dsDeleteWithXml(Node dataObj) {
		if(!this.getMetaData().getAuth().contains("DELETE")) {
			writeMessageBackToClient("\u6ce8\u610f\uff1a\u6ca1\u6709\u5220\u9664\u6743\u9650\uff0c\u5220\u9664\u64cd\u4f5c\u672a\u6267\u884c\uff01");
			return;
		}
		int rowIndex = new Integer(DOMTool.getAttributeValue(
				(Element) dataObj, "index")).intValue();
		DataSetImpl dset=(DataSetImpl)this.getPageDataSet();
		if(dset==null)
			return;
		if(!isRowInRange(dset, rowIndex))
			return;
		dset.markDelete(rowIndex);
	}

	/**
	 * Only attributes whose `modified` text is not "false" are applied. For example,
	 * modified="true" index="3" newValue="42" on row 2 moves to row 2 and sets column 3 to "42"
	 * converted with metadata attribute 2's data type.
	 */
	protected void dsUpdateWithXml(Node dataObj) throws Exception {
		if(!this.getMetaData().getAuth().contains("UPDATE")) {
			writeMessageBackToClient("\u6ce8\u610f\uff1a\u6ca1\u6709\u66f4\u65b0\u6743\u9650\uff0c\u66f4\u65b0\u64cd\u4f5c\u672a\u6267\u884c\uff01");
			return;
		}
		int rowIndex = new Integer(DOMTool.getAttributeValue(
				(Element) dataObj, "index")).intValue();
		NodeList attrs = DOMTool.getMultiNodes(dataObj,
				"attribute");
		DataSet dset=this.getPageDataSet();
		if(dset==null)
			return;
		if(!isRowInRange(dset, rowIndex))
			return;
		for (int i = 0; i < attrs.getLength(); i++) {
			Element attr = (Element) attrs.item(i);
			if (!DOMTool.getAttributeValue(attr,
					"modified").equals(new Boolean(false)
					.toString())) {

				String newValue = DOMTool.getAttributeValue(attr,
						"newValue");
				int colIndex = Integer.parseInt(DOMTool
						.getAttributeValue(attr, "index"));
				// Repositions before every set, so each value lands on the target row.
				dset.moveTo(rowIndex);
				dset.setObject(colIndex, getColValue(getMetaData(), newValue,
						colIndex));
			}
		}
	}
	
	/**
	 * Selection is recorded by row index only, with no range check.
	 */
	protected void dsSelectedWithXml(Node dataObj) {
		int rowIndex = new Integer(DOMTool.getAttributeValue(
				(Element) dataObj, "index")).intValue();
		addSelectedRow(rowIndex);
	}
	
	public Object getAssistent() {
		return getInstanceCallback();
	}
	
	/**
	 * Metadata is fetched from the manager by the query's data window name only while unset;
	 * returns null if it still cannot be found.
	 */
	public Object getInstanceCallback () {
		// The metadata is looked up by the query's data window name only while it is still unset.
		if(_dwMetaData==null && getQuery()!=null){
			_dwMetaData=(DataWindowMetaDataImpl)DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(getQuery().getDataWindowMetaData().getDataWindowName());
		}
		return _dwMetaData==null?null:(((DataWindowMetaDataImpl)_dwMetaData).getInstanceCallback());
	}
	
	/**
	 * Unlike getPageDataSet, this never fetches a page and may return null.
	 */
	public DataSet getDataSet () {
		if(_dsetCache!=null)
			return _dsetCache;
		if(_lr!=null)
		  _dsetCache=(DataSetImpl)(((LargeResultImpl)_lr).getCache());
		return _dsetCache;
	}
	
	/**
	 * Fallback chain: cached set, then the large result's cache, then the current page; it throws
	 * only when no large result exists.
	 */
	public void cancelAllModifys() {
		if (_dsetCache == null) {
			if (_lr != null) {
				_dsetCache = (DataSetImpl) (((LargeResultImpl) _lr).getCache());
				if (_dsetCache == null) {
					_dsetCache = (DataSetImpl) this.getPageDataSet();
				}
			} else
				throw new DataWindowException(
						"  can not cancel datawindow modifys ");
		}
		if (_dsetCache != null) {
			_dsetCache.cancelAllModifys();
		}
	}
	
	public Object getDataStore() {
		return _lr;
	}

	/**
	 * A null store clears `_lr` but keeps the old cached data set.
	 */
	public void setDataStore(Object dstore) {
        _lr =  (LargeResult)dstore;
        if(_lr!=null)
			_dsetCache=(DataSetImpl)(((LargeResultImpl)_lr).getCache());
	}
	
	
	protected void assertReponse() {
		if (_responseUtil == null)
			throw new DataWindowException(
					" DWPageIterator error,reponse not found ");
	}

	protected void assertParameter() {
		assertLargeResult();
		assertReponse();
	}
	
	/**
	 * Rows are 1-based: with 3 rows, indexes 1 to 3 pass, while 0 and 4 are rejected.
	 */
	private boolean isRowInRange(DataSet dset, int rowIndex) {
		return rowIndex >= 1 && rowIndex <= dset.getRowCount();
	}

	private boolean isInsert(String status) {
		return status.equals(DataWindowImpl.STATUS_INSERTED);
	}

	private boolean isDelete(String status) {
		return status.equals(DataWindowImpl.STATUS_DELETED);
	}

	private boolean isUpdate(String status) {
		return status.equals(DataWindowImpl.STATUS_UPDATED);
	}

	/**
	 * Column indexes are 1-based but metadata attributes are 0-based, so column 1 reads attribute
	 * 0.
	 */
	private Object getColValue(MetaData metadata, String value, int colIndex)
			throws Exception {
		return OPTypes.strToObj(value, metadata.getAttribute(colIndex - 1)
				.getDataType());
	}

	
	/*
	 *  DataWindow Emit Function Interface 
	 */
	public Node getNode(Document document) {
		// DataWindow begin
		Node node_dataWindow = _dwMetaData.getNode(document);
		// The node and any filters element are tagged with the data window id, and the filters
		// element also gets the name, before the template and the rows are appended.
		DOMTool.setAttribute((Element) node_dataWindow, "dwid", _dwID);
		Element element_filters=(Element)DOMTool.getSingleNode(node_dataWindow, "filters");
		if(element_filters!=null) {
			DOMTool.setAttribute(element_filters, "dwName", this.getDataWindowName());
			DOMTool.setAttribute(element_filters, "dwid", _dwID);
		}	
	    DOMTool.appendChild(node_dataWindow, getTemplate(document));
		DOMTool.appendChild(node_dataWindow, getRows(document));
		return node_dataWindow;
	}

	/**
	 * A blank inserted row with index 0, outside the 1-based row range, carrying one empty
	 * attribute per data window metadata attribute as the pattern for client inserts.
	 */
	protected Node getTemplate(Document document) {
		Element element_templ = DOMTool.createElement(document,
				"template", null);
		Element element_templDataObj = DOMTool.createAndAppendElement(
				element_templ, "dataObj", null);
		DOMTool.setAttribute(element_templDataObj, "status",
				DataWindowImpl.STATUS_INSERTED);
		DOMTool.setAttribute(element_templDataObj, "index",
				"0");
		DOMTool.setAttribute(element_templDataObj, "selected",
				new Boolean(false).toString());
		for (int i = 0; i < _dwMetaData.getAttributes().getAttributes().length; i++) {
			Element element_templAttr = DOMTool.createAndAppendElement(
					element_templDataObj, "attribute", null);
			DOMTool.setAttribute(element_templAttr, "index",
					_dwMetaData.getAttributes().getAttributes()[i]
							.getAttrValue("index"));
			DOMTool.setAttribute(element_templAttr, "value",
					"");
			DOMTool.setAttribute(element_templAttr,
					"newValue", "");
			DOMTool.setAttribute(element_templAttr,
					"modified", new Boolean(false).toString());
		}

		return element_templ;
	}

	/**
	 * Page header attributes are set first; if there is no page data set, the built element is
	 * discarded and null is returned. Each row gets index i+1, and its columns follow the headers'
	 * sorted index order.
	 */
	public Node getRows(Document document) {
		assertLargeResult();
		Element element_ds = DOMTool.createElement(document,
				"dataObjs", null);
		DOMTool.setAttribute(element_ds, "rsCount", String
				.valueOf(this.getRowCount()));
		DOMTool.setAttribute(element_ds, "pageSize", String
				.valueOf(this.getPageSize()));
		DOMTool.setAttribute(element_ds, "pageNo", String
				.valueOf(this.getPageNo()));
		DOMTool.setAttribute(element_ds, "dwName",this.getDataWindowName());
		DOMTool.setAttribute(element_ds, "dwid",_dwID);
		DataSet dset=this.getPageDataSet();
		if(dset==null)
			return null;
	
		for (int i = 0; i < dset.getRowCount(); i++) {
			Element element_rs = DOMTool.createAndAppendElement(element_ds,
					"dataObj", null);
			DOMTool.setAttribute(element_rs,"index",String.valueOf(i+1));
			DOMTool.setAttribute(element_rs, "status", DataWindowImpl.STATUS_UNCHANGED);
			DOMTool.setAttribute(element_rs, "selected", new Boolean(false).toString());
			Headers headers = _dwMetaData.getHeaders();
			int [] indexs=headers.getSortedIndexs();
			for (int j = 0; j < indexs.length; j++) {
				int index=indexs[j];
				Element element_col = DOMTool.createAndAppendElement(
						element_rs, "attribute", null);
				Object obj =null;
			
					// Rows are 1-based, hence i+1; the header index is passed to getObject
					// unchanged as the column index.
					dset.moveTo(i+1);
			        obj =dset.getObject(index);
				String	value = null;
				// A null cell is written as a null `value` rather than being formatted.
				if (obj == null) {
					value = null;
				} else {
                    value=checkOnFormate(obj,index);
				}
				DOMTool.setAttribute(element_col, "index",
						String.valueOf(index));
				DOMTool.setAttribute(element_col, "value",
						value);
				DOMTool.setAttribute(element_col,
						"newValue", "");
				DOMTool.setAttribute(element_col,
						"modified",
						new Boolean(false).toString());
			}
		}
		return element_ds;
	}
	
	/**
	 * Only TIMESTAMP columns with a non-empty dateformat are formatted by SimpleDateFormat, which
	 * needs the value to be a Date; every other value uses toString. The attribute is looked up by
	 * the column index as text.
	 */
	private String checkOnFormate(Object obj,int colIndex) {
		Attribute attribute=_dwMetaData.getAttributes().getAttributeByIndex(String.valueOf(colIndex));
		String type=attribute.getAttrValue("dataType");
		if(type.equals("TIMESTAMP")){
			String format=attribute.getAttrValue("dateformat");
			if(format!=null&&format.length()>0) {
				SimpleDateFormat df=new SimpleDateFormat(format);
				return df.format((Date)obj);
			}
		}	
		return obj.toString();
	}
	
	/**
	 * -1 signals that no large result is attached.
	 */
	public int getRowCount() {
		if (_lr != null)
			return _lr.getTotalCount();
		return -1;
	}
	
	public void refreshRowCount() {
		if(_lr != null)
			_lr.refreshRowCount();
	}

	/**
	 * -1 likewise when there is no large result.
	 */
	public int getPageCount() {
		if (_lr != null)
			return _lr.getTotalPageCounts();
		return -1;
	}

	public DataWindowQuery getQuery() {
		return _lr == null ? null : (DataWindowQuery) _lr.getQuery();
	}

	/**
	 * Unlike loadPage(), takes the page number as an argument and asserts only the large result.
	 */
	public Object loadPage(int pageNo) {
		assertLargeResult();
		invokeCallback(true);
		_dsetCache = (DataSetImpl) (_lr.loadPage(pageNo));
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}

	/**
	 * Same callback, fetch and write-back sequence, with the page chosen by a load type code
	 * passed to the large result.
	 */
	public Object loadPageByType(int loadType) {
		assertLargeResult();
		invokeCallback(true);
		_dsetCache = (DataSetImpl)(_lr.loadPageByType(loadType));
		invokeCallback(false);
		writeBackToClient();
		return _dsetCache;
	}
	
	/**
	 * Falls back to fetching the current page, without callbacks or a write-back; requires `_lr`
	 * to be a LargeResultImpl.
	 */
	public DataSet getPageDataSet () {
		if(_dsetCache==null)
	    	_dsetCache=(DataSetImpl)(((LargeResultImpl)_lr).getCache());
		if(_dsetCache==null)
			_dsetCache=(DataSetImpl)_lr.currentPage();
	    return _dsetCache;
	}
	
	public DataWindowMetaData getDataWindowMetaData () {
		return _dwMetaData;
	}
	
	
	public DataSetMetaData getDataSetMetaData () {
		return this.getMetaData();
	}

	public void setDataWindowMetaData (DataWindowMetaData dwMetaData) {
		_dwMetaData=dwMetaData;
	}
	
	/**
	 * Needs a large result whose query is a QueryImpl; the SQL is stored on it as its out SQL.
	 */
	public void setSql(String sql){
		LargeResultImpl lr=(LargeResultImpl)_lr;
		((QueryImpl)lr.getQuery()).setOutSQL(sql);
	}
}
