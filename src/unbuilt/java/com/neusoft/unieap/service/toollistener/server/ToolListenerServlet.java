/*
 * HTTP entry point of the tool listener: each request names a type, which mapping.xml maps to a
 * response class that is created fresh and handed the request. The mapping file is parsed with
 * Commons Digester into a ConfigDefinition and parsed again only when its modification time
 * changes. Loading is synchronized because all requests share the parsed definition.
 * DispatchCommand instances also receive the matched MappingDefinition; plain Command instances
 * get only the request and response. The return codes defined here are the values commands write
 * and the client checks.
 */
package com.neusoft.unieap.service.toollistener.server;

import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 按类和方法分发请求 ("class and method dispatcher") <br>
 * <br>
 * 从mapping.xml文件中读取具体实现类及其方法
 */

public class ToolListenerServlet extends HttpServlet {

    protected Log log = LogFactory.getLog(
            "com.neusoft.unieap.service.toollistener.Command");

    private static final String RELATIVE_FILE_PATH =
            "/WEB-INF/conf/unieap/toollistener/mapping.xml";

    private String filePath = null;

    /**
     * -1 forces a load on the first request; it is updated only after a successful parse.
     */
    private long lastModify = -1;

    private ConfigDefinition definition = null;

    /**
     * These codes must match what the client compares against, such as the timeout code in
     * ServerDelegate.
     */
    public static final String RTNCODE_SUCCESSFUL = "10000";

    public static final String RTNCODE_SESSION_TIMEOUT = "10001";
    
    public static final String REQUEST_PARAM_TYPE = "type";

    /**
     * servlet override function
     */
    public void init(ServletConfig sc) throws ServletException {
        super.init(sc);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // GET and POST are handled the same way.
        doPost(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        //取出参数type
        String type = req.getParameter(REQUEST_PARAM_TYPE);

        // Without a type, only a log entry is made and nothing is written to the response.
        if (type == null) {
            log.info("[toollistener]  request param named " +
                    ToolListenerServlet.REQUEST_PARAM_TYPE +
                    " not found");
            return;
        }

        log.debug("[toollistener]  request begin");
        log.debug("[toollistener]  " +
                REQUEST_PARAM_TYPE + "=" + type);


        //加载配置文件
        loadConfigFile(req);

        //取得注册类名
        MappingDefinition mDef = definition.getMapping(type);


        String className = mDef.getResponse();

        //生成注册类
        if (className == null || className.equals("")) {
            //can not find class in mapping
            log.info("[toollistener]  class named " + className + " not found");
            return;
        }

        try {
            // The class is loaded and instantiated on every request, so it needs an accessible
            // no-argument constructor, and instance fields such as rtnCode start fresh each time.
            Class cls = Class.forName(className);
            Object obj = cls.newInstance();
            //执行注册类中方法

            if (obj instanceof DispatchCommand) {
                ((DispatchCommand) obj).execute(req, res, obj, mDef);
            } else if (obj instanceof Command) {
                ((Command) obj).execute(req, res);
            }
        } catch (Exception ex) {
            //注册类生成错误或实现方法错误提示错误信息
            log.error("[toollistener]  handle request named " +
                    type + " error");
            // Failures while creating or running the command are only logged and handled here; no
            // error reply is written.
            ExcAct.doHandle(ex);
        }

        log.debug("[toollistener]  request end");
    }

    /**
     * util function, 加载配置文件
     */
    private synchronized void loadConfigFile(HttpServletRequest req) {
        // The path is resolved from the first request and cached in filePath.
        File file = new File(getFilePath(req));

        if (!file.exists())
            throw new RuntimeException("cannot find config file : " +
                                               filePath);

        //if the file dosen't change, don't reload it
        if (file.lastModified() == lastModify)
            return;

        // The time is stored in lastModify only after parsing succeeds, so a file that fails to
        // parse is tried again on the next request.
        long modified = file.lastModified();

        log.info("[toollistener]  loading file: " + filePath);

        //use the digester
        Digester digester = new Digester();
        digester.setUseContextClassLoader(true);

        // <config> creates the ConfigDefinition root, and each <mapping> creates a
        // MappingDefinition whose <type> and <response-class> text go to setType and setResponse.
        digester.addObjectCreate("config", getConfigDefinitionClass());
        digester.addObjectCreate("config/mapping", getMappingDefinitionClass());

        digester.addCallMethod("config/mapping/type", "setType", 1);
        digester.addCallParam("config/mapping/type", 0);

        digester.addCallMethod("config/mapping/response-class", "setResponse", 1);
        digester.addCallParam("config/mapping/response-class", 0);

        // Each <command> element's attributes are copied by property name onto a new
        // CommandDefinition, which addCommand attaches to its mapping; addMapping then attaches
        // the mapping to the config.
        digester.addObjectCreate("config/mapping/command", getCommandDefinitionClass());
        digester.addSetProperties("config/mapping/command");
        digester.addSetNext("config/mapping/command", "addCommand");

        digester.addSetNext("config/mapping", "addMapping");

        try {
            // On failure, definition keeps its previous value. The RuntimeException still reaches
            // the container, because doPost calls loadConfigFile outside its try block.
            definition = (ConfigDefinition) digester.parse(file);
            lastModify = modified;
            log.debug("[toollistener]  load file success");
        } catch (Exception ex) {
            log.error("[toollistener]  load file error");
            ExcAct.doHandle(ex);
            throw new RuntimeException(ex.toString());
        }
    }

    public String getFilePath(HttpServletRequest req) {
        // Computed from the first request only; getRealPath("") is the web application's root
        // directory on disk.
        if (filePath == null)
            filePath = req.getRealPath("").concat(RELATIVE_FILE_PATH);

        return filePath;
    }

    /**
     * These class references are filled on first use by the getters below.
     */
    static Class configDefinitionClass;
    static Class mappingDefinitionClass;
    static Class commandDefinitionClass;

    /**
     * Loads the class by name and turns a missing class into NoClassDefFoundError; the other two
     * getters follow the same pattern.
     */
    static Class getConfigDefinitionClass() {
        if (configDefinitionClass == null) {
            try {
               configDefinitionClass = Class.forName("com.neusoft.unieap.service.toollistener.server.ConfigDefinition");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        return configDefinitionClass;
    }
    
    static Class getMappingDefinitionClass() {
        if (mappingDefinitionClass == null) {
            try {
               mappingDefinitionClass = Class.forName("com.neusoft.unieap.service.toollistener.server.MappingDefinition");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        return mappingDefinitionClass;
    }
    
    static Class getCommandDefinitionClass() {
        if (commandDefinitionClass == null) {
            try {
               commandDefinitionClass = Class.forName("com.neusoft.unieap.service.toollistener.server.CommandDefinition");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        return commandDefinitionClass;
    }
}
