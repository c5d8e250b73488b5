/*
 * Builds an HTML fragment for one XML data window: a placeholder div, three hidden inputs, and a
 * span that holds an XML data island. The island's body is the adapter's metadata XML followed by
 * row data. render() takes its rows from the window's data store and formats them against the
 * metadata attributes. render(ArrayList) builds rows from the caller's String arrays instead.
 * setDataWindow must be called first, since every rendering step reads xmlDW.
 */
package com.neusoft.unieap.comp.datawindow.render.impl;

import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.comp.datawindow.impl.XMLDataWindow;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter;
import com.neusoft.unieap.comp.datawindow.render.Renderer;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument$Attribute;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument$Attributes;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument$DataWindow;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.ResponseUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.struts.util.ResponseUtils;

public class XMLRenderer implements Renderer {
	/**
	 * Set by setDataWindow and null until then, so any render call made before binding throws a
	 * NullPointerException.
	 */
	private XMLDataWindow xmlDW = null;

	/**
	 * The order matters: the begin tag opens the span and XML elements that the end tag closes,
	 * and the data sits between them.
	 */
	public String render() throws EAPException {
		StringBuffer sb = new StringBuffer();
		sb.append(renderBeginTag());
		sb.append(renderData());
		sb.append(renderEndTag());
		return sb.toString();
	}

	/**
	 * Uses the same envelope as render(), but the row data comes from the caller's list instead of
	 * the data store.
	 */
	public String render(ArrayList data) throws EAPException {
		StringBuffer sb = new StringBuffer();
		sb.append(renderBeginTag());
		sb.append(renderData(data));
		sb.append(renderEndTag());
		return sb.toString();
	}

	public void setDataWindow(DataWindow dataWindow) {
		// The cast throws ClassCastException for any DataWindow that is not an XMLDataWindow;
		// RendererManager binds only XMLDataWindow instances.
		this.xmlDW = (XMLDataWindow) dataWindow;
	}

	private String renderBeginTag() throws EAPException {
		StringBuffer sb = new StringBuffer();
		XMLDWMetaData xmlMetaData = (XMLDWMetaData) xmlDW.getMetaData();
		// The metadata id names every generated element: an id of orders gives dwDiv_orders,
		// dwid_orders, dwUpdateXml_orders and so on.
		String metadataID = xmlMetaData.getID();
		DataWindowDocument$DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean())
				.getDataWindow();
		// Both XML hidden fields start empty; only dwid_ carries values, the data store id and the
		// autoRemove flag from the metadata bean.
		sb.append("<div id=\"dwDiv_").append(metadataID).append("\"></div>\n");
		//生成隐含域dwid_xxx
		sb.append("<input type=\"hidden\" id=\"dwid_").append(metadataID)
				.append("\" name=\"dwid_").append(xmlMetaData.getID())
				.append("\" value=\"").append(xmlDW.getDataStore().getId())
				.append("\" autoRemove=\"").append(
						dwBean.getIsAutoRemove()).append("\"/>\n");
		//生成隐含域dwUpdateXml_xxx
		sb.append("<input type=\"hidden\" id=\"dwUpdateXml_").append(metadataID)
				.append("\" name=\"dwUpdateXml_").append(xmlMetaData.getID())
				.append("\" value=\"\"/>\n");
		//生成隐含域dwQueryXml_xxx
		sb.append("<input type=\"hidden\" id=\"dwQueryXml_").append(metadataID)
				.append("\" name=\"dwQueryXml_").append(xmlMetaData.getID())
				.append("\" value=\"\"/>\n");

		//生成XML
		sb.append("<span id=\"dwXmlDiv_").append(xmlMetaData.getID())
				.append("\">\n");
		// The href adds a leading slash only when webAppName is non-empty: app gives
		// /app/unieap/xsl/, and an empty name gives /unieap/xsl/. When the data set completes, the
		// island calls preDealDW and calls msxslt only if preDealDW returns true.
		sb.append(new StringBuffer(
				"<XML id=\"dwXml_").append(xmlMetaData.getID())
				.append("\" href=\"").append(
						SystemConfig.webAppName.equals("") ? "" : "/").append(
						SystemConfig.webAppName).append(
						"/unieap/xsl/\" ondatasetcomplete=\"if(preDealDW(this)) msxslt(this)\">\n")
				.toString());
		
