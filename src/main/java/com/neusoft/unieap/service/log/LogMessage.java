/*
 * Looks up log message text by key from a resource bundle that is loaded into a static map. The
 * map is filled lazily from the bundle named LogInfo on the first getMessage call. It can also be
 * filled explicitly from any named bundle through initMsg(String), which replaces the previous
 * map.
 */
package com.neusoft.unieap.service.log;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

public class LogMessage {
    private static HashMap msgMap;

    protected LogMessage() {

    }



    protected static void initMsg() {
        msgMap = new HashMap();
        ResourceBundle rb = ResourceBundle.getBundle("LogInfo");
        Enumeration enumeration = rb.getKeys();
        while (enumeration.hasMoreElements()) {
            String element = enumeration.nextElement().toString();
            LogMessage.msgMap.put(element, rb.getString(element));
        }
    }
    
    public static void initMsg(String prop) {
        msgMap = new HashMap();
        ResourceBundle rb = ResourceBundle.getBundle(prop);
        Enumeration enumeration = rb.getKeys();
        while (enumeration.hasMoreElements()) {
            String element = enumeration.nextElement().toString();
            LogMessage.msgMap.put(element, rb.getString(element));
        }
    }
    
    /**
     * Keys must match exactly. A key that is missing from the loaded bundle returns an empty
     * string, and so does a null key, since HashMap finds no entry for it.
     */
    public static String getMessage(String message){
        if (LogMessage.msgMap == null) {
            initMsg();
        }
        String msg = "";
        if (LogMessage.msgMap.containsKey(message)) {
            msg = (String)LogMessage.msgMap.get(message);
        }
        return msg;
    }
}
