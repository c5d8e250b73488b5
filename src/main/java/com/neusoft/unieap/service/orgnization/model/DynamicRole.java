/*
 * Holds a role's name, description, an optional time constraint and its set of conditions, which
 * starts empty. Equality follows the id once it is set, and object identity before that.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A role whose members are the users that meet its conditions.
 */
public class DynamicRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	private TimeConstraint timeConstraint;

	/**
	 * This is a HashSet, so duplicates are judged by the elements' own equals and hashCode, and an
	 * element whose hash changes after insertion is no longer found.
	 */
	private Set dynamicConditions = new HashSet();

	public DynamicRole() {
	}

	public DynamicRole(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TimeConstraint getTimeConstraint() {
		return timeConstraint;
	}

	public void setTimeConstraint(TimeConstraint timeConstraint) {
		this.timeConstraint = timeConstraint;
	}

	public Set getDynamicConditions() {
		return dynamicConditions;
	}

	/**
	 * The given set is stored as it is, not copied, so it stays shared with the caller.
	 */
	public void setDynamicConditions(Set dynamicConditions) {
		this.dynamicConditions = dynamicConditions;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * Reaching this line with a null id means the other object is a different instance, so the
	 * result is false.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DynamicRole other = (DynamicRole) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
