/*
 * Static helpers that build JAXP DOM parsers, SAX parsers and XSLT transformers. Every call
 * creates a new factory. A system property can name the implementation class, which is loaded
 * through the thread's context class loader; otherwise the default JAXP lookup applies. DOM and
 * SAX factories switch off external general and parameter entities when the parser supports it.
 * Nothing is cached, so callers never share a factory, builder or parser, and parse errors are
 * thrown straight to the caller.
 */
package com.neusoft.unieap.misc.xml.jaxp;

import com.neusoft.unieap.misc.xml.XMLUtil;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * JAXP Wrapper.
 *
 */
public abstract class JAXPWrapper {
    
    /**
     * 获取Document对象.
     * @return DOM Document对象
     */
    public static Document getDocument() throws Exception {
        DocumentBuilder db = getDocumentBuilder();
        if(db == null)
            return null;
        
        Document document = db.newDocument();
        return document;
    }
    
    /**
     * 从一个指定的文件中获取Document.
     * @param file 文件
     * @param dtdFile DTD文件路径，为null时不指定
     * @return DOM Document对象
     */
    public static Document getDocument(File file,String dtdFile) throws Exception {
        DocumentBuilder db = getDocumentBuilder();
        if(db == null)
            return null;
        
        // With a DTD path, a MyEntityResolver is attached to this builder only; without one, the
        // builder keeps its default entity handling.
        if(dtdFile != null){
            MyEntityResolver resolver = new MyEntityResolver();
            resolver.setDtdFile(dtdFile);
            db.setEntityResolver(resolver);
        }
        
        Document document = db.parse(file);
        return document;
    }
    
    /**
     * Same as passing a null DTD path, so no entity resolver is set.
     */
    public static Document getDocument(File file) throws Exception {
       return  getDocument(file,null);
    }
    
    /**
     * 从一个输入流中获取Document.
     * @param in 输入流
     * @return DOM Document对象
     */
    public static Document getDocument(InputStream in) throws Exception {
        DocumentBuilder db = getDocumentBuilder();
        if(db == null) {
            return null;
        }
        
        Document document = db.parse(in);
        
        return document;
    }
    
    /**
     * 解析参数所指的URI，获取Document对象.
     * @param xmlString   文档的URI
     * @return          Document对象
     */
    public static Document getDocument(String xmlString) throws Exception {
        DocumentBuilder db = getDocumentBuilder();
        
        if(db == null)
            return null;
        
        // The string is read as a URI naming the resource to fetch, not as XML markup to parse.
        Document document = db.parse(xmlString);
        
        return document;
    }
    
    /**
     * 获得DocumentBuilder对象.
     * @return DocumentBuilder对象
     */
    public static DocumentBuilder getDocumentBuilder() throws Exception {
        DocumentBuilderFactory dbfactory = getDocumentBuilderFactory();
        // Each call configures a new factory before making the builder, so the settings below
        // apply to every document this class returns.
        DocumentBuilder db = dbfactory.newDocumentBuilder();
        
        return db;
    }
    
    /**
     * 获得对象DocumentBuilderFactory对象.
     * @return DocumentBuilderFactory
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory() throws Exception {
        // A set property overrides the JAXP lookup: the named class is loaded and instantiated
        // directly.
        String factoryImplName = 
                System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
        
        DocumentBuilderFactory dbfactory;
        if(factoryImplName == null) {
            dbfactory = DocumentBuilderFactory.newInstance();
        }else {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // Loading throws if the class is absent, and the cast fails if the class is not a
            // DocumentBuilderFactory; both errors propagate to the caller, and newInstance also
            // needs an accessible no-argument constructor.
            Class clazz = classLoader.loadClass(factoryImplName);
            dbfactory = (DocumentBuilderFactory) clazz.newInstance();
        }
        
        //忽略元素中的空白和注释
        dbfactory.setIgnoringElementContentWhitespace(true);
        dbfactory.setIgnoringComments(true);
        // With validation off, no DTD is required. With namespace awareness off, elements carry
        // qualified names only and getLocalName yields null.
        dbfactory.setValidating(false);
        dbfactory.setNamespaceAware(false);
        
        //禁止加载外部实体
        try {
            // If the parser rejects either feature, the exception is swallowed and its default
            // entity handling stays in effect; a failure on the first line also skips the second.
            dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            //解析器不支持时忽略
        }
        
        return dbfactory;
    }
    
    public static SAXParser getSAXParser() throws Exception {
        SAXParserFactory saxFactory = getSAXParserFactory();
        
        SAXParser saxParser = null;
        
        saxParser = saxFactory.newSAXParser();
        
        return saxParser;
    }
    
    public static SAXParserFactory getSAXParserFactory() throws Exception {
        // Same override rule as the DOM factory, using the SAX factory property name.
        String factoryImplName = System.getProperty("javax.xml.parsers.SAXParserFactory");
        
        SAXParserFactory saxFactory;
        if(factoryImplName == null) {
            saxFactory = SAXParserFactory.newInstance();
        }else {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class clazz = classLoader.loadClass(factoryImplName);
            saxFactory = (SAXParserFactory) clazz.newInstance();
        }

        //禁止加载外部实体
        try {
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            //解析器不支持时忽略
        }

        return saxFactory;
    }
    
    /**
     * No entity or security features are set on transformer factories.
     */
    public static TransformerFactory getTransformerFactory() throws Exception {
        String factoryImplName = System.getProperty("javax.xml.transform.TransformerFactory");
        
        TransformerFactory tfactory;
        
        if(factoryImplName == null) {
            tfactory = TransformerFactory.newInstance();
        }else {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Class clazz= classLoader.loadClass(factoryImplName);
            tfactory = (TransformerFactory)clazz.newInstance();
        }
        
        return tfactory;
    }
    
    public static Transformer getTransformer(String xslFileName) throws Exception {
        TransformerFactory tfactory = getTransformerFactory();
        
        // The URL comes from XMLUtil.createURL. The stream is closed in the finally block even
        // when compiling the stylesheet fails.
        InputStream xslIn = XMLUtil.createURL(xslFileName).openStream();
        Templates templates;
        try {
            templates = tfactory.newTemplates(new StreamSource(xslIn));
        } finally {
            xslIn.close();
        }
        // Templates are compiled on each call and not kept, so each Transformer comes from a fresh
        // compile.
        Transformer transformer = templates.newTransformer();
        
        return transformer;
    }
}