		// The adapter gets the same name and id that went into the hidden fields, and its XML is
		// appended inside the island.
		DataWindowAdapter dwAdapter = new DataWindowAdapter(dwBean);
		dwAdapter.setDWName(metadataID);
		dwAdapter.setDWId(xmlDW.getDataStore().getId());
		sb.append(dwAdapter.toXML());
		return sb.toString();

	}

	private String renderEndTag() throws EAPException {
		StringBuffer sb = new StringBuffer();
		// Closes the elements in reverse order of nesting: dataWindow first, then the XML island
		// and the span opened in renderBeginTag.
		sb.append("</dataWindow>\n");
		sb.append("</XML>\n");
		sb.append("</span>\n");
		return sb.toString();
	}

	/**
	 * 将dataStore的数据render成XML
	 */
	private String renderData() throws EAPException {
		StringBuffer sb = new StringBuffer();
		String dwname = xmlDW.getMetaData().getID();
		// Raw row XML from the data store, named by the metadata id.
		String dataXml = xmlDW.getDataStore().toDWXml(dwname);
		//将数据进行格式化
		try{
			XMLDWMetaData xmlMetaData = (XMLDWMetaData) xmlDW.getMetaData();
			AttributesDocument$Attributes newAttributes = ((DataWindowDocument) xmlMetaData
					.getXmlBean()).getDataWindow().getAttributes();
			// A formatting failure of any kind is printed and swallowed, so the unformatted
			// dataXml from the data store is still emitted.
			dataXml = ResponseUtil.formatData(dwname,dataXml,newAttributes);
		}catch(Exception e){
			e.printStackTrace();
		}
		sb.append(dataXml);
		return sb.toString();
	}

	private String renderData(ArrayList data) throws EAPException {
		XMLDWMetaData xmlMetaData = (XMLDWMetaData) xmlDW.getMetaData();
		String metadataID = xmlMetaData.getID();
		DataWindowDocument$DataWindow dwBean = ((DataWindowDocument) xmlMetaData.getXmlBean())
				.getDataWindow();
		StringBuffer sb = new StringBuffer();
		// Template row with index 0 and status INSERTED, carrying one empty attribute for each
		// metadata attribute, in metadata order.
		sb.append("<template> \n");
		sb.append("    <dataObj status=\"INSERTED\" index=\"0\" selected=\"false\"> \n");
		AttributeDocument$Attribute[] atts = dwBean.getAttributes().getAttributeArray();
		for (int i = 0; i < atts.length; i++) {
			sb
					.append("        <attribute index=\"")
					.append(atts[i].getIndex())
					.append(
							"\" value=\"\" newValue=\"\" modified=\"false\"/> \n");
		}
		sb.append("    </dataObj> \n");
		sb.append("</template> \n");
		// All rows go on one page, so rsCount and pageSize both equal the list size; an empty list
		// gives rsCount="0" pageSize="0" and no dataObj rows.
		sb.append(new StringBuffer("<dataObjs rsCount=\"").append(data.size())
				.append("\" pageSize=\"").append(data.size()).append(
						"\" pageNo=\"1\" pageCount=\"1\" dwName=\"").toString())
				.append(metadataID).append("\" dwid=\"").append(
						xmlDW.getDataStore().getId()).append("\"> \n");
		for (int i = 0; i < data.size(); i++) {
			// Each element must be a String[] with at least atts.length entries, because column j
			// pairs with the j-th metadata attribute; otherwise a ClassCastException or
			// ArrayIndexOutOfBoundsException follows. Rows are numbered from 1, so two rows get
			// indexes 1 and 2.
			String[] rowData = (String[]) data.get(i);
			sb.append("    <dataObj index=\"").append(i + 1).append(
					"\" status=\"UNCHANGED\" selected=\"false\"> \n");
			for (int j = 0; j < atts.length; j++) {
				// value and newValue both hold the HTML-escaped cell text, and modified is false,
				// so every row starts unchanged.
				sb.append("        <attribute index=\"").append(
						atts[j].getIndex()).append("\" value=\"").append(
						ResponseUtils.filter(rowData[j])).append("\" newValue=\"").append(ResponseUtils.filter(rowData[j]))
						.append("\" modified=\"false\"/> \n");
			}
			sb.append("    </dataObj> \n");
		}
		sb.append("</dataObjs> \n");
		return sb.toString();
	}

	/**
	 * Prints the attribute type to standard output and returns "1" for any input.
	 */
	private String addZero(AttributeDocument$Attribute att) {
		System.out.println(new StringBuffer("type= ").append(att.getType())
				.toString());
		return "1";
	}

	private StringBuffer outputForTest() {
		//filePath需要以“/”开头
		String testFile = "/dataStoreForTest.xml";
		// Reads the classpath resource line by line and adds a newline back after each line.
		InputStream is = XMLRenderer.class.getResourceAsStream(testFile);
		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is));
			String lineStr = in.readLine();
			while (lineStr != null) {
				sb.append(new StringBuffer(String.valueOf(lineStr)).append(
						"\n").toString());
				lineStr = in.readLine();
			}
		} catch (Exception e) {
			// On any read failure the returned buffer holds only the failure message, not the
			// content read so far.
			System.out.println((new StringBuffer("读取dataStore的测试文件失败: "))
					.append(e).toString());
			return new StringBuffer("读取dataStore的测试文件失败");
		} finally {
			// Close errors are ignored, including those thrown when the reader or stream is null.
			try {
				in.close();
				in = null;
				is.close();
				is = null;
			} catch (Exception exception) {
			}
		}
		return sb;
	}
}
