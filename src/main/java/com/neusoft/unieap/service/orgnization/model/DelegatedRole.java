package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * What a trustor hands to a trustee within a dimension for a time.
 */
public class DelegatedRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String description;

	private Dimension dimension;

	private TimeConstraint timeConstraint;

	private User trustor;

	private User trustee;

	public DelegatedRole() {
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

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	/** The mapping reads the field, which Hibernate leaves null when both dates are NULL: then an empty constraint. */
	public TimeConstraint getTimeConstraint() {
		return timeConstraint == null ? new TimeConstraint() : timeConstraint;
	}

	public void setTimeConstraint(TimeConstraint timeConstraint) {
		this.timeConstraint = timeConstraint;
	}

	public User getTrustor() {
		return trustor;
	}

	public void setTrustor(User trustor) {
		this.trustor = trustor;
	}

	public User getTrustee() {
		return trustee;
	}

	public void setTrustee(User trustee) {
		this.trustee = trustee;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DelegatedRole other = (DelegatedRole) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
