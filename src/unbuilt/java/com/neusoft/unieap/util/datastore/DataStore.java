/*
 * Holds one page of a ValueDataSet with its paging state, filter, ordering, column sums and an id,
 * and renders it as XML for a DataWindow client. Each new instance takes the next value of a
 * shared counter as its id. Code that later reads the DataWindow name expects the id to be
 * replaced by text of the form name|rest. toDWXml and toDWDataXml build the XML through DOMTool
 * and stamp it with a DataWindow name and the id. toDataStoreXML writes a separate layout with a
 * statistic block. updateObject, insertRow, deleteRow and cancelUpdates change the wrapped data
 * set, and DataStoreTool drives them when an edited page comes back.
 */
package com.neusoft.unieap.util.datastore;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.DataType;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 主要用于数据上的保存,并和前台DataWindow对应.
 */
public class DataStore implements Serializable {

	// 数据值
	private ValueDataSet dataset = null;

	// 数据集的名称
	private String datasetName = null;

	// 每页最大数
	private int pageSize = 0;

	// 当前页码
	private int pageNo = 1;

	// 总记录数
	private int totalCount = -1;

    /**
     * Only stored and returned by its accessors; nothing else in this class reads it.
     */
    private String ordering = null;

	// 前台的过滤器过滤值
	private String filters = null;

	// filters对应的参数列表值
	private Object[] paraValues = null;

	/**
	 * Comma-separated column names, paired by position with the entries of sums in getDataObjs.
	 */
	private String sumcols;

	/**
	 * Comma-separated sum values, one for each entry of sumcols in the same order.
	 */
	private String sums;
	/**
	 * Shared by all instances and only changed inside the constructor's class-level lock.
	 */
	private static long idSeed = Long.MIN_VALUE;
    
	/**
	 * Written as dwid and dsid in the XML; getXmlAttributesMetaData and DataStoreTool take the
	 * text before the first '|' as the DataWindow name.
	 */
	private String id;
    private String msg;
    
	//属性
	private AttributesDocument.Attributes newAttributes = null;
	
    private String sql;
    /**
     * Request context, set and read only through its accessors here.
     */
    private AppContext ctx = null;
    
    public DataStore()
	{
        // The counter is incremented before it is read, so the first instance gets Long.MIN_VALUE
        // + 1. At Long.MAX_VALUE it wraps to Long.MIN_VALUE instead of overflowing.
        long seed;
        synchronized (DataStore.class) {
        if (idSeed == Long.MAX_VALUE)
            idSeed = Long.MIN_VALUE;
        else
            idSeed++;  
        // The value is copied while the lock is held, so two concurrent constructions cannot read
        // the same seed.
        seed = idSeed;
        }
            
		this.id = String.valueOf(seed);
	}
    
    public void setSql(String sql)
    {
        this.sql = sql;
    }

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
    
    /**
     * @param id The id to set.
     */
    public void setId(String id)
    {
        this.id = id;
    }
    /**
     * @return Returns the AppContext.
     */
    public AppContext getAppContext()
    {
        return ctx;
    }
    /**
     * @param ctx The AppContext to set.
     */
    public void setAppContext(AppContext ctx)
    {
        this.ctx = ctx;
    }




	/**
	 * 得到数据集. 如果没有取数,则返回null
	 * 
	 * @return DataSet 数据集
	 */
	public ValueDataSet getDataSet() {
		return dataset;
	}

	/**
	 * 得到当前页码 <BR>
	 * 因为WEB环境的无状态性,所有的状态变量都需要保留, 每次请求DataSource都完全被重置,对象中的值仅仅用来传递参数用.
	 * 
	 * @return pageNo 当前页码
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 得到每页记录最大数目
	 * 
	 * @return pageSize 页大小
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 得到总数
	 * 
	 * @return totalCount 总数
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 设置数据集.
	 * 
	 * @param dataSet
	 *            设置数据集
	 */
	public void setDataSet(ValueDataSet dataSet) {
		this.dataset = dataSet;
	}

	/**
	 * 设置当前页大小.
	 * @param pageSize 当前页大小
	 */
	public void setPageSize(int pageSize) {

		this.pageSize = pageSize;
	}

	/**
	 * 设置总记录数.
	 * @param totalCount 总纪录数
	 */
	public void setTotalCount(int totalCount) {

		this.totalCount = totalCount;
	}

