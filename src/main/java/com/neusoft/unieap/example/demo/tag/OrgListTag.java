/*
 * JSP tag handler that renders a SELECT of organs from its OrganColl, one option per organ with
 * caption and kind children. The option whose id equals code is marked selected. The container
 * injects the context, parent and attributes through the setters and then calls doStartTag and
 * doEndTag in that order. doEndTag assembles the markup in one buffer and writes it to the page
 * output at the end. The collection field starts as an empty OrganColl, and the setter never
 * stores null into it.
 */
package com.neusoft.unieap.example.demo.tag;

import com.neusoft.unieap.example.demo.domain.Organ;
import com.neusoft.unieap.example.demo.domain.OrganColl;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class OrgListTag implements Tag {

    private String name = null;		
    private String code = null;   //原机构ID
	private OrganColl organColl = new OrganColl(); //机构列表
	private Tag parent;
    private PageContext pageContext;

    /**
     * SKIP_BODY means any body between the tags is ignored, so the markup comes only from
     * doEndTag.
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        StringBuffer stb = new StringBuffer("");
        stb.append(new StringBuffer("<SELECT name ='").append(name).append("'> \n").toString()); //select开始	

		if(organColl != null) {
			// A null code throws NullPointerException here, so code must be set first.
			// Interned-reference comparison matches string equality, so code "aaa" prepends an
			// option valued 'all' with kind 000 before the organs.
			if(code.intern() == "aaa".intern()) {
				stb.append("\t<option value='all'>\n");
				stb.append("\t\t<caption>\ud64d\uaf2c</caption>\n");
				stb.append("\t\t<kind>000</kind>\n");
				stb.append("\t</option>\n");				
				
			}
			   Organ organVO = new Organ();			
			   // Each organ contributes its id as the value, its name as caption and its kind.
			   // Only an id equal to code gets selected: with code "B2" over ids "A1","B2", the
			   // second option is selected.
			   for(int i=0; i<organColl.getRowCount(); i++) {
				   organVO = organColl.getOrgan(i);				   
					if(organVO.getOrganId().equals(code)) {
							stb.append(new StringBuffer("\t<option value='").
							 append(organVO.getOrganId()).append("' selected > \n").toString());
							stb.append(new StringBuffer("\t\t<caption>").
							 append(organVO.getOrganName()).append("</caption> \n").toString());
							stb.append(new StringBuffer("\t\t<kind>").
							 append(organVO.getOrganKind()).append("</kind>\n").toString());
							stb.append("\t</option> \n");
					}
					else {
						stb.append(new StringBuffer("\t<option value='").
							 append(organVO.getOrganId()).append("'> \n").toString());
						stb.append(new StringBuffer("\t\t<caption>").
							 append(organVO.getOrganName()).append("</caption> \n").toString());
						stb.append(new StringBuffer("\t\t<kind>").
							 append(organVO.getOrganKind()).append("</kind>\n").toString());
						stb.append("\t</option> \n");
					}
				}          
		}
		else {   //generate blank option
			stb.append("<option><value></value><caption></caption></option>");
		}		

		stb.append("</SELECT> \n");
		
        try {
            // The buffer is written in one call, and an IOException is turned into a JspException
            // holding its message.
            pageContext.getOut().write(stb.toString());
        } catch (IOException e) {
            throw new JspException(new StringBuffer("IO Error: ").
                    append(e.getMessage()).toString());
        }
        // EVAL_PAGE tells the container to continue processing the rest of the page.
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
    /**
     * Passing null leaves the current collection unchanged.
     */
    public void setOrganColl(OrganColl organColl) {
    	if(organColl!=null)
    		this.organColl = organColl;
    }

    public Tag getParent() {
        return this.parent;
    }

    public void setParent(Tag parent) {
        this.parent = parent;
    }
    public void release() {
        this.name = null;
    }
    public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
    }
}
