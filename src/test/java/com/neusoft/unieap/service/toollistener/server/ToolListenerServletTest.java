/*
 * Starts the web app, finds the tool listener's class in web.xml by regular expression, then
 * creates and initialises it with a simulated servlet context rooted at src/main/webapp. Requests
 * are sent the way a tool sends them: type and command as parameters, and a serialized object as
 * the body. The response stream holds a return code followed by the result object. Tests that
 * write files (applications.xml, the class path's log4j.xml, ServicesConfig.xml) either save the
 * bytes first and write them back in finally blocks, or work on a temporary copy, so later tests
 * see the original contents.
 */
package com.neusoft.unieap.service.toollistener.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The tool listener as web.xml declares it, after the web app's start (ActionServlet + EAPPlugin).
 */
public class ToolListenerServletTest extends EAPTestCase {
	/**
	 * A relative path, so the tests must run with the project root as working directory.
	 */
	private static final File WEBAPP = new File("src/main/webapp");

	/**
	 * Created again in every setUp from the class that web.xml names.
	 */
	private HttpServlet listener;

	/**
	 * Kept so a test can point the listener's context directory elsewhere, as the servercontroller
	 * test does.
	 */
	private ServletContextSimulator context;

	protected void setUp() throws Exception {
		super.setUp();
		// Called for its side effect of starting the web app; the returned servlet is not used.
		getActionServlet();
		String webXml = new String(java.nio.file.Files.readAllBytes(new File(WEBAPP, "WEB-INF/web.xml").toPath()), "UTF-8");
		// Captures the class name that follows the toollistener servlet-name. Whitespace between
		// the two tags is allowed, but any other element between them makes find fail.
		Matcher m = Pattern.compile("<servlet-name>toollistener</servlet-name>\\s*<servlet-class>([^<]+)</servlet-class>").matcher(webXml);
		assertTrue(m.find());
		assertTrue(webXml.indexOf("<url-pattern>/toollistener</url-pattern>") > 0);
		// Instantiating by reflection tests the class web.xml really names, not one fixed in the
		// test.
		listener = (HttpServlet) Class.forName(m.group(1)).newInstance();
		ServletConfigSimulator config = new ServletConfigSimulator();
		context = (ServletContextSimulator) config.getServletContext();
		context.setContextDirectory(WEBAPP);
		// init receives a config whose context resolves files under WEBAPP.
		listener.init(config);
	}

