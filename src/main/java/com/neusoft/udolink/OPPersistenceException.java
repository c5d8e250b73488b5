package com.neusoft.udolink;

/**
 * Unchecked, unlike OPException, so callers need not declare it.
 */
public class OPPersistenceException extends com.neusoft.drm.DrmPersistenceException
{

    /**
     * 构造方法
     */
    public OPPersistenceException()
    {
        super();
    }

    /**
     * 构造方法
     * @param message String
     */
    public OPPersistenceException(String message)
    {
        super("\n**UDOLink Waring: " + message);
    }

    /**
     * 构造方法
     * @param message String
     * @param cause Throwable
     */
    public OPPersistenceException(String message, Throwable cause)
    {
        super("\n**UDOLink Waring: " + message, cause);
    }

    /**
     * 构造方法
     * @param cause Throwable
     */
    public OPPersistenceException(Throwable cause)
    {
        // The message is the cause's message alone, without the "UDOLink Waring" prefix. A null
        // cause throws NullPointerException.
        super(cause.getMessage(), cause);
    }
}
