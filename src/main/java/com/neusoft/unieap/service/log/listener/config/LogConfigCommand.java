/*
 * Serves remote commands that read and edit the log4j.xml found on the context class path. Each
 * public handler takes one object from the request through the inherited readInputObject and
 * answers through writeOutputObject. Edits go through AddItem, UpdateItem or RemoveItem, which
 * re-read the file into a ConfigData under a lock on the class and change its Appenders or
 * Categorys map. They then pass it to write, which renders the whole document as lines; save
 * overwrites the file in UTF-8 and has log4j reconfigure from it. Pattern, column-name and
 * property lookups are delegated to the logListenerUtils singleton.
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
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * 修改日志配置文件操作控制
 * 读取并修改log4j.xml中的Appender和Category配置
 * 修改后直接写文件
 * </pre>
 */
public class LogConfigCommand extends DispatchCommand {

    /**
     * 添加Category(已存在同名Category时返回错误信息)
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void AddCategory(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // AddItem picks category or appender by the payload's runtime type, so this handler and
        // AddAppender act the same for the same payload.
        Object obj = super.readInputObject(request);
        try {
            this.AddItem(obj);
        } catch (Exception e) {
            // Only the duplicate-name case becomes a reply, and the match depends on the exact
            // message text thrown in AddItem, so both strings must change together; any other
            // failure, such as a payload of another type, propagates.
            if (!"already have the key!".equals(e.getMessage()))
                throw e;
            // The ErrorString is sent in place of the null reply that signals success.
            super.writeOutputObject(response, new ErrorString("already have the key"));
            return;
        }
        super.writeOutputObject(response, null);
    }

    /**
     * Category的更新
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void UpdateCategory(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        // UpdateItem has no existence check, so a name not yet present is simply added.
        this.UpdateItem(obj);
        super.writeOutputObject(response, null);
    }

    /**
     * 删除Category
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void RemoveCategory(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        // Removing a name that is absent still rewrites the whole file.
        this.RemoveItem(obj);
        super.writeOutputObject(response, null);
    }

    /**
     * 添加Appender
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void AddAppender(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        try {
            this.AddItem(obj);
        } catch (Exception e) {
            // Same duplicate handling as AddCategory: an ErrorString on a name clash, a rethrow
            // for anything else.
            if (!"already have the key!".equals(e.getMessage()))
                throw e;
            super.writeOutputObject(response, new ErrorString("already have the key"));
            return;
        }
        super.writeOutputObject(response, null);
    }

    /**
     * Appender的更新
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void UpdateAppender(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        this.UpdateItem(obj);
        super.writeOutputObject(response, null);
    }

    /**
     * 删除Appender
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void RemoveAppender(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        // For an appender payload, RemoveItem also strips its name from the references of every
        // category before the file is written.
        this.RemoveItem(obj);
        super.writeOutputObject(response, null);
    }

    public void getAppenders(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The request payload is read and discarded; read() reparses log4j.xml on every call
        // without taking the class lock used by the edit paths.
        super.readInputObject(request);
        // Each ConversionPattern in this map has already been replaced by getPatterns inside read.
        super.writeOutputObject(response, read().Appenders);
    }

    public void getCategorys(HttpServletRequest request, HttpServletResponse response) throws Exception {
        super.readInputObject(request);
        super.writeOutputObject(response, read().Categorys);
    }

    public void getColsMap(HttpServletRequest request, HttpServletResponse response) throws Exception {
        super.readInputObject(request);
        logListenerUtils lu = logListenerUtils.getInstance();
        Vector vt = new Vector();
        // The client reads the result by position: element 0 holds the log names, element 1 the
        // field names.
        vt.add(lu.getLogNames());
        vt.add(lu.getLogFieldNames());
        super.writeOutputObject(response, vt);
    }

    public void getDBPatterns(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        // A payload that is not a String gets no reply written at all; the same holds for the
        // three lookups below.
        if (obj instanceof String) {
            logListenerUtils lu = logListenerUtils.getInstance();
            String str = lu.getDBPatterns(obj.toString());
            super.writeOutputObject(response, str);
        }

    }

    public void getPatterns(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        if (obj instanceof String) {
            logListenerUtils lu = logListenerUtils.getInstance();
            String str = lu.getPatterns(obj.toString());
            super.writeOutputObject(response, str);
        }
    }

    public void getFilePatterns(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        if (obj instanceof String) {
            logListenerUtils lu = logListenerUtils.getInstance();
            String str = lu.getFilePatterns(obj.toString());
            super.writeOutputObject(response, str);
        }
    }

    public void getParaNames(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        if (obj instanceof String) {
            logListenerUtils lu = logListenerUtils.getInstance();
            String str = lu.getParaNames(obj.toString());
            super.writeOutputObject(response, str);
        }
    }

    /**
     * 得到属性值
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void getProperty(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        // A String is looked up as a property name; any other payload is echoed back as its
        // toString(), and a null payload yields a null reply.
        if (obj != null)
            if (obj instanceof String) {
                logListenerUtils lu = logListenerUtils.getInstance();
                super.writeOutputObject(response, lu.getProperty(obj.toString()));
                return;
            }
        super.writeOutputObject(response, obj == null ? null : obj.toString());
    }

    /**
     * 设置属性值(参数为包含名称和值的Vector)
     *
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @throws java.lang.Exception
     */
    public void setProperty(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);
        // Only a Vector of exactly two elements is applied, as name at index 0 and value at index
        // 1; every other payload also gets a null reply, so the caller cannot tell whether
        // anything was set.
        if (obj instanceof Vector)
            if (((Vector) obj).size() == 2) {
                logListenerUtils lu = logListenerUtils.getInstance();
                lu.setProperty(((Vector) obj).get(0).toString(), ((Vector) obj).get(1).toString());
                super.writeOutputObject(response, null);
                return;
            }
        super.writeOutputObject(response, null);
    }

    private void AddItem(Object obj) throws Exception {
        // Locking on the class object serialises the read, change and write of log4j.xml across
        // all instances, so two edits through these methods cannot interleave and drop each
        // other's change.
        synchronized (LogConfigCommand.class) {
        ConfigData cd = null;
        // The branch is chosen by runtime type; any payload other than CategoryProxy or
        // AppenderProxy throws before the file is read.
        if (obj instanceof CategoryProxy) {
            CategoryProxy cp = (CategoryProxy) obj;
            String name = cp.name;
            cd = this.read();
            // A clash throws before write is reached, leaving the file untouched.
            if (cd.Categorys.containsKey(name))
                throw new Exception("already have the key!");
            cd.Categorys.put(name, cp);
        } else if (obj instanceof AppenderProxy) {
            AppenderProxy ap = (AppenderProxy) obj;
            String name = ap.name;
            cd = this.read();
            if (cd.Appenders.containsKey(name))
                throw new Exception("already have the key!");
            cd.Appenders.put(name, ap);
        } else
            throw new Exception("not a Exact Class.");
        // The whole configuration is rewritten, not only the changed entry.
        this.write(cd);
        }
    }

    private void UpdateItem(Object obj) throws Exception {
        synchronized (LogConfigCommand.class) {
        ConfigData cd = null;
        if (obj instanceof CategoryProxy) {
            CategoryProxy cp = (CategoryProxy) obj;
            String name = cp.name;
            cd = this.read();
            // Removing and then putting gives the same end state whether or not the name was
            // already there.
            cd.Categorys.remove(name);
            cd.Categorys.put(name, cp);
        } else if (obj instanceof AppenderProxy) {
            AppenderProxy ap = (AppenderProxy) obj;
            String name = ap.name;
            cd = this.read();
            cd.Appenders.remove(name);
            cd.Appenders.put(name, ap);
        } else
            throw new Exception("not a Exact Class.");
        this.write(cd);
        }
    }

    private void RemoveItem(Object obj) throws Exception {
        synchronized (LogConfigCommand.class) {
        ConfigData cd = null;
        if (obj instanceof CategoryProxy) {
            CategoryProxy cp = (CategoryProxy) obj;
            String name = cp.name;
            cd = this.read();
            cd.Categorys.remove(name);
        } else if (obj instanceof AppenderProxy) {
            AppenderProxy ap = (AppenderProxy) obj;
            String name = ap.name;
            cd = this.read();
            cd.Appenders.remove(name);
            // 同时删除各Category中对该Appender的引用
            Iterator em = cd.Categorys.values().iterator();
            while (em.hasNext()) {
                CategoryProxy cp = (CategoryProxy) em.next();
                // A category that does not refer to the removed appender is left unchanged.
                cp.ref.remove(name);
            }
        } else
            throw new Exception("not a Exact Class.");
        this.write(cd);
        }
    }

    /**
     * The returned ConfigData is the LogConfig field of this package's DOMConfigurator singleton,
     * so callers that change it change the object the configurator holds.
     */
    public ConfigData read() {
        DOMConfigurator df = DOMConfigurator.getInstance();
        URL pathname = Thread.currentThread().getContextClassLoader().getResource("log4j.xml");
        // The class-path URL becomes a file path, the same one save later overwrites.
        String pathnameNew = LogConfigCommandLocal.toFilePath(pathname);
        df.doConfigure(pathnameNew);
        Iterator it = df.LogConfig.Appenders.keySet().iterator();
        while (it.hasNext()) {
            AppenderProxy ap = (AppenderProxy) df.LogConfig.Appenders.get(it.next().toString());
            // Only appenders whose param map has the exact key ConversionPattern are touched; the
            // value is replaced in place with getPatterns of itself, and all three className
            // branches make that same call.
            if (ap.param.containsKey("ConversionPattern")) {
                logListenerUtils lu = logListenerUtils.getInstance();
                if (ap.className.indexOf("File") > -1)
                    ap.param.put("ConversionPattern", lu.getPatterns(ap.param.get("ConversionPattern").toString()));
                else if (ap.className.indexOf("DB") > -1)
                    ap.param.put("ConversionPattern", lu.getPatterns(ap.param.get("ConversionPattern").toString()));
                else
                    ap.param.put("ConversionPattern", lu.getPatterns(ap.param.get("ConversionPattern").toString()));
            }
        }
        return df.LogConfig;
    }

    private synchronized void write(ConfigData cd) {
        // Lines are collected here and written in one pass by save; the output order is header,
        // every appender, every non-root logger, then root last.
        Vector vt = new Vector();
        vt.add("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        vt.add("<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">");
        vt.add("<log4j:configuration xmlns:log4j='http://jakarta.apache.org/log4j/'>");
        Iterator em = cd.Appenders.values().iterator();
        while (em.hasNext()) {
            AppenderProxy ap = (AppenderProxy) em.next();
            // Each name, class and value passes through StrTool.convertBrace before it is placed
            // inside quotes.
            vt.add(new StringBuffer("  <appender name=\"").append(StrTool.convertBrace(ap.name)).append("\" class=\"").append(StrTool.convertBrace(ap.className))
                    .append("\">").toString());
            Iterator it = ap.param.keySet().iterator();

            while (it.hasNext()) {
                String temp = (String) it.next();
                // The pattern is skipped here by a case-insensitive test and written inside the
                // layout element below, whose containsKey test is case-sensitive.
                if (!temp.equalsIgnoreCase("ConversionPattern"))
                    vt.add(new StringBuffer("    <param name=\"").append(StrTool.convertBrace(temp)).append("\" value=\"").append(
                            StrTool.convertBrace(ap.param.get(temp).toString())).append("\"/>").toString());
            }
            if (ap.param.containsKey("ConversionPattern")) {
                // The layout class comes from a substring of the class name: containing DB gives
                // DBPatternLayout, anything else PatternLayout.
                if (ap.className.indexOf("DB") > -1)
                    vt.add("    <layout class=\"com.neusoft.unieap.service.log.DBPatternLayout\">");
                else
                    vt.add("    <layout class=\"org.apache.log4j.PatternLayout\">");

                logListenerUtils lu = logListenerUtils.getInstance();
                // File is tested before DB, so a className of org.apache.log4j.RollingFileAppender
                // gets getFilePatterns, one containing only DB gets getDBPatterns, and
                // org.apache.log4j.ConsoleAppender gets getConsolePatterns.
                if (ap.className.indexOf("File") > -1)
                    vt
                            .add(new StringBuffer("      <param name=\"ConversionPattern\" value=\"").append(
                                    StrTool.convertBrace(lu.getFilePatterns(ap.param.get("ConversionPattern").toString()))).append("\"/>")
                                    .toString());
                else if (ap.className.indexOf("DB") > -1)
                    vt
                            .add(new StringBuffer("      <param name=\"ConversionPattern\" value=\"").append(
                                    StrTool.convertBrace(lu.getDBPatterns(ap.param.get("ConversionPattern").toString()))).append("\"/>")
                                    .toString());
                else
                    vt.add(new StringBuffer("      <param name=\"ConversionPattern\" value=\"").append(
                            StrTool.convertBrace(lu.getConsolePatterns(ap.param.get("ConversionPattern").toString()))).append("\"/>")
                            .toString());

                vt.add("    </layout>");
            }
            vt.add("    </appender>");
        }
        em = cd.Categorys.values().iterator();
        while (em.hasNext()) {
            CategoryProxy cp = (CategoryProxy) em.next();
            // Root is skipped here, ignoring case, and emitted after all loggers so it closes the
            // document.
            if (!cp.name.equalsIgnoreCase("root")) {
                vt.add(new StringBuffer("   <logger name=\"").append(StrTool.convertBrace(cp.name)).append("\">").toString());
                vt.add(new StringBuffer("    <level value=\"").append(StrTool.convertBrace(cp.level)).append("\"/>").toString());
                Enumeration emref = cp.ref.elements();
                while (emref.hasMoreElements()) {
                    vt.add(new StringBuffer("    <appender-ref ref=\"").append(StrTool.convertBrace(emref.nextElement().toString()))
                            .append("\"/>").toString());
                }
                vt.add("   </logger>");
            }
        }
        // Only the exact key root is written as the root element.
        if (cd.Categorys.containsKey("root")) {
            CategoryProxy cp = (CategoryProxy) cd.Categorys.get("root");
            vt.add("  <root>");
            vt.add(new StringBuffer("    <level value=\"").append(StrTool.convertBrace(cp.level)).append("\"/>").toString());
            Enumeration emref = cp.ref.elements();
            while (emref.hasMoreElements()) {
                vt.add(new StringBuffer("      <appender-ref ref=\"").append(StrTool.convertBrace(emref.nextElement().toString())).append(
                        "\"/>").toString());
            }
            vt.add("  </root>");
        }
        vt.add("</log4j:configuration>");
        // The flag is cleared before save runs, so it stays cleared even if saving throws.
        DOMConfigurator.Status = false;// 更新状态
        this.save(vt);
    }

    private synchronized void save(Vector vt) {
        // Resolves the same class-path log4j.xml as read, so the file that was parsed is the file
        // overwritten.
        URL pathname = Thread.currentThread().getContextClassLoader().getResource("log4j.xml");
        String pathnameNew = LogConfigCommandLocal.toFilePath(pathname);
        File fileNew = new File(pathnameNew);
        PrintWriter writer = null;
        try {
            // Opening the stream truncates the existing file before any line is written.
            FileOutputStream fos = new FileOutputStream(fileNew);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            writer = new PrintWriter(osw);
            for (int i = 0; i < vt.size(); i++) {
                writer.println(vt.get(i).toString());
            }
            // The writer is closed before log4j reconfigures, so every line is flushed to the file
            // it parses.
            writer.close();
            // 用log4j重新加载写入的配置
            org.apache.log4j.xml.DOMConfigurator.configure(pathnameNew);
        } catch (Exception e) {
            // Any failure, including one from log4j's configure, closes the writer if it was
            // opened and is rethrown unchecked as a RuntimeException.
            if (writer != null) {
                writer.close();
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Round trip against the real log4j.xml: prints it, adds appender oooo and category
     * TestCategory that refers to it, prints, removes the appender (which also drops
     * TestCategory's reference), prints, removes the category, prints. A rerun while oooo is still
     * in the file fails in AddItem with the duplicate-key exception.
     */
    public static void main(String[] args) throws Exception {
        LogConfigCommand aa = new LogConfigCommand();
        aa.out(aa.read());

        AppenderProxy ap = new AppenderProxy();
        ap.name = "oooo";
        ap.className = "kkkk";
        aa.AddItem(ap);

        CategoryProxy cp = new CategoryProxy();
        cp.level = "DEBUG";
        cp.name = "TestCategory";
        cp.ref.add("oooo");
        aa.AddItem(cp);
        aa.out(aa.read());

        aa.RemoveItem(ap);
        aa.out(aa.read());

        aa.RemoveItem(cp);
        aa.out(aa.read());
        System.out.println("process end");
    }

    /**
     * Prints an XML-like rendering of cd to standard output and leaves the file alone; unlike
     * write it prints no appender opening tag, always names PatternLayout, skips
     * StrTool.convertBrace and prints root wherever it falls in iteration order.
     */
    public void out(ConfigData cd) {
        System.out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
                + "<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
                + " <log4j:configuration xmlns:log4j='http://jakarta.apache.org/log4j/'>\n");
        Iterator em = cd.Appenders.values().iterator();
        while (em.hasNext()) {
            AppenderProxy ap = (AppenderProxy) em.next();
            Iterator it = ap.param.keySet().iterator();
            while (it.hasNext()) {
                String temp = (String) it.next();
                if (!temp.equalsIgnoreCase("ConversionPattern"))
                    System.out.println(new StringBuffer("<param name=\"").append(temp).append("\" value=\"").append(
                            ap.param.get(temp).toString()).append("\"/>").toString());
            }
            if (ap.param.containsKey("ConversionPattern")) {
                System.out.println("<layout class=\"org.apache.log4j.PatternLayout\">");

                logListenerUtils lu = logListenerUtils.getInstance();
                // The test here is indexOf > 0, so File or DB at position 0 does not count; a
                // className of DBAppender, for example, goes to getConsolePatterns.
                if (ap.className.indexOf("File") > 0)
                    System.out.println(new StringBuffer("<param name=\"ConversionPattern\" value=\"").append(
                            lu.getFilePatterns(ap.param.get("ConversionPattern").toString())).append("\"/>")
                            .toString());
                else if (ap.className.indexOf("DB") > 0)
                    System.out.println(new StringBuffer("<param name=\"ConversionPattern\" value=\"").append(
                            lu.getDBPatterns(ap.param.get("ConversionPattern").toString())).append("\"/>").toString());
                else
                    System.out.println(new StringBuffer("<param name=\"ConversionPattern\" value=\"").append(
                            lu.getConsolePatterns(ap.param.get("ConversionPattern").toString())).append("\"/>")
                            .toString());

                System.out.println("</layout>");
            }
            System.out.println("</appender>");
        }
        em = cd.Categorys.values().iterator();
        while (em.hasNext()) {
            CategoryProxy cp = (CategoryProxy) em.next();
            // The root entry is matched ignoring case and printed without a name attribute.
            if (cp.name.equalsIgnoreCase("root")) {
                System.out.println(new StringBuffer("<root> <level value=\"").append(cp.level).append("\"/>")
                        .toString());
                Enumeration emref = cp.ref.elements();
                while (emref.hasMoreElements()) {
                    System.out.println(new StringBuffer("<appender-ref ref=\"").append(emref.nextElement().toString())
                            .append("\"/>").toString());
                }
                System.out.println("</root>");
            } else {
                System.out.println(new StringBuffer("<logger name=\"").append(cp.name).append("\">\n <level value=\"")
                        .append(cp.level).append("\"/>").toString());
                Enumeration emref = cp.ref.elements();
                while (emref.hasMoreElements()) {
                    System.out.println(new StringBuffer("<appender-ref ref=\"").append(emref.nextElement().toString())
                            .append("\"/>").toString());
                }
                System.out.println("</logger>");
            }
        }
        System.out.println("</log4j:configuration>");
    }
}
