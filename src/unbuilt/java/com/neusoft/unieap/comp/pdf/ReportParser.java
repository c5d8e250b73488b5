package com.neusoft.unieap.comp.pdf;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>Title: PDF报表</p>
 *
 * <p>Description: PDF报表设计器</p>
 */

public class ReportParser
    extends DefaultHandler {

    protected Vector figures = new Vector();

    protected ReportModel report;

    /**当前解析到的单元格属性类*/
    protected ReportCell currentCell;

    /**当前解析到的属性的名称*/
    protected String currentPropertyName;

    /**输入流*/
    private InputStream input;

    /**
     * Turns the name into a URL and opens it; any failure is only printed, leaving input null so
     * the later parse fails.
     */
    public ReportParser(String strFileName) {

        URL url = createURL(strFileName);
        try {
            input = url.openStream();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析单元格属性
     * @param namespaceURI String 命名空间URI
     * @param localName String 本地名称 Local name
     * @param qName String 限定名称  Qualified name
     * @param attr Attributes  属性 A list of attributes  (const)
     */
    protected void parseStartElement(String namespaceURI, String localName,
                                     String qName, Attributes attr) {

        try {

            //解析Common模块信息,到类ReportModel中
            if (localName.equalsIgnoreCase("common")) {

                report = new ReportModel();
                String id = attr.getValue("id");
                report.setProperty("id", id);

            }
            //解析单元格信息,到类ReportCells中
            else if (localName.equalsIgnoreCase("cell")) {

                currentCell = new ReportCell();
                String id = attr.getValue("id");
                currentCell.setProperty("id", id);

            }
            //取得属性名称
            else if (localName.equalsIgnoreCase("property")) {

                // The name is kept until the matching end tag, where the collected text becomes
                // its value.
                String name = attr.getValue("name");
                currentPropertyName = name;

            }

        }

        //抛出异常
        catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 解析属性的值,信息放入类ReportModel的属性ReportInfos中
     * @param namespaceURI String 命名空间URI
     * @param localName String 本地名称 Local name
     * @param qName String 限定名称  Qualified name
     */
    protected void parseEndElement(String namespaceURI, String localName,
                                   String qName) {

        try {

            if (localName.equals("property")) {

                // Before any cell has started, the property belongs to the report itself.
                if (currentCell == null) {

                    report.setProperty(currentPropertyName,
                                       contents.toString().trim());
                }
                else {

                    currentCell.setProperty(currentPropertyName,
                                            contents.toString().trim());
                }
            }
            else if (localName.equalsIgnoreCase("cell")) {

                // Cells are stored under their name property, not their id; a cell without one is
                // stored under a null key.
                report.getCells().setCellInfo( (String) currentCell.getProperty(
                    "name"), currentCell);

            }
            else if (localName.equalsIgnoreCase("common")) {

                ;
            }

        }

        //抛出异常
        catch (Exception e) {

            e.printStackTrace();
            return;
        }
    }

    /**当前标签栈*/
    protected Stack tagStack = new Stack();

    /**内容*/
    protected CharArrayWriter contents = new CharArrayWriter();

    /**
     * 按开始解析单元格各属性
     * @param namespaceURI String 命名空间URI
     * @param localName String 本地名称 Local name
     * @param qName String 限定名称  Qualified name
     * @param attr Attributes  属性 A list of attributes  (const)
     * @throws SAXException XMl相关的异常
     */
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes attr) throws SAXException {

        // Clearing here makes contents hold only the text since the latest start tag.
        contents.reset();
        tagStack.push(localName);
        parseStartElement(namespaceURI, localName, qName, attr);

    }

    /**
     * 按结束解析单元格各属性
     * @param namespaceURI String 命名空间URI
     * @param localName String 本地名称 Local name
     * @param qName String 限定名称  Qualified name
     * @throws SAXException XMl相关的异常
     */
    public void endElement(String namespaceURI, String localName, String qName) throws
        SAXException {

        getTagPath();
        parseEndElement(namespaceURI, localName, qName);
        // Popped only after the end handler runs, so the path still includes the closing element.
        tagStack.pop();
    }

    /**
     * 将解析出来的属性信息写入流中
     * @param ch char[] 解析出的属性信息
     * @param start int 针对属性信息的开始位置
     * @param length int 需要输出的信息的长度
     * @throws SAXException XMl相关的异常
     */
    public void characters(char[] ch, int start, int length) throws SAXException {

        // The parser may deliver one text node in several chunks; appending joins them.
        contents.write(ch, start, length);
    }

    /**
     * 得到解析的标签路径
     * @return String 标签路径
     */
    protected String getTagPath() {
        // For example, a stack of report, cell, property gives "/report/cell/property".
        String buffer = "";
        Enumeration e = tagStack.elements();
        while (e.hasMoreElements()) {
            buffer += "/" + (String) e.nextElement();
        }

        return buffer;
    }

    /**
     * 读取Parser并进行设定
     * @throws SAXException XMl相关的异常
     * @throws IOException IO异常
     */
    public void readXML() throws SAXException, IOException {

        String parserName = "org.apache.xerces.parsers.SAXParser";
        // Needs Xerces on the classpath, otherwise SAXException. The handlers read localName,
        // which SAX fills only while namespace processing is on, its default.
        XMLReader xr = XMLReaderFactory.createXMLReader(parserName);
        // 禁止解析外部实体及外部DTD
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        xr.setContentHandler(this);
        xr.parse(new InputSource(input));

    }

    /**
     * 获得在XML中解析的单元格属性信息
     * @return ReportModel 解析出的模块的属性信息
     */
    public ReportModel getReportModel() {
        // Parses only while no model exists; a failed parse is printed and the caller gets null.
        if (report == null) {
            try {

                readXML();
            }
            catch (Exception e) {

                e.printStackTrace();
                report = null;
            }
        }
        return report;
    }

    /**
     * 创建URL
     * @param fileName String 文件名称
     * @return URL 路径
     */
    private URL createURL(String fileName) {

        URL url = null;
        try {

            // Strings that are not URLs are treated as file paths.
            url = new URL(fileName);
        }
        catch (MalformedURLException ex) {

            File f = new File(fileName);
            try {
                String path = f.getAbsolutePath();
                String fs = System.getProperty("file.separator");
                if (fs.length() == 1) {
                    char sep = fs.charAt(0);
                    if (sep != '/') {
                        path = path.replace(sep, '/');
                    }
                    if (path.charAt(0) != '/') {
                        path = '/' + path;
                    }
                }
                path = "file://" + path;
                url = new URL(path);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Null when the name is neither a URL nor a convertible path.
        return url;
    }

}
