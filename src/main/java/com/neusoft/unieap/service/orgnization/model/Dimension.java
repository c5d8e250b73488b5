/*
 * A dimension entity with an id, name, description and a default flag. Equality and hashing follow
 * the id once it is set, and object identity before that.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * One view of the unit tree.
 */
public class Dimension implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	/**
	 * This is a primitive, so it is false unless set, and nothing here stops several dimensions
	 * from all being flagged as default.
	 */
	private boolean defaultDimension;

	public Dimension() {
	}

	public Dimension(String id) {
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

	public boolean isDefaultDimension() {
		return defaultDimension;
	}

	public void setDefaultDimension(boolean defaultDimension) {
		this.defaultDimension = defaultDimension;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * Two unsaved dimensions whose ids are both null are never equal to each other.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Dimension other = (Dimension) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
