package com.neusoft.unieap.taglib.htc;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.util.DOMTool;
import com.neusoft.util.StrTool;

import java.util.Vector;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Renders a select whose options come from the code list cache, optionally narrowed by a
 * codeListFilter element in the tag body. The options are written in the order of the converted
 * vector.
 */
public class CodeListTag extends HtcTagSupport {

	private String codelistname = "DEFAULT_CODELIST_NAME";
	private String catalog = null;
	private String defaultshow = null;
	private String selectedvalue = null;

	/**
	 * Constructor for CodeListTag.
	 */
	public CodeListTag() {
		super();
	}

	/**
	 * Set the CodeList of the Dd.
	 * 
	 * @param codelistname
	 *            the new codelistname.
	 */
	public void setCodelistname(String codelistname) {
		this.codelistname = codelistname;
	}

	/**
	 * @return String the CodeList of this Dd.
	 */
	public String getCodelistname() {
		return this.codelistname;
	}

	/**
	 * Set the defaultshow of the Dd.
	 * 
	 * @param newDefaultShow
	 *            the new defaultshow.
	 */
	public void setDefaultshow(String newDefaultShow) {
		defaultshow = newDefaultShow;
		// defaultshow and catalog also go into the property set, so outputProperties writes them
		// as attributes on the select. codelistname and selectedvalue are kept only in fields.
		addProperty("defaultshow", newDefaultShow);
	}

	/**
	 * @return String the defaultshow of this Dd.
	 */
	public String getDefaultshow() {
		return defaultshow;
	}

	/**
	 * Set the selectedvalue of the Dd.
	 * 
	 * @param selectedvalue
	 *            the new selectedvalue.
	 */
	public void setSelectedvalue(String selectedvalue) {
		this.selectedvalue = selectedvalue;
	}

	/**
	 * @return String the selectedvalue of this Dd.
	 */
	public String getSelectedvalue() {
		return this.selectedvalue;
	}

	/**
	 * Set the catalog of the Dd.
	 * 
	 * @param newCatalog
	 *            the new catalog.
	 */
	public void setCatalog(String newCatalog) {
		catalog = newCatalog;
		addProperty("catalog", newCatalog);
	}

	/**
	 * @return String the catalog of this Dd.
	 */
	public String getCatalog() {
		return catalog;
	}

	public String getHtcName() {
		return "QuickSelect";
	}

	public int doEndTag() throws JspException {
		Code code = null;

		StringBuffer results = new StringBuffer();
		// begin select tag
		results.append("<select ");
		// write attr of select tag.
		results.append(outputProperties());

		results.append(">\n");
		// get the codelist from the CodeListManager
		try {
			// When no codes are found for this name and catalog, the select is still written,
			// empty, because the closing tag is appended outside the null check.
			OneKindCodes oneKindCodes = CodeListManager.getCodeListCache()
					.getOneKindCodes(codelistname, this.catalog);
			if (oneKindCodes != null) {
				Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);

				// get the codeListFilter node from the tag body
				if (this.bodyContent != null && StrTool.isValid(this.bodyContent.getString())) {
					Document doc = DOMTool.loadDocumentFromStr(
							bodyContent.getString(), "UTF-8");
					Node node_filter = DOMTool.getSingleNode(doc, "codeListFilter");

					codeV = CodeListTool.filter(codeV, node_filter);
				}

				for (int i = 0; i < codeV.size(); i++) {
					code = (Code) codeV.elementAt(i);

					// only output codes that should be shown
					if (CodeListTool.isShowed(this.defaultshow, code
							.getCodeValue())) {
						results.append("<option value=\"").append(
								ResponseUtils.filter(code.getCodeValue())).append("\"");

						// An option is marked only on an exact, case-sensitive match with the code
						// value. With duplicate code values, every matching option is marked.
						if (this.getSelectedvalue() != null
								&& this.getSelectedvalue().equals(
										code.getCodeValue()))
							results.append(" selected=true ");

						results.append(">");
						results.append(ResponseUtils.filter(code.getCodeName()));
						results.append("</option>");
					}
				}
			}
			results.append("</select>");
			ResponseUtils.write(pageContext, results.toString());
		} catch (Exception ioException) {
			System.err.println("IO Exception thrown in TableTag.doEndTag():");
			throw new JspException(ioException);
		}
		return EVAL_PAGE;
	}

	/**
	 * Release all allocated resources.
	 */
	public void release() {
		// codelistname and defaultshow keep their values here. Only catalog and selectedvalue are
		// reset.
		super.release();
		catalog = null;
		this.selectedvalue = null;
	}

}
