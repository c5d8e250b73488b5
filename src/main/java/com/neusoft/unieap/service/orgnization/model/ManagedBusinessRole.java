/*
 * Links one administrative role to a business role that it manages, and keys the link by a
 * composite Id built from the two role ids. The two-role constructor reads each role's id into the
 * Id when the link is created. Equality and hashing of the link go only through the Id, so two
 * links with the same pair of ids are equal whatever role objects they hold. The role setters do
 * not touch the Id, so replacing a role after construction leaves the key holding the old ids.
 */
package com.neusoft.unieap.service.orgnization.model;

import java.io.Serializable;

public class ManagedBusinessRole implements Serializable {

	private static final long serialVersionUID = 8360454007989045046L;

	/**
	 * Composite key of the two role ids, compared by value.
	 */
	public static class Id implements Serializable {

		private static final long serialVersionUID = 5859471215960768468L;

		private String administrativeRoleId;

		private String businessRoleId;

		public Id() {

		}

		public Id(String administrativeRoleId, String businessRoleId) {
			this.administrativeRoleId = administrativeRoleId;

			this.businessRoleId = businessRoleId;
		}

		public String getAdministrativeRoleId() {
			return administrativeRoleId;
		}

		public void setAdministrativeRoleId(String administrativeRoleId) {
			this.administrativeRoleId = administrativeRoleId;
		}

		public String getBusinessRoleId() {
			return businessRoleId;
		}

		public void setBusinessRoleId(String businessRoleId) {
			this.businessRoleId = businessRoleId;
		}

		/**
		 * Both ids of this instance must be set before this runs, because each is dereferenced. A
		 * null or non-Id argument gives false.
		 */
		public boolean equals(Object o) {

			if (o != null && o instanceof Id) {

				Id that = (Id) o;

				if (this.administrativeRoleId.equals(that.administrativeRoleId)
						&& this.businessRoleId.equals(that.businessRoleId))

					return true;

				else

					return false;

			} else {

				return false;

			}
		}

		/**
		 * Sums the two string hashes, so equal Ids always hash alike. Swapped values hash alike
		 * too: ids "a" and "b" give 97 + 98 = 195 either way.
		 */
		public int hashCode() {

			return this.administrativeRoleId.hashCode()
					+ this.businessRoleId.hashCode();
		}

	}

	/**
	 * Created eagerly so the constructor can write straight into its fields. A default-constructed
	 * link has an Id with both ids null.
	 */
	private Id id = new Id();

	private AdministrativeRole administrativeRole;

	private BusinessRole businessRole;

	public ManagedBusinessRole() {

	}

	/**
	 * Both arguments must be non-null, since getId is called on each.
	 */
	public ManagedBusinessRole(AdministrativeRole administrativeRole,
			BusinessRole businessRole) {

		this.administrativeRole = administrativeRole;

		this.businessRole = businessRole;

		this.id.administrativeRoleId = administrativeRole.getId();

		this.id.businessRoleId = businessRole.getId();

	}

	public AdministrativeRole getAdministrativeRole() {
		return administrativeRole;
	}

	public void setAdministrativeRole(AdministrativeRole administrativeRole) {
		this.administrativeRole = administrativeRole;
	}

	public BusinessRole getBusinessRole() {
		return businessRole;
	}

	public void setBusinessRole(BusinessRole businessRole) {
		this.businessRole = businessRole;
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	/**
	 * Depends only on id. A null id gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * The getClass check means an instance of a subclass never equals a plain instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ManagedBusinessRole other = (ManagedBusinessRole) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
