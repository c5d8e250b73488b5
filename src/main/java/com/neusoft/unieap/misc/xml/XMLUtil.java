/*
 * Static helpers for DOM work. Documents are created or parsed from streams, files and strings
 * through JAXPWrapper. Nodes are grown by appending imported copies, attributes and text-bearing
 * child elements, and text is read from the first matching descendant. An exception can be turned
 * into an exception element with toString and StackTrace children, either appended to a node by
 * setErrorXML or serialized alone by getErrorXML. importNode uses setErrorXML, so a failed import
 * is recorded in the target tree instead of being thrown.
 */
package com.neusoft.unieap.misc.xml;

import com.neusoft.unieap.misc.xml.jaxp.JAXPWrapper;
import com.neusoft.unieap.misc.xml.xpath.XPathNode;
import com.neusoft.unieap.misc.xml.xpath.XPathNodeFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml工具类，方便xml的操作
 *
 */
public final class XMLUtil {
    protected XMLUtil() {
    }
    
    /**
     * 复制节点到另外的节点内，以次来实现xml的拷贝。
     * 
     * @param   pNodeFrom   要拷贝的节点
     * @param   pNodeTo     要拷贝到的节点
     * @param   bDeep       是否嵌套，true表示节点内的内容也一起拷贝；反之，只是节点自己。
     * @return  返回拷贝的内容
     */
    public static Node importNode(Node pNodeFrom,
                                  Node pNodeTo,
                                  boolean bDeep) {
        // A Document's owner document is null, so when the target is itself a document it is used
        // directly to create the copy.
        Document _doc = (pNodeTo.getNodeType() == Node.DOCUMENT_NODE)
            ? (Document)pNodeTo : pNodeTo.getOwnerDocument();
        Node    _node = null;
        
        try {
            // The copy belongs to the target's document; the source node and its tree are left
            // unchanged.
            _node = _doc.importNode(pNodeFrom, bDeep);
        }catch(DOMException dome) {
            // On failure the exception is written into the target as an exception element, and the
            // target itself is returned in place of the copy.
            XMLUtil.setErrorXML(pNodeTo, dome);
            return pNodeTo;
        }
        
        // appendChild returns the appended node, so callers get the imported copy as placed in the
        // target.
        return pNodeTo.appendChild(_node);
    }
    
    /**
     * 给节点加个属性。
     */
    public static Node addAttribute(Node pNode,
                                    String attrName,
                                    String attrValue) {
        // getAttributes returns a map only for elements, so pNode has to be an Element.
        Attr _attr = pNode
            .getOwnerDocument()
            .createAttribute(attrName);
        
        _attr.setNodeValue(attrValue);

        // setNamedItem replaces an attribute of the same name and returns the one it replaced, or
        // null when the name was new; for example, adding id=2 over id=1 returns the id=1
        // attribute.
        return pNode
            .getAttributes()
            .setNamedItem(_attr);
    }
    
    /**
     * 在某个节点下，再追加个子节点。
     */
    public static Node addChildNode(Node pNode,
                                    String name,
                                    String value) {
        Document _doc = null;
        
        if(pNode
            .getNodeType() == Node.DOCUMENT_NODE) {
            _doc = (Document)pNode;
        }
        else {
            _doc = pNode.getOwnerDocument();
        }
        
        Element _ele = _doc.createElement(name);
        
        // The value becomes a single text child; name "book" with value "abc" gives
        // <book>abc</book>.
        Node  _node = _doc.createTextNode(value);
        _ele.appendChild(_node);
        return pNode.appendChild(_ele);
    }
    
    /**
     * 获取tagName的Text节点所对应的值. 例如XMLUtil.getTextNodeValueByChildTagName(root,"book")
     * 将返回<book></book>之间的字符串
     */
    public static String getTextNodeValueByChildTagName(Element ele,String tagname){
        String s = "";
        // getElementsByTagName searches all descendants in document order, not only direct
        // children, so the first match anywhere below ele is read.
        NodeList nodes = ele.getElementsByTagName(tagname);
        if(nodes.getLength()>0){
            Node node = getTextNode(nodes.item(0));
            // An empty string comes back when nothing matches or the first match has no direct
            // text child; for <book>a<!--x-->b</book> only "a" is returned, and CDATA content does
            // not count.
            if(node != null)
                s = node.getNodeValue();
        }
        return s;
    }
    
    /**
     * 获取节点下的第一个Text子节点，没有时返回null
     */
    public static Node getTextNode(Node node){
        Node textnode = null;
        NodeList nodes = node.getChildNodes();
        int len = nodes.getLength();
        if(len > 0){
            // Only direct children are scanned, stopping at the first TEXT_NODE; a node with no
            // children, or with only element, comment or CDATA children, yields null.
            for(int i = 0; i<len;i++){
                if(nodes.item(i).getNodeType()==Node.TEXT_NODE){
                    textnode = nodes.item(i);
                    return textnode;
                }
            }
            return textnode;
        }
        return textnode;
    }
    
    /**
     * 获取一个Document对象。
     */
    public static Document newDocument() throws Exception {
        Document doc = JAXPWrapper.getDocument();
        return doc;
    }
    
    /**
     * 将一个输入流装载成Document对象。
     */
    public static Document parseInputstream(InputStream in) 
            throws Exception {
        Document    doc = JAXPWrapper.getDocument(in);    
        return doc;
    }
    
    /**
     * 利用xml文件，返回一个Document对象。
     */
    public static Document parseXMLFile(String XMLFileName) 
            throws Exception {
        return parseXMLFile(XMLFileName,null);
    }
    
