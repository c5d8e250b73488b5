/*
 * Holds a login user's account data, enabled and locked flags, a map of extended information and
 * four sets that relate the user to other model objects. Equality and hashing use only the id. Two
 * User objects with the same id are therefore equal even if their accounts or sets differ.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A person who logs in: account, password and the sets that tie him to units, roles and stations.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String account;

	/**
	 * Stored exactly as passed to setPassword; nothing in this class digests or checks it.
	 */
	private String password;

	private String fullName;

	private String description;

	/**
	 * A new user starts enabled and unlocked, since locked defaults to false.
	 */
	private boolean enabled = true;

	private boolean locked;

	private Map extendedInfo = new HashMap();

	/**
	 * Each relation set starts empty and is returned by its getter without copying, so additions
	 * made through the getter change this user directly.
	 */
	private Set userInUnits = new HashSet();

	private Set administrators = new HashSet();

	private Set businessOperators = new HashSet();

	private Set stationedUsers = new HashSet();

	public User() {
	}

	public User(String id) {
		this.id = id;
	}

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Map getExtendedInfo() {
		return extendedInfo;
	}

	public void setExtendedInfo(Map extendedInfo) {
		this.extendedInfo = extendedInfo;
	}

	public Set getUserInUnits() {
		return userInUnits;
	}

	public void setUserInUnits(Set userInUnits) {
		this.userInUnits = userInUnits;
	}

	public Set getAdministrators() {
		return administrators;
	}

	public void setAdministrators(Set administrators) {
		this.administrators = administrators;
	}

	public Set getBusinessOperators() {
		return businessOperators;
	}

	public void setBusinessOperators(Set businessOperators) {
		this.businessOperators = businessOperators;
	}

	public Set getStationedUsers() {
		return stationedUsers;
	}

	public void setStationedUsers(Set stationedUsers) {
		this.stationedUsers = stationedUsers;
	}

	public int hashCode() {
		// A User built with the no-argument constructor hashes by identity until setId is called.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
