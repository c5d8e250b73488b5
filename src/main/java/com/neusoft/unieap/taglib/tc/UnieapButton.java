/*
 * Renders an HTML input button whose output depends on the page rights for its security ID.
 * Disabled writes nothing, readonly adds disabled=true, hidden turns it into a hidden input, and
 * any other right renders it normally. It keeps its own properties map and redefines addProperty,
 * getProperty and outputProperties, so the setters inherited from TcTagSupport store into this map
 * without the parent's null defaults. A class of Button is emitted when no class was set.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * 按钮组件，默认按钮样式为class="Button"
 * 
 */
public class UnieapButton extends TcTagSupport {
	
	private static final long serialVersionUID = 1139160588513544632L;

	/**
     * 该按钮的类型
     */
    private String type = "button";
    
	private Properties properties = null;
	
	private String securityid=null;
    
    /**
     * Return the type for this tag.
     */
    public String getType() {
        return (this.type);
    }

    /**
     * Set the type for this tag.
     *
     * @param type The new type
     */
    public void setType(String type) {
        this.type = type;
    }
    
    
	/**
	 * Creates the map on the first attribute set after construction or release.
	 */
	public void addProperty(String name, String value)  {
		properties = properties == null ? new Properties() : properties;
		properties.setProperty(name, value);
	}


	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	
    /**
     * 按安全id对应的权限输出按钮
     * @return int
     * @throws JspException
     */
    public int doEndTag() throws JspException {
    	boolean show=true;
        // Render an appropriate input element
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<input ");
        strBuffer.append(" type=\"").append(this.getType()).append("\" ");
        HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();

        //组件自身指定安全id的优先级要高于父tag
		String sid = securityid;
		// An empty own securityid is not null, so it blocks the parent's ID and then, being empty,
		// skips the check entirely. Only a direct SecurityContentTag parent is consulted.
		if(sid==null&&this.getParent() instanceof SecurityContentTag){
			sid= ((SecurityContentTag)this.getParent()).getSecurityid();
		}
		if(sid!=null&&sid.length()>0){
			String resourceID= hsr.getServletPath()+":"+sid;
			

			if(OrgnizationConfig.isEnabled){
				String authorities[] = SecurityFactory.getInstance().getAuthorityManager().getAuthorityType(resourceID,"page");
				String role="disabled";//默认无权限，此时按钮不输出
		    	// Same resolution as SecurityContentTag: writely stops the loop, readonly beats
		    	// hidden in any order, and an empty array or only unknown entries leaves disabled.
		    	for(int i=0;i<authorities.length;i++){
		    		if (authorities[i].equalsIgnoreCase("writely")) {
		    			role="writely";
		        		break;
		        	}else if (authorities[i].equalsIgnoreCase("readonly")) {
		        		role="readonly";
		        	}else if (authorities[i].equalsIgnoreCase("hidden")){
		        		if(!role.equalsIgnoreCase("readonly")){
		        			role="hidden";
		        		}
		    		}
		    	}
				if (role.equals("disabled")) {
		            show=false;
		        } else if(role.equals("readonly")){
		        	strBuffer.append(" disabled=true ");
		        }else if(role.equals("hidden")){
		        	// The buffer is restarted, so the type attribute written above is replaced by
		        	// type hidden; the properties are still appended afterwards.
		        	strBuffer.delete(0, strBuffer.length());
		        	strBuffer.append("<input type=\"hidden\"");
		        }
			}else{
				Permission element = null;
				element=SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getRoleUsingPermission(resourceID);
				if(element!=null){
					if(element.getID().equals("disabled")){
						show=false;
					}else if(element.getID().equals("readonly")){
			        	strBuffer.append(" disabled=true ");
					}else if(element.getID().equals("hidden")){
			        	strBuffer.delete(0, strBuffer.length());
			        	strBuffer.append("<input type=\"hidden\"");
					}
				}
			}
		
		}
		strBuffer.append(this.outputProperties());
		strBuffer.append(" />");
		// A disabled button writes nothing, but the rest of the page is still evaluated.
		if(show)
			TagUtils.getInstance().write(pageContext, strBuffer.toString());
        return (EVAL_PAGE);
    }
    
	public StringBuffer outputProperties() throws RuntimeException {
		StringBuffer sb = new StringBuffer().append("");
		
		if (this.properties == null) {
			return sb;
		}
				
 		Enumeration e = properties.propertyNames();
 		boolean isSetClass=false;
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			// Any explicit class, including one set through setClassname, suppresses the default
			// Button class.
			if(name.equals("class")){
				isSetClass=true;
			}
			String value = this.properties.getProperty(name);
			sb.append(" ").append(name).append("=\"").append(value).append("\" ");
		}
		if(!isSetClass)
			sb.append("class=\"Button\"");
		
		return sb;
		
	}
	 /**
	  * Resets type to button and drops the map, so a pooled handler starts the next tag with no
	  * attributes from its previous use.
	  */
	 public void release() {
	        super.release();
	     
	        securityid=null;
	        properties=null;
	        type="button";
	 }

	public String getSecurityid() {
		return securityid;
	}

	public void setSecurityid(String id) {
		this.securityid = id;
	}


}
