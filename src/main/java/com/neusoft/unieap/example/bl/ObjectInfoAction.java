/*
 * Lets a user inspect an interaction object: begin and input only forward to their pages, while
 * list reads a name from the form bean, asks the factory for that object and puts its class name
 * and declared methods into the request for the infolist page.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**获取EAP Object信息
 */
public class ObjectInfoAction extends EAPDispatchAction{
	
	/**
	 * 选择objectId
	 */
	public ActionForward begin(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception{
		return mapping.findForward("findobj");
	}
    
	/**
	 * 输入objectId
	 */
  public ActionForward input(ActionMapping mapping, ActionForm form,
	HttpServletRequest request, HttpServletResponse response)
	throws Exception{
	return mapping.findForward("inputname");
  }
  
  
  /**反射获取类名、方法
   */
  public ActionForward list(ActionMapping mapping, ActionForm form,
                   HttpServletRequest request, HttpServletResponse response)
                   throws Exception{
	// The form must expose a simple property called name; a null name returns no forward at all.
	String name = (String)PropertyUtils.getSimpleProperty(form,"name");
	if(name == null)
		return null;
    Object obj = InteractionObjectFactory.getInstance().getInteractionObject(name,getAppContext(request));
    
    // An unknown name still reaches infolist, but with neither classname nor methods set.
    if(obj == null)
      return mapping.findForward("infolist");
    Class cls = obj.getClass();
    request.setAttribute("classname", cls.getName());
    // getDeclaredMethods lists only methods declared on the concrete class, not inherited ones,
    // and includes non-public ones.
    Method[] methods = cls.getDeclaredMethods();
    request.setAttribute("methods", methods);
    return mapping.findForward("infolist");
  }
	
}
