/*
 * Holds one person as a mutable bean that fulfils the Person contract and sorts by account,
 * ignoring case.
 */
package com.neusoft.unieap.service.org;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonObj implements Person, Comparable, Serializable {
	protected String id = null;
	protected String fullName = null;
	protected String password = null;
	protected String account = null;
	protected String description = null;
	/**
	 * Units and roles start as empty lists while extinfo starts null; the getters return these
	 * same list objects, so callers that add to them change this person.
	 */
	protected List units = new ArrayList();
	protected HashMap extinfo = null;
	protected List roles = new ArrayList();

	public PersonObj(String id, String account, String password) {
		this.id = id;
		setAccount(account);
		setPassword(password);
	}

	public String getID() {
		return id;
	}

	public String getFullName() {
		return this.fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return this.account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getUnits() {
		return this.units;
	}

	/**
	 * Stores the given list itself, null included.
	 */
	public void setUnits(List units) {
		this.units = units;
	}

	public HashMap getExtInfo() {
		return this.extinfo;
	}

	public void setExtInfo(HashMap extinfo) {
		this.extinfo = extinfo;
	}


	/**
	 * Lowercases both accounts before comparing, so "Alice" sorts before "bob" and "Admin" against
	 * "admin" gives 0; the argument must be a PersonObj and both accounts non-null.
	 */
	public int compareTo(Object o) {
		PersonObj other = (PersonObj) o;
		int cmp = this.account.toLowerCase().compareTo(
				other.getAccount().toLowerCase());
		return cmp;
	}

	public List getRoles() {
		return roles;
	}

	public void setRoles(List roles) {
		this.roles = roles;
	}

}
