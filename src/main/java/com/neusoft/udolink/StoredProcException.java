/*
 * Unchecked exception with an optional message, so code that throws it need not declare it.
 */
package com.neusoft.udolink;

public class StoredProcException extends RuntimeException
{

    public StoredProcException()
    {
    }

    public StoredProcException(String s)
    {
        super(s);
    }

    public StoredProcException(String s, Throwable throwable)
    {
        super(s);
    }
}
