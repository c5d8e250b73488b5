/*
 * A lookup runs from getStatement to getStatementDescriptor to getDescriptors. getDescriptors
 * caches one name-to-descriptor map per config path and calls load on first use, or when
 * checkReload is on and the newest file time in that directory has changed. load turns each
 * statement element into a Descriptor. getStatement then passes the descriptor's script type, text
 * and the caller's attributes to ScriptManager and returns the trimmed result.
 */
package com.neusoft.unieap.comp.statement.impl;

import com.neusoft.unieap.comp.statement.StatementConfig;
import com.neusoft.unieap.comp.statement.StatementDescriptor;
import com.neusoft.unieap.comp.statement.StatementDescriptorManager;
import com.neusoft.unieap.comp.statement.exception.LoadStatementException;
import com.neusoft.unieap.comp.statement.script.ScriptManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the statement files (*.xml) of the common CONFIG_PATH and of each application's own
 * CONFIG_PATH. A file holds statement elements:
 * &lt;statement name="..." script="velocity" dataSourceID="..." pageSize="10"&gt;select ...&lt;/statement&gt;.
 * An application's statement hides a common one of the same name. With CHECK_RELOAD the files are
 * read again when one of them changed.
 */
public class StatementDescriptorManagerImpl implements StatementDescriptorManager {

	private Log log = LogFactory.getLog(StatementDescriptorManagerImpl.class);

	/** config path -> (statement name -> descriptor) */
	private Map descriptors = new HashMap();

	/** config path -> newest file time when it was read */
	private Map loadTimes = new HashMap();

	public StatementDescriptor getStatementDescriptor(String statementName) {
		return getStatementDescriptor(statementName, null);
	}

	public StatementDescriptor getStatementDescriptor(String statementName, String appName) {
		StatementDescriptor descriptor = null;
		// The application's own path is searched first; an unknown application, or a name missing
		// there, falls back to the common path, and null comes back when neither has it.
		if (appName != null && StatementConfig.configPaths.get(appName) != null) {
			descriptor = (StatementDescriptor) getDescriptors((String) StatementConfig.configPaths.get(appName)).get(statementName);
		}
		if (descriptor == null && StatementConfig.commonConfigPath != null) {
			descriptor = (StatementDescriptor) getDescriptors(StatementConfig.commonConfigPath).get(statementName);
		}
		return descriptor;
	}

	public String getStatement(String statementDescriptorName, Map attributes) {
		return getStatement(getStatementDescriptor(statementDescriptorName), attributes);
	}

	public String getStatement(String statementDescriptorName, String appName, Map attributes) {
		return getStatement(getStatementDescriptor(statementDescriptorName, appName), attributes);
	}

	public String getStatement(StatementDescriptor statementDesDesc, Map attributes) {
		String sql = ScriptManager.execute(statementDesDesc.getName(), statementDesDesc.getScript(),
				statementDesDesc.getValue(), attributes).trim();
		if (StatementConfig.isDebug) {
			log.info(statementDesDesc.getName() + ": " + sql);
		}
		return sql;
	}

	/**
	 * Both cache maps are plain HashMaps shared by all callers, so lookup, reload and store run
	 * under this object's lock. A failed load caches an empty map with the current time, so that
	 * path is read again only if checkReload is on and a file time changes.
	 */
	private synchronized Map getDescriptors(String path) {
		Map map = (Map) descriptors.get(path);
		long newest = newest(path);
		if (map == null || (StatementConfig.checkReload && newest != ((Long) loadTimes.get(path)).longValue())) {
			try {
				map = load(path);
			} catch (LoadStatementException e) {
				log.error(e.getErrMsg(), e);
				map = new HashMap();
			}
			descriptors.put(path, map);
			loadTimes.put(path, new Long(newest));
		}
		return map;
	}

	private static File[] files(String path) {
		File[] files = new File(path).listFiles();
		return files == null ? new File[0] : files;
	}

	/**
	 * Example: files stamped 100 and 250 give 250; touching one to 300 gives 300 and, with
	 * checkReload, a reload. A missing directory gives 0.
	 */
	private static long newest(String path) {
		long newest = 0;
		File[] files = files(path);
		for (int i = 0; i < files.length; i++) {
			newest = Math.max(newest, files[i].lastModified());
		}
		return newest;
	}

	private Map load(String path) throws LoadStatementException {
		Map map = new HashMap();
		File[] files = files(path);
		for (int i = 0; i < files.length; i++) {
			// Only names ending in lower-case .xml are read, and subdirectories are not walked.
			if (!files[i].getName().endsWith(".xml")) {
				continue;
			}
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[i]);
				NodeList nodes = doc.getElementsByTagName("statement");
				for (int j = 0; j < nodes.getLength(); j++) {
					Descriptor descriptor = new Descriptor((Element) nodes.item(j));
					// A name seen again, in the same file or a later one, replaces the earlier
					// descriptor; file order comes from listFiles.
					map.put(descriptor.getName(), descriptor);
				}
			} catch (Exception e) {
				LoadStatementException le = new LoadStatementException(e);
				log.error(files[i].getPath() + ": " + le.getErrMsg(), le);
			}
		}
		return map;
	}

	static class Descriptor implements StatementDescriptor {

		private String name;

		private String script;

		private String dataSourceID;

		private int pageSize;

		private String value;

		Descriptor(Element element) {
			name = element.getAttribute("name");
			script = element.getAttribute("script");
			dataSourceID = element.getAttribute("dataSourceID");
			String size = element.getAttribute("pageSize");
			// A missing attribute reads as an empty string, so no pageSize means 0; a non-numeric
			// value throws, and load then logs that file.
			pageSize = size.length() == 0 ? 0 : Integer.parseInt(size.trim());
			StringBuffer text = new StringBuffer();
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				short type = children.item(i).getNodeType();
				// Only direct text and CDATA children are joined, untrimmed; comments and the text
				// of nested elements are left out.
				if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
					text.append(children.item(i).getNodeValue());
				}
			}
			value = text.toString();
		}

		public String getName() {
			return name;
		}

		public String getScript() {
			return script;
		}

		public int getPageSize() {
			return pageSize;
		}

		public String getDataSourceID() {
			return dataSourceID;
		}

		public String getValue() {
			return value;
		}
	}
}
