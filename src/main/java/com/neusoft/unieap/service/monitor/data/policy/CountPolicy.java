/*
 * Decides whether a save is due by adding up the stored entries of every enabled resource and
 * comparing the total with the "count" parameter. notifySave runs the store manager's save and
 * raises the insave flag while it runs, so any check made during a save answers false.
 */
package com.neusoft.unieap.service.monitor.data.policy;

import com.neusoft.unieap.service.monitor.data.analysis.DataAnalysis;
import com.neusoft.unieap.service.monitor.data.analysis.StoreInfo;
import com.neusoft.unieap.service.monitor.data.analysis.StoreInfoSet;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CountPolicy extends AbstractSavePolicy {

    /**
     * Volatile so that isPrepared, which runs under the lock, sees a flag that notifySave sets
     * without taking that lock.
     */
    private volatile boolean insave = false;

    public CountPolicy(String id, HashMap params, DataAnalysis analysis) {
	super(id, params, analysis);
    }

    public boolean isPrepared(String resId) {
	// When a "trigger" parameter is set, only that resource id can lead to a save, compared
	// without regard to case.
	if (getParam("trigger") != null
		&& !getParam("trigger").toLowerCase().equalsIgnoreCase(resId))
	    return false;
	
	synchronized (this) {

	    List resList = MonitorManager.getInstance().getEnabledResources();
	    if (resList == null) {
		return false;
	    }
	    StoreInfoSet set = StoreInfoSet.getInstance();

	    StoreInfo info = null;
	    int count = 0;
	    try {
		for (Iterator it = resList.iterator(); it
			.hasNext();) {

		    // Each enabled-resource entry is a String array whose first element is the resource
		    // id. Any failure while summing counts as not prepared.
		    String enabledRes = ((String[]) it.next())[0];
		    count += this.analysis.getInfo(enabledRes).getAll().size();
		}
	    } catch (Exception e) {
		return false;
	    }


	    // This is parsed outside the try, so a missing or non-numeric "count" parameter throws
	    // instead of returning false.
	    boolean flag = count >= Integer.parseInt(getParam("count"));

	    if (flag && insave)
		return false;

	    return flag;
	}
    }

    protected void notifySave() {
	insave = true;
	try {
	    // The finally block clears the flag even when save throws, so later checks are not held
	    // back for good.
	    MonitorManager.getInstance().getStoreManager().save();
	} finally {
	    insave = false;
	}
    }

    public void close() {

    }

}
