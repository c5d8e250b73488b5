/*
 * Describes an organisation unit with a link to its parent unit, a free-form map of extended
 * information and a set of related multidimensional units. Identity rests on the string id alone,
 * and equals and hashCode ignore name, type, parent and the collections.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An organisation unit; its place in each dimension is held by its multidimensional units.
 */
public class Unit implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	private String type;

	/**
	 * A single reference to the parent, null by default; reaching an ancestor means following
	 * getParentUnit repeatedly.
	 */
	private Unit parentUnit;

	private Map extendedInfo = new HashMap();

	/**
	 * Starts as an empty set. The getter hands out this same set, so callers add or remove members
	 * in place, while the setter swaps in a whole new set.
	 */
	private Set multidimensionalUnits = new HashSet();

	public Unit() {
	}

	public Unit(String id) {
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Unit getParentUnit() {
		return parentUnit;
	}

	public void setParentUnit(Unit parentUnit) {
		this.parentUnit = parentUnit;
	}

	public Map getExtendedInfo() {
		return extendedInfo;
	}

	public void setExtendedInfo(Map extendedInfo) {
		this.extendedInfo = extendedInfo;
	}

	public Set getMultidimensionalUnits() {
		return multidimensionalUnits;
	}

	public void setMultidimensionalUnits(Set multidimensionalUnits) {
		this.multidimensionalUnits = multidimensionalUnits;
	}

	public int hashCode() {
		// Until an id is set the identity hash is used, so setting the id changes the hash of an
		// instance already held in a hash-based collection.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Unit other = (Unit) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
