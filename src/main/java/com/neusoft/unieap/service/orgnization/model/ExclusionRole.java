/*
 * Pairs two BusinessRoles under a composite Id of their ids in the order given, so an exclusion of
 * A with B and one of B with A are distinct keys, though they hash alike. Only the two-argument
 * constructor fills the key from the roles; setRoleOne and setRoleTwo leave it unchanged.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

/**
 * Two business roles that one user may not hold together.
 */
public class ExclusionRole implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key of the two ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 1L;

		private String roleOneId;

		private String roleTwoId;

		public Id() {
		}

		public Id(String roleOneId, String roleTwoId) {
			this.roleOneId = roleOneId;
			this.roleTwoId = roleTwoId;
		}

		public String getRoleOneId() {
			return roleOneId;
		}

		public void setRoleOneId(String roleOneId) {
			this.roleOneId = roleOneId;
		}

		public String getRoleTwoId() {
			return roleTwoId;
		}

		public void setRoleTwoId(String roleTwoId) {
			this.roleTwoId = roleTwoId;
		}

		/**
		 * The comparison is order-sensitive: Id("A","B") does not equal Id("B","A").
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Id))
				return false;
			Id that = (Id) o;
			return eq(roleOneId, that.roleOneId)
					&& eq(roleTwoId, that.roleTwoId);
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}

		/**
		 * Summing makes the hash independent of order, so the two orderings of one pair land in
		 * the same bucket and only equals separates them.
		 */
		public int hashCode() {
			return (roleOneId == null ? 0 : roleOneId.hashCode()) + (roleTwoId == null ? 0 : roleTwoId.hashCode());
		}
	}

	private Id id = new Id();

	private BusinessRole roleOne;

	private BusinessRole roleTwo;

	public ExclusionRole() {
	}

	/**
	 * Both roles must be non-null, and passing the same role twice gives a key whose two halves
	 * are equal.
	 */
	public ExclusionRole(BusinessRole roleOne, BusinessRole roleTwo) {
		this.roleOne = roleOne;
		this.roleTwo = roleTwo;
		this.id.roleOneId = roleOne.getId();
		this.id.roleTwoId = roleTwo.getId();
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public BusinessRole getRoleOne() {
		return roleOne;
	}

	public void setRoleOne(BusinessRole roleOne) {
		this.roleOne = roleOne;
	}

	public BusinessRole getRoleTwo() {
		return roleTwo;
	}

	public void setRoleTwo(BusinessRole roleTwo) {
		this.roleTwo = roleTwo;
	}

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ExclusionRole other = (ExclusionRole) obj;
		// without a key only the same instance is equal
		return id != null && id.equals(other.id);
	}

}
