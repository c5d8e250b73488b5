/*
 * Serves log configuration commands by editing the class path's log4j.xml as a whole. Each add,
 * update or remove runs read(), which parses the file into a ConfigData of appenders and
 * categories and turns every ConversionPattern into a comma-separated list of attribute names
 * through logListenerUtils. The call then changes that ConfigData and passes it to write(), which
 * rebuilds the XML and hands it to save() to overwrite the file and reload log4j. write() restores
 * File and other patterns from the tables filled by read(), so each write follows a read in the
 * same call, and the three item methods are synchronized so these cycles do not interleave.
 */
package com.neusoft.unieap.service.log.listener.config;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.log.listener.AppenderProxy;
import com.neusoft.unieap.service.log.listener.CategoryProxy;
import com.neusoft.unieap.service.log.listener.ConfigData;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Public command methods take and return Object; the query methods return null for an argument of
 * the wrong type instead of throwing.
 */
public class LogConfigCommandLocal extends DispatchCommand {

	/**
	 * Raw ConversionPattern of each File appender, by appender name, captured by read() and written
	 * back by write(). otherPattern works the same way for non-File, non-DB appenders. An appender
	 * that the last read() did not see, a new one, is written from its attribute names.
	 */
	private Hashtable filePattern = new Hashtable();// 各 File Appender 原有的 ConversionPattern
	private Hashtable otherPattern = new Hashtable();// 其他 Appender 原有的 ConversionPattern

	/**
	 * 增加一个Category
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object AddCategory(Object o) throws Exception {
		try {
			// A duplicate name from AddItem is returned as this ErrorString; any other exception
			// is thrown.
			AddItem(o);
		} catch (Exception e) {
			if (!"already have the key!".equals(e.getMessage()))
				throw e;
			return new ErrorString("already have the key");
		}
		return null;
	}

	/**
	 * 更新一个Category
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object UpdateCategory(Object o) throws Exception {
		// An update replaces the entry of the same name and also adds it when the name is absent,
		// so it never reports a missing item.
		UpdateItem(o);
		return null;
	}

	/**
	 * 删除一个Category
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object RemoveCategory(Object o) throws Exception {
		RemoveItem(o);
		return null;
	}

	/**
	 * 增加一个Appender
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object AddAppender(Object o) throws Exception {
		try {
			AddItem(o);
		} catch (Exception e) {
			if (!"already have the key!".equals(e.getMessage()))
				throw e;
			return new ErrorString("already have the key");
		}
		return null;
	}

	/**
	 * 更新一个Appender
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object UpdateAppender(Object o) throws Exception {
		UpdateItem(o);
		return null;
	}

	/**
	 * 删除一个Appender
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object RemoveAppender(Object o) throws Exception {
		RemoveItem(o);
		return null;
	}

	/**
	 * 取得Appender集合
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object getAppenders(Object o) throws Exception {
		// Each query rereads the file, so it sees edits made on disk and also resets the stored
		// raw patterns; ConversionPattern values in the result are attribute-name lists, not log4j
		// patterns.
		return read().Appenders;
	}

	/**
	 * 取得Category集合
	 * 
	 * @param o
	 * @throws java.lang.Exception
	 */
	public Object getCategorys(Object o) throws Exception {
		return read().Categorys;
	}

	/**
	 * 获得日志属性名与其在界面上显示的名称
	 * 
	 * @param o
	 * @return
	 * @throws java.lang.Exception
	 */
	public Object getColsMap(Object o) throws Exception {
		// The Vector holds two comma-separated strings: element 0 the attribute names, element 1
		// their display names, in matching order.
		logListenerUtils lu = logListenerUtils.getInstance();
		Vector vt = new Vector();
		vt.add(lu.getLogNames());
		vt.add(lu.getLogFieldNames());
		return vt;
	}

	/**
	 * 获得插入config pattern
	 * 
	 * @param o
	 * @return
	 * @throws java.lang.Exception
	 */
	public Object getDBPatterns(Object o) throws Exception {
		// Any non-String argument, null included, gives null rather than an error.
		if (o instanceof String) {
			logListenerUtils lu = logListenerUtils.getInstance();
			String patterns = lu.getDBPatterns(o.toString());
			return patterns;
		} else
			return null;
	}