	/**
	 * @return Returns the filters.
	 */
	public String getFilters() {
		return filters;
	}

	/**
	 * 得到过滤器参数值
	 * 
	 * @return 过滤器参数值
	 */
	public Object[] getParaValues() {
		return paraValues;
	}

	/**
	 * 设置过滤器
	 * 
	 * @param filters
	 *            过滤器
	 */
	public void setFilters(String filters) {
		this.filters = filters;
	}

	/**
	 * 设置过滤器参数
	 * 
	 * @param filterParas
	 *            过滤器参数
	 */
	public void setParaValues(Object[] filterParas) {
		this.paraValues = filterParas;
	}

	/**
	 * 设置页码.
	 * 设置的页码若不在范围内,设为最大页码或最小页码.
	 * @param pageNo 页码
	 */
	public void setPageNo(int pageNo) {

		// The clamp depends on totalCount and pageSize, so set those first. For example, 25 rows
		// at 10 per page gives 3 pages: setPageNo(7) stores 3 and setPageNo(0) stores 1.
		int totalPageCount = getTotalPageCounts();

		// 设置的页码若不在范围内,设为最大页码或最小页码.
		if (pageNo > totalPageCount)
			pageNo = totalPageCount;
		// getTotalPageCounts never returns less than 1, so this lower clamp still decides the
		// result for zero or negative input even after the upper clamp.
		if (pageNo <= 0)
			pageNo = 1;
        
            this.pageNo = pageNo;
	}

	/**
	 * Returns 1 when the page size is not positive, or when fewer rows than one full page exist,
	 * including the initial totalCount of -1. Otherwise the count is rounded up: 25 rows at 10 per
	 * page gives 2, plus 1 for the remainder 5, so 3. 30 rows gives exactly 3.
	 */
	protected int getTotalPageCounts() {
		if (pageSize <= 0) {
			return 1;
		}
		
		int count = getTotalCount() / pageSize;
		if (count == 0) return 1;
		
		// 总记录数除以页大小有余数时,页数加一
		return getTotalCount() % pageSize > 0 ? (count + 1) : count;
	}

	/**
	 * 得到数据集名
	 * @return 数据集名
	 */
	public String getDatasetName() {
		return datasetName;
	}

