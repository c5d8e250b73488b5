/*
 * Holds one login-tracking record: its key, account and address, the last login time, a failure
 * count, a numeric state and a session ID. The key, account and address are fixed at construction,
 * while the other fields can be changed. AccountPolicyDao writes every field except causer as one
 * row.
 */
package com.neusoft.unieap.service.security.accountPolicy;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 帐户策略缓存对象：一个"地址_帐户"键的登录/失败记录
 */
public class AccountPolicyBean implements Serializable {

	private String key;

	private String account;

	private String address;

	private Date loginTime;

	private int failCount;

	private int state;

	private String sessionID;

	/**
	 * Write-only in this class: no getter reads it back, and the DAO's column list leaves it out.
	 */
	private String causer;

	/**
	 * 新记录，登录时间为当前时间，状态为1（按地址与帐户计数的记录，AccountPolicyTask按此状态装回区域）
	 */
	public AccountPolicyBean(String key, String account, String address,
			int failCount, String sessionID) {
		// The time is stored as a java.sql.Timestamp, which is a subclass of Date.
		this(key, account, address, new Timestamp(new Date().getTime()),
				failCount, 1, sessionID);
	}

	public AccountPolicyBean(String key, String account, String address,
			Date loginTime, int failCount, int state, String sessionID) {
		this.key = key;
		this.account = account;
		this.address = address;
		this.loginTime = loginTime;
		this.failCount = failCount;
		this.state = state;
		this.sessionID = sessionID;
	}

	public String getKey() {
		return key;
	}

	public String getAccount() {
		return account;
	}

	public String getAddress() {
		return address;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	/**
	 * Adds one on each call. Nothing here caps the count or resets it, so a reset goes through
	 * setFailCount.
	 */
	public void addFailCount() {
		failCount++;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setCauser(String causer) {
		this.causer = causer;
	}
}
