/*
 * Holds an administrative role as an entity with scalar fields, a superior of the same type, two
 * constraints, and collections that start empty rather than null. Equality and hashing rest on id
 * alone, and fall back to object identity until an id is set.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdministrativeRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	/**
	 * This is another AdministrativeRole, so roles can form a chain upward; it stays null until
	 * set.
	 */
	private AdministrativeRole superior;

	private TimeConstraint timeConstraint;

	private UniqueConstraint uniqueConstraint;

	private Set administrators = new HashSet();

	/**
	 * This is a List, unlike the three sets beside it, so order and repeated entries are kept.
	 */
	private List managedUnits = new ArrayList();

	private Set managedBusinessRoles = new HashSet();

	private Set managedDynamicRoles = new HashSet();

	public AdministrativeRole() {
	}

	public AdministrativeRole(String id) {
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

	public AdministrativeRole getSuperior() {
		return superior;
	}

	public void setSuperior(AdministrativeRole superior) {
		this.superior = superior;
	}

	public TimeConstraint getTimeConstraint() {
		return timeConstraint;
	}

	public void setTimeConstraint(TimeConstraint timeConstraint) {
		this.timeConstraint = timeConstraint;
	}

	public UniqueConstraint getUniqueConstraint() {
		return uniqueConstraint;
	}

	public void setUniqueConstraint(UniqueConstraint uniqueConstraint) {
		this.uniqueConstraint = uniqueConstraint;
	}

	public Set getAdministrators() {
		return administrators;
	}

	public void setAdministrators(Set administrators) {
		this.administrators = administrators;
	}

	public List getManagedUnits() {
		return managedUnits;
	}

	public void setManagedUnits(List managedUnits) {
		this.managedUnits = managedUnits;
	}

	public Set getManagedBusinessRoles() {
		return managedBusinessRoles;
	}

	public void setManagedBusinessRoles(Set managedBusinessRoles) {
		this.managedBusinessRoles = managedBusinessRoles;
	}

	public Set getManagedDynamicRoles() {
		return managedDynamicRoles;
	}

	public void setManagedDynamicRoles(Set managedDynamicRoles) {
		this.managedDynamicRoles = managedDynamicRoles;
	}

	/**
	 * The hash changes when an id is first assigned, so an instance put in a HashSet while its id
	 * is null can no longer be found there after setId.
	 */
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * getClass() is used rather than instanceof, so an instance of any subclass never equals an
	 * instance of this class, even with the same id.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		AdministrativeRole other = (AdministrativeRole) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
