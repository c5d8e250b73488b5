package com.neusoft.unieap.taglib.tc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * Used to make the input tag in the type of password that will show*.
 */
public class PasswordTag extends TagSupport {
	
	private String style;

	private String styleClass;

	private String property;
	
	private String styleId;
	
	private String isNullable;

	private String fixLength;	
	
	private String prePassword;

    /**
     * Constructor for PasswordTag.
     */
    public PasswordTag() {
        super();
    }
	public int doEndTag() throws JspException {

		// get the path
		String appPath = ((HttpServletRequest) pageContext.getRequest())
				.getContextPath();
		StringBuffer htcPath = new StringBuffer();
		htcPath.append("url(");
		htcPath.append(appPath);
		htcPath.append("/htc/unieap/Base.htc)");
		htcPath.append(" ");
		htcPath.append("url(");
		htcPath.append(appPath);
		htcPath.append("/htc/");
		htcPath.append(getStyle() == null ? "" : getStyle().trim());
		htcPath.append(".htc)");
		// prepare the output
		StringBuffer results = new StringBuffer();

		results.append("<input type=\"password\" ");
		results.append(" ");

		// name
		if (getProperty() != null) {
			results.append("name=\"");
			results.append(getProperty());
			results.append("\"");
			results.append(" ");
		}		
		
		// styleId
		if (getStyleId() != null) {
			results.append("id=\"");
			results.append(getStyleId());
			results.append("\"");
			results.append(" ");
		}	
        
		// Nullable
		if (getIsNullable() != null) {
				results.append("isNullable=\"");
				results.append(getIsNullable());
				results.append("\"");
				results.append(" ");
		}
		
		// fixLength
		if (getFixLength() != null) {
				results.append("fixLength=\"");
				results.append(getFixLength());
				results.append("\"");
				results.append(" ");
		}
		
		// style
		if (getStyle() != null) {
			results.append("style=\"behavior:");
			results.append(htcPath.toString());			
			results.append("\"");
			results.append(" ");

		}
        
		// prePassword
		if (getPrePassword() != null) {
				results.append("prePassword=\"");
				results.append(getPrePassword());
				results.append("\"");
				results.append(" ");
		}		
        
		// styleClass
		if (getStyleClass() != null) {
			results.append("class=\"");
			results.append(getStyleClass());
			results.append("\"");
			results.append(" ");
		}

		// tag end

		results.append("/>\n");
		ResponseUtils.write(pageContext, results.toString());
		return (EVAL_PAGE);
	}

	public void release() {
		super.release();
		styleClass = null;
		property = null; 
        styleId = null;  
		isNullable = null;
		fixLength = null;
	}	
	
    /**
	 * Style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * Style
	 */
	public void setStyle(String newStyle) {
		style = newStyle;
	}

	/**
	 * get the HTML style className
	 */
	public String getStyleClass() {
		return styleClass;
	}

	/**
	 * styleClassName
	 */
	public void setStyleClass(String newStyleClass) {
		styleClass = newStyleClass;
	}
	
	public String getProperty() {
		return property;
	}

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * @return Returns the styleId.
     */
    public String getStyleId() {
        return styleId;
    }
    /**
     * @param styleId The styleId to set.
     */
    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
	/**
	 * @return Returns the isNullable.
	 */
	public String getIsNullable() {
		return isNullable;
	}
	/**
	 * @param isNullable The isNullable to set.
	 */
	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}
	/**
	 * @return Returns the fixLength.
	 */
	public String getFixLength() {
		return fixLength;
	}
	/**
	 * @param fixLength The fixLength to set.
	 */
	public void setFixLength(String fixLength) {
		this.fixLength = fixLength;
	}
	/**
	 * @return Returns the prePassword.
	 */
	public String getPrePassword() {
		return prePassword;
	}
	/**
	 * @param prePassword The prePassword to set.
	 */
	public void setPrePassword(String prePassword) {
		this.prePassword = prePassword;
	}
}