	/**
	 * 设置数据集名
	 * @param datasetName 数据集名
	 */
	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}
    
	 private String toTemplateXml() {
	 		String xml = DOMTool.domToString(getTemplate());
	 		return xml;
	 	}
	    
	    private String toDataXml() {
	        String xml = DOMTool.domToString(getDataObjs());
	        return xml;
	    }
	    
	    /**
	     * Template and data are two separately serialised documents joined as text; formatDWXml
	     * later removes their XML declarations.
	     */
	    private String toXML() {
	        String xml = toTemplateXml();
	        xml = xml.concat(toDataXml());
	        return xml;
	    }
	    /**
	     * 
	     * @param dwName 
	     * @return 	String xml字符
	     */
	    public String toDWXml(String dwName) {
	        // Full form: the empty-row template followed by the current page, whereas toDWDataXml
	        // sends only the page.
	        String xml = toXML();
	        //dsid|dwid 
	        String dwID = String.valueOf(getId());
	        xml = formatDWXml(xml, dwName, dwID);
	        return xml;
	    }
	    /**
	     * 返回DW数据xml字符
	     * @param dwName
	     * @return String
	     */
	    public String toDWDataXml(String dwName) {
	        String xml = toDataXml();
	        String dwID = String.valueOf(getId());
	        xml = formatDWXml(xml, dwName, dwID);
	        return xml;
	    }
	    /**
	     * Removes each exact '<?xml version="1.0"?>' declaration. It then finds '<dataObjs'
	     * searching from index 1 and inserts dwName and dwid attributes at the end of that start
	     * tag.
	     */
	    private String formatDWXml(String xml, String dwName, String dwID) {
	        
	        xml = xml.replaceAll("<\\?xml version=\"1.0\"\\?>", "");

	        int obsPos = xml.indexOf("<dataObjs", 1);
	        int insertPos = xml.indexOf(">", obsPos);
	        // For a self-closing tag such as '<dataObjs .../>' the insert point moves before the
	        // slash, so the tag stays well formed.
	        String s = xml.substring(insertPos - 1, insertPos);
	        if (s.equals("/")) {
	            insertPos = insertPos - 1;
	        }
	        String newXml = xml.substring(1, insertPos);
	        newXml = newXml.concat(" dwName=\"").concat(dwName).concat("\" dwid=\"").concat(dwID).concat("\"");
	        newXml = newXml.concat(xml.substring(insertPos));
	        return newXml;
	    }
		/**
		 * Builds a detached template element holding one INSERTED dataObj at index 0. It gets one
		 * empty, unmodified attribute for each attribute in the metadata named by datasetName,
		 * numbered from 1, so datasetName must be set first.
		 */
		protected Node getTemplate() {

			Document document=DOMTool.createNewDocument();
			
			Element element_templ = DOMTool.createElement(document,"template",null);

			//生成标准的数据集,默认插入行数为0
			Element element_templDataObj = DOMTool.createAndAppendElement(element_templ,"dataObj",null);
	        DOMTool.setAttribute(element_templDataObj,"status","INSERTED");
	        DOMTool.setAttribute(element_templDataObj,"index","0");
	        DOMTool.setAttribute(element_templDataObj,"selected","false");
	        
			//采用原字段数据类型.
			for(int i=0;i<MetaDataManager.getInstance().getDataSetMetaData(datasetName).getAttrCount();i++) {
			    
				Element element_templAttr = DOMTool.createAndAppendElement(element_templDataObj,"attribute",null);
                DOMTool.setAttribute(element_templAttr,"index",new Integer(i+1).toString());
			    DOMTool.setAttribute(element_templAttr,"value","");
			    DOMTool.setAttribute(element_templAttr,"newValue","");
			    DOMTool.setAttribute(element_templAttr,"modified","false");
			}
			
			return element_templ;
		}
		
		/**
		 * Writes the paging figures onto a dataObjs element, then one UNCHANGED dataObj for each
		 * row, with 1-based row and column indexes. value and newValue start equal with modified
		 * false, so the client can tell which cells it changed.
		 */
		public Node getDataObjs() {

			Document document=DOMTool.createNewDocument();
			Element element_ds = DOMTool.createElement(document,"dataObjs",null);
			DOMTool.setAttribute(element_ds,"rsCount",new Integer(this.getTotalCount()).toString());
			DOMTool.setAttribute(element_ds,"pageSize",new Integer(this.pageSize).toString());
			DOMTool.setAttribute(element_ds,"pageNo",new Integer(this.pageNo).toString());
			DOMTool.setAttribute(element_ds,"pageCount",new Integer(this.getTotalPageCounts()).toString());

			// Sums are written only when sumcols is non-empty, sums is set and a data set exists.
			// For example, sumcols 'A,B' with sums '10,20' adds sumcols="A,B", sumcolA="10" and
			// sumcolB="20".
			if(getSumcols()!=null && getSumcols().length()>0 && this.getDataSet()!=null && sums!=null){
				DOMTool.setAttribute(element_ds,"sumcols",this.getSumcols());
				String strs[] = sumcols.split(",");
				String values[] = sums.split(",");
				for(int i=0;i<strs.length;i++){
					DOMTool.setAttribute(element_ds,"sumcol"+strs[i],values[i]+"");
				}
				
			}
			// Without a data set only the element carrying the paging attributes is returned.
			if(this.getDataSet()!=null) {
				for(int i=1;i<=this.getDataSet().getRowCount();i++) {
					// Each row is selected with moveTo before its cells are read with
					// getObject(j+1).
					this.getDataSet().moveTo(i);

					Element element_rs = DOMTool.createAndAppendElement(element_ds,"dataObj",null);
                    DOMTool.setAttribute(element_rs,"index",new Integer(i).toString());
					DOMTool.setAttribute(element_rs,"status","UNCHANGED");
					DOMTool.setAttribute(element_rs,"selected","false");
					for(int j=0;j<this.dataset.getColumnCount();j++) {
						int aa = this.getDataSet().getColumnCount();
						int bb = this.getDataSet().getCurrentRow();
						Element element_col = DOMTool.createAndAppendElement(element_rs,"attribute",null);
						
						Object obj = this.getDataSet().getObject(j+1);
						// A null cell is sent as an empty string.
						String value = (obj==null) ? "" : obj.toString();
                        DOMTool.setAttribute(element_col,"index",new Integer(j+1).toString());
					    DOMTool.setAttribute(element_col,"value",value);
					    DOMTool.setAttribute(element_col,"newValue",value);
					    DOMTool.setAttribute(element_col,"modified","false");
					}
				}
				return element_ds;
			} else {
				return element_ds;
			}
		}
		/**
		 * Goes to the row only when it is not already current. It then converts the text with
		 * DataType.strToObj, using the column type from the data set's metadata, or from
		 * DrmSysManager's metadata for datasetName when the data set has none.
		 */
		public void updateObject(int rowIndex,int colIndex,String value) throws EAPException{
		    //当前行与用户更新行不同时 移动行
		    if (this.dataset.getCurrentRow() != rowIndex) {
		        this.dataset.moveTo(rowIndex);
		    }
		    DataSetMetaData dsMetaData = dataset.getDataSetMetaData();
		    if(dsMetaData == null)
		    {
			    DrmSysManager sysMgr = DrmSysManager.getInstance();
			   	dsMetaData = sysMgr.getMetaData(datasetName);
		    } 
		    dataset.getDataSetMetaData();
		    //获得该字段的数据类型
		   	int dataType = dsMetaData.getAttrType(colIndex);
		    //根据值的数据类型，把value转化成Object
		   	this.dataset.setObject(colIndex,DataType.strToObj(value,dataType));
		}

		public  void deleteRow(int rowIndex){
			this.dataset.markDelete(rowIndex);
		}

    public int insertRow() {
        // DataStoreTool treats the returned index as 1-based, passing it to updateObject and to
        // getDataObj(rowIndex-1).
        int newLine = this.dataset.insertRow();
        return newLine;
    }

		/**
		 * DataStoreTool calls this when applying an update fails, so changes from rows already
		 * applied are undone before the exception is rethrown.
		 */
		public void cancelUpdates()
		{
			dataset.cancelAllModifys();
		}
		/**
		 * Builds a dataStore element carrying the id as dsid and a metaData/statistic block, then
		 * lets the data set append its own node. Unlike getDataObjs, this needs a non-null data
		 * set.
		 */
		public String toDataStoreXML(){
			String temp="";
			Document document=DOMTool.createNewDocument();
			Element element_tempdataStore = DOMTool.createElement(document,"dataStore",null);
            element_tempdataStore.setAttribute("dsid",id);
			Element element_templ = DOMTool.createAndAppendElement(element_tempdataStore,"metaData",null);
			getStatisticNode(element_templ);
			this.getDataSet().getDataSetNode(element_tempdataStore);
			return DOMTool.domToString(element_tempdataStore);
		}
		/**
		 * Writes rsCount, pageSize and pageNo as child elements; unlike getDataObjs, no pageCount
		 * is written.
		 */
		private Node getStatisticNode(Node node) {
			
			Element element_templ = DOMTool.createAndAppendElement(node,"statistic",null);
			
			DOMTool.createAndAppendElement(element_templ,"rsCount",String.valueOf(this.getTotalCount()));
			
			DOMTool.createAndAppendElement(element_templ,"pageSize",String.valueOf(this.getPageSize()));
			
			DOMTool.createAndAppendElement(element_templ,"pageNo",String.valueOf(this.getPageNo()));

		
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
	
    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }
    /**
     * @param msg the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
	public void setXmlAttributesMetaData(AttributesDocument.Attributes newAttributes){
		this.newAttributes=newAttributes;
	}
	/**
	 * Prefers attributes given through setXmlAttributesMetaData. Otherwise it loads the DataWindow
	 * metadata named by the id text before the first '|', so the id must contain a bar.
	 */
	public AttributesDocument.Attributes getXmlAttributesMetaData() throws Exception {
		if(newAttributes!=null){
			return newAttributes;
		}else{
			String storeID = this.getId();
	        String dwName = storeID.substring(0, storeID.indexOf("|"));
	        XMLDWMetaData xmlMetaData = (XMLDWMetaData) DataWindowMetaDataMgr.getInstance().getDataWindowMetaData(dwName);
	        DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
	        return dwBean.getAttributes();
		}
	}

    /**
     * 返回 sql。
     * @return String
     */
    public String getSql() {
        return sql;
    }

}
