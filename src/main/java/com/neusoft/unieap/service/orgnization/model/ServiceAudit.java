/*
 * Captures one audited service call: the current user's account, the administrative role name, the
 * method name, an int parameters value, the start time and the duration in milliseconds. Equality
 * and hashing use only the id.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One audited call of an organisation service.
 */
public class ServiceAudit implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String currentUserAccount;

	private String administrativeRoleName;

	private String methodName;

	private int parameters;

	/**
	 * The getter returns this same Date object, so changing it through the getter changes the
	 * record.
	 */
	private Date startOperatingTime;

	/**
	 * A long that stays 0 until set; nothing here derives it from startOperatingTime.
	 */
	private long durationMilliseconds;

	public ServiceAudit() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrentUserAccount() {
		return currentUserAccount;
	}

	public void setCurrentUserAccount(String currentUserAccount) {
		this.currentUserAccount = currentUserAccount;
	}

	public String getAdministrativeRoleName() {
		return administrativeRoleName;
	}

	public void setAdministrativeRoleName(String administrativeRoleName) {
		this.administrativeRoleName = administrativeRoleName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getParameters() {
		return parameters;
	}

	public void setParameters(int parameters) {
		this.parameters = parameters;
	}

	public Date getStartOperatingTime() {
		return startOperatingTime;
	}

	public void setStartOperatingTime(Date startOperatingTime) {
		this.startOperatingTime = startOperatingTime;
	}

	public long getDurationMilliseconds() {
		return durationMilliseconds;
	}

	public void setDurationMilliseconds(long durationMilliseconds) {
		this.durationMilliseconds = durationMilliseconds;
	}

	public int hashCode() {
		// With no id every entry hashes by identity and equals only itself, so distinct unsaved
		// entries in a HashSet are never treated as duplicates.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ServiceAudit other = (ServiceAudit) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
