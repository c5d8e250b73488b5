/*
 * Loads three related configuration files named by child values of the module node and stores the
 * results in static holders: the tc entries go into TCConfig, the script root, stylesheet link and
 * script names into BaseConfig, and a key-value map into ContainerConfig. dealNode handles the tc
 * file first and then calls dealForBase and dealForContainer in that order, so a failure in an
 * earlier file stops the later ones from loading. Each reader opens its stream through
 * ResourceTool and closes it in a finally block, ignoring any close error.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.BaseConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.ContainerConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.util.ResourceUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 描述： TCConfig.xml的hander
 */
public class TCConfigHandler implements Component {
    
    /* （非 Javadoc）
     * <p>描述：根据TCConfig.xml处理TCConfig,BaseConfig,ContainerConfig</p>
     * @param node 节点
     * @param servlet HttpServlet
     * @param appName 应用名
     * @throws Exception
     * @see com.neusoft.unieap.config.Component#dealNode(org.w3c.dom.Node, javax.servlet.http.HttpServlet, java.lang.String)
     */
    public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
        InputStream is = null;
        Document doc = null;
        String configFile=DOMTool.getSingleNodeValue(node,"TC_CONF_FILE");
        is = ResourceTool.getInputStream(servlet,configFile);
        try{
            doc = DOMTool.loadDocumentFromInputStream(is);
            HashMap map = new HashMap();
            // Entries are keyed by TC name in a HashMap, so a later tc element with a repeated
            // name replaces the earlier one; the finished map replaces TCConfig's set in one call.
            NodeList nl = DOMTool.getMultiNodes(doc,"tc");
            TC tc = null;
            for (int i = 0; i < nl.getLength(); i++) {
                tc = new TC(nl.item(i));
                map.put(tc.getName(), tc);
            }
            TCConfig.setTCs(map);
        }finally{
            try {
                // A failed close is swallowed so it never hides the outcome of the parse above.
                is.close();
                is = null;
            } catch (Exception ex1) {
            }
        }
        dealForBase(node, servlet);
        dealForContainer(node,servlet);
    }

    /**
     * <p>描述：读取BaseConfig.xml</p>
     * @param node 代表Module的node
     * @param servlet HttpServlet
     * @throws Exception
     */
    private void dealForBase(Node node, HttpServlet servlet) throws Exception {
        InputStream is = null;
        Document doc = null;
        String baseConfPath = DOMTool.getSingleNodeValue(node,"TC_BASE_FILE");
        is = ResourceTool.getInputStream(servlet,baseConfPath);
        try{
        doc = DOMTool.loadDocumentFromInputStream(is);
        
        String baseRoot = DOMTool.getSingleNodeValue(doc,"JSRoot");
        //webAppName为空时去掉JSRoot的第一段路径，否则用webAppName替换$WEB_APP_NAME
        if(SystemConfig.webAppName.equals("")){
        	// Example: JSRoot "/$WEB_APP_NAME/js" becomes "/js" here, or "/app/js" below when
        	// webAppName is "app"; a root with no second slash makes indexOf return -1 and
        	// substring throw.
        	baseRoot=baseRoot.substring(baseRoot.indexOf("/",1));
        }
        else{
        	baseRoot = StrTool.replace(baseRoot,"$WEB_APP_NAME",SystemConfig.webAppName);
        }
        BaseConfig.baseRoot = baseRoot;
        Properties link = new Properties();
        Element linkItem = DOMTool.getSingleElement(doc,"link");
        String rel = DOMTool.getAttributeValue(linkItem,"rel");
        String href = DOMTool.getAttributeValue(linkItem,"href");
        String type = DOMTool.getAttributeValue(linkItem,"type");
        link.put("rel",rel);
        link.put("href",href);
        link.put("type",type);
        // Each BaseConfig field is assigned as soon as it is ready, so an error after this point
        // leaves baseRoot and link updated but JSNames unchanged.
        BaseConfig.link = link;

        Element JS = DOMTool.getSingleElement(doc,"JS");
        BaseConfig.JSNames = DOMTool.getMultiNodeValues(JS,"JSName");
        }finally{
        	try {
                is.close();
                is = null;
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * <p>描述：读取ContainerConfig.xml</p>
     * @param node 代表Module的node
     * @param servlet HttpServlet
     * @throws Exception
     */
    private void dealForContainer(Node node, HttpServlet servlet) throws Exception {
        InputStream is = null;
        
        String ConfFile=DOMTool.getSingleNodeValue(node,"CONTAINER_CONF_FILE");
        is = ResourceTool.getInputStream(servlet,ConfFile);
        try{
            HashMap configs=ResourceUtil.read(is);
            // A null result is replaced by an empty map, so ContainerConfig.configs is never null
            // after this method returns normally.
            if(configs==null){
                configs=new HashMap();
            }
            ContainerConfig.configs=configs;
        }finally{
            try {
                is.close();
                is = null;
            } catch (Exception ex1) {
            }
        }
    }
}