	/**
	 * 根据传递过来的参数进行pattern获取
	 * 
	 * @param o
	 * @return
	 * @throws java.lang.Exception
	 */
	public Object getPatterns(Object o) throws Exception {
		if (o instanceof String) {
			logListenerUtils lu = logListenerUtils.getInstance();
			// Here the argument is a raw pattern and the result is the attribute names found in
			// it, the reverse direction of getFilePatterns and getDBPatterns.
			String patterns = lu.getPatterns(o.toString());
			return patterns;
		} else
			return null;
	}

	/**
	 * 根据传递过来的参数进行FilePatterns获取
	 * 
	 * @param o
	 * @return
	 * @throws java.lang.Exception
	 */
	public Object getFilePatterns(Object o) throws Exception {
		if (o instanceof String) {
			logListenerUtils lu = logListenerUtils.getInstance();
			String patterns = lu.getFilePatterns(o.toString());
			return patterns;
		} else
			return null;
	}

	/**
	 * 根据参数 取得中文名称串
	 * 
	 * @param o
	 * @return
	 * @throws java.lang.Exception
	 */
	public Object getParaNames(Object o) throws Exception {
		if (o instanceof String) {
			logListenerUtils lu = logListenerUtils.getInstance();
			String patterns = lu.getParaNames(o.toString());
			return patterns;
		} else
			return null;
	}

	public Object getProperty(Object o) throws Exception {
		// A null gives null, and any other non-String is echoed back as its string form without a
		// lookup.
		if (o != null && o instanceof String) {
			logListenerUtils lu = logListenerUtils.getInstance();
			return lu.getProperty(o.toString());
		} else
			return o == null ? null : o.toString();
	}

	public Object setProperty(Object o) throws Exception {
		// Expects a Vector of exactly two elements, key then value, each turned into a string; any
		// other argument is ignored, and both paths return null.
		if (o instanceof Vector && ((Vector) o).size() == 2) {
			logListenerUtils lu = logListenerUtils.getInstance();
			lu.setProperty(((Vector) o).get(0).toString(), ((Vector) o).get(1)
					.toString());
		} else {
			return null;
		}
		return null;
	}

	/**
	 * 增加节点
	 * 
	 * @param obj
	 * @throws java.lang.Exception
	 */
	private synchronized void AddItem(Object obj) throws Exception {
		// Names are compared exactly against the keys just read from the file; a clash throws the
		// message text that AddCategory and AddAppender match, and any other argument type throws
		// before the file is touched.
		ConfigData cd = null;
		if (obj instanceof CategoryProxy) {

			CategoryProxy cp = (CategoryProxy) obj;
			String name = cp.name;
			cd = read();
			if (cd.Categorys.containsKey(name))
				throw new Exception("already have the key!");
			else
				cd.Categorys.put(name, cp);

		} else if (obj instanceof AppenderProxy) {

			AppenderProxy ap = (AppenderProxy) obj;
			String name = ap.name;
			cd = read();
			if (cd.Appenders.containsKey(name))
				throw new Exception("already have the key!");
			else
				cd.Appenders.put(name, ap);

		} else {
			throw new Exception("not a Exact Class.");
		}

		write(cd);
	}

	/**
	 * The proxy passed in is stored in place of the one read, so the file is rebuilt from the
	 * caller's object alone; a name not yet present is simply added.
	 */
	private synchronized void UpdateItem(Object obj) throws Exception {
		ConfigData cd = null;
		if (obj instanceof CategoryProxy) {

			CategoryProxy cp = (CategoryProxy) obj;
			String name = cp.name;
			cd = read();
			cd.Categorys.remove(name);
			cd.Categorys.put(name, cp);

		} else if (obj instanceof AppenderProxy) {

			AppenderProxy ap = (AppenderProxy) obj;
			String name = ap.name;
			cd = read();
			cd.Appenders.remove(name);
			cd.Appenders.put(name, ap);

		} else {
			throw new Exception("not a Exact Class.");
		}

		write(cd);
	}

