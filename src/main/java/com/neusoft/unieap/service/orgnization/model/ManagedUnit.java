/*
 * Links an administrative role to a unit it manages, keyed by a nested Id of role id and unit id.
 * Equality and hashing of the link go only through that Id, not through the referenced role and
 * unit objects.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class ManagedUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of the two ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		private String roleId;

		private String unitId;

		public Id() {
		}

		public Id(String roleId, String unitId) {
			this.roleId = roleId;
			this.unitId = unitId;
		}

		public String getRoleId() {
			return roleId;
		}

		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}

		public String getUnitId() {
			return unitId;
		}

		public void setUnitId(String unitId) {
			this.unitId = unitId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Id))
				return false;
			Id that = (Id) o;
			return eq(roleId, that.roleId)
					&& eq(unitId, that.unitId);
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		public int hashCode() {
			// The sum of the two hashes ignores order, so swapped role and unit id values hash
			// alike. Equals compares roleId to roleId and unitId to unitId, so it keeps them
			// apart.
			return (roleId == null ? 0 : roleId.hashCode()) + (unitId == null ? 0 : unitId.hashCode());
		}
	}

	private Id id = new Id();

	private AdministrativeRole role;

	private Unit unit;

	public ManagedUnit() {
	}

	public ManagedUnit(AdministrativeRole role, Unit unit) {
		this.role = role;
		this.unit = unit;
		// Both ids are read once here. A null role or unit throws NullPointerException, and later
		// setRole or setUnit calls do not update the key.
		this.id.roleId = role.getId();
		this.id.unitId = unit.getId();
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public AdministrativeRole getRole() {
		return role;
	}

	public void setRole(AdministrativeRole role) {
		this.role = role;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ManagedUnit other = (ManagedUnit) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
