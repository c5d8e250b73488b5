/*
 * Builds a data window from the metadata named by the tag, lets the XML in the tag body reshape
 * that metadata, and writes the rendered window into the JSP output. doEndTag drives each request
 * through fixed steps: apply the <modification> element, personalize, localize, work out sum
 * columns, set page, count policy and ordering, then choose how the data store gets its data. It
 * then removes unauthorized columns, puts the store in the session, renders the window, inserts
 * related-window markup and prefixes any web resource markup. The helpers share the metadata bean
 * taken from the window and the IsEmptyOnCreate field, which modifyDW sets and doEndTag reads
 * afterwards.
 */
package com.neusoft.unieap.taglib.datawindow;

import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.comp.datawindow.DataWindowBroker;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.comp.datawindow.render.Renderer;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.comp.individuation.IndividualConfig;
import com.neusoft.unieap.comp.individuation.impl.datawindow.IndividualDataWindow;
import com.neusoft.unieap.comp.resource.WebResourceConfig;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowType;
import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditorType;
import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeadersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.OrderInfoDocument;
import com.neusoft.unieap.datawindow.metadata.xml.TitlesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.UniteColsDocument;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;
import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据窗口标签处理器
 */

public class DataWindowTag extends BodyTagSupport {

    private static final long serialVersionUID = 1L;
    /**
     * Metadata name passed to DataWindowBroker; it is also the prefix of every localization key
     * built below, for example "empDW.datawindow.title" for a window named empDW.
     */
    private String dataWindowName;
    /**
     * Window id handed to DataWindowBroker.newDataWindow; getId and setId below read and write
     * this field.
     */
    private String id = null;
    /**
     * Applied to the data store only when greater than zero, so 0 keeps the store's own page
     * number.
     */
    private int pageNo = 0;
    /**
     * Cleared at the start of each doEndTag and possibly set by modifyDW; when true, doEndTag
     * gives the store an empty data set instead of loading initial data.
     */
    private boolean IsEmptyOnCreate = false;
    /**
     * Name of a request attribute holding a DataStore; when non-empty, that store replaces the one
     * the window created.
     */
    private String customDataStore = null;
    
    /**
     * Starts from the configured default and is reset to it in release; doEndTag copies it onto
     * the data store just before the store goes into the session.
     */
    private int cacheMode = DataWindowConfig.cacheMode;
    /**
     * Passed to the data store unchanged on every doEndTag, including the default 0.
     */
    private int countPolicy = 0;
    
    /**
     * Resource bundle for the localization helpers; when null or blank, internationalDW returns
     * without changing the metadata.
     */
    private String bundle = null;

    public static final String PERCENT_WIDTH = "percentWidth";//百分比布局属性

    public String getDataWindowName() {
        return dataWindowName;
    }

