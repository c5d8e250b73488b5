/*
 * Reads the policy configuration file from the web application's resources and indexes its
 * configure entries by tag name, each entry holding a title and a handler class name. Entries
 * whose localUse attribute is false, in any letter case, are left out. Every construction re-reads
 * the file, and each getPurviewPolicy call builds a new handler instance.
 */
package com.neusoft.unieap.example.policy.impl;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 此类负责读取资源文件/WEB-INF/conf/unieap/policy/property.xml， 获取包含Policy实现的安全包件信息
 */

public class AuthorizeProperty {
    
    private Map properties = null;
    
    public AuthorizeProperty(HttpServlet servlet){
        
        InputStream stream = servlet.getServletContext().getResourceAsStream("/WEB-INF/conf/unieap/policy/property.xml");
			Document doc = DOMTool.loadDocumentFromInputStream(stream);
			Node configures = DOMTool.getSingleNode(doc, "configures");
			NodeList list = DOMTool.getMultiNodes(configures, "configure");

			properties = new HashMap();
			
			for(int i=0;i<list.getLength();i++){
			    Element configure = (Element)list.item(i);
			    // DOM getAttribute returns an empty string for a missing attribute, so entries
			    // without localUse are kept.
			    if("false".equalsIgnoreCase(configure.getAttribute("localUse"))){
			        continue;
			    }
			    
			    Property ps = new Property(configure.getAttribute("tagName"), configure.getAttribute("title"),
			            configure.getAttribute("handler"));
			    
			    // A repeated tagName overwrites the earlier entry, so the last one in the file
			    // wins.
			    properties.put(configure.getAttribute("tagName"),ps);
			    
			}
    }    
    
    public Map getProperties(){
        return properties;
    }
    
    public String getTitle(String tagName){
        return ((Property)properties.get(tagName)).getTitle();
    }
    
    public String getHandler(String tagName){
        return ((Property)properties.get(tagName)).getHandler();
    }
    
    public PurviewPolicyInterface getPurviewPolicy(String tagName){
        Property property = (Property)properties.get(tagName);
        String handler = property.getHandler();
        PurviewPolicyInterface polciy = null;
        try {
            // The handler is loaded through the thread's context class loader and built with its
            // no-argument constructor; checked reflection failures are rethrown unchecked with the
            // class name.
            polciy = (PurviewPolicyInterface) Thread.currentThread().getContextClassLoader().loadClass(handler).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot instantiate policy handler: " + handler, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access policy handler: " + handler, e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Policy handler class not found: " + handler, e);
        }
        return polciy;
    }
}
