/*
 * Carries one audit entry as five strings (id, account, IP, time and message), each with a getter
 * and a setter and no checks.
 */
package com.neusoft.unieap.service.security.audit.log;

/**
 * 审计记录：UP_SECURITY_AUDIT的一行
 */
public class AuditVO {

	private String id;

	private String account;

	private String ip;

	/**
	 * The time is kept as text, and nothing here parses or formats it.
	 */
	private String time;

	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
