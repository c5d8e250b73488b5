/*
 * Writes a JSP link, or an instant script redirect, to a form service whose host comes from the
 * services configuration XML. doStartTag reads the session's "userinfo" Person for its ID and
 * scans every "Item" element for the one named "Form" to get ip and port. It then builds an
 * absolute URL from these, the Struts-calculated path and fixed query parameters. When linkName is
 * set, only a named anchor is written. The config is still read first.
 */
package com.neusoft.unieap.taglib.link;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.org.Person;

import java.io.InputStream;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.LinkTag;
import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormLinkTag extends LinkTag {
	/**
	 * Sent twice in the query, as both fid and pv.
	 */
	String fid = "";

	String formextend  ="";
	
	/**
	 * Compared without regard to case, so "TRUE" also switches to the script redirect; any other
	 * value gives an anchor.
	 */
	String  redirect   ="false";

	public int doStartTag() throws JspException {

		Document doc = null;
		NodeList nl = null;
		Node node = null;
		String name = null;
		String ip = null;
		String port = null;
		String uid = "";
		Person per = (Person)pageContext.getSession().getAttribute("userinfo");
		uid = per.getID();
		InputStream is = pageContext.getServletConfig().getServletContext()
				.getResourceAsStream(
						"/WEB-INF/conf/unieap/ServicesConfig/ServicesConfig.xml");

		doc = DOMTool.loadDocumentFromInputStream(is);

		nl = DOMTool.getMultiNodes(doc, "Item");

		// Every Item is checked and the last one whose name equals "Form" (ignoring case) is kept.
		for (int i = 0; i < nl.getLength(); i++) {
			name = DOMTool.getAttributeValue((Element) nl.item(i),
					"name");
			if (name.equalsIgnoreCase("Form")) {
				node = nl.item(i);
			}

		}
		ip = DOMTool.getSingleNodeValue(node, "ip");
		port = DOMTool.getSingleNodeValue(node, "port");

		if (linkName != null) {
			StringBuffer results = new StringBuffer("<a name=\"");
			results.append(linkName);
			results.append("\">");
			ResponseUtils.write(pageContext, results.toString());
			return (EVAL_BODY_BUFFERED);
		}


			// The URL starts and ends with a double quote, so it works both as the href attribute
			// value and as a JavaScript string literal in the redirect script.
			StringBuffer results = new StringBuffer("\"");
		
			if(port==null)
		       results.append(new StringBuffer().append("http://").append(ip).append("/").toString());
			else
			   results.append(new StringBuffer().append("http://").append(ip).append(":").append(port).append("/").toString());
		
			results.append(calculateURL());
			results.append(new StringBuffer().append("?fid=").append(this.fid).append("&pv=").append(this.fid).append("&uid=").append(uid).append("&formextend=").append(this.formextend).toString());

		results.append("\"");
		// Captured before the target, accesskey, tabindex, style and handler attributes are
		// appended, so the redirect script gets only the quoted URL.
		String url = results.toString();

		if (target != null) {
			results.append(" target=\"");
			results.append(target);
			results.append("\"");
		}

		if (accesskey != null) {
			results.append(" accesskey=\"");
			results.append(accesskey);
			results.append("\"");
		}
		if (tabindex != null) {
			results.append(" tabindex=\"");
			results.append(tabindex);
			results.append("\"");
		}
		results.append(prepareStyles());
		results.append(prepareEventHandlers());


		StringBuffer formResults = new StringBuffer();
		// The redirect branch ignores the extra attributes and writes no anchor.
		if (redirect.equalsIgnoreCase("true")){
			formResults.append("<script language=\"javascript\">");
			formResults.append("window.location.href=");
			formResults.append(url);
			formResults.append("</script>");
		}else{
			formResults.append("<a href=");
			formResults.append(results.toString());
			formResults.append(">");
		}

		ResponseUtils.write(pageContext, formResults.toString());
		// Clears the inherited text field before the body is buffered.
		this.text = null;
		return (EVAL_BODY_BUFFERED);
	}

	public void setFid(String form) {
		this.fid=form;
	}



	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public void setFormextend(String excludemms) {
		this.formextend = excludemms;
	}

}
