/*
 * Links one AdministrativeRole and one User, keyed by a nested composite Id built from their two
 * ids. Only the constructor copies the ids in; setRole and setUser leave the key alone, so the key
 * and the references drift apart if only one of them is changed.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class Administrator implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of the two ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		private String roleId;

		private String userId;

		public Id() {
		}

		public Id(String roleId, String userId) {
			this.roleId = roleId;
			this.userId = userId;
		}

		public String getRoleId() {
			return roleId;
		}

		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Id))
				return false;
			Id that = (Id) o;
			return eq(roleId, that.roleId)
					&& eq(userId, that.userId);
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		/**
		 * The two hashes are summed, so Id("a","b") and Id("b","a") share a hash while equals
		 * still keeps them apart.
		 */
		public int hashCode() {
			return (roleId == null ? 0 : roleId.hashCode()) + (userId == null ? 0 : userId.hashCode());
		}
	}

	/**
	 * The key starts out empty so the constructor can fill its fields directly; it is null only
	 * after setId(null).
	 */
	private Id id = new Id();

	private AdministrativeRole role;

	private User user;

	public Administrator() {
	}

	/**
	 * Both arguments must be non-null, and their ids are read only once, here.
	 */
	public Administrator(AdministrativeRole role, User user) {
		this.role = role;
		this.user = user;
		this.id.roleId = role.getId();
		this.id.userId = user.getId();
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Administrator other = (Administrator) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
