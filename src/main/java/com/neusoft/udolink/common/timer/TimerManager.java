package com.neusoft.udolink.common.timer;

import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;

/** The data runtime's timed work: the pools' check thread. */
public class TimerManager {
    /** Stops the pools' check thread. */
    public static void stop() {
        OPPoolManagerImpl.getInstance().stopRun();
    }
}
