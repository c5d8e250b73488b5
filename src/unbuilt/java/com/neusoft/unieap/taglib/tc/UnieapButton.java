/*
 * Writes an HTML input element when the tag ends, shaped by a permission looked up for a security
 * id taken from the tag or from its enclosing SecurityContentTag. Without a workflow activity, the
 * permission comes straight from the page resource adapter. With one, the code also gathers the
 * permissions that the actor's role holds in SEC_ROLE_PERMISSION_RESOURCE and picks the strongest
 * of writely, readonly, hidden and disabled. Attributes given through addProperty are emitted
 * after the permission handling, with a default Button class when none is set. release restores
 * type "button" and clears the properties and security id, so a reused instance starts from those
 * defaults.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

public class UnieapButton extends TcTagSupport
{
	
	private static final long serialVersionUID = 1139160588513544632L;
	
	private String type = "button";
	private Properties properties = null;
	private String securityid = null;
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}

	public void addProperty(String name, String value)
	{
		properties = properties == null ? new Properties() : properties;
		properties.setProperty(name, value);
	}

	/**
	 * Expects addProperty to have run first, because properties stays null until then.
	 */
	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}
	
	public int doEndTag() throws JspException 
	{
		boolean show = true;
		StringBuffer strBuffer = new StringBuffer();		
		strBuffer.append("<input ");
		strBuffer.append(" type=\"").append(getType()).append("\" ");
		HttpServletRequest hsr = (HttpServletRequest) this.pageContext.getRequest();
		String activityid = hsr.getParameter("actDefID");
		String actor=hsr.getParameter("uid");
		// A security id set on the tag wins; otherwise the enclosing SecurityContentTag supplies
		// it. With neither, no permission check runs and a plain input is written.
		String sid = securityid;
		if ((sid == null) && (this.getParent() instanceof SecurityContentTag))
		{
			sid = ((SecurityContentTag)this.getParent()).getSecurityid();
		}
		if (sid != null && sid.length() > 0)  
		{		
			Permission element  = null;
			// Resource keys join the servlet path, the security id and the activity id with
			// colons, e.g. "/emp.jsp:btnSave:act1". Without actDefID the key is just
			// "/emp.jsp:btnSave".
			if( activityid != null ){//从流程界面打开
				element = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getRoleUsingPermission(hsr.getServletPath() + ":" + sid + ":" + activityid);			
				Vector vec = new Vector();
				// uid只取当前登录用户所拥有的角色
				String role = SecurityFactory.getInstance().isGrantedRole(actor) ? actor : null;
				// The uid parameter is bound as ROLE_ID only when the security service grants it
				// as a role; otherwise null is bound.
				Object paraValues[] = new Object[]{
						hsr.getServletPath() + ":" + sid + ":" + activityid,role,"page"};
				String sql = "select PERMISSION_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
				ValueDataSet ds = null;
				try {
					ds = (ValueDataSet) CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,sql,paraValues,1, -1));
				} catch (EAPException e) {					
					e.printStackTrace();
				}
				// A failed query leaves ds null, so only the permission returned by
				// getRoleUsingPermission is considered.
				if (ds != null) ds.moveFirst();
				while(ds != null && ds.next())
				{
					vec.add(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getPermissionByID(ds.getString("PERMISSION_ID")));
				}

				if (element != null) {
					vec.add(element);
				}
				// Collapses the gathered permissions to their distinct IDs; null entries are
				// skipped.
				Map hm = new HashMap();
				for(Iterator iter = vec.iterator();iter.hasNext();){
					Permission element_temp = (Permission) iter.next();
					if (element_temp != null) hm.put(element_temp.getID(), element_temp.getID());
				}
				// IDs are checked in fixed precedence: writely, then readonly, then hidden, then
				// disabled, so a role holding both readonly and writely gets writely. If none of
				// these four IDs is present, element keeps the permission from
				// getRoleUsingPermission.
				boolean tag = false;
				for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
					String permis = iter.next().toString();
					if(permis.equals("writely")){
						element = new PermissionImpl("page","writely","可写"); 
						tag = true;
						break;
					}
				}
				if(!tag)
				{
					for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
						String permis = iter.next().toString();
						if(permis.equals("readonly")){
							element = new PermissionImpl("page","readonly","只读"); 
							tag = true;
							break;
						}
					}
				}
				if(!tag)
				{
					for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
						String permis = iter.next().toString();
						if(permis.equals("hidden")){
							element = new PermissionImpl("page","hidden","隐藏");
							tag = true;
							break;
						}
					}
				}
				if(!tag)
				{
					for(Iterator iter = hm.keySet().iterator();iter.hasNext();){
						String permis = iter.next().toString();
						if(permis.equals("disabled")){
							element = new PermissionImpl("page","disabled","不可见");
						}
					}
				}
			}
			else
			{
				element = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getRoleUsingPermission(hsr.getServletPath() + ":" + sid);
			}
			
			// disabled writes nothing at all. readonly adds disabled=true. hidden discards the
			// markup built so far and starts a hidden input. Any other ID, such as writely, leaves
			// the input unchanged.
			if (element != null)
			{
				if (element.getID().equals("disabled"))
				{
					show = false;
				}
				else if (element.getID().equals("readonly"))
				{
					strBuffer.append(" disabled=true ");
				}
				else if (element.getID().equals("hidden"))
				{
					// Properties are still appended after this reset, so a hidden input keeps the
					// caller's attributes and the default class.
					strBuffer.delete(0,strBuffer.length());
					strBuffer.append("<input type=\"hidden\"");
				}
			}	
		}
		strBuffer.append(outputProperties());
		strBuffer.append(" />");

		if (show)
		{
			TagUtils.getInstance().write(pageContext, strBuffer.toString());
		}
		return EVAL_PAGE;

	}
	
	/**
	 * Renders each property as name="value" in Properties enumeration order and adds
	 * class="Button" when no class property exists; e.g. {value=Save} gives value="Save" followed
	 * by class="Button". With no properties at all, it returns an empty buffer, so no default
	 * class is added.
	 */
	public StringBuffer outputProperties() throws RuntimeException 
	{
		StringBuffer sb = new StringBuffer().append("");
		if(properties == null){
			return sb;
		}
		Enumeration e = properties.propertyNames();
		boolean  isSetClass=false;
		while (e.hasMoreElements()) 
		{
			String name = (String) e.nextElement();
			if(name.equals("class")){
				isSetClass=true;
			}
			String value = (String)properties.getProperty(name);			
			sb.append(" ").append(name).append("=\"").append(value).append("\" ");
		}
		if(!isSetClass){
			sb.append("class=\"Button\"");
		}
		return sb;
	}
	
	public void release()
	{
		super.release();
		securityid = null;		
		properties = null;
		type = "button";
	}
	/**
	 * @return Returns the securityid.
	 */
	public String getSecurityid()
	{
		return securityid;
	}
	/**
	 * @param securityid The securityid to set.
	 */
	public void setSecurityid(String securityid)
	{
		this.securityid = securityid;
	}
}
