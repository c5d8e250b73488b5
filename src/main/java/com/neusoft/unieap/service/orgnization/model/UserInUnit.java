/*
 * Associates a user with a unit through a nested composite Id of user id and unit id. The outer
 * equals requires the exact same class and then defers to Id.equals. Id.equals compares the two
 * strings, treating null as equal to null.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class UserInUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of the two ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		private String userId;

		private String unitId;

		public Id() {
		}

		public Id(String userId, String unitId) {
			this.userId = userId;
			this.unitId = unitId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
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
			return eq(userId, that.userId)
					&& eq(unitId, that.unitId);
		}

		private static boolean eq(String a, String b) {
			// Two nulls match, and a null never matches a non-null string.
			return a == null ? b == null : a.equals(b);
		}

		public int hashCode() {
			// A null part contributes 0, so Id(null, "u1") hashes the same as "u1".hashCode().
			return (userId == null ? 0 : userId.hashCode()) + (unitId == null ? 0 : unitId.hashCode());
		}
	}

	private Id id = new Id();

	private User user;

	private Unit unit;

	public UserInUnit() {
	}

	public UserInUnit(User user, Unit unit) {
		this.user = user;
		this.unit = unit;
		// The ids are copied now; later changes to the user's or unit's id do not reach this key.
		this.id.userId = user.getId();
		this.id.unitId = unit.getId();
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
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
		UserInUnit other = (UserInUnit) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
