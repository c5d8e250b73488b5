package com.neusoft.unieap.service.monitor.store;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Save policy tied to a java.util.Timer. Its task type is the inner SaveTimerTask.
 */
public class TimerSave extends AbstractSave {
    private Timer timer;

    public TimerSave(String id, HashMap params) {
        super(null, null);
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public void start() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public boolean isPrepared(StoreInfo info) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * This is an inner, non-static class, so each task also holds a hidden reference to its
     * enclosing TimerSave, besides the save field.
     */
    public class SaveTimerTask extends TimerTask {
        private TimerSave save;

        public SaveTimerTask(TimerSave save) {
            super();
            throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
        }

        public void run() {
            throw new Error("Unresolved compilation problem: \n");
        }
    }

}
