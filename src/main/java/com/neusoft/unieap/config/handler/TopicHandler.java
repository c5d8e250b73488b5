/*
 * Initialises the Topic singleton with the servlet and the CONFIG file named by the node, then
 * switches it to application level when APPLICATION is true in any case.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.individuation.topic.Topic;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class TopicHandler extends AbstractComponent {

    public void dealNode(Node node, HttpServlet servlet, String serverPrefix) throws Exception {
        String configFile = DOMTool.getSingleNodeValue(node,"CONFIG");
        Topic.getInstance().init(servlet,configFile);

        String application = DOMTool.getSingleNodeValue(node,"APPLICATION");
        // With the literal as receiver a missing value just tests false; any value but true leaves
        // the level as it was instead of clearing it.
        if("true".equalsIgnoreCase(application)){
            Topic.getInstance().setApplicationLevel(true);
        }
    }

    public String[] getDependComponents() {
        return null;
    }

}
