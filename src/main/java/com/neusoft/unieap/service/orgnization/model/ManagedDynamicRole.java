/*
 * Links an administrative role to a dynamic role it manages, keyed by a composite Id of the two
 * role ids, in the same way as the business-role link. The outer class defines no equals or
 * hashCode, so links compare by identity. Only the nested Id compares by value.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class ManagedDynamicRole implements Serializable {

	private static final long serialVersionUID = 494835994655095019L;

	/**
	 * Composite key of the administrative and dynamic role ids.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 8013497580592796700L;

		private String administrativeRoleId;

		private String dynamicRoleId;

		public Id() {

		}

		public Id(String administrativeRoleId, String dynamicRoleId) {
			this.administrativeRoleId = administrativeRoleId;

			this.dynamicRoleId = dynamicRoleId;
		}

		public String getAdministrativeRoleId() {
			return administrativeRoleId;
		}

		public void setAdministrativeRoleId(String administrativeRoleId) {
			this.administrativeRoleId = administrativeRoleId;
		}

		public String getDynamicRoleId() {
			return dynamicRoleId;
		}

		public void setDynamicRoleId(String dynamicRoleId) {
			this.dynamicRoleId = dynamicRoleId;
		}

		/**
		 * Both ids of this instance must be non-null first. A null or non-Id argument returns
		 * false.
		 */
		public boolean equals(Object o) {

			if (o != null && o instanceof Id) {

				Id that = (Id) o;

				if (this.administrativeRoleId.equals(that.administrativeRoleId)
						&& this.dynamicRoleId.equals(that.dynamicRoleId))

					return true;

				else

					return false;

			} else {

				return false;

			}
		}

		/**
		 * The sum of the two string hashes, so swapped values give the same hash.
		 */
		public int hashCode() {

			return this.administrativeRoleId.hashCode()
					+ this.dynamicRoleId.hashCode();
		}

	}

	/**
	 * Built eagerly so the two-role constructor can fill its fields directly.
	 */
	private Id id = new Id();

	private AdministrativeRole administrativeRole;

	private DynamicRole dynamicRole;

	public ManagedDynamicRole() {

	}

	/**
	 * Neither role may be null, because each id is read here and copied into the key.
	 */
	public ManagedDynamicRole(AdministrativeRole administrativeRole,
			DynamicRole dynamicRole) {

		this.administrativeRole = administrativeRole;

		this.dynamicRole = dynamicRole;

		this.id.administrativeRoleId = administrativeRole.getId();

		this.id.dynamicRoleId = dynamicRole.getId();

	}

	public AdministrativeRole getAdministrativeRole() {
		return administrativeRole;
	}

	public void setAdministrativeRole(AdministrativeRole administrativeRole) {
		this.administrativeRole = administrativeRole;
	}

	public DynamicRole getDynamicRole() {
		return dynamicRole;
	}

	public void setDynamicRole(DynamicRole dynamicRole) {
		this.dynamicRole = dynamicRole;
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

}
