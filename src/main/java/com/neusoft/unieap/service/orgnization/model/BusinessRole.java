/*
 * Holds a business role entity with two optional constraints and three collections. Each
 * collection starts as an empty HashSet, so callers can add to it without a null check. Identity
 * is the id once it is set, and the object itself before that.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BusinessRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	private NumberConstraint numberConstraint;

	private TimeConstraint timeConstraint;

	private Set businessOperators = new HashSet();

	private Set exclusionRoles = new HashSet();

	private Set businessRoleInUnits = new HashSet();

	public BusinessRole() {
	}

	public BusinessRole(String id) {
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

	public NumberConstraint getNumberConstraint() {
		return numberConstraint;
	}

	public void setNumberConstraint(NumberConstraint numberConstraint) {
		this.numberConstraint = numberConstraint;
	}

	public TimeConstraint getTimeConstraint() {
		return timeConstraint;
	}

	public void setTimeConstraint(TimeConstraint timeConstraint) {
		this.timeConstraint = timeConstraint;
	}

	public Set getBusinessOperators() {
		return businessOperators;
	}

	/**
	 * The passed set becomes the live collection rather than a copy, so later changes through
	 * either reference are shared.
	 */
	public void setBusinessOperators(Set businessOperators) {
		this.businessOperators = businessOperators;
	}

	public Set getExclusionRoles() {
		return exclusionRoles;
	}

	public void setExclusionRoles(Set exclusionRoles) {
		this.exclusionRoles = exclusionRoles;
	}

	public Set getBusinessRoleInUnits() {
		return businessRoleInUnits;
	}

	public void setBusinessRoleInUnits(Set businessRoleInUnits) {
		this.businessRoleInUnits = businessRoleInUnits;
	}

	/**
	 * A set that holds a role hashed by identity loses track of it once an id is assigned, because
	 * the hash switches from identityHashCode to id.hashCode.
	 */
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * A role with a null id equals only itself, even compared with another role whose id is also
	 * null.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		BusinessRole other = (BusinessRole) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
