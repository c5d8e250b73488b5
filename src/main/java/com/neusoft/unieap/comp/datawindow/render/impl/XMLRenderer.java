/*
 * Renders an XML data window as an HTML fragment: a loading placeholder, hidden inputs for the
 * store id and for update and query XML, and an XML island filled by the adapter and the row data.
 * Both render methods emit the same begin and end sections and differ only in the rows. One takes
 * the rows from the data store; the other builds them from caller-supplied String arrays.
 * setDataWindow must run before either render, since every step reads the window it stores.
 */
package com.neusoft.unieap.comp.datawindow.render.impl;

import com.neusoft.unieap.comp.datawindow.DataWindow;
import com.neusoft.unieap.comp.datawindow.impl.XMLDataWindow;
import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.comp.datawindow.metadata.impl.adapter.DataWindowAdapter;
import com.neusoft.unieap.comp.datawindow.render.Renderer;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.I18nUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XMLRenderer implements Renderer {

	private XMLDataWindow xmlDW = null;

	public String render(HttpServletRequest request) throws EAPException {
		StringBuffer sb = new StringBuffer();

		// renderEndTag closes a dataWindow element, the XML island and the span, so the begin
		// section must leave all three open.
		sb.append(renderBeginTag(request));

		sb.append(renderData());

		sb.append(renderEndTag());
		return sb.toString();
	}

	public String render(HttpServletRequest request, ArrayList data)
			throws EAPException {
		StringBuffer sb = new StringBuffer();
		sb.append(this.renderBeginTag(request));
		sb.append(this.renderData(data));
		sb.append(this.renderEndTag());
		return sb.toString();
	}

	public void setDataWindow(DataWindow dataWindow) {
		// The cast throws ClassCastException for any DataWindow that is not an XMLDataWindow.
		xmlDW = (XMLDataWindow)dataWindow;
	}

	/**
	 * 形成xsl头部的信息
	 */
	private String renderBeginTag(HttpServletRequest request)
			throws EAPException {
		StringBuffer sb = new StringBuffer();
		XMLDWMetaData xmlMetaData = (XMLDWMetaData) xmlDW.getMetaData();
		String metadataID = xmlMetaData.getID();
		DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData
				.getXmlBean()).getDataWindow();
		String dw_height = dwBean.getHeight().toString();
		String dw_width = dwBean.getWidth().toString();
		// Placeholder table sized from the metadata width and height, with a loading image under
		// the request's context path.
		String loading = new StringBuffer("<div><TABLE BORDER=\"1\" width=\"").append(dw_width)
		.append("\" height=\"").append(dw_height).append(
		"\" borderColor=\"#d9d9d9\" cellPadding=\"0\" cellspacing=\"0\">").toString();
		loading = new StringBuffer(loading).append(
		"<TR><td align=\"center\" width=\"100%\" height=\"100%\">").toString();
		loading = new StringBuffer(loading).append(
				"<img src=\"").append(request.getContextPath()).append("/unieap/style/images/loading/loading2.gif\" border=\"0\"  width=\"15\" height=\"15\"/>")
		.append("&nbsp;<font style=\"font-size:12px;font-family:Verdana, Arial, '宋体';\"><I>loading...</I></font></td></tr></table></div>").toString();

		// Every element id uses the metadata ID as its suffix: for ID 'emp' they are dwDiv_emp,
		// dwid_emp, dwUpdateXml_emp, dwQueryXml_emp, dwXmlDiv_emp and dwXml_emp.
		sb.append("<div id=\"dwDiv_").append(metadataID).append("\">").append(
				loading).append("</div>\n");

		// 存放datastore的名称
		sb.append("<input type=\"hidden\" id=\"dwid_").append(metadataID)
				.append("\" name=\"dwid_").append(xmlMetaData.getID()).append(
						"\" value=\"").append(xmlDW.getDataStore().getId())
				.append("\" autoRemove=\"").append(dwBean.getIsAutoRemove())
				.append("\"/>\n");

		// 存放update xml的地方
		sb.append("<input type=\"hidden\" id=\"dwUpdateXml_").append(
				metadataID).append("\" name=\"dwUpdateXml_").append(
				xmlMetaData.getID()).append("\" value=\"\"/>\n");

		sb.append("<input type=\"hidden\" id=\"dwQueryXml_").append(
				metadataID).append("\" name=\"dwQueryXml_").append(
				xmlMetaData.getID()).append("\" value=\"\"/>\n");

		// The data window's modification markup goes between the hidden inputs and the XML island.
		sb.append(xmlDW.getModification());

		sb.append("<span id=\"dwXmlDiv_").append(xmlMetaData.getID()).append(
				"\">\n");
		// The island's href points at the locale folder under /unieap/xsl/, e.g.
		// /app/unieap/xsl/<locale>/ for context path /app, and its dataset-complete handler calls
		// preDealDW and then msxslt.
		sb.append(new StringBuffer("<XML id=\"dwXml_").append(
				xmlMetaData.getID()).append("\" href=\"").append(
				request.getContextPath()).append("/unieap/xsl/").append(
				I18nUtil.getLocale(request)).append("/\" ").append(
				"ondatasetcomplete=\"if(preDealDW(this)) msxslt(this)\">\n")
				.toString());
		// The adapter gets the metadata ID and the data store id before toXML writes the window's
		// own markup at the end of the begin section.
		DataWindowAdapter dwAdapter = new DataWindowAdapter(dwBean);
		dwAdapter.setDWName(metadataID);
		dwAdapter.setDWId(xmlDW.getDataStore().getId());
		sb.append(dwAdapter.toXML());
		return sb.toString();
	}

	private String renderEndTag() throws EAPException {
		StringBuffer sb = new StringBuffer();
		sb.append("</dataWindow>\n");
		sb.append("</XML>\n");
		sb.append("</span>\n");
		return sb.toString();
	}

	/**
	 * 给出前台时的资料内容
	 */
	private String renderData() throws EAPException {
		StringBuffer sb = new StringBuffer();

		String dwname = xmlDW.getMetaData().getID();
		// Rows come from the data store, serialised with the metadata ID as the window name.
		String dataXml = xmlDW.getDataStore().toDWXml(dwname);
		sb.append(dataXml);
		return sb.toString();
	}

	/**
	 * 给出后台时的资料内容，即用写的方式把从后台准备到的资料显示出来。
	 * 
	 * @param data
	 *            每行为String[]的形式
	 */
	private String renderData(ArrayList data) throws EAPException {

		XMLDWMetaData xmlMetaData = (XMLDWMetaData) xmlDW.getMetaData();
		String metadataID = xmlMetaData.getID();

		DataWindowDocument.DataWindow dwBean = ((DataWindowDocument) xmlMetaData
				.getXmlBean()).getDataWindow();

		StringBuffer sb = new StringBuffer();

		// The template holds one blank row, index 0 with status INSERTED, with one empty attribute
		// per metadata attribute.
		sb.append("<template> \n");
		sb.append("    <dataObj status=\"INSERTED\" index=\"0\" selected=\"false\"> \n");

		AttributeDocument.Attribute[] atts = dwBean.getAttributes()
				.getAttributeArray();

		for (int i = 0; i < atts.length; i++)
			sb.append("        <attribute index=\"")
					.append(atts[i].getIndex())
					.append("\" value=\"\" newValue=\"\" modified=\"false\"/> \n");

		sb.append("    </dataObj> \n");
		sb.append("</template> \n");

		// All rows go on a single page: with 3 rows, rsCount and pageSize are both 3, and pageNo
		// and pageCount are 1.
		sb.append(new StringBuffer("<dataObjs rsCount=\"")
				.append(data.size()).append("\" pageSize=\"").append(
						data.size()).append("\" pageNo=\"1\"").append(
						" pageCount=\"1\" dwName=\"")).append(metadataID)
				.append("\" dwid=\"").append(xmlDW.getDataStore().getId())
				.append("\"> \n");

		// Rows are numbered from 1 and marked UNCHANGED.
		for (int i = 0; i < data.size(); i++) {
			String[] rowData = (String[]) data.get(i);

			sb.append("    <dataObj index=\"").append(i+1).append(
					"\" status=\"UNCHANGED\"").append(" selected=\"false\"> \n");

			// Cells are taken by position: rowData[j] pairs with the j-th metadata attribute
			// whatever its index, so each array needs at least atts.length entries or indexing
			// throws. Value and newValue hold the same escaped text.
			for (int j = 0; j < atts.length; j++)
				sb.append("        <attribute index=\"").append(
						atts[j].getIndex()).append("\" value=\"").append(
						escapeAttr(rowData[j])).append("\" newValue=\"").append(
						escapeAttr(rowData[j]))
						.append("\" modified=\"false\"/> \n");

			sb.append("    </dataObj> \n");
		}
		sb.append("</dataObjs> \n");
		return sb.toString();
	}

	/**
	 * Escapes text for a quoted attribute value: a<"b" becomes a&lt;&quot;b&quot;. Null is
	 * returned as null, which StringBuffer.append writes as "null".
	 */
	private static String escapeAttr(String value) {
		if (value == null)
			return null;
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	// 先用一个假的值代替
	private String addZero(AttributeDocument.Attribute att) {

		return "1";
	}

	/**
	 * The log category comes from SystemConfig; only outputForTest writes to it.
	 */
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	// 读取测试用的dataStore文件
	private StringBuffer outputForTest() {
		final String TESTFILE = "/dataStoreForTest.xml";
		// Reads the classpath resource line by line with the platform default charset, appending a
		// newline after each line.
		InputStream is = XMLRenderer.class.getResourceAsStream(TESTFILE);
		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is));
			String lineStr = null;
			lineStr = in.readLine();
			while (lineStr != null) {
				sb.append(new StringBuffer(lineStr).append("\n").toString());
				lineStr = in.readLine();
			}
		} catch (Exception e) {
			// On any failure, including a missing resource where the stream is null, the error is
			// logged and the result is replaced by a fixed message.
			this.log
					.error(
							new StringBuffer(
									I18nUtil
											.getExceptionMessage("platform.info.com.neusoft.unieap.comp.datawindow.render.impl.XMLRenderer.outputForTest1"))
									.append("dataStore")
									.append(
											I18nUtil
													.getExceptionMessage("platform.info.com.neusoft.unieap.comp.datawindow.render.impl.XMLRenderer.outputForTest2"))
									.toString(), e);
			sb = new StringBuffer("读取dataStore的测试文件失败");

		} finally {
			// Close errors are ignored so the method still returns its text.
			try {
				in.close();
				in = null;
				is.close();
				is = null;
			} catch (Exception e) {
			}

		}
		return sb;

	}
}
