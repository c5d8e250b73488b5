package com.neusoft.util;

import org.w3c.dom.Node;

/**
 * The earlier name of com.neusoft.unieap.misc.DOMTool.
 */
public class DOMTool extends com.neusoft.unieap.misc.DOMTool {

    /** As the earlier callers read it: a node's XML after the XML declaration and a line break. */
    public static String domToString(Node node) {
        String xml = com.neusoft.unieap.misc.DOMTool.domToString(node);
        return node.getNodeType() == Node.DOCUMENT_NODE ? xml : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml;
    }
}
