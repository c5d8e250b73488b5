/*
 * Builds data window metadata from XML files inside the web application. load(HttpServlet) lists
 * the resources under DataWindowConfig.configPath and parses each XML file with XmlBeans into a
 * DataWindowDocument. Each document is wrapped in an XMLDWMetaData whose ID comes from the file's
 * path. A file that fails to open or parse is logged and skipped, so the returned array holds only
 * the files that loaded.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataLoader;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.misc.StrTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XmlBeanDWMetaDataLoader implements DataWindowMetaDataLoader {

  private Log log = LogFactory.getLog(XmlBeanDWMetaDataLoader.class);

  public XmlBeanDWMetaDataLoader() {
  }

  public Object[] load() throws Exception {
    return null;
  }

  public Object[] load(String metaDataName) throws Exception {
    return null;
  }

  public Object[] load(Collection metaDataNames) throws Exception {

    return null;
  }

  private String[] getXmlFileName() {
    String[] str = new String[1];
    str[0] = "";
    return str;
  }

  private DataWindowDocument createDataWindowBean(InputStream is) throws Exception {
    return DataWindowDocument.Factory.parse(is);
  }

  public Object[] load(HttpServlet servlet) throws Exception {
    ArrayList arrList = ResourceTool
        .getAllFileName(servlet, DataWindowConfig.configPath);
    ArrayList metadatas = new ArrayList();
    Iterator iterator = arrList.iterator();
    String id = null;
    String fileName = null;
    InputStream is = null;
    XMLDWMetaData metadata = null;
    while (iterator.hasNext()) {
      fileName = (String) iterator.next();
      // Directory entries, any path containing CVS and non-.xml files are skipped.
      if (fileName.endsWith("/") || fileName.endsWith("\\")
          || fileName.indexOf("CVS") >= 0 || !fileName.endsWith(".xml"))
        continue;
      try {
        is = ResourceTool.getInputStream(servlet, fileName);
        // The metadata is added only after parsing succeeds, so a failed file leaves no entry
        // behind.
        metadata = new XMLDWMetaData();
        metadata.setID(getID(fileName));
        metadata.setXmlBean(createDataWindowBean(is));
        metadatas.add(metadata);
      } catch (Exception e) {
        log.error("构造数据窗口元数据[" + fileName + "]出错：" + e.getMessage());
      } finally {
        // The stream is closed whether or not parsing succeeded, and close failures are ignored.
        try {
          is.close();
        } catch (Exception e) {
          // 在此不做记录
        }
      }
    }
    return metadatas.toArray();
  }

  public Object[] load(String metaDataName, HttpServlet servlet) throws Exception {

    return null;
  }

  public Object[] load(Collection metaDataNames, HttpServlet servlet) throws Exception {

    return null;
  }
  private String getID(String fileName)
  {
    // The ID is the path relative to configPath without .xml, with both separator kinds turned
    // into splitStr; with configPath /dw, the file /dw/hr/emp.xml becomes hr, then splitStr, then
    // emp.
    String id = StrTool.replace(fileName, DataWindowConfig.configPath, "");
    id = StrTool.replace(id,".xml","");
    if(id.startsWith("/")||id.startsWith("\\"))
      id = id.substring(1);
    id = StrTool.replace(id,"/",DataWindowConfig.splitStr);
    id = StrTool.replace(id,"\\",DataWindowConfig.splitStr);
    return id;
  }
}
