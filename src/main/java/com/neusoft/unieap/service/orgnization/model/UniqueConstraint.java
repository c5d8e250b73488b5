/*
 * Wraps a single boolean, false unless set, and keeps Object's identity equality because it
 * overrides neither equals nor hashCode.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class UniqueConstraint implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean unique;

	public UniqueConstraint() {
	}

	public UniqueConstraint(boolean unique) {
		this.unique = unique;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

}
