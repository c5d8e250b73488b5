/*
 * Base for tool-listener commands: subclasses implement execute and use these helpers to read the
 * client's single serialized request object and write the reply. Every reply is two objects, the
 * rtnCode string and then the result, which the client reads in that order. rtnCode is instance
 * state set by isSessionTimeout and written by writeOutputObject, so the timeout check must run
 * before the reply is written.
 */
package com.neusoft.unieap.service.toollistener.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 提供了更多的便利函数，pojo object序列化到流中。<br>
 * <br>
 * 用户会话超时机制
 */

public abstract class DefaultCommand implements Command {

    protected Log log = LogFactory.getLog(
            "com.neusoft.unieap.service.toollistener.Command");

    /**
     * Starts as the success code; only isSessionTimeout changes it.
     */
    protected String rtnCode = ToolListenerServlet.RTNCODE_SUCCESSFUL;

    /**
     * 工具客户端发送的类(命令的参数及其所含对象)，readInputObject拒绝其它类
     */
    private static final List INPUT_CLASSES = Arrays.asList(new String[] {
            "java.lang.Boolean", "java.lang.Number", "java.lang.Integer",
            "java.util.ArrayList", "java.util.Arrays$ArrayList", "java.util.HashMap", "java.util.Hashtable",
            "java.util.Vector", "java.util.Date", "java.sql.Timestamp",
            "[Ljava.lang.Object;", "[Ljava.lang.String;", "[I", "[B",
            "com.neusoft.unieap.example.toollistener.CustomData",
            "com.neusoft.unieap.comp.menu.MenuBase",
            "com.neusoft.unieap.comp.menu.MenuComponent",
            "com.neusoft.unieap.service.log.listener.AppenderProxy",
            "com.neusoft.unieap.service.log.listener.CategoryProxy",
            "com.neusoft.unieap.service.log.listener.QueryParas",
            "com.neusoft.unieap.service.security.data.newdata.DataFilter",
            "com.neusoft.unieap.service.security.data.newdata.RowDataFilter",
            "com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter",
            "com.neusoft.unieap.service.security.data.newdata.ColDataFilter",
            "com.neusoft.unieap.service.security.data.newdata.OperTypeValue" });

    /**
     * 提供抽象方法，由调用者改写
     */
    public abstract void execute(HttpServletRequest req,
        HttpServletResponse res) throws Exception;

    /**
     * util function，判断会话是否超时。若超时，则设应答参数rtnCode,
     * 并由客户端应用程序判断会话超时
     */
    protected boolean isSessionTimeout(HttpServletRequest req,
        HttpServletResponse res) throws Exception {
        // getSession(false) never creates a session, so a request without a live session counts as
        // timed out.
        HttpSession session = req.getSession(false);
        if (session == null) {
            rtnCode = ToolListenerServlet.RTNCODE_SESSION_TIMEOUT;
            return true;
        } else {
            rtnCode = ToolListenerServlet.RTNCODE_SUCCESSFUL;
            return false;
        }
    }

    /**
     * util function，从输入流反序列化出object
     */
    protected Object readInputObject(HttpServletRequest req) throws IOException {

        ObjectInputStream oInFromClient = new ObjectInputStream(
                new BufferedInputStream(req.getInputStream())) {
            // Every class descriptor in the stream passes through here, including serializable
            // superclasses such as java.lang.Number under Integer, so those must be listed too.
            // String values are written without a class descriptor and need no entry.
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // A class outside the list stops the read with InvalidClassException before
                // super.resolveClass loads it.
                if (!INPUT_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(),
                            "not a class the tool clients send");
                }
                return super.resolveClass(desc);
            }
        };

        Object obj = null;
        try {
            obj = oInFromClient.readObject();
        } catch (ClassNotFoundException ex) {
            // ClassNotFoundException is rewrapped so callers only deal with IOException; the
            // original is kept as the cause.
            throw (IOException) new IOException(ex.getMessage()).initCause(ex);
        }

        return obj;
    }

    /**
     * util function，往输出流序列化object
     */
    protected void writeOutputObject(HttpServletResponse res, Object obj)
            throws IOException {

        // Each call opens a new object stream on the response, so one reply carries exactly these
        // two objects.
        ObjectOutputStream oOutToClient = new ObjectOutputStream(
                new BufferedOutputStream(res.getOutputStream()));
        //write return code
        oOutToClient.writeObject(rtnCode);

        //write object
        oOutToClient.writeObject(obj);

        //close stream
        oOutToClient.flush();
        // Closing also flushes the buffer and closes the response output stream.
        oOutToClient.close();
    }
}
