/*
 * Saves on a fixed schedule instead of by count. The constructor starts a Timer whose task calls
 * notifySave at once and then every "interval" milliseconds. isPrepared always answers false, and
 * close cancels the timer.
 */
package com.neusoft.unieap.service.monitor.data.policy;

import com.neusoft.unieap.service.monitor.data.analysis.DataAnalysis;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.util.I18nUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerPolicy extends AbstractSavePolicy {

    private Timer timer;

    private LoggerManager logger;

    public TimerPolicy(String id, HashMap params, DataAnalysis analysis) {
	super(id, params, analysis);

	// new Timer() runs a non-daemon background thread, so close has to be called to stop it.
	timer = new Timer();
	logger = LoggerManager.getInstance();
	start();
    }

    public void start() {
	logger.outputMessage(new StringBuffer(
		"TimerPolicy")
		.append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.data.policy"))
		.toString(),this);
	// A non-numeric "interval" makes the constructor throw, and Timer.schedule rejects a zero or
	// negative period with IllegalArgumentException.
	timer.schedule(new SaveTimerTask(this,this), 0, Long
		.parseLong(getParam("interval")));
    }

    public static class SaveTimerTask extends TimerTask {

	private TimerPolicy save;

	public SaveTimerTask(TimerPolicy p, TimerPolicy save) {
	    this.save = null;
	    this.save = save;
	}

	public void run() {

	    // Runs on the timer's own thread, once per period.
	    save.notifySave();
	}
    }

    public boolean isPrepared(String resId) {
	return false;
    }

    public void close() {
	timer.cancel();
    }

}