	/**
	 * Removing a name that is not present leaves the data unchanged, but the file is still
	 * rewritten and log4j reloaded.
	 */
	private synchronized void RemoveItem(Object obj) throws Exception {
		ConfigData cd = null;

		if (obj instanceof CategoryProxy) {
			CategoryProxy cp = (CategoryProxy) obj;
			String name = cp.name;
			cd = read();
			cd.Categorys.remove(name);

		} else if (obj instanceof AppenderProxy) {
			AppenderProxy ap = (AppenderProxy) obj;
			String name = ap.name;
			cd = read();
			cd.Appenders.remove(name);

			// 检查原有Category中，是否存在
			// 已删除的ref
			Iterator em = cd.Categorys.values().iterator();
			while (em.hasNext()) {
				CategoryProxy cp = (CategoryProxy) em.next();
				cp.ref.remove(name);
			}

		} else {
			throw new Exception("not a Exact Class.");
		}
		write(cd);
	}

	/**
	 * read file直接解析
	 * 
	 * @return
	 */
	public ConfigData read() {
		// The returned ConfigData is the configurator's own LogConfig field, so the item methods
		// change that object directly before writing it.
		DOMConfigurator df = DOMConfigurator.getInstance();
		URL pathname = Thread.currentThread().getContextClassLoader()
				.getResource("log4j.xml");
		// Percent-escapes in the resource path are decoded to a file system path.
		String pathnameNew = toFilePath(pathname);
		df.doConfigure(pathnameNew);
		// Clearing both tables drops patterns of appenders no longer in the file; after the loop
		// they hold only what this parse saw.
		filePattern.clear();
		otherPattern.clear();

		// 将各Appender的ConversionPattern转为属性名串，并保存原有pattern
		for (Iterator it = df.LogConfig.Appenders.keySet().iterator(); it
				.hasNext();) {
			AppenderProxy ap = (AppenderProxy) df.LogConfig.Appenders.get(it
					.next().toString());
			// Appenders without a ConversionPattern param keep their params unchanged.
			if (ap.param.containsKey("ConversionPattern")) {
				logListenerUtils lu = logListenerUtils.getInstance();
				// The class-name test is a substring match checked in this order, so a class
				// containing both File and DB counts as File, as it does in write(). Each kind's
				// value becomes the names getPatterns finds, e.g. with specifiers %d,%m named
				// date,message, the pattern "%m %d" becomes "date,message".
				if (ap.className.indexOf("File") > -1) {
					setFilePattern(ap.name, ap.param.get("ConversionPattern").toString());
					ap.param.put("ConversionPattern", lu.getPatterns(ap.param
							.get("ConversionPattern").toString()));
				} else if (ap.className.indexOf("DB") > -1) {
					ap.param.put("ConversionPattern", lu.getPatterns(ap.param
							.get("ConversionPattern").toString()));
				} else {
					setOtherPattern(ap.name, ap.param.get("ConversionPattern")
							.toString());
					ap.param.put("ConversionPattern", lu.getPatterns(ap.param
							.get("ConversionPattern").toString()));
				}
			}
		}

		return df.LogConfig;

	}

