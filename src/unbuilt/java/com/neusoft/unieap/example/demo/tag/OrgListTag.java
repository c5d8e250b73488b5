/*
 * JSP tag handler that writes a SELECT element listing the organs in organColl, each option
 * carrying the organ id as value, its name as caption and its organKind in a kind element. After
 * the container sets pageContext, parent and the name, code and organColl attributes, doStartTag
 * skips any body and doEndTag builds the markup in a StringBuffer and writes it to the page output
 * in one call. The option whose organId equals code is marked selected.
 */
package com.neusoft.unieap.example.demo.tag;

import com.neusoft.unieap.example.demo.domain.Organ;
import com.neusoft.unieap.example.demo.domain.OrganColl;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class OrgListTag implements Tag{
	private String name=null;
	private String code=null;
	/**
	 * Starts as an empty OrganColl and setOrganColl ignores null, so doEndTag has a collection to
	 * loop over.
	 */
	private OrganColl organColl=new OrganColl();
	private PageContext pageContext;	
	private Tag parent;
	
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		StringBuffer stb=new StringBuffer("");
		stb.append(new StringBuffer("<SELECT name ='").append(escape(name)).append("'> \n").toString());//setting the name of the select tag
		if (organColl !=null) {
					// Matches when code equals aaa, since interned strings with equal content are
					// the same object, and then emits an all option whose kind is 000; code has to
					// be set before the tag ends, because intern() is called on it.
					if(code.intern()=="aaa".intern()){
					  stb.append("\t<option value='all'>\n");
					  stb.append("\t\t<caption>全部</caption>\n");
					  stb.append("\t\t<kind>000</kind>\n");
					  stb.append("\t</option>\n");
		}
		Organ organVO=new Organ();
		for(int i=0;i<organColl.getRowCount();i++){
			organVO=organColl.getOrgan(i);
			if (organVO.getOrganId().equals(code)){
				stb.append(new StringBuffer("\t<option value='").append(escape(organVO.getOrganId())).append("' selected > \n").toString());
				stb.append(new StringBuffer("\t\t<caption>").append(escape(organVO.getOrganName())).append("</caption> \n").toString());
				// organKind is a Short, so String.valueOf inside escape turns 3 into the text 3
				// and a null kind into the text null.
				stb.append(new StringBuffer("\t\t<kind>").append(escape(organVO.getOrganKind())).append("</kind>\n").toString());
				stb.append("\t</option> \n");
			}else{
				stb.append(new StringBuffer("\t<option value='").append(escape(organVO.getOrganId())).append("'> \n").toString());
				stb.append(new StringBuffer("\t\t<caption>").append(escape(organVO.getOrganName())).append("</caption> \n").toString());
				stb.append(new StringBuffer("\t\t<kind>").append(escape(organVO.getOrganKind())).append("</kind>\n").toString());
				stb.append("\t</option> \n");
			}
		}	
	}else{
		stb.append("<option><value></value><caption></caption></option>");
	}
	stb.append("</SELECT> \n");
		try{
			// Any IOException from the page writer is rethrown as a JspException whose message is
			// the IOException message prefixed with IO Error.
			pageContext.getOut().write(stb.toString());
		}catch(IOException ioexception){
			throw new JspException(new StringBuffer("IO Error: ").append(ioexception.getMessage()).toString());
		}
		return EVAL_PAGE;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public OrganColl getOrganColl() {
		return organColl;
	}
	
	public void setOrganColl(OrganColl organColl){
		if(organColl != null){
			this.organColl = organColl;
		}
	}
	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		parent = tag;
	}

	public void release() {
		// Resets only name; code and organColl keep their values until set again.
		name=null;
	}

	public void setPageContext(PageContext pagecontext) {
		pageContext=pagecontext;

	}

	/**
	 * Replaces markup characters with entities so values cannot end the single-quoted attributes
	 * or the text, e.g. a<b becomes a&lt;b. A null value becomes "null".
	 */
	private static String escape(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
