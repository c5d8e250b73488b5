/*
 * Flushes a resource's buffer on a fixed period instead of row by row. The constructor starts a
 * daemon Timer that calls notifySave every "interval" milliseconds, the first time after one
 * interval. isPrepared returns false, so adding rows never triggers a save.
 */
package com.neusoft.unieap.service.monitor.store;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerSave extends AbstractSave {
    private Timer timer;

    public TimerSave(String id, HashMap params) {
        super(id, params);
        timer = new Timer(true);
        start();
    }

    public void start() {
        long interval = Long.parseLong(getParam("interval"));
        timer.schedule(new SaveTimerTask(this), interval, interval);
    }

    public boolean isPrepared(StoreInfo info) {
        return false;
    }

    public class SaveTimerTask extends TimerTask {
        private TimerSave save;

        public SaveTimerTask(TimerSave save) {
            super();
            this.save = save;
        }

        public void run() {
            save.notifySave();
        }
    }

}
