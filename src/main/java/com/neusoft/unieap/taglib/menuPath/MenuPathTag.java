/*
 * Writes the current menu location as a breadcrumb inside a span, preceded by an inline style that
 * defines the default class. Nothing is written unless the session holds a "menuLocation"
 * attribute. The path text comes from FindMenuPath, is split on ">>", and is rejoined with either
 * " > " or an image tag taken from the img attribute. Write failures are logged, and the rest of
 * the page is still evaluated.
 */
package com.neusoft.unieap.taglib.menuPath;

import com.neusoft.unieap.comp.menu.FindMenuPath;
import com.neusoft.unieap.config.SystemConfig;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.LogFactory;

public class MenuPathTag extends TagSupport {

	private String textClass = null;
	private String img = null;
	
	
	
	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}

	/**
	 * @param img the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}

	public String getTextClass() {
		// Falls back to the class declared in the inline style block that doEndTag writes, and
		// keeps that value for later calls.
		if(textClass==null){
			textClass = "deafultMenuCss";
		}
		return textClass;
	}

	public void setTextClass(String textClass) {
		this.textClass = textClass;
	}

	public int doEndTag() throws JspException {
		try{
			if(pageContext.getSession().getAttribute("menuLocation") == null){
				return EVAL_PAGE;
			}
			String locationText = FindMenuPath.getInstance().findPath(pageContext.getSession(),pageContext);
			String[] locationArray = locationText.split(">>");
			locationText = null;
			String imgTemp = null;
			
			if(getImg()==null){
				imgTemp = " > ";
			}else{
				imgTemp = new StringBuffer("<IMAGE  SRC=\"").append(getImg()).append("\"/>").toString();
			}
			// Walks from the end and prepends each segment, so the original order is kept:
			// "Home>>Sales>>Orders" becomes "Home > Sales > Orders". Empty segments are skipped,
			// except the last one, which always seeds the text.
			for(int i = locationArray.length - 1;i> -1;i--){
				if(locationText == null){
					locationText = locationArray[i];
				}else{
					if(locationArray[i].length() == 0 || locationArray[i] == null){
						continue;
					}
					locationText = new StringBuffer(String.valueOf(locationArray[i])).append(imgTemp).append(locationText).toString();
				}
			}
			String defaultCss = "\n<style>.deafultMenuCss{font-family:\u8eab\u59be;font-size:12px}</style>\n";
			pageContext.getOut().println(defaultCss.concat(new StringBuffer("<span class=\"").append(getTextClass()).append("\">").append(locationText).append("</span>").toString()));
		}catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		return EVAL_PAGE;
	}
}
