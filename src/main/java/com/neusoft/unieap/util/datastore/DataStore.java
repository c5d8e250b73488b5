/*
 * Holds one dataset page together with its paging, ordering, filter, statistic, cache and context
 * settings, and renders it as XML for a data window client. Each instance takes a string id from a
 * counter shared by the class and guarded by the class lock. The column layout comes from
 * attribute metadata, which is either set directly or loaded by data window name; getTemplate and
 * getDataObjs build elements from it, and formatDWXml then adds the window name and id to the
 * first dataObjs tag. Row edits are passed on to the held ValueDataSet. setPageNo clamps against
 * the current pageSize and totalCount, so set those two first.
 */
package com.neusoft.unieap.util.datastore;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.DataType;
import com.neusoft.unieap.util.ResponseUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataStore implements Serializable {

	private ValueDataSet dataset = null;// 数据集

	private String datasetName = null;// 数据集名称

	private int pageSize = 0; // 页大小。

	private int pageNo = 1; // 页码

	/**
	 * Integer.MAX_VALUE means the total has not been set; getTotalPageCounts checks for exactly
	 * this value.
	 */
	private int totalCount = Integer.MAX_VALUE; // 总记录数

	private String ordering = null;// 排序

	private String filters = null; // WHERE 子句的参数

	private Object[] paraValues = null; // 通过statement执行sql时的sql中的参数值。

	private String sumcols = null; // 统计列

	private String pageSumcols = null; // 统计列

	private String pageSums = null;// 当前页统计值

	private String isNewSum = null;

	private String sums = null; // 统计值

	/**
	 * Shared by all instances and changed only inside the class-level lock in the constructor; it
	 * starts at Long.MIN_VALUE, so the first instance gets Long.MIN_VALUE + 1.
	 */
	private static long idSeed = Long.MIN_VALUE; 

	private String id; // 唯一ID
	
	private String msg;
	
	/**
	 * When not null, getXmlAttributesMetaData returns this and skips the data window metadata
	 * lookup.
	 */
	private AttributesDocument.Attributes newAttributes = null;

	private String sql;

	/**
	 * Key used to look up data window metadata when no attributes have been set directly.
	 */
	private String dataWindowMetaDataName = null;

	public void setDataWindowMetaDataName(String dataWindowMetaDataName) {
		this.dataWindowMetaDataName = dataWindowMetaDataName;
	}

	private AppContext ctx = null;
	
	public DataStore() {

		long seed;
		// The increment and the read happen under one lock, so two instances built at the same
		// time get different ids; after Long.MAX_VALUE the counter wraps back to Long.MIN_VALUE.
		synchronized (DataStore.class) {
			if (idSeed == Long.MAX_VALUE) {
				idSeed = Long.MIN_VALUE;
			} else {
				idSeed ++;
			}
			seed = idSeed;
		}

		this.id = String.valueOf(seed);
	}
	
	public void setSql(String sql) {
		this.sql = sql;
	}
	
	public String getId(){
		return id;
	}
	
	/**
	 * Replaces the counter-made id; the new value is what toDWXml writes as dwid and
	 * toDataStoreXML writes as dsid.
	 */
	public void setId(String id){
		this.id=id;
	}
	public AppContext getAppContext(){
		return ctx;
	}
	
	public void setAppContext(AppContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * 获得数据集
	 */
	public ValueDataSet getDataSet() {
		return this.dataset;
	}
	
	/**
	 * 获得页号
	 * 
	 * @return int
	 */
	public int getPageNo() {
		return pageNo;
	}
	
	/**
	 * 获得页大小
	 * 
	 * @return int
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 获得数据集的纪录总数
	 * 
	 * @return int
	 */
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setDataSet(ValueDataSet dataSet) {
		dataset = dataSet;
	}
	
	/**
	 * 设置页大小[0表示不分页，由程序员控制]
	 * 
	 * @param pageSize
	 *            int
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * 设置返回前台数据集总记录数
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	public String getFilters() {
		return filters;
	}

	public Object[] getParaValues() {
		return paraValues;
	}
	public void setFilters(String filters) {
		this.filters = filters;
	}

	public void setParaValues(Object[] paraValues) {
		this.paraValues = paraValues;
	}
	
	/**
	 * 设置当前页的页码 [超过总页数时取总页数，小于等于0时取1]
	 * 
	 * @param pageNo
	 */
	public void setPageNo(int pageNo) {
		// Example: totalCount 25 and pageSize 10 give 3 pages, so setPageNo(5) stores 3 and
		// setPageNo(0) stores 1. With pageSize 0 and totalCount unset the limit is
		// Integer.MAX_VALUE, so any positive page number is kept.
		int totalPageCount = getTotalPageCounts();
		if (pageNo > totalPageCount) {
			pageNo = totalPageCount;
		}
		if (pageNo <= 0) {
			pageNo = 1;
		}
		this.pageNo = pageNo;
	}

	/**
	 * 根据整个结果集的数据计算总页数
	 * 
	 * @return 总页数
	 */
	public int getTotalPageCounts() {
		// A pageSize of zero or less means no paging: one page if the total is known, otherwise a
		// very large count so the client can still offer a next page.
		if (pageSize <= 0) {
			if(getTotalCount()==Integer.MAX_VALUE)//如果总记录数没有设置
				return Integer.MAX_VALUE;//那么返回极大值，表示在前台可以有下一页按钮
			else
				return 1;
		}
		// Example: 25 / 10 = 2 with remainder 5, giving 3 pages; 20 / 10 gives exactly 2; 0
		// records gives count 0, which is reported as 1 page.
		int count = getTotalCount() / pageSize;
		if (count == 0) {
			return 1;
		} else {
			return getTotalCount() % pageSize > 0 ? count + 1 : count;
		}
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	private String toTemplateXml(){
		
		String xml = DOMTool.domToString(getTemplate());
		
		return xml;
	}
	
	private String toDataXml(){
		String xml = DOMTool.domToString(getDataObjs());
		return xml;
	}
	
	/**
	 * The template XML comes first and the data XML is appended straight after it, so the result
	 * holds two root-level fragments.
	 */
	private String toXML(){
		String xml = toTemplateXml();
		xml = xml.concat(toDataXml());
		return xml;
	}
	
	/**
	 * 在原有DSXML的基础上增加数据窗体名称
	 * @param dwName 数据窗体名称
	 */
	public String toDWXml(String dwName) {
		// Serializes template plus data, then tags the first dataObjs element with the window name
		// and this store's id.
		String xml = toXML();
		String dwID = String.valueOf(getId());
		xml = formatDWXml(xml,dwName,dwID);
		return xml;
	}
	
	/**
	 * 只取业务数据,加上DW元素
	 * @param dwName
	 */
	public String toDWDataXml(String dwName) {
	    // Same as toDWXml but leaves out the template, so only the row data carries the window
	    // tag.
	    String xml = toDataXml();
		String dwID = String.valueOf(getId());
		xml = formatDWXml(xml,dwName,dwID);
		return xml;
	}
	
	/**
	 * 将 <dataObjs cacheMode="1" countPolicy="3" pageSize="10" pageNo="1" pageCount="1" rsCount="4">
	 * 变成 <dataObjs cacheMode="1" countPolicy="3" pageSize="10" pageNo="1" pageCount="1" rsCount="4"
	 *              dwName="myDw" dwid="2">
	 * @param xml
	 * @param dwName
	 * @param dwID
	 */
	private String formatDWXml(String xml, String dwName, String dwID) {
		// Removes only a declaration written exactly as version 1.0 with no other settings, so the
		// tag search below works on the element text.
		xml = xml.replaceAll("<\\?xml version=\"1.0\"\\?>","");
		// Only the first "<dataObjs" is changed.
		int obsPos = xml.indexOf("<dataObjs");
		int insertPos = xml.indexOf(">",obsPos);
		String s = xml.substring(insertPos-1, insertPos);
		// For a self-closing tag, step back one character so the new attributes go before the
		// slash. Example: <dataObjs a="1"/> becomes <dataObjs a="1" dwName="x" dwid="7"/>.
		if(s.equals("/"))
		    insertPos --;
		String newXml = xml.substring(0, insertPos);
		newXml = newXml.concat(" dwName=\"").concat(dwName).concat("\" dwid=\"").concat(dwID).concat("\"");
		newXml = newXml.concat(xml.substring(insertPos));
		return newXml;
	}
	
	
	/**
	 * Builds a single blank row marked INSERTED, with one empty, unmodified attribute element per
	 * metadata attribute, numbered from 1, for the client to copy when adding rows.
	 */
	protected Node getTemplate() {
		Document document = DOMTool.createNewDocument();
		Element element_templ = DOMTool.createElement(document, "template",null);
		Element element_templDataObj = DOMTool.createAndAppendElement(element_templ,"dataObj",null);
		DOMTool.setAttribute(element_templDataObj,"status","INSERTED");
		DOMTool.setAttribute(element_templDataObj,"index","0");
		DOMTool.setAttribute(element_templDataObj,"selected","false");
		  // If the metadata lookup fails, the length is -1 and the loop adds no attribute
		  // elements.
		  int length = getAttributeslength();
		  for(int i=0;i<length;i++){
			Element element_templAttr = DOMTool.createAndAppendElement(element_templDataObj,"attribute",null);
			DOMTool.setAttribute(element_templAttr,"index",new Integer(i + 1).toString());
			DOMTool.setAttribute(element_templAttr,"value","");
			DOMTool.setAttribute(element_templAttr,"newValue","");
			DOMTool.setAttribute(element_templAttr,"modified","false");		  	
		  }
		  return element_templ;
	}
	
	/**
	 * Unlike getDataObjs, a metadata failure here is printed and reported as -1 instead of being
	 * thrown.
	 */
	private int getAttributeslength(){
		try {
			return getXmlAttributesMetaData().getAttributeArray().length;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Builds the dataObjs element: paging and cache settings as attributes, an optional statistics
	 * block, then one UNCHANGED dataObj per dataset row.
	 */
	public Node getDataObjs() {
		
		Document document = DOMTool.createNewDocument();
		Element element_ds = DOMTool.createElement(document, "dataObjs",null);
		DOMTool.setAttribute(element_ds,"cacheMode", String.valueOf(getCacheMode()));
		DOMTool.setAttribute(element_ds,"countPolicy", String.valueOf(getCountPolicy()));
		DOMTool.setAttribute(element_ds,"rsCount", new Integer(getTotalCount()).toString());
		DOMTool.setAttribute(element_ds,"pageSize", new Integer(pageSize).toString());
		DOMTool.setAttribute(element_ds,"pageNo", new Integer(pageNo).toString());
		DOMTool.setAttribute(element_ds,"pageCount", new Integer(getTotalPageCounts()).toString());
		String value = "";
		AttributesDocument.Attributes attr=null;
		// A metadata failure here is rethrown as a RuntimeException, because both statistics and
		// row output need the attribute definitions.
		try {
			attr = getXmlAttributesMetaData();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("there is an exception occurred when "+
					" fetching AttributesDocument.Attributes instances");
		}
		
		// Statistics are written when page or total column lists are set; each list writes its
		// own subtotal or total elements.
		if (getSumcols() != null || getPageSumcols() != null) {
			Element element_rs = DOMTool.createAndAppendElement(element_ds,"statistics",null);
			
			if (getPageSumcols() != null) {
				// pageSumcols is a comma-separated list of 1-based attribute positions and
				// pageSums a matching list of values. Example: "2,4" with no sums gives subtotals
				// for attrIndex 2 and 4 with value "0", each formatted against attribute array
				// entries 1 and 3.
				String[] subcol = getPageSumcols().split(",");
				String[] subcolvalue = null;
				if (getPageSums() == null) {
					subcolvalue = new String[subcol.length];
					for (int i = 0; i < subcolvalue.length; i++) {
						subcolvalue[i] = "0";
					}
				} else {
					subcolvalue = getPageSums().split(",");
				}

				for (int i = 0; i < subcol.length; i++) {
					Element element_col = DOMTool.createAndAppendElement(element_rs,"subtotal",null);
					DOMTool.setAttribute(element_col,"attrIndex",subcol[i]);
					value = ResponseUtil.formatDat(attr.getAttributeArray(Integer.parseInt(subcol[i]) - 1),subcolvalue[i]);
					DOMTool.setAttribute(element_col,"value",value);
				}
			}
			
			if (getSumcols() != null) {
				// Works like the page subtotals, but writes total elements from sumcols and sums.
				String[] sumcol = getSumcols().split(",");
				String[] sumcolvalue = null;
				if (getSums() == null) {
					sumcolvalue = new String[sumcol.length];
					for (int i = 0; i < sumcolvalue.length; i++) {
						sumcolvalue[i] = "0";
					}
					
				} else
					sumcolvalue = getSums().split(",");
				
				for (int i = 0; i < sumcol.length; i++) {
					Element element_col = DOMTool.createAndAppendElement(element_rs,"total",null);
					DOMTool.setAttribute(element_col,"attrIndex",sumcol[i]);
					value = ResponseUtil.formatDat(attr.getAttributeArray(Integer.parseInt(sumcol[i]) - 1),sumcolvalue[i]);
					DOMTool.setAttribute(element_col,"value",value);
				}
			}
		}
		
       if(getDataSet()!=null){
		  // Rows are 1-based; moveTo places the cursor so that getObject reads this row.
		  for (int i = 1; i <= getDataSet().getRowCount(); i++) {
			  getDataSet().moveTo(i);
			  Element element_rs = DOMTool.createAndAppendElement(element_ds,"dataObj",null);
			  DOMTool.setAttribute(element_rs,"index",new Integer(i).toString());
			  DOMTool.setAttribute(element_rs,"status","UNCHANGED");
			  DOMTool.setAttribute(element_rs,"selected","false");
			  int legth = getAttributeslength();
			  for(int j=0;j<legth;j++){
				  Element element_col = DOMTool.createAndAppendElement(element_rs,"attribute",null);
					// 取出DataSet索引位置，而不是属性数组中的位置
					int dsi = attr.getAttributeArray(j).getIndex().intValue();
					Object obj = getDataSet().getObject(dsi);
					// A null cell becomes an empty string, and empty strings skip formatting; the
					// output index is the array position plus one, not the dataset index.
					value = obj == null? "":obj.toString();
					DOMTool.setAttribute(element_col,"index",new Integer(j + 1).toString());
					if(!"".equals(value))
					  value = ResponseUtil.formatDat(attr.getAttributeArray(j), value);
					DOMTool.setAttribute(element_col,"value", value);
					DOMTool.setAttribute(element_col,"newValue", value);					
					DOMTool.setAttribute(element_col,"modified","false");
					// The formatted value is written as the value, newValue and text content so
					// the client starts with no pending change.
					DOMTool.setNodeValue(element_col,value);		
					
			  }
	      }	
		return element_ds;
       }else
    	return element_ds;
	}

	/**
	 * 更新数据集的某个属性
	 * 
	 * @param rowIndex行号
	 * @param colIndex列号
	 * @param value属性的值，属性值默认为字符串
	 * @throws EAPException
	 */
	public void updateObject(int rowIndex, int colIndex, String value) throws EAPException {

		// Moves the cursor only when it is on a different row; setObject then writes to that
		// current row.
		if (dataset.getCurrentRow() != rowIndex) {
			dataset.moveTo(rowIndex);
		}
		// colIndex是传过来的从1开始的索引
		DataSetMetaData dsMetaData = dataset.getDataSetMetaData();
		// If the dataset has no metadata, it is fetched by datasetName; the column type it gives
		// turns the string value into a typed object.
		if(dsMetaData == null){
			DrmSysManager sysMgr = DrmSysManager.getInstance();
			dsMetaData = sysMgr.getMetaData(datasetName);
		}
		dataset.getDataSetMetaData();
		
		int dataType = dsMetaData.getAttrType(colIndex);
		dataset.setObject(colIndex, DataType.strToObj(value,
				dataType));

	}

	/**
	 * 标记删除一行
	 * 
	 * @param rowIndex
	 */
	public void deleteRow(int rowIndex) {
		// Marks the row for deletion instead of removing it, so a later cancelUpdates can restore
		// it.
		dataset.markDelete(rowIndex);

	}

	/**
	 * 插入一行
	 * @return int 插入行的行号
	 */
	public int insertRow() {

		// Returns the row number that the dataset gives to the new row.
		int newLine = dataset.insertRow();
		return newLine;
	}

	/**
	 * 尚未更新数据库之前，恢复与数据库一致的状态
	 */
	public void cancelUpdates(){
		// Undoes all insert, update and delete marks held by the dataset since its last sync with
		// the database.
		dataset.cancelAllModifys();
	}
	
	/**
	 * 将对象转换为toDataStoreXML
	 * 
	 * @return String
	 */
	public String toDataStoreXML() {
		String temp = "";
		// Builds a dataStore root carrying dsid, a metaData/statistic child with the count and
		// paging values, and then the dataset's own node; it needs a dataset to be set.
		Document document = DOMTool.createNewDocument();
		Element element_tempdataStore = DOMTool.createElement(document, "dataStore",null);
		element_tempdataStore.setAttribute("dsid", id);
		Element element_templ = DOMTool.createAndAppendElement(element_tempdataStore,"metaData",null);
		getStatisticNode(element_templ);
		getDataSet().getDataSetNode(element_tempdataStore);
		return DOMTool.domToString(element_tempdataStore);
	}
	
	/**
	 * Appends rsCount, pageSize and pageNo as child elements of a new statistic element under the
	 * given node and returns that element.
	 */
	private Node getStatisticNode(Node node){
		Element element_templ = DOMTool.createAndAppendElement(node,"statistic",null);
		DOMTool.createAndAppendElement(element_templ,"rsCount",String.valueOf(getTotalCount()));
		DOMTool.createAndAppendElement(element_templ,"pageSize",String.valueOf(getPageSize()));
		DOMTool.createAndAppendElement(element_templ,"pageNo", String.valueOf(getPageNo()));
		
		return element_templ;
	}

	public String getOrdering() {
		return ordering;
	}

	public void setOrdering(String ordering) {
        this.ordering = ordering;
   }

	public String getSumcols() {
		return sumcols;
	}

	public void setSumcols(String sumcols) {
		this.sumcols = sumcols;
	}

	public String getSums() {
		return sums;
	}

	public void setSums(String sums) {
		this.sums = sums;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setXmlAttributesMetaData(AttributesDocument.Attributes attributes) {
		this.newAttributes = attributes;
	}
	
	public AttributesDocument.Attributes getXmlAttributesMetaData() throws Exception {
		// 优先使用已设置的属性定义
		if(newAttributes != null) {
			return newAttributes;
		}
		// 从数据窗体元数据中获得属性
		DataWindowMetaDataMgr mgr = DataWindowMetaDataMgr.getInstance();
		// The casts require the stored metadata to be an XMLDWMetaData backed by a
		// DataWindowDocument; any other type throws ClassCastException.
		XMLDWMetaData xmlMetaData = (XMLDWMetaData)mgr.getDataWindowMetaData(dataWindowMetaDataName);
		// 获得DataWindowDocument.DataWindow对象实例
		DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
		// 获得属性
		return dwBean.getAttributes();
	}

	public String getSql() {
		return sql;
	}

	public String getPageSums() {
		return pageSums;
	}

	public void setPageSums(String pageSums) {
		this.pageSums = pageSums;
	}

	public String getPageSumcols() {
		return pageSumcols;
	}

	public void setPageSumcols(String pageSumcols) {
		this.pageSumcols = pageSumcols;
	}
	
    public String getIsNewSum() {
        return isNewSum;
    }

    public void setIsNewSum(String isNewSum) {
        this.isNewSum = isNewSum;
    }
    
    /**
     * Starts from the configured default; the setter ignores values outside 1 to 3.
     */
    private int cacheMode = DataWindowConfig.cacheMode;
    
    public void setCacheMode(int cacheMode){
    	if(cacheMode>=1 && cacheMode<=3)
    	   this.cacheMode = cacheMode;
    }
    
    public int getCacheMode(){
    	return this.cacheMode;
    }
    
	public boolean isCacheInSession(){
		// Mode 1 keeps the data in the session; mode 3 submits all data.
		if(cacheMode==1)
		    return true;
		return false;
	}
	
	public boolean isSubmitAllData(){
		if(cacheMode==3)
			return true;
		return false;
	}
	
	private int countPolicy = 0;
	public int getCountPolicy() {
		return countPolicy;
	}
	public void setCountPolicy(int countPolicy) {
		// Values outside 0 to 3 are ignored, so the previous policy stays in place; the value is
		// written as the countPolicy attribute of dataObjs.
		if(countPolicy<=3 && countPolicy>=0)
		   this.countPolicy = countPolicy;
	}
	
	private Statement statement;
	
	public void setStatement(Statement statement){
		this.statement = statement;
	}
	
	public Statement getStatement(){
		return this.statement;
	}

	
	/**
	 * Package-visible and "dataset" by default; the two constants list the recognised source
	 * kinds.
	 */
	String dataSourceType = "dataset";
	public static final String DATASOURCETYPE_DATASET = "dataset";
	public static final String DATASOURCETYPE_POJO = "pojo";
	private List pojoList;
	private String pojoName;
	
	public String getDataSourceType() {
		return dataSourceType;
	}
	public void setDataSourceType(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}
	
	
	public List getPojoList() {
		return pojoList;
	}
	public void setPojoList(List pojoList) {
		this.pojoList = pojoList;
	}
	
	public void putPojo(Object pojo){
		// pojoList starts as null, so setPojoList must be called before either putPojo overload.
		pojoList.add(pojo);
	}
	
	public void putPojo(List pojoList){
		this.pojoList.addAll(pojoList);
	}
	
	
	public String getPojoName() {
		return pojoName;
	}
	public void setPojoName(String pojoName) {
		this.pojoName = pojoName;
	}
	
	/**
	 * Created per instance; getContexts returns this live map, so changes made through it affect
	 * the store.
	 */
	private Map context = new HashMap();
	
	/**
	 * get context value
	 * @param key
	 */
	public Object getContext(String key){
		return context.get(key);
	}
	
	public Map getContexts(){
		return context;
	}
	
	public void setContext(String key,Object value){
		context.put(key,value);
	}
	
	public void setContext(Map paras){
		context.putAll(paras);
	}
	
	public void removeContext(String key){
		context.remove(key);
	}
	
	public void removeContexts(){
		context.clear();
	}
	
	/**
	 * Null until set; none of the XML builders here read it.
	 */
	private Map statistics = null;
	
	public Map getStatistics() {
		return statistics;
	}
	
	public void setStatistics(Map statistics){
		this.statistics = statistics;
	}
}
