/*
 * JSP tag handler that renders a SELECT listing each Area in its collection, and marks as selected
 * the option whose id equals the code attribute. The container supplies the page context, parent,
 * name, code and collection through the setters. It then calls doStartTag, which skips any body,
 * and doEndTag, which builds the whole markup in one buffer and writes it to the page output in a
 * single call. The collection starts as an empty AreaColl, and the setter never replaces it with
 * null.
 */
package com.neusoft.unieap.example.demo.tag;

import com.neusoft.unieap.example.demo.domain.Area;
import com.neusoft.unieap.example.demo.domain.AreaColl;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class AreaListTag implements Tag {

    private String name = null;	
    private String code = null; 	
	private AreaColl areaColl = new AreaColl(); // 区域集合
	private PageContext pageContext;
    private Tag parent;

    /**
     * Returning SKIP_BODY means the tag body is never evaluated, so all output comes from
     * doEndTag.
     */
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }
    public int doEndTag() throws JspException {
        StringBuffer stb = new StringBuffer("");
        stb.append(new StringBuffer("<SELECT name='").append(name).append("'> \n").toString()); //select开始

        if(areaColl != null) { //存在 对象area列表
			// code must be set before this runs, because a null code throws NullPointerException
			// here. Comparing interned strings by reference gives the same result as equals, so
			// code "aaa" adds a leading option valued 'all' ahead of the listed areas.
			if(code.intern() == "aaa".intern()) {
				stb.append("\t<option value='all'>\n");
				stb.append("\t\t<caption>\ud64d\uaf2c</caption>\n");
				stb.append("\t</option>\n");
			}

		   Area areaVO = new Area();
		   // Each area becomes one option whose value is its id and whose caption child is its
		   // name. Only an id equal to code gets the selected attribute: code "02" over ids
		   // "01","02" marks just the second.
		   for (int i=0; i<areaColl.getRowCount(); i++) {
			   areaVO = areaColl.getArea(i);
			   if(areaVO.getAreaId().equals(code)) {
					stb.append(new StringBuffer("\t<option value='").
							 append(areaVO.getAreaId()).append("' selected> \n").toString());
					stb.append(new StringBuffer("\t\t<caption>").
							 append(areaVO.getAreaName()).append("</caption> \n").toString());				
					stb.append("\t</option> \n");
				}


			    else {
					stb.append(new StringBuffer("\t<option value='").
						 append(areaVO.getAreaId()).append("'> \n").toString());
					stb.append(new StringBuffer("\t\t<caption>").
							 append(areaVO.getAreaName()).append("</caption> \n").toString());				
					stb.append("\t</option> \n");
				}
            }			
			
		}
		else {
			stb.append("<option><value></value><caption></caption></option>");
		}
		
		stb.append("</SELECT> \n");
        try {
            // A write failure is rethrown as a JspException that carries only the IOException's
            // message.
            pageContext.getOut().write(stb.toString());
        } catch (IOException e) {
            throw new JspException(new StringBuffer("IO Error: ").
                    append(e.getMessage()).toString());
        }
        // EVAL_PAGE lets the rest of the JSP be processed after the select.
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
	public AreaColl getAreaColl() {
		return areaColl;
	}

	/**
	 * A null argument is ignored, so the collection held before stays in place.
	 */
	public void setAreaColl(AreaColl areaColl) {
		if(areaColl != null)
			this.areaColl = areaColl;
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
