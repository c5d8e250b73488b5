/*
 * A condition entity holding four free-form strings and a back reference to its DynamicRole.
 * Nothing here checks or interprets property, condition, value or type. Equality is by id, with
 * object identity used before an id exists.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * One condition of a dynamic role: a property, how it is compared and the value.
 */
public class DynamicCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Points back to the owning role; setting it does not add this condition to that role's set,
	 * so keeping both sides consistent is up to the caller.
	 */
	private DynamicRole dynamicRole;

	private String property;

	private String condition;

	private String value;

	private String type;

	public DynamicCondition() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DynamicRole getDynamicRole() {
		return dynamicRole;
	}

	public void setDynamicRole(DynamicRole dynamicRole) {
		this.dynamicRole = dynamicRole;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Conditions added to a HashSet before their id is set are hashed by identity and cannot be
	 * found there after setId.
	 */
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DynamicCondition other = (DynamicCondition) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
