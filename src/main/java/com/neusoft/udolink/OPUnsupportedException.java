/*
 * Marks an operation as unsupported; as an OPPersistenceException, its messages carry that class's
 * "UDOLink Waring" prefix.
 */
package com.neusoft.udolink;

public class OPUnsupportedException extends OPPersistenceException
{
    public OPUnsupportedException()
    {
        super();
    }

    public OPUnsupportedException(String message)
    {
        super(message);
    }

    public OPUnsupportedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