    public static Document parseXMLFile(String XMLFileName,String dtdFileName) 
            throws Exception {
        Document doc = JAXPWrapper.getDocument(
                new File(XMLFileName),
                dtdFileName);
        
        return doc;
    }
    
    /**
     * 利用字符串生成Document,字符集为utf-8.
     * @param   xmlString   xml字符串内容
     * @return  Document    Document对象
     */
    public static Document parseXMLString(String xmlString) 
            throws Exception {
        String encode = "utf-8";
        
        return parseXMLString(xmlString, encode);
    }
    
    /**
     * 利用字符串生成Document
     * @param   xmlString       xml字符串内容
     * @param   encode          字符编码
     * @return  Document        Document对象
     */
    public static Document parseXMLString(String xmlString,
            String encode) throws Exception {
    	// A null encoding falls back to the one-argument overload, which calls back here with
    	// "utf-8", so the recursion stops after one step.
    	if(encode == null){
    		return parseXMLString(xmlString);
    	}
        // The string becomes bytes in encode and the parser reads only those bytes, so encode
        // should agree with any encoding named in the XML declaration; an unknown encode name
        // makes getBytes throw UnsupportedEncodingException.
        return JAXPWrapper.getDocument(new BufferedInputStream(
                new ByteArrayInputStream(xmlString.getBytes(encode))));
    }
    
    /**
     * 新建一个XPathNode。
     * @return  XPathNode   XPathNode
     */
    public static XPathNode newXPathNode() {
        XPathNodeFactory xpnf = null;
        
        try {
            // If the factory cannot be created, the stack trace goes to standard error and null is
            // returned, so callers must check for null.
            xpnf = XPathNodeFactory.newInstance();
        }catch(Exception ex) {
            ex.printStackTrace(new PrintStream(System.err));
            return null;
        }
        
        XPathNode xpn = xpnf.newXPathNode();
        return xpn;
    }    
    
    
    /**
     * 构造URL对象.
     * @param   fileName    文件所在路径
     * @return  URL         URL对象
     * @throws  MalformedURLException
     */
    public static URL createURL(String fileName) 
            throws MalformedURLException {
        URL  url = null;
        
        try {
            url = new URL(fileName);
        }catch(MalformedURLException ex) {
            // Anything else is treated as a file path and made absolute against the working
            // directory.
            File f = new File(fileName);
            try {
                String path = f.getAbsolutePath();

                // 统一使用"/"作为路径分隔符
                String fs = System.getProperty("file.separator");
                if (fs.length() == 1) {
                    char sep = fs.charAt(0);
                    if(sep != '/'){
                        path = path.replace(sep, '/');
                    }
                    if (path.charAt(0) != '/') {
                        path = '/' + path;
                    }
                }
                path = "file://" + path;
                url = new URL(path);
            }catch(MalformedURLException e) {
                throw e;
            }
        }
        return url;
    }
    
    
    /**
     * 当有异常时，构造异常的xml字符串.
     * @param   pEle    节点
     * @param   exp     异常
     */
    public static void setErrorXML(Node pEle,
                                   Exception exp) {
        final String _errorTag = "exception";
        
        //将异常堆栈转换成字符串
        CharArrayWriter _caw  = new CharArrayWriter();
        // printStackTrace writes the full trace, causes included, as text for the StackTrace
        // element.
        exp.printStackTrace(new PrintWriter(_caw));
        _caw.flush();
        String  _sSt   = _caw.toString();
        _caw.close();
        
        Document _doc = pEle.getOwnerDocument();
        
        //构造错误的xml信息。
        Node    _nodTmp = null;
        Element _eleTmp = null;
        // Resulting shape:
        // <exception><toString>…</toString><StackTrace>…</StackTrace></exception>, added as the
        // last child of pEle.
        Element _eleErr = _doc.createElement(_errorTag);
        
        _eleTmp = _doc.createElement("toString");
        _nodTmp = _doc.createTextNode(exp.toString());
        _eleTmp.appendChild(_nodTmp);
        _eleErr.appendChild(_eleTmp);
        
        _eleTmp = _doc.createElement("StackTrace");
        _nodTmp = _doc.createTextNode(_sSt);
        _eleTmp.appendChild(_nodTmp);
        _eleErr.appendChild(_eleTmp);

        pEle.appendChild(_eleErr);
    }
    
    /**
     * 创建错误的xml信息。
     * @param   exp     异常对象
     * @return  String  错误的xml字符串
     */
    public static String getErrorXML(Exception exp) {
        
        Document _doc;
        try {
            // If no document can be created, the plain exp.toString() text is returned, so the
            // result is not always XML.
            _doc = JAXPWrapper.getDocument();
        }catch(Exception ex) {
            return exp.toString();
        }
        
        final String _errorTag = "exception";
        
        //将异常堆栈转换成字符串
        CharArrayWriter _caw  = new CharArrayWriter();
        exp.printStackTrace(new PrintWriter(_caw));
        _caw.flush();
        String  _sSt   = _caw.toString();
        _caw.close();
        
        Node    _nodTmp = null;
        Element _eleTmp = null;
        Element _eleErr = _doc.createElement(_errorTag);
        
        _eleTmp = _doc.createElement("toString");
        _nodTmp = _doc.createTextNode(exp.toString());
        _eleTmp.appendChild(_nodTmp);
        _eleErr.appendChild(_eleTmp);
        
        _eleTmp = _doc.createElement("StackTrace");
        _nodTmp = _doc.createTextNode(_sSt);
        _eleTmp.appendChild(_nodTmp);
        _eleErr.appendChild(_eleTmp);

        // The error element becomes the root of the fresh document.
        _doc.appendChild(_eleErr);

        String s = DOMPrinter.print(null, 
                _doc.getDocumentElement()); //只产生错误节点
        return s;
    }
}
