/*
 * Scans the configured directory of a web application for XML data window files. It parses each
 * one with the generated document factory and wraps the result as metadata whose ID comes from the
 * file path. Only the servlet-based load does any work; the other overloads return null. A file
 * that fails to read or parse is logged and skipped, so the result holds only the files that
 * loaded.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataLoader;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.util.I18nUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 功能描述：只实现从目录加载的方法
 */
public class XmlBeanDWMetaDataLoader implements DataWindowMetaDataLoader {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	public XmlBeanDWMetaDataLoader() {
	}

	public Object[] load() throws Exception {
		return null;
	}

	public Object[] load(String DataWindowName) throws Exception {
		return null;
	}

	public Object[] load(Collection DataWindowNames) throws Exception {
		return null;
	}

	private String[] getXmlFileName() {
		String[] str = new String[1];
		str[0] = "";
		return str;
	}

	private DataWindowDocument createDataWindowBean(InputStream is)
			throws Exception {
		DataWindowDocument bean = null;
		bean = DataWindowDocument.Factory.parse(is);
		return bean;
	}

	/**
	 * Returns an array of XMLDWMetaData in the order of the file list from ResourceTool; the array
	 * may be empty but is never null, because it comes from toArray.
	 */
	public Object[] load(HttpServlet servlet) throws Exception {
		ArrayList arrList = ResourceTool.getAllFileName(servlet,
				DataWindowConfig.configPath);
		ArrayList resultAry = new ArrayList();

		String fileName = null;
		InputStream fis = null;
		XMLDWMetaData metaData = null;
		for (Iterator it = arrList.iterator(); it.hasNext();) {
			fileName = (String) it.next();

			// skip directories and CVS entries
			if (fileName.endsWith("/") || fileName.endsWith("\\")
					|| fileName.indexOf("CVS") >= 0)
				continue;

			//get xml datawindow config files
			if (!fileName.endsWith(".xml")) {
				continue;
			}

			try {
				try {
					// The ID is set before parsing, but the object is added only after the parse
					// succeeds, so a failed file leaves nothing in the result.
					fis = ResourceTool.getInputStream(servlet, fileName);
					metaData = new XMLDWMetaData();
					metaData.setID(getID(fileName));
					metaData.setXmlBean(createDataWindowBean(fis));
					resultAry.add(metaData);
				} catch (Exception e) {
					log.error(new StringBuffer().append(
							I18nUtil
									.getExceptionMessage("platform.error.com.neusoft.unieap.comp.datawindow.metadata.impl.XmlBeanDWMetaDataLoader.load1")
									+ "[").append(fileName).append("]").append(
							I18nUtil
									.getExceptionMessage("platform.error.com.neusoft.unieap.comp.datawindow.metadata.impl.XmlBeanDWMetaDataLoader.load2"))
							.append(e.getMessage()).toString());
				}
			} finally {
				// The stream is closed whether the parse succeeded or not, and any error from
				// closing is swallowed.
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}

		return resultAry.toArray();
	}

	public Object[] load(String DataWindowName, HttpServlet servlet)
			throws Exception {
		return null;
	}

	public Object[] load(Collection DataWindowNames, HttpServlet servlet)
			throws Exception {
		return null;
	}

	/**
	 * Turns a path into an ID. For example, with configPath "/dw" and splitStr ".",
	 * "/dw/sys/user.xml" first becomes "/sys/user", then "sys/user", then "sys.user".
	 */
	private String getID(String fileName) {
		String result = fileName;
		//删除目录名,.xml
		result = StrTool.replace(result, DataWindowConfig.configPath, "");
		result = StrTool.replace(result, ".xml", "");

		//删除开头的"/" , "\"
		if (result.startsWith("/") || result.startsWith("\\")) {
			result = result.substring(1);
		}

		//替换"/" , "\"为分隔符
		result = StrTool.replace(result, "/", DataWindowConfig.splitStr);
		result = StrTool.replace(result, "\\", DataWindowConfig.splitStr);

		return result;
	}

}
