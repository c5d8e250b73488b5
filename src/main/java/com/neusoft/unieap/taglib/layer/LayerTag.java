/*
 * Wraps the tag body in a div of class layer. At the start it writes a view-page div whose url
 * attribute is the request's context path plus servlet path, optional view-java and view-jsp
 * placeholders, and a script calling loadView. When viewLayer is true, it also opens a framed box:
 * a top row, then nested middle divs ending in layer-body. doEndTag reads viewLayer again to close
 * those nested divs and add the bottom row before closing the outer div. The two callbacks
 * therefore only balance when viewLayer is unchanged between them.
 */
package com.neusoft.unieap.taglib.layer;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LayerTag extends BodyTagSupport {
	private static final long serialVersionUID = 1L;
	
	private boolean viewJsp = true;
	private boolean viewJava = true;
	private String style = "";
	private boolean viewLayer = true;
	/**
	 * @return the viewJava
	 */
	public boolean isViewJava() {
		return viewJava;
	}

	/**
	 * @param viewJava the viewJava to set
	 */
	public void setViewJava(boolean viewJava) {
		this.viewJava = viewJava;
	}

	/**
	 * @return the viewJsp
	 */
	public boolean isViewJsp() {
		return viewJsp;
	}

	/**
	 * @param viewJsp the viewJsp to set
	 */
	public void setViewJsp(boolean viewJsp) {
		this.viewJsp = viewJsp;
	}
	
	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}
	
	

	/**
	 * @return the viewLayer
	 */
	public boolean isViewLayer() {
		return viewLayer;
	}

	/**
	 * @param viewLayer the viewLayer to set
	 */
	public void setViewLayer(boolean viewLayer) {
		this.viewLayer = viewLayer;
	}

	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		StringBuffer buf = new StringBuffer("");
		// The url attribute is built from the context path and servlet path, for example "/app"
		// and "/demo.jsp" give "/app/demo.jsp". The style text is inserted as given into a
		// single-quoted attribute.
		buf.append("<div class='layer'").append(" style='").append(getStyle()).append("'>\n")
		   .append("<div id='view-page'").append(" url='").append(request.getContextPath()).append(request.getServletPath()).append("'>\n")
		   .append(isViewJava() ? "<div id='view-java'></div>\n" : "")
		   .append(isViewJsp() ? "<div id='view-jsp'></div>\n" : "")
		   .append("</div>\n")
		   .append("<script type='text/javascript'>\n")
		   .append("try{loadView();}catch(e){}\n")
		   .append("</script>\n");
		// Opens four divs (layer-box-ml, layer-box-mr, layer-box-mc, layer-body) that stay open
		// around the tag body. The top-row divs are closed right away.
		if (isViewLayer()) {
			buf.append("<div class='layer-box-tl'>")
			   .append("<div class='layer-box-tr'>")
			   .append("<div class='layer-box-tc'>")
			   .append("</div>")
			   .append("</div>")
			   .append("</div>\n")
			   .append("<div class='layer-box-ml'>")
			   .append("<div class='layer-box-mr'>")
			   .append("<div class='layer-box-mc'>\n")
			   .append("<div class='layer-body'>\n");
		}
		JspWriter out = pageContext.getOut();
		try {
			out.println(buf.toString());
			out.flush();
		} catch (IOException e) {
			throw new JspException(e.getMessage(), e);
		}
		
		// The body is written directly into the output between the opening divs and the closing
		// ones from doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		StringBuffer buf = new StringBuffer();
		
		// The first four closing tags match the four middle divs left open by doStartTag. The
		// bottom row is then written as a complete unit.
		if (isViewLayer()) {
			buf.append("</div>\n")
		       .append("</div>")
		       .append("</div>")
		       .append("</div>\n")
		       .append("<div class='layer-box-bl'>")
			   .append("<div class='layer-box-br'>")
			   .append("<div class='layer-box-bc'>")
			   .append("</div>")
			   .append("</div>")
			   .append("</div>\n");
		}
		// Closes the outer layer div, whether or not the box frame was drawn.
		buf.append("</div>\n");
		JspWriter out = pageContext.getOut();
		try {
			out.println(buf.toString());
			out.flush();
		} catch (IOException e) {
			throw new JspException(e.getMessage(), e);
		}
		// The inherited doEndTag returns EVAL_PAGE, so the rest of the page continues.
		return super.doEndTag();
	}

	/**
	 * Restores viewJsp, viewJava and style to their field defaults so a reused instance starts
	 * from them.
	 */
	public void release() {
		viewJsp = true;
		viewJava = true;
		style = "";
	}
}
