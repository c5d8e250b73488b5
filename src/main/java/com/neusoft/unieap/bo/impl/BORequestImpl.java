/*
 * Request object for the business-object layer. It extends RequestImpl and also carries one
 * request's DataWindows and the session, application and writer the request belongs to. The
 * DataWindows sit in an insertion-ordered map, so each one can be reached by its name or by its
 * position, and getDataWindows copies them out in that same order. Every field starts null and is
 * filled only through its setter, so setDataWindows must be called before any DataWindow lookup.
 */
package com.neusoft.unieap.bo.impl;

import com.neusoft.unieap.bo.BOApplication;
import com.neusoft.unieap.bo.BORequest;
import com.neusoft.unieap.bo.BOSession;
import com.neusoft.unieap.bo.BOWriter;
import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.util.impl.RequestImpl;

import org.apache.commons.collections.SequencedHashMap;

public class BORequestImpl extends RequestImpl implements BORequest {
    /** 存放所有DataWindow的有序HashMap */
    protected SequencedHashMap dataWindows;

    protected BOSession boSession;

    protected BOApplication boApplication;

    protected BOWriter boWriter;

    /**
     * 设置DataWindow的HashMap
     * 
     * @param dataWindows
     */
    public void setDataWindows(SequencedHashMap dataWindows) {
        this.dataWindows = dataWindows;
    }

    /**
     * 通过index定位<code>DataWindow</code>
     * 
     * @param index
     *            取得变量的下标
     */
    public DataWindow getDataWindow(int index) {
        // Looks up by position in the map's insertion order, so index 0 is the first DataWindow
        // put into the map.
        return (DataWindow)dataWindows.getValue(index);
    }

    /**
     * 通过页面的dataWindowName得到<code>DataWindow</code>
     * 
     * @param dataWindowName
     *            取得变量的名称
     */
    public DataWindow getDataWindow(String dataWindowName) {
        // An unknown name gives null, since the map returns null for a missing key.
        return (DataWindow)dataWindows.get(dataWindowName);
    }

    /**
     * 返回所有DataWindow的数组
     *  
     */
    public DataWindow[] getDataWindows() {
        // Example: a map filled with "a" then "b" yields the array [a, b], and an empty map yields
        // a zero-length array.
        DataWindow[] dss = new DataWindow[dataWindows.size()];
        for (int i = 0; i < dss.length; i++) {
            dss[i] = getDataWindow(i);
        }
        return dss;
    }

    /**
     * 设置BOSession
     *  
     */
    public void setBOSession(BOSession boSession) {
        this.boSession = boSession;
    }

    /**
     * 返回BOSession
     *  
     */
    public BOSession getBOSession() {
        return boSession;
    }

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.bo.BORequest#setBOApplication(com.neusoft.unieap.bo.BOApplication)
	 */
	public void setBOApplication(BOApplication boApplication) {
		this.boApplication=boApplication;
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.bo.BORequest#getBOApplication()
	 */
	public BOApplication getBOApplication() {
		return boApplication;
	}

	/**
	 * @return Returns the boWriter.
	 */
	public BOWriter getBOWriter() {
		return boWriter;
	}

	/**
	 * @param boWriter The boWriter to set.
	 */
	public void setBOWriter(BOWriter boWriter) {
		this.boWriter = boWriter;
	}

}
