package com.neusoft.udolink.common.util;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Priority;

/**
 * Adds sub-levels "DEBUG 0".."DEBUG 10" with int levels 10000 down to 9990 and syslog values
 * stepping down from DEBUG's.
 */
class LogPriority extends Priority
{

    protected LogPriority(int level, String levelString, int syslogEquivalent)
    {
        super(level, levelString, syslogEquivalent);
    }

    public static Priority toPriority(int val, Priority defaultPriority)
    {
        if(!initialized)
            initialize();
        // 9990..9999 index the list as 10000 - val, so 9997 gives "DEBUG 3". 10000 itself goes to
        // log4j's own mapping.
        if(val >= 9990 && val < 10000)
            return (Priority)internList.get(10000 - val);
        else
            return Priority.toPriority(val, defaultPriority);
    }

    public static Priority toPriority(int val)
    {
        if(!initialized)
            initialize();
        // The default is index 10, level 9990, "DEBUG 10".
        return toPriority(val, (Priority)internList.get(10));
    }

    public static Priority getDebugPriority(int level)
    {
        if(!initialized)
            initialize();
        // Level 3 maps to 9997, "DEBUG 3". Levels above 10 fall below 9990 and go to log4j's
        // mapping.
        return toPriority(10000 - level);
    }

    private static synchronized void initialize()
    {
        if(initialized)
            return;
        internList = new Vector();
        for(int i = 0; i <= 10; i++)
        {
            LogPriority p = new LogPriority(10000 - i, (new StringBuilder("DEBUG ")).append(String.valueOf(i)).toString(), Priority.DEBUG.getSyslogEquivalent() - i);
            internList.add(i, p);
        }

        initialized = true;
    }

    public boolean equals(Object o)
    {
        if(o instanceof Priority)
            return equals((Priority)o);
        else
            return false;
    }

    /**
     * Identity comparison: an instance equals only itself, even against a Priority of the same
     * level.
     */
    public boolean equals(Priority p)
    {
        return this == p;
    }

    /**
     * Equals the highest sub-level index built by initialize.
     */
    public static final int DEPTH_LIMIT = 10;
    private static volatile boolean initialized = false;
    private static List internList = null;

}
