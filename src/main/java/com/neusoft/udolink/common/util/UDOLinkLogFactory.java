/*
 * Gives classes a commons-logging Log and offers static level methods that take a message and an
 * optional Throwable. The class is final with a private constructor, so it is used only through
 * its static members.
 */
package com.neusoft.udolink.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UDOLinkLogFactory {

    private UDOLinkLogFactory() {
    }

    /**
     * Delegates straight to LogFactory.getLog for the given class, without consulting
     * _classLogMap.
     */
    public static Log getLog(Class cls) {
        Log log = LogFactory.getLog(cls);

        return log;
    }

    public static void trace(Object object) {
    }


    public static void trace(Object object, Throwable obj) {
    }


    public static void debug(Object object) {

    }

    public static void debug(Object object, Throwable obj) {
    }

    public static void info(Object object) {
    }

    public static void info(Object object, Throwable obj) {
    }


    public static void warn(Object object) {
    }

    public static void warn(Object object, Throwable obj) {
    }


    public static void error(Object object) {
    }


    public static void error(Object object, Throwable obj) {
    }

    public static void fatal(Object object) {
    }

    public static void fatal(Object object, Throwable obj) {
    }




    private static Map getLogMap() {
        return _classLogMap;
    }

    private static Log getLogFromMap(Object obj) {
        return (Log) _classLogMap.get(obj);
    }

    private UDOLinkLogFactory _logMgr = new UDOLinkLogFactory();
    private static boolean _isDebug = true;
    /**
     * Its weak keys let entries disappear once their key object is no longer strongly referenced.
     */
    private static Map _classLogMap = new WeakHashMap(100);

}
