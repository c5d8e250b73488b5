/*
 * Renders a data window as a JSP body tag. In doEndTag it loads the window definition by name and
 * applies XML overrides from the tag body to its XMLBeans metadata. It then picks where the rows
 * come from, removes attributes the dataset marks as unauthorized, and stores the data store in
 * the session under "windowID|storeID". Finally it renders the window and writes the markup to the
 * page. modifyDW runs first because it can replace headers, filters, the dataset name and the
 * callback dataset used by later steps. The IsEmptyOnCreate field and the PERCENT_WIDTH request
 * attribute carry results from modifyDW and updateDWAttribute back to doEndTag.
 */
package com.neusoft.unieap.taglib.datawindow;

import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.comp.datawindow.DataWindowBroker;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.comp.datawindow.render.Renderer;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowType;
import com.neusoft.unieap.datawindow.metadata.xml.EditersDocument;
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
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.DataStoreTool;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;
import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataWindowTag extends BodyTagSupport {
	/**
	 * Name passed to DataWindowBroker.newDataWindow to load the window definition.
	 */
	private String dataWindowName;

    /**
     * Reset to false at the start of each doEndTag and set by modifyDW from the merged metadata;
     * true makes doEndTag skip the initial data load and show an empty first page.
     */
    private boolean IsEmptyOnCreate = false;
    
    /**
     * Name of a session attribute that holds a ready-made DataStore; when set and non-empty, it
     * replaces the normal data load and is removed from the session after use.
     */
    private String customDataStore = null;
    
    /**
     * 
     * GertDataWindowName:
     *
     * @return        String.
     */
    public String getDataWindowName() {
        return dataWindowName;
    }

    /**
     * 
     * Sets the data window name.
     * 
     * @param dataWindowName
     *            The dataWindowName to set.
     */
    public void setDataWindowName(String dataWindowName) {
        this.dataWindowName = dataWindowName;
    }

    private String pageNo;

    /**
     * 
     * GetPageNo:
     *
     * @return        String.
     */
    public String getPageNo() {
        return pageNo;
    }

    /**
     * 
     * SetPageNo:
     *
     * @param   pageNo       void.
     */
    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    // 改变标签生成的DW页面大小；
    public final static String PERCENT_WIDTH = "percentWidth";

    /**
     * 
     * DoEndTag:
     * 
     * @return int.
     * @exception JspException
     */

    public int doEndTag() throws JspException {
        // 得到标签的值
        try {
            // 得到DW
            DataWindow dw = DataWindowBroker.newDataWindow(getDataWindowName());

            // 得到修改了DW的Xml
            IsEmptyOnCreate = false;
            // Overrides must be merged before the headers, filters and dataset are read below,
            // since the tag body can replace each of them.
            modifyDW(dw, this.bodyContent);

            XMLDWMetaData xmlMetaData = (XMLDWMetaData) dw.getMetaData();
            DataWindowDocument xmlDoc = (DataWindowDocument) xmlMetaData
                    .getXmlBean();
            DataWindowDocument.DataWindow dwBean = xmlDoc.getDataWindow();
            HeadersDocument.Headers headers = dwBean.getHeaders();
            HeaderDocument.Header[] headerArray = headers.getHeaderArray();
            // Collects the attribute indexes of headers flagged as sum columns into a comma list,
            // e.g. headers with attrIndex 2 and 5 flagged give "2,5"; the store is left untouched
            // when no header is flagged.
            String sumcols = "";
            for (int i = 0; i < headerArray.length; i++) {
                if (headerArray[i].getIsSumcol()) {
                    if (sumcols.length() > 0) {
                        sumcols = sumcols + ",";
                    }
                    sumcols = sumcols + headerArray[i].getAttrIndex().intValue();
                }
            }
            if (sumcols.length() > 0) {
                dw.getDataStore().setSumcols(sumcols);
            }
            // A custom store from the session takes priority over both the filter-driven load and
            // the empty-on-create path.
            if(customDataStore!=null && !customDataStore.equalsIgnoreCase(""))
            {
            	DataStore ds = (DataStore)pageContext.getSession().getAttribute(customDataStore);
            	dw.setDataStore(ds);
                           	
            	// The attribute is removed so the store is used for a single render only.
            	pageContext.getSession().removeAttribute(customDataStore);
            }
            else{
            
	            // IsEmptyOnCreate is assigned only in modifyDW when a modification node exists;
	            // otherwise the field keeps the false it was reset to before modifyDW.
	            if (!IsEmptyOnCreate) {
	                // 得到初始化DW的值
	                DataStoreTool storeTool = new DataStoreTool();
	                // Loads the first data from the request, using the <filters> fragment cut out
	                // of the merged window XML; the fragment is null when the XML has no filters
	                // element.
	                storeTool
	                        .getInitData(
	                                dw.getDataStore(),
	                                (HttpServletRequest) pageContext.getRequest(),
	                                formatSubXmlBeanTag(
	                                        ((DataWindowDocument) xmlMetaData
	                                                .getXmlBean()).getDataWindow()
	                                                .xmlText(), "filters"));
	            } else {
	                // Empty-on-create path: reports page 1 with zero rows instead of querying.
	                dw.getDataStore().setPageNo(1);
	                dw.getDataStore().setTotalCount(0);
	                
	                // Wraps a dataset newly created by name, and copies the callback name and
	                // parameters from any existing dataset so later loads can still reach the
	                // callback.
	                ValueDataSet vdsObj = new ValueDataSetImpl(DataSetFactory.createDataSet(dw.getDataStore().getDatasetName()));
	                if(dw.getDataStore().getDataSet() != null){
	                	String callbackname = dw.getDataStore().getDataSet().getCallbackName();
	                	Map param = dw.getDataStore().getDataSet().getCallbackParas();
	                	vdsObj.setCallback(callbackname,param);
	                }
	                
	                dw.getDataStore().setDataSet(vdsObj);
	            }
            }
            String dwname = dw.getMetaData().getID();
            String storeID = dw.getDataStore().getId();
            // Prefixes the store id with the window id, e.g. window "empDW" and store "s1" give
            // "empDW|s1"; this id is also the session key used by addDataStoreToSession.
            storeID = dwname.concat("|").concat(storeID);
            dw.getDataStore().setId(storeID);
            // Unauthorized attributes come back as 1-based index strings; doHandlePre sorts them
            // ascending so the shifting below stays correct.
            String[] stringArray = getRemoveAttribute(dw.getDataStore());
            doHandlePre(stringArray);
            if (stringArray != null) {
                for (int i = 0; i < stringArray.length
                        && stringArray[i] != null; i++) {
                    // Converts the 1-based index to the 0-based position in the attribute list;
                    // the loop stops at the first null entry.
                    dwBean.getAttributes().removeAttribute(
                            Integer.parseInt(stringArray[i]) - 1);

                    // Each removal shifts later attributes left by one, so all remaining indexes
                    // are decremented; e.g. sorted [2,5] removes position 1, then 5 becomes 4 and
                    // position 3 is removed.
                    for (int j = i + 1; j < stringArray.length; j++) {
                        stringArray[j] = String.valueOf(Integer
                                .parseInt(stringArray[j]) - 1);
                    }
                    // Keeps the data store's attribute metadata in step with the bean after every
                    // removal.
                    dw.getDataStore().setXmlAttributesMetaData(
                            dwBean.getAttributes());
                }
            }
            // Stored before rendering so the session holds the final id and attribute list.
            addDataStoreToSession(dw.getDataStore());

            // 得到Render,生成页面
            Renderer render = dw.render();
            String result = render.render();

            // Set by updateDWAttribute when the modification width contains "%"; the rendered
            // width is replaced instead of the bean width, which only accepts numbers.
            if (pageContext.getRequest().getAttribute(PERCENT_WIDTH) != null) {
                String percentWidth = (String) pageContext.getRequest()
                        .getAttribute(PERCENT_WIDTH);
                // Finds the first width= after "<dataWindow", then its opening and closing quotes;
                // e.g. width="600" becomes width="100%" because the text from the closing quote
                // onward is kept.
                int index = result.indexOf("width=", result
                        .indexOf("<dataWindow"));
                int end = result.indexOf("\"", index);
                int endIndex = result.indexOf("\"", end + 1);
                String oldWidth = result.substring(index, endIndex);
                result = result.substring(0, index) + "width=\"" + percentWidth
                        + result.substring(endIndex);
                // Cleared so a later data window tag in the same request does not inherit the
                // percentage.
                pageContext.getRequest().removeAttribute(PERCENT_WIDTH);
            }

            // Writes the rendered markup to the JSP output through the Struts helper.
            ResponseUtils.write(pageContext, result);

            // When data is not kept in the session, the inner dataset is replaced after output by
            // one newly created from DataSetFactory, so the stored store no longer holds the
            // rendered rows.
            if (!DataWindowConfig.saveInSession) {
                dw.getDataStore().getDataSet().setDataSet(DataSetFactory
                        .createDataSet(dw.getDataStore().getDatasetName()));
            }
        } catch (Exception e) {
            DataStoreDebug.outString("数据窗口标签解析错误!");
            e.printStackTrace();
            // Only the message is carried into the JspException; the stack trace goes to standard
            // error.
            throw new JspException(e.getMessage());
        }

        // Lets the rest of the page continue after the tag.
        return EVAL_PAGE;
    }

    /**
     * Sorts the index strings ascending in place by numeric value, not by text order, so "10"
     * sorts after "9"; a null array is left as is.
     */
    private void doHandlePre(String[] stringArray) {
        if (stringArray == null)
            return;
        // Parses every entry first; a non-numeric entry throws NumberFormatException, which
        // doEndTag wraps as a JspException.
        int[] array = new int[stringArray.length];
        for (int i = 0; i < stringArray.length; i++)
            array[i] = Integer.parseInt(stringArray[i]);
        for (int i = 0; i < stringArray.length; i++) {
            for (int j = i + 1; j < stringArray.length; j++) {
                if (array[i] > array[j]) {
                    int temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                }
            }
        }
        for (int i = 0; i < stringArray.length; i++)
            stringArray[i] = String.valueOf(array[i]);
    }

    private void swap(int i, int j) {
        int temp = i;
        i = j;
        j = temp;
    }

    /**
     * Clears the window name and node after the base class release.
     */
    public void release() {
        super.release();
        dataWindowName = null;
        node = null;
    }

    /**
     * Keys the store by its id, which doEndTag has already prefixed with the window id.
     */
    protected void addDataStoreToSession(DataStore ds) {
        pageContext.getSession().setAttribute(String.valueOf(ds.getId()), ds);
    }

    private Node node;

    // 修改DW的内容;
    private void modifyDW(DataWindow dw, BodyContent bodyContent)
            throws XmlException {
        // Returns early with no overrides when there is no body or StrTool.isValid rejects its
        // text; in that case the dataset check at the end is skipped too.
        if (bodyContent == null || !StrTool.isValid(bodyContent.getString()))
            return;
        XMLDWMetaData xmlMetaData = (XMLDWMetaData) dw.getMetaData();

        // 定义XmlBeans文档
        DataWindowDocument xmlDoc = (DataWindowDocument) xmlMetaData
                .getXmlBean();
        DataWindowDocument.DataWindow dwBean = xmlDoc.getDataWindow();

        // 获得子标签文档
        Document doc = DOMTool.loadDocumentFromStr(bodyContent.getString(),
                "UTF-8");

        // 得到最顶端nodename="modification"的节点.
        Node node_dataWindowModification = DOMTool.getSingleNode(doc,
                "modification");

        // 通过分析补充的文档,更新XmlBeans文档.
        if (node_dataWindowModification != null) {

            // 修改<dataWindow>下的属性.
            this.updateDWAttribute(dwBean, node_dataWindowModification);

            // 记录创建时是否不加载数据.
            IsEmptyOnCreate = dwBean.getIsEmptyOnCreate();

            if (DOMTool.containsNode(node_dataWindowModification,
                    "dataStoreInfo")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "dataStoreInfo");
                // Each section below follows the same pattern: serialize the DOM node, add the
                // schema namespace with formatXmlTag, parse it with the XMLBeans factory and
                // replace that part of the bean.
                DataStoreInfoDocument.DataStoreInfo dwBean_dataStoreInfo = DataStoreInfoDocument.Factory
                        .parse(formatXmlTag(dsNode, "dataStoreInfo"))
                        .getDataStoreInfo();
                dwBean.setDataStoreInfo(dwBean_dataStoreInfo);

                // The data store's dataset name must follow the new dataStoreInfo, because later
                // loading and the final metadata check use it.
                dw.getDataStore().setDatasetName(
                        dwBean_dataStoreInfo.getDataStoreName());
            }

            // 更新 <pageSize>数据
            if (DOMTool.containsNode(node_dataWindowModification, "pageSize")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "pageSize");
                // Takes the text of the first child; a non-numeric value throws
                // NumberFormatException, and 0 keeps the existing page size.
                int pageSize = Integer.parseInt(dsNode.getFirstChild()
                        .getNodeValue());
                if (pageSize != 0)
                    dw.getDataStore().setPageSize(pageSize);
            }

            // 更新 <orderInfo>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "orderInfo")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "orderInfo");
                OrderInfoDocument.OrderInfo dwBean_orderInfo = OrderInfoDocument.Factory
                        .parse(formatXmlTag(dsNode, "orderInfo")).getOrderInfo();
                dwBean.setOrderInfo(dwBean_orderInfo);
            }

            // 更新 <attributes>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "attributes")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "attributes");
                AttributesDocument.Attributes dwBean_attributes = AttributesDocument.Factory
                        .parse(formatXmlTag(dsNode, "attributes"))
                        .getAttributes();
                dwBean.setAttributes(dwBean_attributes);
                // Attribute metadata is set on both the bean and the data store so rendering and
                // data handling agree.
                dw.getDataStore().setXmlAttributesMetaData(dwBean_attributes);
            }

            // 更新 <editers>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "editers")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "editers");
                EditersDocument.Editers dwBean_editers = EditersDocument.Factory
                        .parse(formatXmlTag(dsNode, "editers")).getEditers();
                dwBean.setEditers(dwBean_editers);
            }

            // 更新 <titles>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "titles")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "titles");
                TitlesDocument.Titles dwBean_titles = TitlesDocument.Factory
                        .parse(formatXmlTag(dsNode, "titles")).getTitles();
                dwBean.setTitles(dwBean_titles);
            }

            // 更新 <headers>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "headers")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "headers");
                HeadersDocument.Headers dwBean_headers = HeadersDocument.Factory
                        .parse(formatXmlTag(dsNode, "headers")).getHeaders();
                dwBean.setHeaders(dwBean_headers);
            }

            // 更新<filters>数据
            if (DOMTool.containsNode(node_dataWindowModification, "filters")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "filters");
                FiltersDocument.Filters dwBean_filters = FiltersDocument.Factory
                        .parse(formatXmlTag(dsNode, "filters")).getFilters();
                dwBean.setFilters(dwBean_filters);
            }
            // 更新 <buttons>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "buttons")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "buttons");
                // 加入权限管理的扩展START
                HttpServletRequest request = (HttpServletRequest) this.pageContext
                        .getRequest();
                // Buttons are filtered in the DOM before parsing, so removed buttons never reach
                // the bean.
                NodeList dsNodes = DOMTool.getMultiNodes(dsNode, "button");

                for (int i = 0; i < dsNodes.getLength(); i++) {
                    Node btNode = dsNodes.item(i);
                    if (btNode instanceof org.w3c.dom.Element) {
                        String securityid = DOMTool.getAttributeValue(
                                (org.w3c.dom.Element) btNode, "securityid");
                        // Only buttons with a non-empty securityid are checked; others are always
                        // kept.
                        if (securityid.length() > 0) {

                            // The permission is looked up through the "page" resource adapter with
                            // a key of servlet path, ":" and securityid, e.g. "/emp.jsp:save".
                            Permission permission = SecurityFactory
                                    .getInstance().getResourceAdapterFactory()
                                    .getAdapter("page")
                                    .getRoleUsingPermission(
                                            request.getServletPath() + ":"
                                                    + securityid);
                            // No permission, "disabled" or "hidden" removes the button; "readonly"
                            // keeps it with disabled="true"; any other permission id keeps it
                            // unchanged.
                            boolean show = false;
                            if (permission != null) {
                                show = true;
                                if (permission.getID().equals("disabled")) {
                                    show = false;
                                } else if (permission.getID().equals("readonly")) {
                                    DOMTool.setAttribute(
                                            (org.w3c.dom.Element) btNode,
                                            "disabled", "true");
                                } else if (permission.getID().equals("hidden")) {
                                    show = false;
                                }
                            }
                            if (!show) {
                                dsNode.removeChild(btNode);
                            }
                        }
                    }
                }
                // 加入权限管理的扩展END

                ButtonsDocument.Buttons dwBean_buttons = ButtonsDocument.Factory
                        .parse(formatXmlTag(dsNode, "buttons")).getButtons();
                dwBean.setButtons(dwBean_buttons);
            }

            // 更新 <uniteCols>数据.
            if (DOMTool.containsNode(node_dataWindowModification, "uniteCols")) {
                Node dsNode = DOMTool.getSingleNode(
                        node_dataWindowModification, "uniteCols");
                UniteColsDocument.UniteCols dwBean_uniteCols = UniteColsDocument.Factory
                        .parse(formatXmlTag(dsNode, "uniteCols"))
                        .getUniteCols();
                dwBean.setUniteCols(dwBean_uniteCols);
            }
            
            if (DOMTool.containsNode(node_dataWindowModification,
                    "dataSetAssistant")) {
               
                Node node_dsa = DOMTool.getSingleNode(
                        node_dataWindowModification, "dataSetAssistant");
                String EAPCallBackName = DOMTool.getAttributeValue(
                        (org.w3c.dom.Element) node_dsa, "className");
                // put parameters in HashMap
                HashMap EAPCallbackParas = new HashMap();
                NodeList nl = DOMTool.getMultiNodes(node_dsa, "parameter");

                // A callback dataset is installed when there is at least one parameter or a
                // non-null class name.
                if (nl.getLength() != 0 || EAPCallBackName != null) {

                    for (int i = 0; i < nl.getLength(); i++) {

                        Element element_parameter = (Element) nl
                                .item(i);

                        String key = DOMTool.getAttributeValue(
                                (org.w3c.dom.Element) element_parameter, "key");
                        String value = DOMTool.getAttributeValue(
                                (org.w3c.dom.Element) element_parameter, "value");
                        // Duplicate keys keep the value of the last parameter.
                        EAPCallbackParas.put(key, value);

                    }
                    // Replaces the data store's dataset with a value dataset that carries only the
                    // callback.
                    ValueDataSet vds = new ValueDataSetImpl();
                    vds.setCallback(EAPCallBackName, EAPCallbackParas);

                    dw.getDataStore().setDataSet(vds);
                }
            }
        }
        
        try {
            // Runs for any non-empty body, with or without a modification element: the configured
            // dataset name must have metadata with attributes, else an IllegalArgumentException
            // with the name is thrown.
            String dataset = dwBean.getDataStoreInfo().getDataStoreName();
            if (MetaDataManager.getInstance().getDataSetMetaData(
                    dataset).getAttributes() == null)
                throw new IllegalArgumentException("dataStoreInfo配置出错,没有找到叫做 '"
                        + dataset + "' 的metaData,请重新配置.");
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            // Rethrown after printing so doEndTag's handler turns it into a JspException.
            throw e1;
        }

    }

    /**
     * Maps each unauthorized attribute name reported by the dataset to its index in the dataset
     * metadata, overwriting the entries of the returned array; returns null when the dataset
     * reports none.
     */
    private String[] getRemoveAttribute(DataStore store) {
        String[] removeArray = (String[]) null;
        removeArray = store.getDataSet().getDataSet().getUnAuthorizedAttrs();
        if (removeArray == null)
            return null;
        for (int i = 0; i < removeArray.length; i++) {
            removeArray[i] = String.valueOf(store.getDataSet().getDataSetMetaData().getAttributes().getAttribute(removeArray[i]).getIndex());
        }
        return removeArray;
    }

    /**
     * Serializes the DOM node to text before rebuilding its start tag.
     */
    private String formatXmlTag(Node dsNode, String tagName) {
        String xmlstr = DOMTool.domToString(dsNode);

        return formatXmlTag(xmlstr, tagName);

    }

    /**
     * Rebuilds the start tag with the XML Schema prefix and the default schema namespace so the
     * XMLBeans factory parses it as the schema element; any text before the first "<tagName", such
     * as an XML declaration, is dropped.
     */
    private String formatXmlTag(String xmlstr, String tagName) {
        String newxml = "<" + tagName + " ";

        newxml = newxml
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                + "xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" ";

        // Keeps everything after the tag name, e.g. <orderInfo by="a"/> becomes <orderInfo
        // xmlns:xsd=... xmlns=... by="a"/>.
        newxml = newxml
                + xmlstr.substring(xmlstr.indexOf("<" + tagName) + ("<" + tagName).length());

        return newxml;
    }

    /**
     * Returns null when "<tagName" or "tagName>" is absent or at position 0. Otherwise it cuts
     * from the first "<tagName" through the end of the first "tagName>" after that start tag, because ("<" +
     * tagName).length() equals the length of "tagName>". The namespace declarations are then
     * stripped.
     */
    private String formatSubXmlBeanTag(String xmlstr, String tagName) {
        String newxml;
        // A match at position 0 is treated like a missing tag, since the element is expected
        // inside the window XML.
        if (xmlstr.indexOf("<" + tagName) <= 0
                || xmlstr.indexOf(tagName + ">") <= 0)
            return null;

        int start = xmlstr.indexOf("<" + tagName);
        // Example: in <dw><filters a="1"><f/></filters></dw> the search skips the start tag, finds
        // "filters>" in the closing tag, and adding the length 8 ends the cut right after
        // "</filters>".
        newxml = xmlstr.substring(start, xmlstr
                .indexOf(tagName + ">", xmlstr.indexOf(">", start) + 1)
                + ("<" + tagName).length());
        // Removes the namespace declarations from the fragment before it is passed to
        // DataStoreTool.getInitData.
        newxml = StrTool
                .replace(
                        newxml,
                        "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                                + "xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\"",
                        "");
        return newxml;
    }

    /**
     * Copies recognized attributes of the given node onto the window bean; attributes with other
     * names are ignored.
     */
    private void updateDWAttribute(DataWindowDocument.DataWindow dwBean,
            Node modification) {
        NamedNodeMap attributes = modification.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            String attName = attr.getName();
            String attValue = attr.getValue();

            if (attName.equals("type"))
                dwBean.setType(DataWindowType.Enum.forString(attValue));

            if (attName.equals("title"))
                dwBean.setTitle(attValue);

            if (attName.equals("width")) {
                // A percentage width is only accepted on a node named "modification" (any case)
                // and goes into the request for doEndTag instead of the bean.
                if (attValue.indexOf("%") != -1
                        && modification.getNodeName().equalsIgnoreCase(
                                "modification")) {
                    pageContext.getRequest().setAttribute(PERCENT_WIDTH,
                            attValue);
                }
                else {
                    // Numeric sizes go through Long.valueOf, so a non-numeric value throws
                    // NumberFormatException out of modifyDW.
                    dwBean.setWidth(BigInteger.valueOf(Long.valueOf(attValue)));
                }
            }
            if (attName.equals("height"))
                dwBean.setHeight(BigInteger.valueOf(Long.valueOf(attValue)));

            if (attName.equals("popWinWidth"))
                dwBean.setPopWinWidth(BigInteger.valueOf(Long
                        .valueOf(attValue)));

            if (attName.equals("popWinHeight"))
                dwBean.setPopWinHeight(BigInteger.valueOf(Long
                        .valueOf(attValue)));

            if (attName.equals("queryWinWidth"))
                dwBean.setQueryWinWidth(BigInteger.valueOf(Long
                        .valueOf(attValue)));

            if (attName.equals("queryWinHeight"))
                dwBean.setQueryWinHeight(BigInteger.valueOf(Long
                        .valueOf(attValue)));

            // Boolean.valueOf gives true only for "true" in any case; any other text sets false.
            if (attName.equals("isAutoRemove"))
                dwBean.setIsAutoRemove(Boolean.valueOf(attValue));
            if (attName.equals("isEmptyOnCreate"))
                dwBean.setIsEmptyOnCreate(Boolean.valueOf(attValue));
        }

    }

    /**
     * Builds a new window document with one button and prints the first sample string, the button
     * and its buttons parent through the XMLBeans toString.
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

    /*
     * 获得节点的值
     */
    private static String getNodeText(Node node) {
        // Returned as is, empty, when the node is null or has no text children.
        String strRet = ""; // 记录节点元素值的内部变量

        // node是否非空
        if (node != null) {
            NodeList children = node.getChildNodes(); // 返回当前节点的子节点集合（包括全部类型的子节点）
            // 循环出当前节点的全部子节点
            for (int i = 0; i < children.getLength(); i++) {
                Node item = children.item(i); // 返回集合中的第i个节点
                switch (item.getNodeType()) {// 判断第i个节点的类型
                case Node.TEXT_NODE: // 文本节点
                case Node.CDATA_SECTION_NODE: // CDATA节点
                    strRet += item.getNodeValue(); // 追加文本节点和CDATA节点值到此函数的返回变量中
                    break;
                default:
                    break;
                }
            }
            return strRet;
        } else
            return strRet;
    }

	/**
	 * @return the customDataStore
	 */
	public String getCustomDataStore() {
		// Name of the session attribute read and then removed by doEndTag.
		return customDataStore;
	}

	/**
	 * @param customDataStore the customDataStore to set
	 */
	public void setCustomDataStore(String customDataStore) {
		this.customDataStore = customDataStore;
	}

	
}
