/*
 * Application-defined OPException; its message gets the same "UDOLink OPException" prefix.
 */
package com.neusoft.udolink;

/**
 * 应用程序提供的自定义异常类
 */
public class OPUserException extends OPException
{
    public OPUserException()
    {
        super();
    }

    public OPUserException(String s)
    {
        super(s);
    }
}