    public void setDataWindowName(String dataWindowName) {
        this.dataWindowName = dataWindowName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
    
    public void setCacheMode(int cache){
    	this.cacheMode = cache;
    }

    public void setCountPolicy(int countPolicy){
    	this.countPolicy = countPolicy;
    }

    public int doEndTag() throws JspException {
    	try {
    		// Every later step changes this window's metadata bean or data store, so the window
    		// must exist before any helper runs.
    		DataWindow dw = DataWindowBroker.newDataWindow(getId(), getDataWindowName());
    		//修改元数据
    		IsEmptyOnCreate = false;
    		// Must run before anything reads dwBean, because it can replace whole sections such as
    		// attributes, filters and data store info, and it sets IsEmptyOnCreate.
    		modifyDW(dw, bodyContent);
    		//对数据窗口进行个性化定制
    		individual(dw);
    		// The helpers that follow write into this same bean, so their changes are what the
    		// render step later reads.
    		XMLDWMetaData xmlMetaData = (XMLDWMetaData) dw.getMetaData();
    		DataWindowDocument.DataWindow dwBean = 
    			((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
    		//根据数据窗口MetaData的ID进行国际化
    		internationalDW(dwBean, getDataWindowName());
    		//根据标签内容或元数据设置合计列
    		setSumCols(dw,bodyContent,dwBean);

    		if (getPageNo() > 0)
    			dw.getDataStore().setPageNo(getPageNo());
    		
    		// setOrder runs after modifyDW and individual so it sees any orderInfo they replaced.
    		dw.getDataStore().setCountPolicy(countPolicy);
    		
    		//set order
    		setOrder(dw); 
    		// The request attribute is cast straight to DataStore; if it is missing, the next call
    		// on ds throws a NullPointerException, which the catch below turns into a
    		// JspException.
    		if (customDataStore != null && !customDataStore.equalsIgnoreCase("")) {
    			DataStore ds = (DataStore) pageContext.getRequest().getAttribute(customDataStore);
    			if (getPageNo() > 0)
    				ds.setPageNo(getPageNo());
    			ds.setDataWindowMetaDataName(getDataWindowName());
    			dw.setDataStore(ds);
    		} else {
    			// IsEmptyOnCreate comes from modifyDW, so it reflects the isEmptyOnCreate
    			// attribute of <modification> when one is given; otherwise it is the false set
    			// before modifyDW.
    			if (!IsEmptyOnCreate) {
    				DataStoreTool storeTool = new DataStoreTool();
    				
    				// Initial data is loaded from the request with only the filters fragment of
    				// the current metadata XML; formatSubXmlBeanTag yields null when the metadata
    				// has no filters element.
    				storeTool.getInitData(
    						dw.getDataStore(), (HttpServletRequest) pageContext.getRequest(),
							this.formatSubXmlBeanTag(((DataWindowDocument)xmlMetaData.getXmlBean()).getDataWindow().xmlText(), "filters"));
    			} else {
    				// Empty-on-create path: page 1, a total of 0 and a fresh data set made from
    				// the dataset name, so no query runs while the window renders.
    				dw.getDataStore().setPageNo(1);
    				dw.getDataStore().setTotalCount(0);
    				ValueDataSet vdsObj = new ValueDataSetImpl(DataSetFactory.createDataSet(dw.getDataStore().getDatasetName()));
    				// Carries the callback name and parameters of the current data set, such as
    				// one set from dataSetAssistant in modifyDW, onto the new empty data set so
    				// later requests can still use them.
    				if(dw.getDataStore().getDataSet()!=null){
    					String callbackname = dw.getDataStore().getDataSet().getCallbackName();
    					Map param = dw.getDataStore().getDataSet().getCallbackParas();
    					vdsObj.setCallback(callbackname,param);
    				}				
    				dw.getDataStore().setDataSet(vdsObj);
    			}
    		}

    		// The store id is prefixed with the metadata id and a '|', for example metadata
    		// "empDW" and store id "7" give "empDW|7"; addDataStoreToSession uses this value as
    		// the session key.
    		String dwname = dw.getMetaData().getID();
    		String storeID = dw.getDataStore().getId();
    		storeID = dwname.concat("|").concat(storeID);
    		dw.getDataStore().setId(storeID);

    		// Yields the 1-based metadata indexes of the columns the data set marks as
    		// unauthorized, or null when there are none.
    		String[] stringArray = getRemoveAttribute(dw.getDataStore());
    		//预处理数组使其升序排列，便于删除
    		doHandlePre(stringArray);
    		// Each removal shifts the later attributes down one place, so every remaining index is
    		// lowered by one. Example: sorted indexes "2","5" remove position 1 first, "5" becomes
    		// "4", then position 3 is removed; the ascending sort above is what keeps this
    		// correct.
    		if (stringArray != null) {
    			for (int i = 0; i < stringArray.length; i++) {
    				if (stringArray[i] == null)
    					break;
    				dwBean.getAttributes()
    					.removeAttribute(Integer.parseInt(stringArray[i]) - 1);
					for (int j = i + 1; j < stringArray.length; j++) {
						stringArray[j] = String.valueOf(Integer.parseInt(stringArray[j]) - 1);
					}
					// The store's attribute metadata is refreshed after each removal so it matches
					// the bean.
					dw.getDataStore().setXmlAttributesMetaData(dwBean.getAttributes());
    			}
    		}

    		dw.getDataStore().setCacheMode(cacheMode);
    		// Stored under the prefixed id set above; a store already in the session under the
    		// same id is overwritten.
    		addDataStoreToSession(dw.getDataStore());
    		Renderer render = dw.render();
    		String result = render.render((HttpServletRequest) pageContext.getRequest());
    		// The body is parsed again here only to find relatedDWs; modifyDW and setSumCols each
    		// parse it on their own as well.
    		if (bodyContent != null) {
    			Document doc = 
    				DOMTool.loadDocumentFromStr(bodyContent.getString(), "UTF-8");
    			Node node_dataWindowModification = 
    				DOMTool.getSingleNode(doc, "modification");
    			//处理数据窗口关联子标记
    			if (DOMTool.containsNode(node_dataWindowModification, "relatedDWs")) {
    				NodeList node_relatedDWlist = 
    					DOMTool.getMultiNodes(node_dataWindowModification, "relatedDW");
    				//设置相关联数据窗口信息
    				//relatedDWs 出入html数据流
    				int index1 = result.indexOf("<dataWindow");
    				int index2 = result.indexOf(">", index1);
    				String substr1 = result.substring(0, index2 + 1);
    				String substr2 = result.substring(index2 + 1);
    				String str_relatedDW = "\n<relatedDWs>";
    				for (int i = 0; i < node_relatedDWlist.getLength(); i++) {
    					Node node = node_relatedDWlist.item(i);
    					String attrIndex = DOMTool.getAttributeValue((Element) node, "attrIndex");
    					String dwName = DOMTool.getAttributeValue((Element) node, "dwName");
                        String filterIndex = DOMTool.getAttributeValue((Element) node, "filterIndex");
                        String filterFunc = DOMTool.getAttributeValue((Element) node, "filterFunc");
                        // filterFunc is written only when it is neither null nor empty. Example:
                        // attrIndex 2, dwName deptDW, filterIndex 1 and no filterFunc give
                        // <relatedDW attrIndex="2" dwName="deptDW" filterIndex="1"/>.
                        if(("").equals(filterFunc) || (filterFunc == null))
                            str_relatedDW = str_relatedDW + "\n<relatedDW attrIndex=\"" + attrIndex + "\" dwName=\"" + dwName + "\" filterIndex=\"" + filterIndex + "\"/> ";
                        else
                            str_relatedDW = str_relatedDW + "\n<relatedDW attrIndex=\"" + attrIndex + "\" dwName=\"" + dwName + "\" filterIndex=\"" + filterIndex + "\" filterFunc=\"" + filterFunc + "\"/> ";
    				}
    				str_relatedDW = str_relatedDW + "\n</relatedDWs>";
    				result = substr1 + str_relatedDW + substr2;
    			}
    		}
    		// getWebResource returns "" when web resources are disabled, so the window markup is
    		// then written alone.
    		ResponseUtils.write(pageContext, this.getWebResource(dw).concat(result));
    		// For stores not cached in the session, the data set's contents are replaced by a new
    		// one built from the dataset name once the output has been written.
    		if(!dw.getDataStore().isCacheInSession()){
    			dw.getDataStore().getDataSet().setDataSet(DataSetFactory.createDataSet(dw.getDataStore().getDatasetName()));
    		}
    		// The rest of the JSP page is processed.
    		return EVAL_PAGE;
    	} catch (Exception e) {
    		// Any failure in the steps above is logged and passed on as a JspException carrying
    		// only the message text.
    		DataStoreDebug.outString("数据窗口标签解析错误!");
    		LogFactory.getLog(SystemConfig.logCatagroy).error( "", e);
    		throw new JspException(e.getMessage());
    	}
    }

    /**
     * 对datawindow的国际化
     */
    private void internationalDW(DataWindowDocument.DataWindow dwBean, String dwName) {
        // Each helper first tries a key built from the window name and then uses the metadata's
        // own text as the key; a null result leaves the value as it was, except for the window
        // title.
        if (getBundle() == null || getBundle().trim().equals(""))
            return;
        internationalDataWindowNode(dwBean, dwName);
        internationalAttributesNode(dwBean, dwName);
        internationalEditorsNode(dwBean, dwName);
        internationalFiltersNode(dwBean, dwName);
    }
    
    /*
     * 国际化 filter
     */
    private void internationalFiltersNode(DataWindowDocument.DataWindow dwBean, String dwName) {
        // Localizes the filters' logicalmean and each filter's title and value, with keys such as
        // "empDW.datawindow.filters.titles.3" for filter index 3.
        if (dwBean.getFilters() == null)
            return;
        FilterDocument.Filter[] fis = dwBean.getFilters().getFilterArray();
        // 国际化logicalmean属性
        String key = new StringBuffer(String.valueOf(getDataWindowName())).append(".datawindow.filters.logicalmean").toString();
        String msg = I18nUtil.getInternationalContent(getBundle(), key, pageContext, null);
        if(msg == null)
        	msg = I18nUtil.getInternationalContent(getBundle(), dwBean.getFilters().getLogicalmean(), pageContext, null);
        if(msg!=null)
            dwBean.getFilters().setLogicalmean(msg);
        for (int i = 0; i < fis.length; i++) {
        	FilterDocument.Filter fi = fis[i];
        	// 国际化Title节点 
        	key = new StringBuffer(String.valueOf(getDataWindowName())).append(".datawindow.filters.titles.").append(fi.getIndex()).toString();
        	msg = I18nUtil.getInternationalContent(getBundle(), key, pageContext, null);
        	if(msg == null)
        		msg = I18nUtil.getInternationalContent(getBundle(), fi.getTitle(), pageContext, null);
        	// Only the setTitle line depends on this check; the value lookup below runs for every
        	// filter whatever happened to the title.
        	if(msg!=null)
        		fi.setTitle(msg);
        		// 国际化Value节点 
        		key = new StringBuffer(String.valueOf(getDataWindowName())).append(".datawindow.filters.values.").append(fi.getIndex()).toString();
        		msg = I18nUtil.getInternationalContent(getBundle(), key, pageContext, null);
        		if(msg == null)
        			msg = I18nUtil.getInternationalContent(getBundle(), fi.getValue(), pageContext, null);
        		if(msg!=null)
        			fi.setValue(msg);
        }
    }

    /**
     * Localizes each editor prompt, keyed by the editor's attrIndex, for example
     * "empDW.datawindow.editors.prompts.2".
     */
    private void internationalEditorsNode(DataWindowDocument.DataWindow dwBean, String dwName) {
        if (dwBean.getEditers() == null)
            return;
        EditerDocument.Editer[] eds = dwBean.getEditers().getEditerArray();
        for (int i = 0; i < eds.length; i++) {
        	EditerDocument.Editer ed = eds[i];
            // 国际化Prompt节点 
            String key = new StringBuffer(String.valueOf(getDataWindowName())).append(".datawindow.editors.prompts.").append(ed.getAttrIndex()).toString();
            String msg = I18nUtil.getInternationalContent(getBundle(), key, pageContext, null);
            if(msg == null)
            	msg = I18nUtil.getInternationalContent(getBundle(), ed.getPrompt(), pageContext, null);
            if(msg!=null)
                ed.setPrompt(msg);
        }
    }

    /**
     * The fallback lookup passes the current title as its last argument, and setTitle is called
     * whatever the result, unlike the other helpers, which only set non-null results.
     */
    private void internationalDataWindowNode(DataWindowDocument.DataWindow dwBean, String dwName) {
    	// 国际化dataWindow节点
    	String key = new StringBuffer(String.valueOf(getDataWindowName())).append(".datawindow.title").toString();
        String msg = I18nUtil.getInternationalContent(getBundle(), key, pageContext, null);
        if(msg == null)
        	msg = I18nUtil.getInternationalContent(getBundle(), dwBean.getTitle(), pageContext, dwBean.getTitle());
        dwBean.setTitle(msg);
    }

    /**
     * Localizes each attribute title, keyed by the attribute index, for example
     * "empDW.datawindow.attributes.titles.4".
     */
    private void internationalAttributesNode(DataWindowDocument.DataWindow dwBean, String dwName) {
        if (dwBean.getAttributes() == null)
            return;
        AttributeDocument.Attribute[] as = dwBean.getAttributes().getAttributeArray();
        for (int i = 0; i < as.length; i++) {
        	AttributeDocument.Attribute ab = as[i];
            // 国际化Title节点 
            String key = new StringBuffer(String.valueOf(getDataWindowName())).append(".datawindow.attributes.titles.").append(ab.getIndex()).toString();
            String msg = I18nUtil.getInternationalContent(getBundle(), key, pageContext, null);
            if(msg == null)
            	msg = I18nUtil.getInternationalContent(getBundle(), ab.getTitle(), pageContext, null);
            if(msg!=null)
                ab.setTitle(msg);
        }
    }

    /**
     * Sorts the numeric strings ascending in place with an exchange sort and writes them back as
     * plain integers, for example ["5","2","9"] becomes ["2","5","9"]. A null array is left alone;
     * a non-numeric or null element throws NumberFormatException.
     */
    private void doHandlePre(String[] stringArray) {
        if(stringArray==null)
            return;
        int[] array = new int[stringArray.length];
        for(int i = 0;i<stringArray.length;i++){
            array[i]=Integer.parseInt(stringArray[i]);
        }
        for(int i = 0;i<stringArray.length;i++){
            for(int j = i+1;j<stringArray.length;j++){
                if(array[i]>array[j]){
                    int temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                }
            }
        }
        for(int i = 0;i<stringArray.length;i++){
            stringArray[i] = String.valueOf(array[i]);
        }
    }
    /**
     * 重置标签数据
     */
    public void release() {
        // Resets name, id, page, count policy and cache mode; bundle, customDataStore and
        // IsEmptyOnCreate keep their values here.
        super.release();
        dataWindowName = null;
        id = null;
        pageNo = 0;
        countPolicy = 0;
        cacheMode = DataWindowConfig.cacheMode;
    }

    protected void addDataStoreToSession(DataStore ds) {
        // String.valueOf turns a null id into the key "null" rather than failing.
        pageContext.getSession().setAttribute(String.valueOf(ds.getId()), ds);
    }

    /**
     * @param dw
     * @param bodyContent
     * 负责解析数据窗口标签里的<modification>子标签内容，同时修改数据窗口元数据
     */
    private void modifyDW(DataWindow dw, BodyContent bodyContent) throws XmlException {
        // With no usable body this returns before the dataset check at the end; with a body that
        // lacks <modification>, only that check runs.
        if (bodyContent == null || !StrTool.isValid(bodyContent.getString()))
            return;
        XMLDWMetaData xmlMetaData = 
            (XMLDWMetaData) dw.getMetaData();
        DataWindowDocument.DataWindow dwBean = 
            ((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
        Document doc = 
            DOMTool.loadDocumentFromStr(bodyContent.getString(), "UTF-8");
        
        Node node_dataWindowModification = 
            DOMTool.getSingleNode(doc, "modification");
        // Tag attributes are applied first, and IsEmptyOnCreate is read from the bean afterwards,
        // so an isEmptyOnCreate attribute on <modification> overrides the metadata value.
        if(node_dataWindowModification != null){
	        //设置DataWindow的属性
	        updateDWAttribute(dwBean, node_dataWindowModification);
	        //设置EmptyOnCreate
	        IsEmptyOnCreate = dwBean.getIsEmptyOnCreate();
	        
	        // Each child section found replaces the matching section of the bean as a whole.
	        // formatXmlTag re-roots the serialized node under the metadata namespace so the
	        // XMLBeans factory can parse it; dataStoreInfo also renames the store's dataset.
	        if (DOMTool.containsNode(node_dataWindowModification, "dataStoreInfo")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "dataStoreInfo");
	            DataStoreInfoDocument.DataStoreInfo newDataStoreInfo = 
	                DataStoreInfoDocument.Factory.parse(formatXmlTag(dsNode, "dataStoreInfo")).getDataStoreInfo();
	            dwBean.setDataStoreInfo(newDataStoreInfo);
	            dw.getDataStore().setDatasetName(newDataStoreInfo.getDataStoreName());}
	        // Read from the element's first text child; 0 keeps the store's page size, and
	        // non-numeric text throws NumberFormatException.
	        if (DOMTool.containsNode(node_dataWindowModification, "pageSize")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "pageSize");
	            int pageSize = 
	                Integer.parseInt(dsNode.getFirstChild().getNodeValue());
	            if (pageSize != 0)
	                dw.getDataStore().setPageSize(pageSize);}
	        if (DOMTool.containsNode(node_dataWindowModification, "orderInfo")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "orderInfo");
	            OrderInfoDocument.OrderInfo newOrderInfo = 
	                OrderInfoDocument.Factory.parse(formatXmlTag(dsNode, "orderInfo")).getOrderInfo();
	            dwBean.setOrderInfo(newOrderInfo);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "attributes")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "attributes");
	            AttributesDocument.Attributes newAttributes = 
	                AttributesDocument.Factory.parse(formatXmlTag(dsNode, "attributes")).getAttributes();
	            // Attributes also go to the data store so its attribute metadata matches the bean.
	            dwBean.setAttributes(newAttributes);
	            dw.getDataStore().setXmlAttributesMetaData(newAttributes);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "editers")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "editers");
	            EditersDocument.Editers newEditers = 
	                EditersDocument.Factory.parse(formatXmlTag(dsNode, "editers")).getEditers();
	            dwBean.setEditers(newEditers);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "titles")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "titles");
	            TitlesDocument.Titles newTitles = 
	                TitlesDocument.Factory.parse(formatXmlTag(dsNode, "titles")).getTitles();
	            dwBean.setTitles(newTitles);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "headers")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "headers");
	            HeadersDocument.Headers newHeaders = 
	                HeadersDocument.Factory.parse(formatXmlTag(dsNode, "headers")).getHeaders();
	            dwBean.setHeaders(newHeaders);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "filters")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "filters");
	            FiltersDocument.Filters newFilters = 
	                FiltersDocument.Factory.parse(formatXmlTag(dsNode, "filters")).getFilters();
	            dwBean.setFilters(newFilters);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "buttons")) {
	            Node dsNode =
	                DOMTool.getSingleNode(node_dataWindowModification, "buttons");
	            /**
	             * 增加buttons的鉴权标记
	             */
	            HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
	            // The buttons section is rebuilt rather than copied: classic="true" is kept, and
	            // each button element is copied unless its permission check hides it.
	            StringBuffer buf = new StringBuffer("<buttons");
	            if("true".equals(DOMTool.getAttributeValue((Element)dsNode, "classic"))){
	                buf.append(" classic=\"true\"");
	            }
	            buf.append(">");
	            NodeList dsNodes = DOMTool.getMultiNodes(dsNode, "button");
	            for(int i=0;i<dsNodes.getLength();i++){
	                Node btNode = dsNodes.item(i);
	                if(btNode instanceof Element){
	                    String securityid = 
	                        DOMTool.getAttributeValue((Element)btNode, "securityid");
	                    // Only buttons with a non-empty securityid are checked; the resource id is
	                    // the servlet path, a colon and the securityid, for example
	                    // "/emp/list.jsp:save".
	                    if(securityid.length()>0){
	                        boolean show = true;
	                        String resourceID = hsr.getServletPath() + ":" + securityid;
	                        // With organizations enabled, the authority types are reduced to one
	                        // permission: "writely" wins at once, "readonly" beats "hidden", and
	                        // with none of these it stays "disabled". Example:
	                        // ["hidden","readonly"] gives readonly; an empty array gives disabled.
	                        if (OrgnizationConfig.isEnabled) {
	                            String[] authorityType = SecurityFactory
	                                    .getInstance()
	                                    .getAuthorityManager()
	                                    .getAuthorityType(resourceID,
	                                            "page");
	                            String permission = "disabled";
	                            for (int j = 0; j < authorityType.length; j++) {
	                                if (authorityType[j]
	                                        .equalsIgnoreCase("writely")) {
	                                    permission = "writely";
	                                    break;
	                                } else if (authorityType[j]
	                                        .equalsIgnoreCase("readonly")) {
	                                    permission = "readonly";
	                                } else if (authorityType[j]
	                                        .equalsIgnoreCase("hidden")
	                                        && !permission
	                                                .equalsIgnoreCase("readonly")) {
	                                    permission = "hidden";
	                                }
	                            }
	                            // disabled and hidden both drop the button, readonly keeps it with
	                            // disabled="true", and writely keeps it unchanged.
	                            if (permission.equals("disabled"))
	                                show = false;
	                            else if (permission.equals("readonly"))
	                                DOMTool.setAttribute((Element)btNode, "disabled", "true");
	                            else if (permission.equals("hidden"))
	                                show = false;
	                        } else {
	                            // Otherwise the page resource adapter supplies the role
	                            // permission; null keeps the button as written, and the ids
	                            // disabled, readonly and hidden act as in the branch above.
	                            Permission element = SecurityFactory
	                                    .getInstance()
	                                    .getResourceAdapterFactory()
	                                    .getAdapter("page")
	                                    .getRoleUsingPermission(resourceID);
	                            if (element != null) {
	                                if (element.getID().equals("disabled")) {//设为不可见
	                                    show = false;
	                                } else if (element.getID().equals("readonly")) {//设为只读
	                                    DOMTool.setAttribute((Element)btNode,
	                                            "disabled",
	                                            "true"); 
	                                } else if (element.getID().equals("hidden")) {
	                                    show = false;
	                                }
	                            }
	                        }
	                        if(!show){
	                            continue;
	                        }
	                    }
	                    // Only the text after the first '>' of the serialized button is appended,
	                    // so whatever precedes that character in the DOMTool output is left out.
	                    String s = DOMTool.domToString(btNode);
	                    buf.append(s.substring(s.indexOf(">")+1));
	                }
	            }
	            buf.append("</buttons>");
	            ButtonsDocument.Buttons newButtons =
	                ButtonsDocument.Factory.parse(formatXmlTag(buf.toString(), "buttons")).getButtons();
	            dwBean.setButtons(newButtons);
	        }
	        if (DOMTool.containsNode(node_dataWindowModification, "uniteCols")) {
	            Node dsNode = 
	                DOMTool.getSingleNode(node_dataWindowModification, "uniteCols");
	            UniteColsDocument.UniteCols newUniteCols = 
	                UniteColsDocument.Factory.parse(formatXmlTag(dsNode, "uniteCols")).getUniteCols();
	            dwBean.setUniteCols(newUniteCols);
	        }
	        //设置数据集回调
	        if (DOMTool.containsNode(node_dataWindowModification,
	                "dataSetAssistant")) {
	            Node node_dsa = DOMTool.getSingleNode(
	                    node_dataWindowModification, "dataSetAssistant");
	            String EAPCallBackName = DOMTool.getAttributeValue(
	                    (Element) node_dsa, "className");
	            // Parameters are collected as key/value pairs; a repeated key keeps the last
	            // value. The store gets a new data set with this callback only when there is a
	            // class name or at least one parameter.
	            HashMap EAPCallbackParas = new HashMap();
	            NodeList nl = DOMTool.getMultiNodes(node_dsa, "parameter");
	            if (nl.getLength() != 0 || EAPCallBackName != null) {
	                for (int i = 0; i < nl.getLength(); i++) {
	                    Element element_parameter = (Element) nl.item(i);
	                    String key = DOMTool.getAttributeValue(element_parameter,"key");
	                    String value = DOMTool.getAttributeValue(element_parameter,"value");
	                    EAPCallbackParas.put(key, value);
	                }
	                ValueDataSet vds = new ValueDataSetImpl();
	                vds.setCallback(EAPCallBackName, EAPCallbackParas);//设置callback路径,以及带入回调函数的参数以供回调使用
	                dw.getDataStore().setDataSet(vds);
	            }
	        }
        }
        try {
            // Checks that the dataset named by the final dataStoreInfo has attribute metadata; if
            // not, an IllegalArgumentException with localized text is logged and rethrown, and
            // doEndTag turns it into a JspException.
            String dataset = dwBean.getDataStoreInfo().getDataStoreName();
            if(MetaDataManager.getInstance().getDataSetMetaData(dataset).getAttributes()== null){
                throw new IllegalArgumentException(
                        "dataStoreInfo" + 
                        I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.datawindow.DataWindowTag.modifyDW1") + 
                        dataset + 
                        I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.datawindow.DataWindowTag.modifyDW2") + 
                        "metaData," + 
                        I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.datawindow.DataWindowTag.modifyDW3"));
            }
        } catch (IllegalArgumentException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error( "", e);
            throw e;
        }
    }

    /**
     * Runs only when personalization is switched on, after modifyDW, so it works on the modified
     * window. The window goes into the context under "datawindow", and the resource URL is the
     * servlet path, a colon and the metadata id.
     */
    private void individual(DataWindow dw) {
        if (!IndividualConfig.isNeedIndividual)
            return;
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        Individual individual = new IndividualDataWindow();
        AppContext context = individual.getAppContext(request);
        context.setProperty("datawindow", dw);
        String resourceURL = request.getServletPath().concat(":").concat(dw.getMetaData().getID());
        individual.getIndividuation(context, "DATAWINDOW", resourceURL);
    }

    /**
     * 获得dataWindow所使用的所有JavaScript和Css文件路径，写到HTML页面上
     * 
     * @param dw
     * @return
     */
    private String getWebResource(DataWindow dw) {
        // Collects component style names into a set, so each one is added once, and asks
        // WebResourceConfig for the matching markup. Types containing "_EDIT" after their first
        // character use each attribute's style; types starting with "QUERY" use each filter's
        // style, if there are filters; any other type passes an empty set.
        if (!WebResourceConfig.getInstance().getState())
            return "";
        Set set = new HashSet();
        String tcname = null;
        XMLDWMetaData xmlMetaData = (XMLDWMetaData) dw.getMetaData();
        DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
        String type = dwBean.getType().toString();
        if (type.indexOf("_EDIT") > 0) {
            AttributesDocument.Attributes attr = dwBean.getAttributes();
            for (int i = 0; i < attr.sizeOfAttributeArray(); i++) {
                tcname = attr.getAttributeArray(i).getStyle().toString();
                WebResourceConfig.getInstance().addComponent(tcname, (HttpServletRequest) pageContext.getRequest(), set);
            }
        } else if (type.startsWith("QUERY")) {
        	FiltersDocument.Filters filter = dwBean.getFilters();
        	if(filter!=null){
	            for (int i = 0; i < filter.sizeOfFilterArray(); i++) {
	                tcname = filter.getFilterArray(i).getStyle().toString();
	                WebResourceConfig.getInstance().addComponent(tcname, (HttpServletRequest) pageContext.getRequest(), set);
	            }
            }
        }
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        return WebResourceConfig.getInstance().getWebResource(request, set);
    }

    /**
     * Overwrites the unauthorized attribute names in the array from the data set with their
     * metadata indexes as strings, and returns null when that array is null.
     */
    private String[] getRemoveAttribute(DataStore store){
        String[] removeArray = null;
        removeArray = store.getDataSet().getDataSet().getUnAuthorizedAttrs();
        if(removeArray==null)
            return null;
        for(int i = 0;i<removeArray.length;i++){
            removeArray[i] = String.valueOf(store.getDataSet().getDataSetMetaData().
                    getAttributes().getAttribute(removeArray[i]).getIndex());
        }
        return removeArray;
    }

    private String formatXmlTag(Node dsNode, String tagName) {
        return formatXmlTag(DOMTool.domToString(dsNode), tagName);
    }

    /**
     * Keeps everything in xmlStr after the first "<tag" and puts "<tag", the schema and metadata
     * namespace declarations in front of it. Example: "<filters a=\"1\">...</filters>" becomes
     * "<filters" plus the declarations followed by " a=\"1\">...</filters>", so the element's own
     * attributes and content stay.
     */
    private String formatXmlTag(String xmlStr, String tagName) {
        String newxml = "<"+tagName+" ";
        newxml += " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" ";
        newxml += xmlStr.substring(xmlStr.indexOf("<" + tagName) + ("<" + tagName).length());
        return newxml;
    }

    /**
     * Cuts from the first "<tag" to the end of the first "tag>" after that start tag. Both markers have the same
     * length, so the end offset lands just past that '>'. The namespace declarations are then
     * stripped. Returns null when either marker is missing or "<tag" sits at position 0.
     */
    private String formatSubXmlBeanTag(String xmlStr, String tagName) {
    	if( (xmlStr.indexOf("<" + tagName)>0 ) && (xmlStr.indexOf(tagName + ">")>0)){
	        int start = xmlStr.indexOf("<" + tagName);
	        String newxml = xmlStr.substring(start,
	                xmlStr.indexOf(tagName + ">", xmlStr.indexOf(">", start) + 1) + ("<" + tagName).length());
	        // Takes out the same declaration text that formatXmlTag adds, so the fragment sent to
	        // DataStoreTool has no namespace attributes in that form.
	        newxml = StrTool.replace(newxml, "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\"", "");
	        return newxml;
    	}
    	else
    		return null;
    }

    /**
     * 根据modification节点的属性修改数据窗口属性
     * @param dwBean
     * @param modification
     */
    private void updateDWAttribute(DataWindowDocument.DataWindow dwBean, Node modification) {
        // Each attribute of the <modification> element whose name matches overwrites one bean
        // field, and any other name is ignored. The window sizes go through Long.valueOf, so
        // non-numeric text throws NumberFormatException. Boolean.valueOf makes anything other than
        // a case-insensitive "true" into false.
        NamedNodeMap attributes = modification.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            String attName = attr.getName();
            String attValue = attr.getValue();
            if (attName.equals("type"))
                dwBean.setType(DataWindowType.Enum.forString(attValue));
            if (attName.equals("title"))
                dwBean.setTitle(attValue);
            if (attName.equals("width"))
                dwBean.setWidth(attValue);
            if (attName.equals("height"))
                dwBean.setHeight(attValue);
            if (attName.equals("popWinWidth"))
                dwBean.setPopWinWidth(BigInteger.valueOf(Long.valueOf(attValue)));
            if (attName.equals("popWinHeight"))
                dwBean.setPopWinHeight(BigInteger.valueOf(Long.valueOf(attValue)));
            if (attName.equals("queryWinWidth"))
                dwBean.setQueryWinWidth(BigInteger.valueOf(Long.valueOf(attValue)));
            if (attName.equals("queryWinHeight"))
                dwBean.setQueryWinHeight(BigInteger.valueOf(Long.valueOf(attValue)));
            if (attName.equals("isAutoRemove"))
                dwBean.setIsAutoRemove(Boolean.valueOf(attValue));
            if (attName.equals("isEmptyOnCreate"))
                dwBean.setIsEmptyOnCreate(Boolean.valueOf(attValue));
            if (attName.equals("editor"))
                dwBean.setEditor(EditorType.Enum.forString(attValue));
        }
    }
    
    /**
     * Prints a sample fragment and a button built with the generated XMLBeans classes; it does not
     * use the tag.
     */
    public static void main(String[] args) {
        String s = "<xml-fragment dataStoreName=\"emp\"/>";
        String s2 = "<xml-fragment  xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\"><xml-fragment type=\"custom\" onclick=\"alert('ok')\" value=\"click\"/></xml-fragment>";
        
        
        String s3 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><buttons xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" xsi:noNamespaceSchemaLocation=\"dataWindow.xsd\"><button type=\"custom\" onclick=\"alert('ok')\" value=\"click\"/></buttons>";

        System.out.println(s);
        DataWindowDocument dwdoc = DataWindowDocument.Factory.newInstance();
        DataWindowDocument.DataWindow newdw = dwdoc.addNewDataWindow();
        ButtonsDocument.Buttons newbtns = newdw.addNewButtons();
        ButtonDocument.Button newbtn = newbtns.addNewButton();
        newbtn.setValue("click");
        newbtn.setOnclick("alert('ok')");
        
        
        System.out.println(newbtn.toString());
        System.out.println(newbtns.toString());
    }

    /**
     * Joins only the direct text and CDATA children of node, for example "<a>x<b>y</b>z</a>" gives
     * "xz"; a null node gives "".
     */
    private static String getNodeText(Node node) {
        String strRet = "";
        if (node != null) {
            NodeList children = node.getChildNodes();
            Node item;

            for (int i = 0; i < children.getLength(); i++) {
                item = children.item(i);

                switch (item.getNodeType()) {
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    strRet += item.getNodeValue();

                    break;
                }
            }
        }
        return strRet;
    }

	public String getCustomDataStore() {
		return customDataStore;
	}

	public void setCustomDataStore(String customDataStore) {
		this.customDataStore = customDataStore;
	}
	/**
	 * 功能描述：修改数据窗口的排序方式
	 * @param dw
	 */
	private void setOrder(DataWindow dw){
		// No orderInfo clears ordering. The order value "none" clears it, "ascending" gives
		// "[name]  ", and any other value adds DESC. Without SQL on the store, attrIndex is turned
		// into the attribute name, so index 3 named salary, sorted descending, gives "[salary]
		// DESC "; with SQL the index itself is used, such as "[3]  ".
		XMLDWMetaData xmlMetaData = (XMLDWMetaData) dw.getMetaData();
		DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean()).getDataWindow();
		OrderInfoDocument.OrderInfo info = dwBean.getOrderInfo();
		DataStore ds = dw.getDataStore();
   		if(info == null){
    		ds.setOrdering(null);
    		return ;
    	}
		
		String order = info.getOrder().toString();
		String attrname = info.getAttrIndex().toString();
		
    	if(ds.getSql() == null){
    		attrname = 
    			MetaDataManager.getInstance()
    				.getDataSetMetaData(ds.getDatasetName())
    				.getAttrName(Integer.parseInt(attrname));
    	}
    	
		if("none".equalsIgnoreCase(order)){
			ds.setOrdering(null);
		}
		else
			if("ascending".equalsIgnoreCase(order))
				ds.setOrdering("[" + attrname + "]  ");
			else
				ds.setOrdering("[" + attrname + "]  DESC ");
	}
	
    /**
     * 功能描述：根据DataWindow的元数据以及相关的设置更新DataStore之sumcols属性
     * @param dw
     * @param bodyContent
     * @param dwBean
     */
    public void setSumCols(DataWindow dw,BodyContent bodyContent,DataWindowDocument.DataWindow dwBean){
    	// Does nothing when bodyContent is null. An <attribute> in the body counts only if some
    	// <header> has the same attrIndex; its isTotalSumCol and isPageSumCol flags ("true" in any
    	// case) fill comma lists and set isNewSum to "true". Example: index 2 as total and index 4
    	// as both give sumcols "2,4" and pagecols "4". An attribute matching two headers is added
    	// twice.
    	String sumcols = "";
    	String pagecols = "";
    	if(bodyContent!=null){
	        Document doc = 
	            DOMTool.loadDocumentFromStr(bodyContent.getString(), "UTF-8");
	        
	        Node node_dataWindowModification = 
	            DOMTool.getSingleNode(doc, "modification");
	        if (DOMTool.containsNode(node_dataWindowModification, "attribute")) {
	            NodeList node_attributeList = 
	                DOMTool.getMultiNodes(node_dataWindowModification, "attribute");
	            NodeList node_headers = 
	                DOMTool.getMultiNodes(node_dataWindowModification, "header");
	            for (int i = 0; i < node_attributeList.getLength(); i++) {
	                Node node = node_attributeList.item(i);
	                String index = DOMTool.getAttributeValue((Element)node, "index");
	                for(int j=0;j<node_headers.getLength();j++){
	                	Node header = node_headers.item(j);
	                	String attrIndex = DOMTool.getAttributeValue((Element)header, "attrIndex");
	                	if(index.equals(attrIndex)){
	                		String isTotalSumCol = DOMTool.getAttributeValue((Element)node, "isTotalSumCol");
	                		String isPageSumCol = DOMTool.getAttributeValue((Element)node, "isPageSumCol");
			                if(isTotalSumCol.toLowerCase().equals("true")){
			                	if(sumcols.length()>0)
			                		sumcols += ",";
			                	sumcols += DOMTool.getAttributeValue((Element)node, "index");
			                }
			                if(isPageSumCol.toLowerCase().equals("true")){
			                	if(pagecols.length()>0)
			                		pagecols += ",";
			                	pagecols += DOMTool.getAttributeValue((Element)node, "index");
			                }
	                	}
	                }
	            }
	            if((sumcols.length() > 0) || (pagecols.length() > 0)){
	            	dw.getDataStore().setIsNewSum("true");
	            }
	        }
	        // If the body gave no sum columns, the metadata headers with isSumcol fill both lists
	        // with the same indexes, for example headers 1 and 3 give "1,3" in each, and isNewSum
	        // becomes "false".
	        if(sumcols.length()==0&&pagecols.length()==0){
		        HeadersDocument.Headers sr = dwBean.getHeaders();
		        HeaderDocument.Header[] her = sr.getHeaderArray();
		        for (int i = 0; i < her.length; i++) {
		                if(her[i].getIsSumcol()){
		                	// Checking only sumcols is enough because in this branch both lists
		                	// always grow together.
		                	if(sumcols.length()>0){
			                	sumcols += ",";
			                	pagecols += ",";
		                	}
		                	sumcols += her[i].getAttrIndex().intValue();
		                	pagecols += her[i].getAttrIndex().intValue();
		                }
		        }
		        if(sumcols.length() > 0){
		        	dw.getDataStore().setIsNewSum("false");
		        }
	        }
			// Each list is passed to the store only when it is non-empty, so an empty result
			// leaves the store's existing values unchanged.
			if(sumcols.length()>0){
				dw.getDataStore().setSumcols(sumcols);
			}
			if(pagecols.length()>0){
            	dw.getDataStore().setPageSumcols(pagecols);
            }
        }
    }

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
