/*
 * Loads three configuration files named by the node, a file of tc entries, a base file of script
 * and stylesheet settings and a container file, and publishes each result to a static config
 * holder. The tc entries come first, then dealForBase, then dealForContainer; an exception in one
 * step stops the later ones. Each step opens its stream through ResourceTool and closes it in a
 * finally block, ignoring close errors.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.BaseConfig;
import com.neusoft.unieap.config.ContainerConfig;
import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.util.ResourceUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TCConfigHandler extends AbstractComponent {
    public void dealNode(Node node,HttpServlet servlet,String applogicPrefix) throws Exception{

        String configFile = DOMTool.getSingleNodeValue(node,"TC_CONF_FILE");
        InputStream is = ResourceTool.getInputStream(servlet,configFile);
        try{
            Document doc = DOMTool.loadDocumentFromInputStream(is);
            // Maps each tc element to a TC keyed by its name; a later entry with the same name
            // replaces the earlier one.
            HashMap map = new HashMap();
            NodeList nl = DOMTool.getMultiNodes(doc,"tc");
            TC tc = null;
            for(int i = 0 ; i<nl.getLength();i++){
                tc = new TC(nl.item(i));
                map.put(tc.getName(),tc);
            }
            // The map is fully built before it is handed over, so a parse error leaves the
            // previous TCs in place.
            TCConfig.setTCs(map);
        } finally{
            // Close errors are swallowed so they cannot replace an exception already thrown by the
            // parsing above.
            try{
                is.close();
                is = null;
            }catch(Exception e){
            }
        }

        dealForBase(node,servlet);
        dealForContainer(node,servlet);


    }

    /**
     * Reads the base file: the JSRoot text, the rel, href and type attributes of a single link
     * element, and the JSName values under the JS element, all stored in BaseConfig.
     */
    private void dealForBase(Node node,HttpServlet servlet) throws Exception{
        String baseConfPath = DOMTool.getSingleNodeValue(node,"TC_BASE_FILE");

        InputStream is = ResourceTool.getInputStream(servlet,baseConfPath);
        try{
            Document doc = DOMTool.loadDocumentFromInputStream(is);

            //get JSRoot
            String baseRoot = DOMTool.getSingleNodeValue(doc,"JSRoot");
            BaseConfig.baseRoot = baseRoot;

            // Properties is a Hashtable, so put throws NullPointerException if any of the three
            // attribute values is null.
            Properties link = new Properties();

            Element linkItem = DOMTool.getSingleElement(doc,"link");
            String rel = DOMTool.getAttributeValue(linkItem,"rel");
            String href = DOMTool.getAttributeValue(linkItem,"href");
            String type = DOMTool.getAttributeValue(linkItem,"type");

            link.put("rel",rel);
            link.put("href",href);
            link.put("type",type);

            BaseConfig.link = link;

            //get JS
            Element JS = DOMTool.getSingleElement(doc,"JS");
            BaseConfig.JSNames = DOMTool.getMultiNodeValues(JS,"JSName");
        } finally{
            try{
                is.close();
                is = null;
            }catch(Exception e){
            }
        }

    }

    /**
     * Reads the container file through ResourceUtil.read and stores the map; a null result is
     * replaced by an empty map so ContainerConfig.configs is not left null by this step.
     */
    private void dealForContainer(Node node,HttpServlet servlet) throws Exception{
        String ConfFile = DOMTool.getSingleNodeValue(node,"CONTAINER_CONF_FILE");
        InputStream is = ResourceTool.getInputStream(servlet,ConfFile);
        try{
            HashMap configs = ResourceUtil.read(is);
            if(configs==null)
                configs = new HashMap();
            ContainerConfig.configs = configs;
        } finally{
            try{
                is.close();
                is = null;
            }catch(Exception e){
            }
        }
    }

    public String[] getDependComponents() {
        return null;
    }
}
