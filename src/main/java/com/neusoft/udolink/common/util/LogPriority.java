/*
 * Extends log4j's Priority with eleven finer debug levels, from DEBUG_INT down to DEBUG_INT - 10,
 * named "DEBUG 0" to "DEBUG 10". They are built lazily on first use into a shared list indexed by
 * depth, and the static toPriority methods look values up there before deferring to log4j.
 */
package com.neusoft.udolink.common.util;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Priority;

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
        // 9990..9999 give the sub-levels, so 9997 gives "DEBUG 3". DEBUG_INT itself goes to
        // log4j's own mapping.
        if(val >= 9990 && val < DEBUG_INT)
            return (Priority)internList.get(DEBUG_INT - val);
        else
            return Priority.toPriority(val, defaultPriority);
    }

    public static Priority toPriority(int val)
    {
        if(!initialized)
            initialize();
        // The default is the lowest sub-level, 9990, "DEBUG 10".
        return toPriority(val, (Priority)internList.get(DEPTH_LIMIT));
    }

    public static Priority getDebugPriority(int level)
    {
        if(!initialized)
            initialize();
        // getDebugPriority(0) asks for DEBUG_INT itself, which log4j maps to its own DEBUG.
        return toPriority(DEBUG_INT - level);
    }

    /**
     * Index i holds level DEBUG_INT - i with a syslog value i below DEBUG's. The synchronized
     * recheck keeps the list from being built twice.
     */
    private static synchronized void initialize()
    {
        if(initialized)
            return;
        internList = new Vector();
        for(int i = 0; i <= DEPTH_LIMIT; i++)
        {
            LogPriority p = new LogPriority(DEBUG_INT - i, (new StringBuilder("DEBUG ")).append(String.valueOf(i)).toString(), Priority.DEBUG.getSyslogEquivalent() - i);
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
     * Equality is identity, for any Priority.
     */
    public boolean equals(Priority p)
    {
        return this == p;
    }

    public static final int DEPTH_LIMIT = 10;
    private static volatile boolean initialized = false;
    private static List internList = null;

}
