/*
 * Defines the UDOLink layer's checked error, built on DrmException. Each message constructor adds
 * the prefix "\n**UDOLink OPException: ". getErrorCode pulls an "ORA-" code out of a message.
 * getMessageWithStack and getProcessedMessage turn any exception into text; the second swaps in a
 * friendly message from a properties table that is found by reflection.
 */
package com.neusoft.udolink;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class OPException extends com.neusoft.drm.DrmException
{

    /**
     * 构造方法
     */
    public OPException()
    {
        super();
    }

    /**
     * 构造方法
     * @param message String
     */
    public OPException(String message)
    {
        super("\n**UDOLink OPException: " + message);
    }

    /**
     * 构造方法
     * @param message String
     * @param cause Throwable
     */
    public OPException(String message, Throwable cause)
    {
        super("\n**UDOLink OPException: " + message, cause);
    }

    /**
     * 构造方法
     * @param cause Throwable
     */
    public OPException(Throwable cause)
    {
        // A null cause throws NullPointerException here.
        super("\n**UDOLink OPException: " + cause.getMessage(), cause);
    }

    /**
     * The result is exp's own message, then " Message : " with msg, then the printed stack trace;
     * for an OPException the message therefore appears twice. A null exp gives "".
     */
    public static String getMessageWithStack(Exception exp)
    {
        if (exp == null)
            return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exp.printStackTrace(pw);
        String msg = "";
        if (exp instanceof OPException)
            msg = ((OPException)exp).getMessage();
        else if (exp instanceof OPPersistenceException)
            msg = ((OPPersistenceException)exp).getMessage();
        else
            msg = exp.getMessage();
        String sError = new StringBuffer(" Message : ").append(msg).append(" \n").
                        append(sw.getBuffer().toString()).append("\n").
                        toString();
        return exp.getMessage() + sError;
    }

    /**
     * Example: for "...ORA-00942: table missing", "ORA-" is found, the rest is "00942: table
     * missing", the colon sits at index 5, and the result is "ORA-00942". With no "ORA-" or no
     * later colon, the whole message is returned.
     */
    public String getErrorCode()
    {
        String sMsg = super.getMessage();
        if (sMsg == null)
            return null;
        String sPrefix = "ORA-";
        int idx = sMsg.indexOf(sPrefix);
        if (idx < 0)
            return sMsg;
        String sRest = sMsg.substring(idx + sPrefix.length());
        idx = sRest.indexOf(":");
        if (idx < 0)
            return sMsg;
        return sPrefix + sRest.substring(0, idx);
    }

    /**
     * Parses the given string with the same rule and ignores this exception's own message.
     */
    public String getErrorCode(String sMsg)
    {
        if (sMsg == null)
            return null;
        String sPrefix = "ORA-";
        int idx = sMsg.indexOf(sPrefix);
        if (idx < 0)
            return sMsg;
        String sRest = sMsg.substring(idx + sPrefix.length());
        idx = sRest.indexOf(":");
        if (idx < 0)
            return sMsg;
        return sPrefix + sRest.substring(0, idx);
    }

    /**
     * Writes to System.err.
     */
    public void printMessage()
    {
        System.err.println(new StringBuffer("\n Error Code : ").append(
                this.getErrorCode())
                           .append(" , Error Message : ")
                           .append(this.getMessage()));
    }

    /**
     * 获得经过处理的错误信息
     * @param exp Exception
     * @return String
     */
    public static String getProcessedMessage(Exception exp)
    {
        // Returns "" for a null exp.
        if(exp==null)
          return "";
        String sErrMsg=exp.getMessage();
        if(exp instanceof OPException)
          sErrMsg=((OPException)exp).getMessage();
        // Without the table, the raw message is returned with an "Error Message : " prefix.
        Properties ppt=getExceptionMessages();
        if(ppt==null)
          return "Error Message : "+sErrMsg;
        String sPrefix=ppt.getProperty("Prefix");
        int idx=sErrMsg==null ? -1 : sErrMsg.indexOf(sPrefix);
        String sCode="";
        // idx must be above 0, so a prefix at position 0 yields no code. Example: with Prefix
        // "ORA-" and "...ORA-00942: x", sCode becomes "00942", which excludes the prefix, unlike
        // getErrorCode.
        if(idx>0){
          int idx2=sErrMsg.indexOf(":",idx);
          if(idx2>idx)
            sCode=sErrMsg.substring(idx+sPrefix.length(),idx2);
        }


        // When no code was found, sCode is "" and the table is looked up under the empty key.
        String sProcessMsg=ppt.getProperty(sCode);
        if(sProcessMsg==null || sProcessMsg.equals(""))
          sProcessMsg="Error Message : "+exp.getMessage();
        return sProcessMsg;

    }

    /**
     * The plug-in com.neusoft.unieap.plugin.EAPConfig's dwExceptionMessage table, looked up by
     * name so that this class builds without the plug-in; null when the plug-in is absent.
     */
    private static Properties getExceptionMessages()
    {
        // Reads a static field, hence get(null); any failure, such as an absent class, an absent
        // field or the wrong type, returns null.
        try {
            return (Properties)Class.forName("com.neusoft.unieap.plugin.EAPConfig")
                .getField("dwExceptionMessage").get(null);
        } catch (Exception e) {
            return null;
        }
    }

}
