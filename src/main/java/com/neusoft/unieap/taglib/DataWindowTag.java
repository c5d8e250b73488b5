/*
 * Tag that renders a named data window into the page. doEndTag first takes a DataWindow from the
 * request attribute "dataWindow_"+name. If there is none, makeInitDataWindow builds and runs a
 * query, using metadata changes and request attributes taken from the tag's XML body. It stores
 * the result in the session under a fresh random id and always closes the persistence manager.
 * makeDataWindowDocument then wraps the window's XML node, and makeDataWindowStr writes a
 * placeholder div, hidden id/update/query inputs and the XML. _dw is state shared by these steps,
 * so it must be set before the document and string are built.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.unieap.datawindow.DWMetaDataModification;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.datawindow.DataWindowQuery;
import com.neusoft.unieap.datawindow.impl.DataWindowQueryImpl;
import com.neusoft.unieap.debug.DSARequest;
import com.neusoft.unieap.debug.DataSetAssistant;
import com.neusoft.unieap.plugin.EAPConfig;
import com.neusoft.util.DOMTool;
import com.neusoft.util.StrTool;

import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataWindowTag extends BodyTagSupport {

	private String dataWindowName;

	private DataWindow _dw;

	private Node node;

	public String getDataWindowName() {
		return dataWindowName;
	}

	public void setDataWindowName(String dataWindowName) {
		this.dataWindowName = dataWindowName;
	}

	/**
	 * 初始化DataWindow所用的DataSet数据，由保存在tag的body中的xml数据中获得
	 * 
	 * @param query
	 * @throws JspException
	 */
	protected void initDataSetAssistant(DataWindowQuery query) throws JspException {
		// A missing or blank body means the query runs with no metadata changes and no copied
		// request attributes.
		if (bodyContent == null || !StrTool.isValid(bodyContent.getString())) {
			return;
		}
		// The body is parsed as UTF-8 XML. Only its "modification" element is read here.
		Document doc = DOMTool.loadDocumentFromStr(bodyContent.getString(),"UTF-8");
		Node node_dataWindowModification = DOMTool.getSingleNode(doc,
				"modification");
		try{
			if (node_dataWindowModification != null) {
				query.setDWMetaDataModification(new DWMetaDataModification(node_dataWindowModification));
			}
			DataSetAssistant assistant = query.getDataSetInfo().getDataSetAssistant();
			// A query without an assistant skips the attribute copy.
			if (assistant == null) {
				return;
			}
			
			DSARequest dsaRequest=assistant.getDSARequest();
			
			//取出request中所有的属性，放入dsaRequest中
			Enumeration e=pageContext.getRequest().getAttributeNames();
			while(e.hasMoreElements()){
				String key=e.nextElement().toString();
				dsaRequest.setAttribute(key, pageContext.getRequest().getAttribute(key));
			}
		} catch (Exception e) {
			// Any failure is rethrown as a JspException that keeps the original as its cause.
			throw new JspException(e.getMessage(), e);
		}
	}

	/**
	 * 获得DataWindow
	 * 
	 * @return DataWindow对象
	 * @throws JspException
	 */
	protected DataWindow makeInitDataWindow() throws JspException{
		DBPersistenceManager persistenceManager = OPSysManager.getInstance()
				.getDBPersistenceManager();
		DataWindowQuery query = new DataWindowQueryImpl(persistenceManager,
				this.dataWindowName);
		try {
			initDataSetAssistant(query);
			// Header metadata is checked before the query runs.
			query.getDataWindowMetaData().checkMetaOnHeaders();
			_dw = (DataWindow)query.execute();
			if(_dw==null){
				return null;
			}
			// The session key goes both into the window and into a page attribute named after the
			// window, so later page code can find it.
			_dw.setId(addDataWindowToSession(_dw));
			pageContext.setAttribute(_dw.getDataWindowName(), _dw.getId());
		} catch (OPException e) {
			throw new JspException(e.getMessage(), e);
		} finally {
			// Runs on success, on a null result and on an exception alike.
			if (persistenceManager != null) {
				persistenceManager.close();
			}
		}
		return _dw;
	}

	/**
	 * 生成xml文档
	 * 
	 * @return DataWindowTag标签信息
	 */
	protected Element makeDataWindowDocument() {
		
		Document doc = DOMTool.createNewDocument();
		Element element_xml = DOMTool.createElement(doc,
				"XML", null);
		DOMTool.setAttribute(element_xml, "id", "dwXml_" + dataWindowName);
		// The href is built from the web app name in EAPConfig, not from the request context path.
		DOMTool.setAttribute(element_xml, 
                "href", 
                "/" + EAPConfig.getWebAppName() + "/xsl/unieap/");
		DOMTool.setAttribute(element_xml, "ondatasetcomplete","preDealDW(this);msxslt(this)");
	
		Node node_dw = _dw.getNode(doc);
		DOMTool.appendChild(element_xml, node_dw);

		return element_xml;
	}

	/**
	 * 将Element中的信息转化为String
	 * 
	 * @param elementXml -
	 *            Element信息
	 * @return String - DataWindowTag标签信息
	 */
	protected String makeDataWindowStr(Element elementXml) {
		StringBuffer output = new StringBuffer();
		output.append("<div id=\"dwDiv_").append(this.dataWindowName).append(
				"\"></div>\n");
		output.append("<input type=\"hidden\" id=\"dwid_").append(
				this.dataWindowName).append("\" name=\"dwid_").append(
				this.dataWindowName).append("\" value=\"")
				.append(_dw.getId())
				.append("\" autoRemove=\"").append(
						_dw.getDataWindowMetaData().isAutoRemove()).append(
						"\"/>\n");
		output.append("<input type=\"hidden\" id=\"dwUpdateXml_").append(
				this.dataWindowName).append("\" name=\"dwUpdateXml_").append(
				this.dataWindowName).append("\" value=\"\"/>\n");
		output.append("<input type=\"hidden\" id=\"dwQueryXml_").append(
				this.dataWindowName).append("\" name=\"dwQuery_").append(
				this.dataWindowName).append("\" value=\"\"/>\n");
		String nodeXml = DOMTool.domToString(elementXml);
		// 去掉xml声明
		nodeXml = nodeXml.substring(nodeXml.indexOf("?>")+2);
		
		output.append("<div id=\"dwXmlDiv_").append(this.dataWindowName).append("\">");
		output.append(nodeXml);
		output.append("</div>");
		// Clearing the body keeps the configuration XML from being written into the page as well.
		if (bodyContent != null) {
			bodyContent.clearBody();
		}
		return output.toString();
	}
	
	/**
	 * 1，获取dataWindow
	 * 2，输出dataWindow的html
	 * 
	 */
	public int doEndTag() throws JspException {
		// A window already placed in the request wins. It is not stored in the session again and
		// keeps whatever id it already has.
		DataWindow dw = (DataWindow)(pageContext.getRequest().getAttribute("dataWindow_"+dataWindowName));
		if(dw == null) {
			dw = this.makeInitDataWindow();
		}
		_dw = dw;
		// A query that returns nothing writes no markup at all.
		if (_dw == null) {
			return EVAL_PAGE;
		}
		Element element_xml = this.makeDataWindowDocument();
		ResponseUtils.write(pageContext, this.makeDataWindowStr(element_xml));
		return EVAL_PAGE;
	}

	/**
	 * 重写tag中的release方法，清除所有的标签内容
	 */
	public void release() {
		super.release();
		this.dataWindowName = null;
		this.node = null;
	}

	protected String addDataWindowToSession(DataWindow dw) {
		String dwid = getNewDwid();
		pageContext.getSession().setAttribute(dwid,dw);
		return dwid;
	}
	
	/**
	 * 产生一个新的datawindow的ID
	 * 
	 * @return String - datawindow的ID
	 */
	protected String getNewDwid() {
		boolean isNew = true;
		String dwid;
		do {
			// Ids look like "dwid0.4183...". Each candidate is compared with every session
			// attribute name, and a clash sends the loop round again.
			dwid = "dwid" + Math.random();
			Enumeration e = pageContext.getSession().getAttributeNames();
			while (e.hasMoreElements()) {
				if (dwid.equals(e.nextElement().toString())) {
					isNew = false;
					break;
				}
			}
		} while (!isNew);
		return dwid;
	}

}