	/**
	 * 将一个Configdata写入文件
	 * 
	 * @param cd
	 */
	private synchronized void write(ConfigData cd) {
		// Lines are collected first and only handed to save() at the end, so an exception while
		// building leaves the file as it was.
		Vector vt = new Vector();
		vt.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		vt.add("<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">");
		vt.add("<log4j:configuration xmlns:log4j='http://jakarta.apache.org/log4j/'>");

		// 配合Appender

		Iterator em = cd.Appenders.values().iterator();

		while (em.hasNext()) {
			AppenderProxy ap = (AppenderProxy) em.next();
			vt.add(new StringBuffer("  <appender name=\"").append(escapeXml(ap.name))
					.append("\" class=\"").append(escapeXml(ap.className)).append("\">")
					.toString());

			// 配合param
			Iterator it = ap.param.keySet().iterator();
			while (it.hasNext()) {
				String temp = (String) it.next();
				// The pattern is skipped here in any letter case because it is written inside the
				// layout element below, not as a plain param.
				if (!temp.equalsIgnoreCase("ConversionPattern"))
					vt.add(new StringBuffer("    <param name=\"").append(escapeXml(temp))
							.append("\" value=\"").append(escapeXml(ap.param.get(temp).toString()))
							.append("\"/>").toString());

			}

			if (ap.param.containsKey("ConversionPattern")) {
				if (ap.className.indexOf("DB") > -1)
					vt.add("    <layout class=\"com.neusoft.unieap.service.log.DBPatternLayout\">");
				else
					vt.add("    <layout class=\"org.apache.log4j.PatternLayout\">");

				logListenerUtils lu = logListenerUtils.getInstance();
				// File and other appenders get back their own raw pattern captured by the last
				// read(), so edited attribute names for them have no effect; a new one's pattern is
				// built from its names. DB appenders always regenerate their pattern from the names.
				if (ap.className.indexOf("File") > -1)
					vt.add(new StringBuffer(
							"      <param name=\"ConversionPattern\" value=\"")
							.append(escapeXml(filePattern.containsKey(ap.name) ? getFilePattern(ap.name)
									: lu.getFilePatterns(ap.param.get("ConversionPattern").toString())))
							.append("\"/>").toString());
				else if (ap.className.indexOf("DB") > -1)
					vt
							.add(new StringBuffer(
									"      <param name=\"ConversionPattern\" value=\"")
									.append(
											escapeXml(lu
													.getDBPatterns(ap.param.get(
															"ConversionPattern")
															.toString())))
									.append("\"/>").toString());
				else
					vt.add(new StringBuffer(
							"      <param name=\"ConversionPattern\" value=\"")
							.append(escapeXml(otherPattern.containsKey(ap.name) ? getOtherPattern(ap.name)
									: lu.getConsolePatterns(ap.param.get("ConversionPattern").toString())))
							.append("\"/>").toString());

				vt.add("    </layout>");

			}

			vt.add("    </appender>");

		}

		// 配合Category
		em = cd.Categorys.values().iterator();
		while (em.hasNext()) {
			CategoryProxy cp = (CategoryProxy) em.next();
			if (!cp.name.equalsIgnoreCase("root")) {
				vt.add(new StringBuffer("   <logger name=\"").append(escapeXml(cp.name))
						.append("\">").toString());
				vt
						.add(new StringBuffer("    <level value=\"").append(
								escapeXml(cp.level)).append("\"/>").toString());

				// 取REF
				Enumeration emref = cp.ref.elements();

				while (emref.hasMoreElements()) {
					vt
							.add(new StringBuffer("    <appender-ref ref=\"")
									.append(escapeXml(emref.nextElement().toString()))
									.append("\"/>").toString());
				}

				vt.add("   </logger>");
			}
		}

		// Root is written after all loggers, and only when a category keyed exactly "root" exists;
		// without one the file gets no root element.
		if (cd.Categorys.containsKey("root")) {
			CategoryProxy cp = (CategoryProxy) cd.Categorys.get("root");
			vt.add("  <root>");

			vt.add(new StringBuffer("    <level value=\"").append(escapeXml(cp.level))
					.append("\"/>").toString());
			// 取REF
			Enumeration emref = cp.ref.elements();

			while (emref.hasMoreElements()) {
				vt.add(new StringBuffer("      <appender-ref ref=\"").append(
						escapeXml(emref.nextElement().toString())).append("\"/>")
						.toString());
			}

			vt.add("  </root>");
		}

		vt.add("</log4j:configuration>");
		DOMConfigurator.Status = false;

		save(vt);
	}

	/**
	 * Escapes the four characters that could break a double-quoted attribute, e.g. a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;; single quotes pass through since every attribute built here is
	 * double-quoted. A null becomes the text "null" through String.valueOf.
	 */
	private static String escapeXml(Object o) {
		String s = String.valueOf(o);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Overwrites log4j.xml in place as UTF-8, then reloads it through log4j so the change takes
	 * effect at once. If writing fails, the writer is closed, the reload is skipped and the error
	 * is thrown to the caller.
	 */
	private synchronized void save(Vector vt) {
		URL pathname = Thread.currentThread().getContextClassLoader()
				.getResource("log4j.xml");
		String pathnameNew = toFilePath(pathname);
		File fileNew = new File(pathnameNew);

		PrintWriter writer = null;
		try {
			FileOutputStream fos = new FileOutputStream(fileNew);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");

			writer = new PrintWriter(osw);
			for (int i = 0; i < vt.size(); i++) {
				writer.println(vt.get(i).toString());
			}
			// The writer is closed before reconfiguring so the whole file is flushed before log4j
			// reads it.
			writer.close();
			// The fully qualified name is needed because the simple name DOMConfigurator in this
			// package means the parsing class used by read().
			org.apache.log4j.xml.DOMConfigurator.configure(pathnameNew);
		} catch (Exception ex) {
			if (writer != null)
				writer.close();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Prints an approximation of the file to stdout. Unlike write(), it rebuilds every File and
	 * console pattern from attribute names and does no XML escaping. Its "> 0" tests also miss class
	 * names that begin with "File" or "DB".
	 */
	public void out(ConfigData cd) {
		System.out
				.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n <log4j:configuration xmlns:log4j='http://jakarta.apache.org/log4j/'>\n");

		// 配合Appender
		Iterator em = cd.Appenders.values().iterator();
		while (em.hasNext()) {
			AppenderProxy ap = (AppenderProxy) em.next();

			// 配合param
			Iterator it = ap.param.keySet().iterator();
			while (it.hasNext()) {
				String temp = (String) it.next();
				if (!temp.equalsIgnoreCase("ConversionPattern"))
					System.out.println(new StringBuffer("<param name=\"")
							.append(temp).append("\" value=\"").append(
									ap.param.get(temp).toString()).append("\"/>")
							.toString());

			}

			if (ap.param.containsKey("ConversionPattern")) {
				System.out
						.println("<layout class=\"org.apache.log4j.PatternLayout\">");
				logListenerUtils lu = logListenerUtils.getInstance();
				if (ap.className.indexOf("File") > 0)
					System.out.println(new StringBuffer(
							"<param name=\"ConversionPattern\" value=\"")
							.append(
									lu.getFilePatterns(ap.param.get(
											"ConversionPattern").toString()))
							.append("\"/>").toString());
				else if (ap.className.indexOf("DB") > 0)
					System.out
							.println(new StringBuffer(
									"<param name=\"ConversionPattern\" value=\"")
									.append(
											lu
													.getDBPatterns(ap.param.get(
															"ConversionPattern")
															.toString()))
									.append("\"/>").toString());
				else
					System.out
							.println(new StringBuffer(
									"<param name=\"ConversionPattern\" value=\"")
									.append(
											lu
													.getConsolePatterns(ap.param
															.get(
																	"ConversionPattern")
															.toString()))
									.append("\"/>").toString());

				System.out.println("</layout>");

			}

			System.out.println("</appender>");
		}

		em = cd.Categorys.values().iterator();
		while (em.hasNext()) {
			CategoryProxy cp = (CategoryProxy) em.next();
			// Unlike write(), root is printed wherever hash order puts it, not last.
			if (cp.name.equalsIgnoreCase("root")) {
				System.out.println(new StringBuffer("<root> <level value=\"")
						.append(cp.level).append("\"/>").toString());

				// 取REF
				Enumeration emref = cp.ref.elements();

				while (emref.hasMoreElements()) {
					System.out.println(new StringBuffer("<appender-ref ref=\"")
							.append(emref.nextElement().toString()).append(
									"\"/>").toString());
				}
				System.out.println("</root>");
			} else {
				System.out.println(new StringBuffer("<logger name=\"").append(
						cp.name).append("\">\n <level value=\"").append(
						cp.level).append("\"/>").toString());

				// 取REF
				Enumeration emref = cp.ref.elements();

				while (emref.hasMoreElements()) {
					System.out.println(new StringBuffer("<appender-ref ref=\"")
							.append(emref.nextElement().toString()).append(
									"\"/>").toString());
				}
				System.out.println("</logger>");
			}
		}

		System.out.println("</log4j:configuration>");
	}

	/**
	 * Converts a resource URL to a file system path, decoding percent-escapes.
	 */
	static String toFilePath(URL url) {
		try {
			// File(URI) decodes every escape, not just spaces; when the URI cannot be built or is
			// not a plain file URI, the fallback decodes only %20.
			return new File(url.toURI()).getPath();
		} catch (Exception e) {
			return StrTool.replace(url.getPath(), "%20", " ");
		}
	}

	/**
	 * Returns null for an appender the last read() did not record; getOtherPattern behaves the
	 * same way.
	 */
	public String getFilePattern(String appender) {
		return (String) filePattern.get(appender);
	}

	public void setFilePattern(String appender, String pattern) {
		filePattern.put(appender, pattern);
	}

	public String getOtherPattern(String appender) {
		return (String) otherPattern.get(appender);
	}

	public void setOtherPattern(String appender, String pattern) {
		otherPattern.put(appender, pattern);
	}
}