	/** Sends one request as ServerDelegate does: type/command parameters, a serialized object as body. */
	protected Object call(String type, String command, Object param) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		// The parameter is serialized even when it is null, so the body is never empty.
		out.writeObject(param);
		out.close();
		// Declared final so the anonymous stream below can read from it; each read returns the
		// next byte, or -1 at the end.
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		// The simulator's input stream is replaced so that the servlet reads the serialized
		// parameter as the request body.
		HttpServletRequestSimulator request = new HttpServletRequestSimulator(context) {
			public ServletInputStream getInputStream() {
				return new ServletInputStream() {
					public int read() {
						return in.read();
					}
				};
			}
		};
		request.addParameter("type", type);
		// A null command leaves the parameter out, as the logview requests do.
		if (command != null)
			request.addParameter("command", command);
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		// An empty response means the listener wrote nothing, as for a request without a type.
		// Null is then returned instead of failing while reading.
		if (answer.size() == 0)
			return null;
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		// Two objects are read in order: the return code, which must be the success code, then the
		// result.
		assertEquals(ToolListenerServlet.RTNCODE_SUCCESSFUL, result.readObject());
		return result.readObject();
	}

	public void testLicenseUpdateRefusesWhatCannotBeVerified() throws Exception {
		// Every licence field is present, but the signature does not verify, and this is refused
		// with the same message as malformed XML.
		String unsigned = "<license><licenseID>1</licenseID><product>UniEAP</product><version>3.0</version>"
				+ "<licenseType>Enterprise</licenseType><numCopies>1</numCopies><numOnlineuser>0</numOnlineuser>"
				+ "<numProcdef>0</numProcdef><worktime>0</worktime><signature>AAAA</signature></license>";
		assertEquals("unieap.license文件替换失败:文件格式错误", call("license", "updateFile", unsigned));
		assertEquals("unieap.license文件替换失败:文件格式错误", call("license", "updateFile", "<license>"));
		// A body that is not a string gets a different message from malformed text.
		assertEquals("unieap.license文件替换失败:错误的请求内容", call("license", "updateFile", new Integer(1)));
		// None of the refused updates may leave a licence file in the configuration directory.
		assertFalse(new File(WEBAPP, "WEB-INF/conf/unieap/license/license.unieap").exists());
	}

	/** The command "application" reads and saves the applications file that the start names (WEB-INF/applications.xml). */
	public void testApplicationInfoIsReadAndSavedInTheApplicationsFile() throws Exception {
		File file = new File(WEBAPP, "WEB-INF/applications.xml");
		// Saved as bytes and written back in finally, since saveElementValue rewrites this file.
		byte[] saved = java.nio.file.Files.readAllBytes(file.toPath());
		try {
			// The fields are application id, name and a flag, joined by \b. As the next assertion
			// shows, the flag true is read back as 1.
			assertNull(call("application", "saveElementValue", "demo\bDemo two\btrue"));
			assertEquals(java.util.Arrays.asList(new String[] { "unieap\bUniEAP\b1", "demo\bDemo two\b1" }),
					call("application", "getAppInfo", null));
		} finally {
			java.nio.file.Files.write(file.toPath(), saved);
		}
	}

	public void testSavingAnUnknownApplicationAnswersError() throws Exception {
		File file = new File(WEBAPP, "WEB-INF/applications.xml");
		byte[] saved = java.nio.file.Files.readAllBytes(file.toPath());
		try {
			// An application id not in the file is refused with an ErrorString. The file is still
			// restored in case it was written.
			assertTrue(call("application", "saveElementValue", "nosuch\bNo such\btrue") instanceof ErrorString);
		} finally {
			java.nio.file.Files.write(file.toPath(), saved);
		}
	}

	public void testLicenseDetailWithoutLicenseAnswersError() throws Exception {
		assertTrue(call("license", "getLicenseDetail", null) instanceof ErrorString);
	}

	/** An object of a class that no tool sends (here a file instead of the licence text) is not read. */
	public void testAnObjectNoToolSendsIsNotRead() throws Exception {
		// The File serializes on the sending side, yet the answer is an ErrorString rather than a
		// result.
		assertTrue(call("license", "updateFile", new File("license.unieap")) instanceof ErrorString);
	}

	public void testLogConfigReadsTheAppendersOfLog4jXml() throws Exception {
		java.util.Map appenders = (java.util.Map) call("logconfig", "getAppenders", null);
		com.neusoft.unieap.service.log.listener.AppenderProxy console = (com.neusoft.unieap.service.log.listener.AppenderProxy) appenders
				.get("console");
		assertEquals("org.apache.log4j.ConsoleAppender", console.className);
		// "%d %-5p [%c] %m%n": the padded %-5p is not the plain %p field
		assertEquals("log_date,log_category,log_message", console.param.get("ConversionPattern"));
		// A second read must give the same column list, so the pattern conversion holds over
		// repeated reads.
		appenders = (java.util.Map) call("logconfig", "getAppenders", null);
		assertEquals("read again", "log_date,log_category,log_message",
				((com.neusoft.unieap.service.log.listener.AppenderProxy) appenders.get("console")).param.get("ConversionPattern"));
		java.util.Map categories = (java.util.Map) call("logconfig", "getCategorys", null);
		com.neusoft.unieap.service.log.listener.CategoryProxy root = (com.neusoft.unieap.service.log.listener.CategoryProxy) categories
				.get("root");
		assertEquals("info", root.level);
		assertEquals("console", root.ref.get(0));
		// getPatterns maps a layout pattern to the columns it holds. Here %d, %p and %t give
		// log_date, log_priority and log_thread, and the brackets and literal text are dropped.
		assertEquals("log_date,log_priority,log_thread", call("logconfig", "getPatterns", "[%d] %p <%t>"));
	}

	public void testServerControllerShowsAndSavesTheServers() throws Exception {
		// a copy of the web app's files, since saveForm writes ServicesConfig.xml
		File root = File.createTempFile("webapp", "");
		root.delete();
		String[] files = { "WEB-INF/conf/unieap/toollistener/mapping.xml",
				"WEB-INF/conf/unieap/ServicesConfig/ServicesConfig.xml" };
		for (int i = 0; i < files.length; i++) {
			File copy = new File(root, files[i]);
			copy.getParentFile().mkdirs();
			java.nio.file.Files.copy(new File(WEBAPP, files[i]).toPath(), copy.toPath());
		}
		// From here on, the listener resolves its files under the copy instead of WEBAPP.
		context.setContextDirectory(root);
		try {
			java.util.Map form = (java.util.Map) call("servercontroller", "getForm", null);
			assertEquals("localhost", form.get("host"));
			assertEquals("8080", form.get("port"));
			java.util.HashMap edoc = new java.util.HashMap();
			edoc.put("host", "127.0.0.1");
			edoc.put("port", "9090");
			// saveEdoc answers success, but saveForm with no form answers failed. Afterwards the
			// copy's ServicesConfig.xml contains 9090 while getForm still reports 8080.
			assertEquals("success", call("servercontroller", "saveEdoc", edoc));
			assertEquals("failed", call("servercontroller", "saveForm", null));
			String saved = new String(java.nio.file.Files.readAllBytes(new File(root, files[1]).toPath()), "UTF-8");
			assertTrue(saved.indexOf("9090") > 0);
			form = (java.util.Map) call("servercontroller", "getForm", null);
			assertEquals("8080", form.get("port"));
		} finally {
			for (int i = 0; i < files.length; i++)
				new File(root, files[i]).delete();
		}
	}

	/** LogConfigCommand rewrites the log4j.xml of the class path (the build's copy): kept to restore it. */
	private byte[] log4jXml() throws Exception {
		// Resolves log4j.xml through the class loader, the copy LogConfigCommand writes. Going
		// through toURI decodes escaped characters in the path, such as spaces.
		return java.nio.file.Files.readAllBytes(new File(getClass().getClassLoader().getResource("log4j.xml").toURI()).toPath());
	}

	private void restoreLog4j(byte[] saved) throws Exception {
		File conf = new File(getClass().getClassLoader().getResource("log4j.xml").toURI());
		java.nio.file.Files.write(conf.toPath(), saved);
		// Writing the file back does not change the running loggers. Resetting and configuring
		// again drops the appenders and categories a test added.
		org.apache.log4j.LogManager.resetConfiguration();
		org.apache.log4j.xml.DOMConfigurator.configure(conf.getPath());
	}

	/** Through "logconfig": a file appender writing to the file, and a category at warn that uses it. */
	private com.neusoft.unieap.service.log.listener.CategoryProxy addFileLog(String appender, String name, File log) throws Exception {
		com.neusoft.unieap.service.log.listener.AppenderProxy file = new com.neusoft.unieap.service.log.listener.AppenderProxy();
		file.name = appender;
		// The conversion pattern is a comma list of five log columns, which the log view addresses
		// by position counted from 0.
		file.className = "com.neusoft.unieap.service.log.FileAppender";
		file.param.put("File", log.getPath());
		file.param.put("ConversionPattern", "log_date,log_category,log_priority,log_thread,log_message");
		// At level warn, info messages are not written.
		return addLog(file, name, "warn");
	}

	/** Through "logconfig": the appender, and a category at the level that uses it. */
	private com.neusoft.unieap.service.log.listener.CategoryProxy addLog(com.neusoft.unieap.service.log.listener.AppenderProxy appender, String name, String level) throws Exception {
		// The appender is added first so that the category can refer to it by name.
		assertNull(call("logconfig", "AddAppender", appender));
		com.neusoft.unieap.service.log.listener.CategoryProxy category = new com.neusoft.unieap.service.log.listener.CategoryProxy();
		category.name = name;
		category.level = level;
		category.ref.add(appender.name);
		// A null answer means the category was accepted.
		assertNull(call("logconfig", "AddCategory", category));
		return category;
	}

	/** A database appender writing the four columns of the log table. */
	private com.neusoft.unieap.service.log.listener.AppenderProxy dbAppender(String name) {
		com.neusoft.unieap.service.log.listener.AppenderProxy db = new com.neusoft.unieap.service.log.listener.AppenderProxy();
		db.name = name;
		db.className = "com.neusoft.unieap.service.log.DBAppender";
		// Four columns, so each row reads 0 date, 1 category, 2 priority, 3 message, which is how
		// the database tests index it.
		db.param.put("ConversionPattern", "log_date,log_category,log_priority,log_message");
		return db;
	}

	public void testLogConfigAddsAFileAppenderAndLogViewReadsItBack() throws Exception {
		byte[] saved = log4jXml();
		File log = File.createTempFile("logview", ".log");
		try {
			com.neusoft.unieap.service.log.listener.CategoryProxy category = addFileLog("viewfile", "logviewtest", log);
			// Adding the same category a second time is refused with an ErrorString.
			assertTrue(call("logconfig", "AddCategory", category) instanceof ErrorString);

			org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("logviewtest");
			// Below warn, so this line is not written; with the two lines after it, the view has
			// exactly two rows.
			logger.info("below the level");
			logger.warn("first");
			logger.error("second");
			com.neusoft.unieap.service.log.listener.QueryParas query = new com.neusoft.unieap.service.log.listener.QueryParas();
			query.Category = "logviewtest";
			// Indices into the five columns from 0: 2 is log_priority and 4 is log_message, so
			// each row holds the level and then the message.
			query.ReadParas = "2,4";
			com.neusoft.unieap.service.log.listener.QueryData data = (com.neusoft.unieap.service.log.listener.QueryData) call(
					"logview", null, query);
			assertEquals("日志级别,日志信息", data.ColNames);
			assertEquals(2, data.dset.size());
			assertEquals(java.util.Arrays.asList(new String[] { "WARN", "first" }), data.dset.get(0));
			assertEquals(java.util.Arrays.asList(new String[] { "ERROR", "second" }), data.dset.get(1));
		} finally {
			// Restored even when an assertion fails, so later tests see the original log
			// configuration.
			restoreLog4j(saved);
			log.delete();
		}
	}

	/** One column of a file log, asked for by its one-digit index, is read from the file appender too. */
	public void testLogViewReadsOneColumnOfAFileLog() throws Exception {
		byte[] saved = log4jXml();
		File log = File.createTempFile("logview", ".log");
		try {
			addFileLog("viewonefile", "logviewonetest", log);

			org.apache.log4j.Logger.getLogger("logviewonetest").warn("only");
			com.neusoft.unieap.service.log.listener.QueryParas query = new com.neusoft.unieap.service.log.listener.QueryParas();
			query.Category = "logviewonetest";
			// A single index without a comma selects just that one column.
			query.ReadParas = "4";
			com.neusoft.unieap.service.log.listener.QueryData data = (com.neusoft.unieap.service.log.listener.QueryData) call(
					"logview", null, query);
			assertEquals("日志信息", data.ColNames);
			assertEquals(java.util.Arrays.asList(new String[] { "only" }), data.dset.get(0));
		} finally {
			restoreLog4j(saved);
			log.delete();
		}
	}

	public void testLogViewReadsTheDatabaseLogOfACategoryWithItsBackup() throws Exception {
		byte[] saved = log4jXml();
		com.neusoft.drm.DBPersistenceManager pm = com.neusoft.drm.DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
		try {
			// The category's old rows are removed from both tables, and one row is placed only in
			// the backup table.
			pm.executeUpdate("delete from UP_LOG_LOGTABLE where log_category=?", new Object[] { "dbviewtest" });
			pm.executeUpdate("delete from UP_LOG_LOGTABLE_BAK where log_category=?", new Object[] { "dbviewtest" });
			pm.executeUpdate("insert into UP_LOG_LOGTABLE_BAK (log_date,log_category,log_priority,log_message) values (?,?,?,?)",
					new Object[] { "2000-01-01 10:00:00", "dbviewtest", "WARN", "backed up" });
		} finally {
			// Closed before the listener runs its own query.
			pm.close();
		}
		try {
			// Level info with a database appender, so the error logged below is stored as a row.
			addLog(dbAppender("viewdb"), "dbviewtest", "info");

			org.apache.log4j.Logger.getLogger("dbviewtest").error("it's stored");
			com.neusoft.unieap.service.log.listener.QueryParas query = new com.neusoft.unieap.service.log.listener.QueryParas();
			query.Category = "dbviewtest";
			com.neusoft.unieap.service.log.listener.QueryData data = (com.neusoft.unieap.service.log.listener.QueryData) call(
					"logview", null, query);
			assertEquals("日志时间,日志类别,日志级别,日志信息", data.ColNames);
			// totalRows counts the live table and its backup together: the logged error plus the
			// inserted backup row gives 2.
			assertEquals("the log table and its backup (backup.xml's DBLog)", 2, data.totalRows);
			assertEquals(2, data.dset.size());
			java.util.Set messages = new java.util.HashSet();
			// The order across the two tables is not fixed, so the messages in column 3 are
			// compared as a set.
			for (int i = 0; i < data.dset.size(); i++)
				messages.add(((java.util.List) data.dset.get(i)).get(3));
			assertTrue(messages.contains("it's stored"));
			assertTrue(messages.contains("backed up"));
		} finally {
			restoreLog4j(saved);
		}
	}

	/** A file name with an ampersand is written so that log4j.xml still reads. */
	public void testLogConfigKeepsAValueWithAnAmpersand() throws Exception {
		byte[] saved = log4jXml();
		// The prefix puts an ampersand in the file path, which the command must escape in the XML
		// it writes.
		File log = File.createTempFile("r&d", ".log");
		try {
			com.neusoft.unieap.service.log.listener.AppenderProxy file = new com.neusoft.unieap.service.log.listener.AppenderProxy();
			file.name = "ampfile";
			file.className = "org.apache.log4j.FileAppender";
			file.param.put("File", log.getPath());
			assertNull(call("logconfig", "AddAppender", file));
			// read back from the file as the log tools read it
			com.neusoft.unieap.service.log.listener.config.DOMConfigurator reader = new com.neusoft.unieap.service.log.listener.config.DOMConfigurator();
			reader.doConfigure(new File(getClass().getClassLoader().getResource("log4j.xml").toURI()).getPath());
			assertEquals(log.getPath(), ((com.neusoft.unieap.service.log.listener.AppenderProxy) reader.LogConfig.Appenders.get("ampfile")).param.get("File"));
		} finally {
			restoreLog4j(saved);
			log.delete();
		}
	}

	/** A condition without a placeholder still filters the rows of the category. */
	public void testLogViewKeepsAConditionWithoutPlaceholder() throws Exception {
		byte[] saved = log4jXml();
		try {
			addLog(dbAppender("conddb"), "condviewtest", "info");

			org.apache.log4j.Logger.getLogger("condviewtest").warn("left out");
			org.apache.log4j.Logger.getLogger("condviewtest").error("kept");
			com.neusoft.unieap.service.log.listener.QueryParas query = new com.neusoft.unieap.service.log.listener.QueryParas();
			query.Category = "condviewtest";
			// Only the error line matches, so a totalRows of 1 shows that the condition is applied
			// together with the category.
			query.Condition = "log_priority='ERROR'";
			com.neusoft.unieap.service.log.listener.QueryData data = (com.neusoft.unieap.service.log.listener.QueryData) call(
					"logview", null, query);
			assertEquals(1, data.totalRows);
			assertEquals("kept", ((java.util.List) data.dset.get(0)).get(3));
		} finally {
			restoreLog4j(saved);
			// The database appender wrote real rows, so they are deleted after the log
			// configuration is restored.
			com.neusoft.drm.DBPersistenceManager pm = com.neusoft.drm.DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
			try {
				pm.executeUpdate("delete from UP_LOG_LOGTABLE where log_category=?", new Object[] { "condviewtest" });
			} finally {
				pm.close();
			}
		}
	}

	public void testLogViewReadsTheLogOfAJdbcAppender() throws Exception {
		byte[] saved = log4jXml();
		com.neusoft.drm.DBPersistenceManager pm = com.neusoft.drm.DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
		try {
			// Rows left by an earlier run would raise totalRows above 1.
			pm.executeUpdate("delete from UP_LOG_LOGTABLE where log_category=?", new Object[] { "jdbcviewtest" });
		} finally {
			pm.close();
		}
		try {
			com.neusoft.unieap.service.log.listener.AppenderProxy jdbc = new com.neusoft.unieap.service.log.listener.AppenderProxy();
			jdbc.name = "viewjdbc";
			// This appender gets its connection settings as parameters, instead of the data source
			// the other database tests use.
			jdbc.className = "com.neusoft.unieap.service.log.JDBCAppender";
			jdbc.param.put("URL", "jdbc:mariadb://localhost:3306/unieap");
			jdbc.param.put("driver", "org.mariadb.jdbc.Driver");
			jdbc.param.put("user", "unieap");
			jdbc.param.put("password", "unieap");
			jdbc.param.put("ConversionPattern", "log_date,log_category,log_priority,log_message");
			addLog(jdbc, "jdbcviewtest", "info");

			org.apache.log4j.Logger.getLogger("jdbcviewtest").warn("through jdbc");
			com.neusoft.unieap.service.log.listener.QueryParas query = new com.neusoft.unieap.service.log.listener.QueryParas();
			query.Category = "jdbcviewtest";
			// One placeholder, with its value supplied in Paras.
			query.Condition = "log_category=?";
			query.Paras = new Object[] { "jdbcviewtest" };
			com.neusoft.unieap.service.log.listener.QueryData data = (com.neusoft.unieap.service.log.listener.QueryData) call(
					"logview", null, query);
			assertEquals(1, data.totalRows);
			java.util.List row = (java.util.List) data.dset.get(0);
			// Columns follow the conversion pattern, so index 2 is the priority and index 3 the
			// message.
			assertEquals("WARN", row.get(2));
			assertEquals("through jdbc", row.get(3));
		} finally {
			restoreLog4j(saved);
		}
	}

	/** A column list naming a field the log does not have is answered without reading the log. */
	public void testLogViewRefusesAColumnTheLogLacks() throws Exception {
		byte[] saved = log4jXml();
		try {
			addLog(dbAppender("coldb"), "colviewtest", "info");
			com.neusoft.unieap.service.log.listener.QueryParas query = new com.neusoft.unieap.service.log.listener.QueryParas();
			query.Category = "colviewtest";
			// The appender has log_priority but no log_level, so the answer carries null headings
			// and null rows.
			query.ReadParas = "log_date,log_level";
			com.neusoft.unieap.service.log.listener.QueryData data = (com.neusoft.unieap.service.log.listener.QueryData) call(
					"logview", null, query);
			assertNull(data.ColNames);
			assertNull(data.dset);
		} finally {
			restoreLog4j(saved);
		}
	}

	public void testUnknownCommandAnswersError() throws Exception {
		// A known type with an unknown command answers an ErrorString, not an empty response.
		assertTrue(call("license", "noSuchCommand", null) instanceof ErrorString);
	}

	public void testRequestWithoutTypeAnswersNothing() throws Exception {
		// Built directly rather than through call: no type, no command and no body.
		HttpServletRequestSimulator request = new HttpServletRequestSimulator(context);
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		// Nothing at all is written, neither a return code nor a result.
		assertEquals(0, answer.size());
	}
}
