/*
 * Holds one named backup setting built from string attributes. The constructor parses the flags,
 * the row count and an interval expression, and loads the backup implementation class by name.
 * When that class is a BackupDefaultImpl, the instance is stored and given this config, so each
 * refers to the other. Number parse failures propagate as NumberFormatException, while reflection
 * failures are only logged.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.service.backup.BackupDefaultImpl;
import com.neusoft.unieap.service.backup.IResouceBackup;

import java.util.StringTokenizer;

import org.apache.commons.logging.LogFactory;

public class BackupConfig {

	public static int BACKUP_SUCCESS = 1;
	
	public static int BACKUP_FAILURE = 0;

	private String name = null;
	
	private boolean isEnable = false;
	
	private String backupImplClassName = null;

	private IResouceBackup backupImpl = null;

	private boolean isMultiThread = false;
	
	private int rowNumberEachTime = 0;
	
	private long reserveInterval = 0;
	
	private String postfix = "_BAK";
			

	public BackupConfig(String name, String postfix,
			String isEnable, String backupImplClassName,String isMultiThread, 
			String rowNumberEachTime,String reserveInterval) {
		this.name = name;
		this.postfix = postfix;
		// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1" leave
		// backup disabled.
		this.isEnable = (isEnable == null ? false : Boolean.valueOf(isEnable).booleanValue());
		
		this.setBackupImplClassName(backupImplClassName);		
		
		this.isMultiThread = (isMultiThread == null ? false : Boolean.valueOf(isMultiThread).booleanValue());
		
		this.setRowNumberEachTime(rowNumberEachTime);
		this.setReserveInterval(reserveInterval);
	}

	public String getBackupImplClassName() {
		return backupImplClassName;
	}

	public void setBackupImplClassName(String backupImplClassName) {
		this.backupImplClassName = backupImplClassName;
		Object obj = null;
		try {
			// Needs a public no-argument constructor; lookup and instantiation errors are logged
			// and leave backupImpl as it was.
			obj = Class.forName(this.backupImplClassName).newInstance();
		} catch (InstantiationException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IllegalAccessException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		// Only BackupDefaultImpl instances are kept and linked back to this config; any other type
		// leaves backupImpl unchanged.
		if (obj != null && obj instanceof BackupDefaultImpl)
		{
			this.backupImpl = (BackupDefaultImpl)obj;
			((BackupDefaultImpl)this.backupImpl).setBackupConfig(this);
		}
	}
	
	public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public IResouceBackup getBackupImpl() {
		return backupImpl;
	}

	public void setBackupImpl(IResouceBackup backupImpl) {
		this.backupImpl = backupImpl;
	}

	public boolean isMultiThread() {
		return isMultiThread;
	}

	public void setIsMultiThread(boolean isMultiThread) {
		this.isMultiThread = isMultiThread;
	}
	
	public long getReserveInterval() {
		return reserveInterval;
	}
	
	public String getPostfix() {
		return postfix;
	}
	
	public void setReserveInterval(long reserveInterval) {
		// A value of exactly 1 is ignored and the previous interval is kept; a string of
		// separators only, such as "*", also yields 1.
		if(reserveInterval == 1)
			return;
		this.reserveInterval = reserveInterval;
	}
	
	public int getRowNumberEachTime() {
		return rowNumberEachTime;
	}
	
	public void setRowNumberEachTime(int rowNumberEachTime) {
		this.rowNumberEachTime = rowNumberEachTime;
	}
	
	
	public void setRowNumberEachTime( String rowNumberEachTime)
	{
		// Null or blank text leaves the count unchanged; non-numeric text, including surrounding
		// spaces, throws NumberFormatException.
		if (rowNumberEachTime != null && rowNumberEachTime.trim().length()>0){
			int num = Integer.valueOf(rowNumberEachTime).intValue();
			this.setRowNumberEachTime(num);
		}
	}
	
	// interval is given as a product of factors separated by '*'
	public void setReserveInterval(String reserveInterval)
	{
		if (reserveInterval == null || reserveInterval.trim().length()<=0)
			return;
		
		StringTokenizer st = new StringTokenizer(reserveInterval,"*");
		// Starts at 1 so the loop forms the product of the factors: "24*60*60" gives 86400.
		long interval = 1;
		while (st.hasMoreTokens()){			
			// Each factor is trimmed before parsing, and the multiplication can overflow a long
			// without any error.
			interval *= Long.valueOf(st.nextToken().trim()).longValue();
		}
		
		this.setReserveInterval(interval);
	}
	
	public void setPostfix(String fix) {
		this.postfix = fix;
	}
}
